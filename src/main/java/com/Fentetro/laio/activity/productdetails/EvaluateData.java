package com.fentetro.laio.activity.productdetails;

import java.util.List;

/**
 * 教练评价 (fastjson bean, reply 9299). CreditRank is null when the coach has no rating.
 */
public class EvaluateData {
    public Double CreditRank;
    public List<EvaluateInfoData> info;
    public boolean more;
}
