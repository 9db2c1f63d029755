package com.fentetro.laio.activity.productdetails;

/**
 * 招生地址 of an enrollment product (fastjson bean).
 */
public class AddrRegData {
    public String Addr;
    public double Lat;
    public double Lng;
}
