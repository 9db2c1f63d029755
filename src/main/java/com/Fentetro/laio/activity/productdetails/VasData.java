package com.fentetro.laio.activity.productdetails;

/**
 * 增值服务 of an enrollment product (fastjson bean).
 */
public class VasData {
    public int Id;
    public String Name;
}
