package com.fentetro.laio.views.myorder;

/**
 * The first student of an order detail reply (fastjson bean).
 */
public class MyOrderDetailsData {
    public String FirstStuName;
    public String FirstStuMobile;
    public String FirstStuUUID;
    public String FirstStuAppointMsg;
}
