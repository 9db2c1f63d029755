package com.fentetro.laio.data.index;

/**
 * 待处理订单数 (fastjson bean).
 */
public class NewOrderCountData {
    public int OrderCount;
}
