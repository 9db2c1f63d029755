/*
 * Account status reply holding the mobile number and int flags for mobile and Alipay verification.
 */
package com.fentetro.laio.data;

/**
 * 账户状态信息（8513 回包）
 */
public class AccountStatusInfoData extends BaseData {

    private static final long serialVersionUID = 1L;

    /** 支付宝是否认证 */
    public int AlipayIsVerify;
    /** 手机号 */
    public String Mobile;
    /** 手机号是否验证 */
    public int MobileIsVerify;

}
