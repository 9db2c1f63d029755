/*
 * Reply after a default ERP account is set: UserPhone, UserERPName and UserERPDanwei strings.
 */
package com.fentetro.laio.data.me;

/**
 * 设置默认 ERP 账号的回包
 */
public class SettingDefaultErpAccountData {

    public String UserPhone;
    public String UserERPName;
    public String UserERPDanwei;

}
