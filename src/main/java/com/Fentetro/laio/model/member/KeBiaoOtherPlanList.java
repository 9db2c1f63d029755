/*
 * Holds the "other plan" entries for a timetable and requests them. load sends command 10341 with
 * no body through DataLoadTask, and the reply goes to the given listener. Info starts as an empty
 * list until setInfo replaces it.
 */
package com.fentetro.laio.model.member;

import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表“其他安排”列表（10341）
 */
public class KeBiaoOtherPlanList {

    private List<KeBiaoOtherPlan> Info = new ArrayList<KeBiaoOtherPlan>();

    /**
     * 获取其他安排列表，回包 10341
     */
    public void load(IResponseListener listener) {
        try {
            DataLoadTask.getInstance().loadData((short) 10341, null, listener);
        } catch (Exception e) {
            // If sending throws, the listener still hears back for 10341, with the text
            // ExceptionType gives for 10001.
            Utils.rFailed(listener, 10341, ExceptionType.getName(10001));
        }
    }

    public List<KeBiaoOtherPlan> getInfo() {
        return Info;
    }

    public void setInfo(List<KeBiaoOtherPlan> info) {
        Info = info;
    }

    /**
     * 一种其他安排（Id 为 -1 的一项由客户端加入，表示“其他安排”）
     */
    public static class KeBiaoOtherPlan {
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

}
