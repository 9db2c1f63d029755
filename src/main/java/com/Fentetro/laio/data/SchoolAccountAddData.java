/*
 * Add-account reply: the shared Code, Content and Id status plus the ERPId field.
 */
package com.fentetro.laio.data;

/**
 * 添加驾校账号的回包
 */
public class SchoolAccountAddData extends BaseResponseStatusData {

    private static final long serialVersionUID = 1L;

    public int ERPId;

}
