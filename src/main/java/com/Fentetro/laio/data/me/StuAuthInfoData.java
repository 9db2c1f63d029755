/*
 * Student authentication fields: name, ID card number and mobile, all as strings.
 */
package com.fentetro.laio.data.me;

/**
 * 学员认证信息
 */
public class StuAuthInfoData {

    public String StuName;
    public String StuIDCardNum;
    public String Mobile;

}
