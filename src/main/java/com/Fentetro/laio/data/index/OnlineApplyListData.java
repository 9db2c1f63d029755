package com.fentetro.laio.data.index;

import java.util.List;

/**
 * 返款申请列表 page (fastjson bean); the rows come under StuList.
 */
public class OnlineApplyListData {
    public List<OnlineApplyListInfoData> StuList;
    public boolean more;
}
