/*
 * Builds product and timetable requests and holds a small parsed result. Request helpers build
 * bodies with org.json, or with a ProductProtos object serialised by fastjson for syllabusSet, and
 * pass them to the DataLoadTask singleton; replies come back through the IResponseListener. prase
 * reads a response object into a Product carrying product counts, a code/content/url triple and
 * ProId. The syllabus methods are instance methods, so callers need a Product object for them.
 */
package com.fentetro.laio.model.product;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product {
    private int regCnt; // 报名中产品数量
    private int trainCnt; // 培训中产品数量
    private int reTrainCnt;

    private int code;
    private String content;
    private String url;
    private int ProId;

    /**
     * A static slot shared across the app; nothing in this class assigns it.
     */
    public static Product PRO_CNT;

    /**
     * Returns silently when ConfigallTea.isLogin is false, so the listener gets no callback at all
     * in that case. Otherwise it sends command 8737 with no body, and a send exception is reported
     * through Utils.rFailed as a failure of 8737.
     */
    public static void getCnt(IResponseListener listener) {
        if (!ConfigallTea.isLogin) {
            return;
        }
        try {
            DataLoadTask.getInstance().loadData((short) 8737, null, listener);
        } catch (Exception e) {
            Utils.rFailed(listener, 8737, ExceptionType.getName(10001));
        }
    }

    /**
     * Makes no login check, unlike getCnt. Failures reach the listener under code 10501.
     */
    public static void getMoney(IResponseListener listener) {
        try {
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ENROLL_PRO_PRICE, null, listener);
        } catch (Exception e) {
            Utils.rFailed(listener, 10501, ExceptionType.getName(10001));
        }
    }

    /**
     * FindList always holds exactly one object. With ProtocolType 2 and RegType 1 the body is
     * {"ReqType":0,"ProtocolType":2,"FindList":[{"RegType":1}]}, though key order may vary. A
     * JSONException is only printed and the request still goes out.
     */
    public static void getProtocol(IResponseListener listener, int ProtocolType, int RegType) {
        JSONObject req = new JSONObject();
        try {
            req.put("ReqType", 0);
            req.put("ProtocolType", ProtocolType);
            JSONArray array = new JSONArray();
            JSONObject job = new JSONObject();
            job.put("RegType", RegType);
            array.put(job);
            req.put("FindList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ENROLL_PRO_PROTOCOL, req.toString(), listener);
    }

    /**
     * A build or send failure is reported to the listener under code 10498, and nothing is sent.
     */
    public static void getServerProtocol(IResponseListener listener, int ProType, int ClassType) {
        try {
            JSONObject req = new JSONObject();
            req.put("ProType", ProType);
            req.put("ClassType", ClassType);
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GETRULE_URL, req.toString(), listener);
        } catch (Exception e) {
            Utils.rFailed(listener, 10498, ExceptionType.getName(10001));
        }
    }

    /**
     * With org.json, a null value removes the key, so a null DistrictDM is left out of the body
     * rather than sent as null.
     */
    public static void getVas(IResponseListener listener, int VasType, int VasClass, String DistrictDM) {
        try {
            JSONObject req = new JSONObject();
            req.put("VasType", VasType);
            req.put("VasClass", VasClass);
            req.put("DistrictDM", DistrictDM);
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GETPRODUCT_VAS, req.toString(), listener);
        } catch (Exception e) {
            Utils.rFailed(listener, 10497, ExceptionType.getName(10001));
        }
    }

    /**
     * With org.json, put with a null value removes the key, so UpToDate is never present in the
     * sent body. A null VasList is likewise left out; otherwise it is nested as an array.
     */
    public static void publish(IResponseListener listener, int OpeType, int RegType, double RegPrice, JSONArray VasList) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("OpeType", OpeType);
            obj.put("RegType", RegType);
            obj.put("RegPrice", RegPrice);
            obj.put("UpToDate", null);
            obj.put("VasList", VasList);

            DataLoadTask.getInstance().loadData(CommandCode.CMD_PROREG_RELEASE, obj.toString(), listener);
        } catch (Exception e) {
            Utils.rFailed(listener, 10499, ExceptionType.getName(10001));
        }
    }

    // 获取课时信息
    public void syllabusLoad(IResponseListener listener, String StartDate, String EndDate, String SvrUuid) {
        // A JSONException is only printed, so no request goes out and the listener is never told.
        try {
            JSONObject obj = new JSONObject();
            obj.put("SvrUUID", SvrUuid);
            obj.put("StartDate", StartDate);
            obj.put("EndDate", EndDate);
            DataLoadTask.getInstance().loadData((short) 10338, obj.toString(), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 设置课时
    public void syllabusSet(IResponseListener listener, int OpeType, String TimeTableUUId, int TrainType, String TestSubId, int ClassTimeTypeId, int ClassId, int DistrictId, int TrainSiteId, String Tel,
            int TrainCount, String TrainBeginTime, String TrainEndTime, List<ProductProtos.SyllabusDateBuf> DateList, List<ProductProtos.SyllabusTimeBuf> TimeList, int LeaveId, String LeaveDesc) {
        // Builds a ProductProtos request object and serialises it with fastjson, instead of
        // building JSON by hand.
        ProductProtos.SyllabusSetReq req = new ProductProtos.SyllabusSetReq();
        req.setOpeType(OpeType);
        req.setTimeTableUUID(TimeTableUUId);
        req.setTrainType(TrainType);
        req.setTestSubId(TestSubId);
        req.setClassTimeTypeId(ClassTimeTypeId);
        req.setClassId(ClassId);
        // A DistrictId of 0 becomes the fixed id 2522; any other value, negatives included, is
        // sent unchanged.
        req.setDistrictId(DistrictId == 0 ? 2522 : DistrictId);
        req.setTrainSiteId(TrainSiteId);
        // A null Tel or null train times become empty strings, while LeaveDesc and TestSubId are
        // passed as given.
        req.setTel(Tel == null ? "" : Tel);
        req.setTrainCount(TrainCount);
        req.setTrainBeginTime(TrainBeginTime == null ? "" : TrainBeginTime);
        req.setTrainEndTime(TrainEndTime == null ? "" : TrainEndTime);
        // TimeList and DateList must not be null. addAll would throw NullPointerException, nothing
        // here catches it, and the call fails before any request is sent.
        req.getTimeList().addAll(TimeList);
        req.getDateList().addAll(DateList);
        req.setLeaveId(LeaveId);
        req.setLeaveDesc(LeaveDesc);
        DataLoadTask.getInstance().loadData((short) 10336, JSON.toJSONString(req), listener);
    }

    // 查看课时详情信息
    public void syllabusDetail(IResponseListener listener, String TimeTableUUId, String SvrUuid, int ShowAppoint) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("TimeTableUUID", TimeTableUUId);
            obj.put("SvrUUID", SvrUuid);
            obj.put("ShowAppoint", ShowAppoint);
            // ProType is fixed at 0, while ShowAppoint is passed through.
            obj.put("ProType", 0);
            DataLoadTask.getInstance().loadData((short) 10339, obj.toString(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取消&删除课时
    public void syllabusSoldOut(IResponseListener listener, String TimeTableUUId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("TimeTableUUID", TimeTableUUId);
            // The body carries only the timetable UUID, with no flag that tells a cancel from a
            // delete.
            DataLoadTask.getInstance().loadData((short) 10337, obj.toString(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Product() {

    }

    /**
     * Returns null for text that is not valid JSON.
     */
    public static Product prase(String json) {
        Product product = null;
        try {
            JSONObject job = new JSONObject(json);
            product = prase(job);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return product;
    }

    /**
     * Fills only the keys that are present. All reads share one try block, so if ProRegNo is sent
     * as "x", parsing stops there and every later field stays 0 or null, but the object is still
     * returned.
     */
    public static Product prase(JSONObject job) {
        Product product = new Product();
        try {

            if (job.has("ProRegNo")) {
                product.setRegCnt(job.getInt("ProRegNo"));
            }
            if (job.has("ProTrainNo")) {
                product.setTrainCnt(job.getInt("ProTrainNo"));
            }
            if (job.has("ProReTrainNo")) {
                product.setReTrainCnt(job.getInt("ProReTrainNo"));
            }
            if (job.has("Code")) {
                product.setCode(job.getInt("Code"));
            }
            if (job.has("Content")) {
                product.setContent(job.getString("Content"));
            }
            if (job.has("Url")) {
                product.setUrl(job.getString("Url"));
            }

            if (job.has("ProId")) {
                product.setProId(job.getInt("ProId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return product;
    }

    public int getRegCnt() {
        return regCnt;
    }

    public void setRegCnt(int regCnt) {
        this.regCnt = regCnt;
    }

    public int getTrainCnt() {
        return trainCnt;
    }

    public void setTrainCnt(int trainCnt) {
        this.trainCnt = trainCnt;
    }

    public int getReTrainCnt() {
        return reTrainCnt;
    }

    public void setReTrainCnt(int reTrainCnt) {
        this.reTrainCnt = reTrainCnt;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProId() {
        return ProId;
    }

    public void setProId(int proId) {
        ProId = proId;
    }
}
