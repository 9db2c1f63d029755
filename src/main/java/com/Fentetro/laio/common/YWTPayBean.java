package com.fentetro.laio.common;

/**
 * 一网通支付请求（jsonRequestData）：version、charset、sign、signType 与 reqData。
 * 签名按 ReqData 的字段名排序拼接（BeanToMapUtil.strToSign），故 ReqData 只声明请求字段。
 */
public class YWTPayBean {

    private String version;
    private String charset;
    private String sign;
    private String signType;
    private ReqData reqData;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public ReqData getReqData() {
        return reqData;
    }

    public void setReqData(ReqData reqData) {
        this.reqData = reqData;
    }

    /**
     * 请求数据
     */
    public static class ReqData {
        /** 请求时间 yyyyMMddHHmmss */
        private String dateTime;
        /** 分行号 */
        private String branchNo;
        /** 商户号 */
        private String merchantNo;
        /** 订单日期 yyyyMMdd */
        private String date;
        /** 订单号 */
        private String orderNo;
        /** 金额（元） */
        private String amount;
        /** 过期时间跨度（秒） */
        private String expireTimeSpan;
        /** 支付结果通知地址 */
        private String payNoticeUrl;
        /** 协议号 */
        private String agrNo;
        /** 协议开通请求流水号 */
        private String merchantSerialNo;
        /** 签约结果通知地址 */
        private String signNoticeUrl;

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getBranchNo() {
            return branchNo;
        }

        public void setBranchNo(String branchNo) {
            this.branchNo = branchNo;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getExpireTimeSpan() {
            return expireTimeSpan;
        }

        public void setExpireTimeSpan(String expireTimeSpan) {
            this.expireTimeSpan = expireTimeSpan;
        }

        public String getPayNoticeUrl() {
            return payNoticeUrl;
        }

        public void setPayNoticeUrl(String payNoticeUrl) {
            this.payNoticeUrl = payNoticeUrl;
        }

        public String getAgrNo() {
            return agrNo;
        }

        public void setAgrNo(String agrNo) {
            this.agrNo = agrNo;
        }

        public String getMerchantSerialNo() {
            return merchantSerialNo;
        }

        public void setMerchantSerialNo(String merchantSerialNo) {
            this.merchantSerialNo = merchantSerialNo;
        }

        public String getSignNoticeUrl() {
            return signNoticeUrl;
        }

        public void setSignNoticeUrl(String signNoticeUrl) {
            this.signNoticeUrl = signNoticeUrl;
        }
    }

}
