/*
 * Carries a refund-record reply's Code and Content, filled by field name.
 */
package com.fentetro.laio.views.myorder;

/**
 * 退款申请记录 (fastjson bean).
 */
public class OrdMoneyBackApplyRecordData {
    public int Code;
    public String Content;
}
