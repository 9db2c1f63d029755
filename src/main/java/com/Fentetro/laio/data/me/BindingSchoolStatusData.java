/*
 * Serializable holder for the school-binding status, with the bound school's name and number and
 * the user name as plain strings.
 */
package com.fentetro.laio.data.me;

import java.io.Serializable;

/**
 * 驾校绑定状态（10006 回包）
 */
public class BindingSchoolStatusData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 绑定状态（1 已绑定） */
    public int BindStatus;
    public String SchoolName;
    public String SchoolNum;
    public String UserName;

}
