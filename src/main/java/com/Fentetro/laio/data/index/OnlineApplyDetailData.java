package com.fentetro.laio.data.index;

/**
 * 返款申请详情 (fastjson bean). RegType 0 一人一车一费制, 1 一人一车先学后付, 2 多人一车一费制.
 */
public class OnlineApplyDetailData {
    public int RegType;
    /**
     * 报名费用
     */
    public double RegFee;
    public double TrainFee;
    public double TrainBalance;
    /**
     * 尾款
     */
    public double FinalFee;
}
