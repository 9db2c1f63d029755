/*
 * Serializable record of one driving-school ERP account: its id, school, user name, and the
 * default and binding flags, where 1 means set.
 */
package com.fentetro.laio.data.me;

import java.io.Serializable;

/**
 * 驾校 ERP 账号
 */
public class SchoolAccountManagerData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ERPId;
    public String SchoolNum;
    public String SchoolName;
    public String ERPUserName;
    /** 是否默认账号（1 是） */
    public int IsDefault;
    /** 绑定状态（1 已绑定） */
    public int BindStatus;

}
