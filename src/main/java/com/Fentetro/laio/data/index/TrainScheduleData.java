/*
 * Builds the 4640 request for one student's training progress and parses the reply into rows, one
 * per teaching item, with the standard, the student's progress, the gap and whether the item is
 * done. The request side keeps DPStuId as its only state. The parser is static and keeps none, so
 * each call returns a fresh list that is not tied to any instance.
 */
package com.fentetro.laio.data.index;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员培训进度 (request and reply 4640).
 */
public class TrainScheduleData {

    // {"DPStuId":学员ID}
    private int DPStuId;

    public String getTrainScheduleData() throws JSONException {
        JSONObject data = new JSONObject();
        // DPStuId defaults to 0 and is sent whether or not it was set.
        data.put("DPStuId", DPStuId);
        return data.toString();
    }

    /**
     * Reads the "info" array; a missing key or element field throws JSONException.
     */
    public static List<Info> initDataList(JSONObject jbData) throws JSONException {
        List<Info> list = new ArrayList<Info>();
        // An empty "info" array gives an empty list; one bad element fails the whole call, so no
        // partial list is returned.
        JSONArray array = jbData.getJSONArray("info");
        for (int i = 0; i < array.length(); i++) {
            list.add(Info.InitData(array.getJSONObject(i)));
        }
        return list;
    }

    public int getDPStuId() {
        return DPStuId;
    }

    public void setDPStuId(int DPStuId) {
        this.DPStuId = DPStuId;
    }

    public static class Info {
        // "JiaoXueXiangMu":"教学项目",
        // "BiaoZhunYaoQiu":"标准要求",
        // "XueXiQinKuang":"学习情况",
        // "ChaZi":"差值",
        // "IsOver":是否完成
        private String JiaoXueXiangMu;
        private String BiaoZhunYaoQiu;
        private String XueXiQinKuang;
        private String ChaZi;
        /**
         * Boxed, so it is null on an Info made with new and not filled in; isIsOver then returns
         * null, and unboxing that into a boolean throws NullPointerException.
         */
        private Boolean IsOver;

        public static Info InitData(JSONObject jbData) throws JSONException {
            Info info = new Info();
            info.JiaoXueXiangMu = jbData.getString("JiaoXueXiangMu");
            info.BiaoZhunYaoQiu = jbData.getString("BiaoZhunYaoQiu");
            info.XueXiQinKuang = jbData.getString("XueXiQinKuang");
            info.ChaZi = jbData.getString("ChaZi");
            // getBoolean also takes the strings "true" and "false"; any other value throws
            // JSONException.
            info.IsOver = jbData.getBoolean("IsOver");
            return info;
        }

        public String getJiaoXueXiangMu() {
            return JiaoXueXiangMu;
        }

        public void setJiaoXueXiangMu(String jiaoXueXiangMu) {
            JiaoXueXiangMu = jiaoXueXiangMu;
        }

        public String getBiaoZhunYaoQiu() {
            return BiaoZhunYaoQiu;
        }

        public void setBiaoZhunYaoQiu(String biaoZhunYaoQiu) {
            BiaoZhunYaoQiu = biaoZhunYaoQiu;
        }

        public String getXueXiQinKuang() {
            return XueXiQinKuang;
        }

        public void setXueXiQinKuang(String xueXiQinKuang) {
            XueXiQinKuang = xueXiQinKuang;
        }

        public String getChaZi() {
            return ChaZi;
        }

        public void setChaZi(String chaZi) {
            ChaZi = chaZi;
        }

        public Boolean isIsOver() {
            return IsOver;
        }

        public void setIsOver(Boolean isOver) {
            IsOver = isOver;
        }
    }
}
