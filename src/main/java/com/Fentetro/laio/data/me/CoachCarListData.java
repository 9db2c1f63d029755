/*
 * Serializable pair of one coach car's numeric ID and licence plate, with a fixed
 * serialVersionUID.
 */
package com.fentetro.laio.data.me;

import java.io.Serializable;

/**
 * 教练车辆
 */
public class CoachCarListData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 车辆ID */
    public int CarId;
    /** 车牌号 */
    public String CarLicence;

}
