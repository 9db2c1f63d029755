package com.fentetro.laio.views.myorder;

import java.io.Serializable;
import java.util.List;

/**
 * 退款信息 (fastjson bean, reply 10549): the amount and the reasons to choose from.
 */
public class MyOrdMoneyBackInfoData implements Serializable {
    public double Amount;
    public List<MyOrdMoneyBackReasonData> ReasonList;
}
