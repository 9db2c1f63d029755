package com.fentetro.laio.data.index;

import java.util.List;

/**
 * 返款申请分类 (fastjson bean, reply 10597): one group per Status with its count.
 */
public class OnlineApplyClassifyData {
    public List<Info> GroupList;

    public static class Info {
        /**
         * 数量
         */
        public int Total;
        /**
         * 状态
         */
        public int Status;
        /**
         * 状态名称
         */
        public String StatusName;
    }
}
