package com.fentetro.laio.views.myorder;

import java.io.Serializable;

/**
 * 优惠券 chosen for a payment (returned under currentCoupon).
 */
public class CouponData implements Serializable {
    public int TicketId;
    public double TicketPrice;
}
