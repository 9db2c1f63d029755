package com.fentetro.laio.data.index;

/**
 * 教学状态 (fastjson bean, reply 10582). A training is running when OrderId > 0 and EndTime is
 * set.
 */
public class TrainStatusData {
    public int OrderId;
    public String EndTime;
}
