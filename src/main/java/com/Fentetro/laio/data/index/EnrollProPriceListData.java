/*
 * Holds the PriceList array of a reply, one EnrollProPriceData per price entry.
 */
package com.fentetro.laio.data.index;

import java.util.List;

/**
 * 报名产品价格列表 (fastjson bean).
 */
public class EnrollProPriceListData {
    public List<EnrollProPriceData> PriceList;
}
