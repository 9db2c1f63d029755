package com.fentetro.laio.data.index;

import java.io.Serializable;

/**
 * 报考车型 (fastjson bean, reply 8713); returned by the car-type picker under result_key.
 */
public class EnrollCarTypeData implements Serializable {
    public int CarTypeId;
    public String CarType;
}
