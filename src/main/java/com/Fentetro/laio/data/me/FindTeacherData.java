/*
 * Serializable bundle for one accompanied-driving order: the CoachUserUUID, product price, car
 * picture URL and product name.
 */
package com.fentetro.laio.data.me;

import java.io.Serializable;

/**
 * 陪驾订单的教练与产品信息（传给陪驾详情页）
 */
public class FindTeacherData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String CoachUserUUID;
    public double ProPrice;
    public String CarPicUrl;
    public String ProName;

}
