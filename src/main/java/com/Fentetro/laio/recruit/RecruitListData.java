package com.fentetro.laio.recruit;

import java.util.List;

/**
 * 邀请奖励设置 (fastjson bean, reply 8744).
 */
public class RecruitListData {
    public List<RegTypeData> RegTypeList;
    public String ShareInfo;
    public String ShareUrl;
    public String ShareTitle;

    /**
     * RegType 0, 1 or 2 with its sale price and the award, discount and reserved amounts.
     */
    public static class RegTypeData {
        public int RegType;
        public int SalePrice;
        public int AwardAmount;
        public int DiscountAmount;
        public int ReservedAmount;
    }
}
