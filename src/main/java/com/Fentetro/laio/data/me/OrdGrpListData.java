/*
 * Holds order groups with their counts; the list starts empty, not null.
 */
package com.fentetro.laio.data.me;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单分组列表（10562 回包）
 */
public class OrdGrpListData {

    public List<OrdGrpData> GroupList = new ArrayList<OrdGrpData>();

}
