/*
 * Holds the ProList array of a reply, one SaleStatusData per sale period.
 */
package com.fentetro.laio.data.index;

import java.util.List;

/**
 * 销售情况列表 (fastjson bean).
 */
public class SaleStatusListData {
    public List<SaleStatusData> ProList;
}
