package com.fentetro.laio.data.me;

/**
 * 车辆档案信息
 */
public class CarDocInfoData {

    /** 车辆信息（HTML） */
    public String CarInfo;

}
