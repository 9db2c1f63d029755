/*
 * Collects the training-session requests and the JSON shapes that go with them. Each static Load
 * method first makes a body, which is null, a holder class serialized by fastjson, or a JSONObject
 * built on the spot. It then hands that body, a fixed command code and the caller's listener to
 * DataLoadTask.getInstance().loadData, and returns nothing itself. Holder classes whose getters
 * carry JSONField names are request bodies, and the other classes hold values for the caller.
 * CanPause and getTrainTypeStr derive a decision or a label from those values. No state is shared
 * between the methods, and this code imposes no order on the requests.
 */
package com.fentetro.laio.data.JieSong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

public class TrainOperation {
    /**
     * Like LoadTrainStuClassTypeList, sends no body, only command 10309 and the listener, so
     * nothing in the request comes from the caller.
     */
    public static void LoadTrainStuMyList(IResponseListener from) {
        DataLoadTask.getInstance().loadData(
                (short) 10309, null, from);
    }

    /**
     * Serializes the holder as it stands: with fastjson defaults an unset OrderId is dropped, so
     * an empty holder goes out as {} under command 10310.
     */
    public static void LoadTrainStuComplainSend(TrainStuComplainSend con, IResponseListener from) {
        String sendContent = JSON.toJSONString(con);
        DataLoadTask.getInstance().loadData(
                (short) 10310, sendContent, from);
    }
    /**
     * Same pattern with command 10311; OrderId, ComplaintId and ComplaintDesc are written under
     * their capitalised JSONField names, and any left null is omitted.
     */
    public static void LoadTrainStuComplainSumbit(TrainStuComplainSumbit sum, IResponseListener from) {
        String sendContent = JSON.toJSONString(sum);
        DataLoadTask.getInstance().loadData(
                (short) 10311, sendContent, from);
    }
    /**
     * Command 10297; all four fields of the holder travel in one body, and each is omitted if left
     * null.
     */
    public static void LoadTrainStuAddStuByHand(TrainStuAddStuByHand con, IResponseListener from) {
        String sendContent = JSON.toJSONString(con);
        DataLoadTask.getInstance().loadData(
                (short) 10297, sendContent, from);
    }

    /**
     * Sends Page 1 and PageNum 1000 whatever the caller wants, so every call sends the same body
     * and this method offers no way to ask for a later page.
     */
    public static void LoadTrainStuList(IResponseListener from) {
        JSONObject object = new JSONObject();
        object.put("Page", 1);
        object.put("PageNum", 1000);
        DataLoadTask.getInstance().loadData(
                (short) 10295, object.toJSONString(), from);
    }

    public static void LoadTrainStuClassTypeList(IResponseListener from) {
        DataLoadTask.getInstance().loadData(
                (short) 10296, null, from);
    }

    /**
     * Command 10304; the body carries only OrderId and BuyerUUID.
     */
    public static void LoadTrainStuBeginClass(TrainStuBeginClass bec, IResponseListener from) {
        String sendContent = JSON.toJSONString(bec);
        DataLoadTask.getInstance().loadData(
                (short) 10304, sendContent, from);
    }

    /**
     * Command 10305; the body adds Aboard to the order and student keys, and its value is passed
     * through without checks, so the caller decides what it holds.
     */
    public static void LoadTrainStuStopOrGoon(TrainStuStopOrGoon sg, IResponseListener from) {
        String sendContent = JSON.toJSONString(sg);
        DataLoadTask.getInstance().loadData(
                (short) 10305, sendContent, from);
    }

    /**
     * Command 10307; this body has the most fields of any request here, including the
     * TeachItemQueList array.
     */
    public static void LoadTrainStuOver(TrainStuOver to, IResponseListener from) {
        String sendContent = JSON.toJSONString(to);
        DataLoadTask.getInstance().loadData(
                (short) 10307, sendContent, from);
    }

    /**
     * Request body for command 10307; each getter is annotated so that its key matches the field's
     * capitalised name rather than fastjson's lowercase-first default.
     */
    public static class TrainStuOver {

        private Integer OrderId;
        private String BuyerUUID;
        private Integer TestSubId;
        /**
         * Starts empty, so an unset list is serialized as [] instead of being dropped like the
         * null fields.
         */
        private List<Integer> TeachItemQueList = new ArrayList<>();
        private Integer TeachCmtId;
        private String TeachCmtDesc;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        @JSONField(name = "TestSubId")
        public Integer getTestSubId() {
            return TestSubId;
        }

        @JSONField(name = "TeachItemQueList")
        public List<Integer> getTeachItemQueList() {
            return TeachItemQueList;
        }

        @JSONField(name = "TeachCmtId")
        public Integer getTeachCmtId() {
            return TeachCmtId;
        }

        @JSONField(name = "TeachCmtDesc")
        public String getTeachCmtDesc() {
            return TeachCmtDesc;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        public void setTestSubId(Integer testSubId) {
            TestSubId = testSubId;
        }

        public void setTeachItemQueList(List<Integer> teachItemQueList) {
            TeachItemQueList = teachItemQueList;
        }

        public void setTeachCmtId(Integer teachCmtId) {
            TeachCmtId = teachCmtId;
        }

        public void setTeachCmtDesc(String teachCmtDesc) {
            TeachCmtDesc = teachCmtDesc;
        }
    }

    /**
     * Request body for command 10305; Aboard is an Integer, so leaving it unset drops the key
     * entirely instead of sending 0.
     */
    public static class TrainStuStopOrGoon {

        private Integer OrderId;
        private String BuyerUUID;
        private Integer Aboard;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        @JSONField(name = "Aboard")
        public Integer getAboard() {
            return Aboard;
        }

        public void setAboard(Integer aboard) {
            Aboard = aboard;
        }
    }

    /**
     * Request body for command 10304, carrying the same two keys that TrainStuStopOrGoon starts
     * with.
     */
    public static class TrainStuBeginClass {
        private Integer OrderId;
        private String BuyerUUID;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }
    }

    /**
     * One entry of the class type list; CanPause compares TrainPause with 1, so any other value, 0
     * or 2 alike, counts as not pausable.
     */
    public static class TrainStuClassType {
        private Integer TrainType;
        private Integer TrainPause;

        public Integer getTrainType() {
            return TrainType;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        public Integer getTrainPause() {
            return TrainPause;
        }

        public void setTrainPause(Integer trainPause) {
            TrainPause = trainPause;
        }
    }

    public static class TrainStuClassTypeList {
        /**
         * Starts empty, so CanPause on a list that was never set returns false without entering
         * the loop.
         */
        private List<TrainStuClassType> typelist = new ArrayList<>();

        public List<TrainStuClassType> getTypelist() {
            return typelist;
        }

        public void setTypelist(List<TrainStuClassType> typelist) {
            this.typelist = typelist;
        }

        // 第一个匹配该培训类型的项决定是否可暂停
        public boolean CanPause(int type) {
            // Because type is an int, each Integer is unboxed and compared by value rather than by
            // reference; e.g. entries {type 1, pause 0} then {type 1, pause 1} make CanPause(1)
            // false, and CanPause(5) with no type-5 entry reaches the final false.
            for (TrainStuClassType ct : typelist) {
                if (ct.getTrainType() == type) {
                    return ct.getTrainPause() == 1;
                }
            }
            return false;
        }

    }

    /**
     * One student row of the training list; most fields pass values through, and getTrainTypeStr
     * and getTrainedTimeStr derive display text from them.
     */
    public static class TrainStu {
        /**
         * AbnormalStatus and AbnormalMsg start at 0 and an empty string, so they hold values even
         * when never set, unlike the other fields, which start as null.
         */
        private Integer AbnormalStatus = 0;
        private String AbnormalMsg = "";
        private String TrainDate;
        private Integer Status;
        private Integer TrainedSecond;
        private Integer OrderType;
        private Integer OrderId;
        private Integer TrainType;
        private String TrainName;
        private String TrainTimes;
        private String TestSub;
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;
        private Integer TrainedMinute;
        private Integer TrainStatus;
        private Integer Aboard;
        private String CarType;
        private Integer TrainGroupType;
        private String TrainGroupName;

        public Integer getAbnormalStatus() {
            return AbnormalStatus;
        }

        public void setAbnormalStatus(Integer abnormalStatus) {
            AbnormalStatus = abnormalStatus;
        }

        public String getAbnormalMsg() {
            return AbnormalMsg;
        }

        public void setAbnormalMsg(String abnormalMsg) {
            AbnormalMsg = abnormalMsg;
        }

        public String getTrainDate() {
            return TrainDate;
        }

        public void setTrainDate(String trainDate) {
            TrainDate = trainDate;
        }

        public Integer getStatus() {
            return Status;
        }

        public void setStatus(Integer status) {
            Status = status;
        }

        public Integer getTrainedSecond() {
            return TrainedSecond;
        }

        public void setTrainedSecond(Integer trainedSecond) {
            TrainedSecond = trainedSecond;
        }

        public Integer getOrderType() {
            return OrderType;
        }

        public void setOrderType(Integer orderType) {
            OrderType = orderType;
        }

        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        public Integer getTrainType() {
            return TrainType;
        }

        public String getTrainTypeStr() {
            // Maps 0 to 3 onto four fixed labels; e.g. 2 returns the third label, and any other
            // number such as 4 or -1 falls through to "".
            switch (TrainType){
                case 0:
                    return "多人一车";
                case 1:
                    return "一人一车";
                case 2:
                    return "体验学车";
                case 3:
                    return "自营模式";
            }
            return "";
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        public String getTrainName() {
            return TrainName;
        }

        public void setTrainName(String trainName) {
            TrainName = trainName;
        }

        public String getTrainTimes() {
            return TrainTimes;
        }

        public void setTrainTimes(String trainTimes) {
            TrainTimes = trainTimes;
        }

        public String getTestSub() {
            return TestSub;
        }

        public void setTestSub(String testSub) {
            TestSub = testSub;
        }

        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        public String getBuyerName() {
            return BuyerName;
        }

        public void setBuyerName(String buyerName) {
            BuyerName = buyerName;
        }

        public String getBuyerTel() {
            return BuyerTel;
        }

        public void setBuyerTel(String buyerTel) {
            BuyerTel = buyerTel;
        }

        public Integer getTrainedMinute() {
            return TrainedMinute;
        }

        public String getTrainedTimeStr() {
            // Built from TrainedSecond, not TrainedMinute, and formatted by
            // StringUtil.Inter2HourTime.
            return StringUtil.Inter2HourTime(TrainedSecond);
        }

        public void setTrainedMinute(Integer trainedMinute) {
            TrainedMinute = trainedMinute;
        }

        public Integer getTrainStatus() {
            return TrainStatus;
        }

        public void setTrainStatus(Integer trainStatus) {
            TrainStatus = trainStatus;
        }

        public Integer getAboard() {
            return Aboard;
        }

        public void setAboard(Integer aboard) {
            Aboard = aboard;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String carType) {
            CarType = carType;
        }

        public Integer getTrainGroupType() {
            return TrainGroupType;
        }

        public void setTrainGroupType(Integer trainGroupType) {
            TrainGroupType = trainGroupType;
        }

        public String getTrainGroupName() {
            return TrainGroupName;
        }

        public void setTrainGroupName(String trainGroupName) {
            TrainGroupName = trainGroupName;
        }
    }

    public static class TrainStuList {
        /**
         * The list starts empty and More starts false, so a list that was never filled reads as
         * having no rows and no further entries.
         */
        private List<TrainStu> stulist = new ArrayList();
        private boolean More = false;

        public boolean isMore() {
            return More;
        }

        public void setMore(boolean more) {
            More = more;
        }

        public List<TrainStu> getStulist() {
            return stulist;
        }

        public void setStulist(List<TrainStu> stulist) {
            this.stulist = stulist;
        }
    }

    /**
     * Request body for command 10297; it names a student by BuyerUUID, BuyerName and BuyerTel
     * together with TestSubId, each under its annotated key.
     */
    public static class TrainStuAddStuByHand {
        private Integer TestSubId;
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;

        @JSONField(name = "TestSubId")
        public Integer getTestSubId() {
            return TestSubId;
        }

        public void setTestSubId(Integer testSubId) {
            TestSubId = testSubId;
        }

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        @JSONField(name = "BuyerName")
        public String getBuyerName() {
            return BuyerName;
        }

        public void setBuyerName(String buyerName) {
            BuyerName = buyerName;
        }

        @JSONField(name = "BuyerTel")
        public String getBuyerTel() {
            return BuyerTel;
        }

        public void setBuyerTel(String buyerTel) {
            BuyerTel = buyerTel;
        }
    }

    /**
     * Request body for command 10311; only the getters carry JSONField names, which is enough
     * because fastjson writes output from getters.
     */
    public static class TrainStuComplainSumbit {
        private Integer OrderId;
        private Integer ComplaintId;
        private String ComplaintDesc;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        @JSONField(name = "ComplaintId")
        public Integer getComplaintId() {
            return ComplaintId;
        }

        @JSONField(name = "ComplaintDesc")
        public String getComplaintDesc() {
            return ComplaintDesc;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        public void setComplaintId(Integer complaintId) {
            ComplaintId = complaintId;
        }

        public void setComplaintDesc(String complaintDesc) {
            ComplaintDesc = complaintDesc;
        }
    }

    public static class TrainStuComplain {
        private Integer Id;
        private String Name;

        public Integer getId() {
            return Id;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    /**
     * Holds ServiceTel next to a complaint list that starts empty, so the list can be iterated
     * even if it was never set.
     */
    public static class TrainStuComplainList {
        private String ServiceTel;
        private List<TrainStuComplain> complaintlist = new ArrayList<>();

        public String getServiceTel() {
            return ServiceTel;
        }

        public void setServiceTel(String serviceTel) {
            ServiceTel = serviceTel;
        }

        public List<TrainStuComplain> getComplaintlist() {
            return complaintlist;
        }

        public void setComplaintlist(List<TrainStuComplain> complaintlist) {
            this.complaintlist = complaintlist;
        }

    }

    /**
     * Request body for command 10310, carrying only OrderId.
     */
    public static class TrainStuComplainSend {
        private Integer OrderId;

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }
    }

    /**
     * Plain value holder; none of its getters carry JSONField names, and no method here sends it.
     */
    public static class TrainStuMy {
        private String CarModel;
        private String CarType;
        private String ComplaintDesc;
        private String SvrProPicURL;
        private String SvrTel;
        private String SvrName;
        private String SvrUUID;
        private String OrderNum;
        private Integer ComplaintId;
        private String ComplaintName;
        private Integer OrderId;
        private String TrainName;
        private Integer TrainType;
        private Integer OrderType;
        private String TrainTimes;
        private String TestSub;

        public Integer getOrderType() {
            return OrderType;
        }

        public void setOrderType(Integer orderType) {

            OrderType = orderType;
        }

        public Integer getOrderId() {
            return OrderId;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        public String getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(String orderNum) {
            OrderNum = orderNum;
        }

        public Integer getTrainType() {
            return TrainType;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        public String getTrainName() {
            return TrainName;
        }

        public void setTrainName(String trainName) {
            TrainName = trainName;
        }

        public String getTrainTimes() {
            return TrainTimes;
        }

        public void setTrainTimes(String trainTimes) {
            TrainTimes = trainTimes;
        }

        public String getTestSub() {
            return TestSub;
        }

        public void setTestSub(String testSub) {
            TestSub = testSub;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String carType) {
            CarType = carType;
        }

        public String getCarModel() {
            return CarModel;
        }

        public void setCarModel(String carModel) {
            CarModel = carModel;
        }

        public String getSvrUUID() {
            return SvrUUID;
        }

        public void setSvrUUID(String svrUUID) {
            SvrUUID = svrUUID;
        }

        public String getSvrName() {
            return SvrName;
        }

        public void setSvrName(String svrName) {
            SvrName = svrName;
        }

        public String getSvrTel() {
            return SvrTel;
        }

        public void setSvrTel(String svrTel) {
            SvrTel = svrTel;
        }

        public String getSvrProPicURL() {
            return SvrProPicURL;
        }

        public void setSvrProPicURL(String svrProPicURL) {
            SvrProPicURL = svrProPicURL;
        }

        public Integer getComplaintId() {
            return ComplaintId;
        }

        public void setComplaintId(Integer complaintId) {
            ComplaintId = complaintId;
        }

        public String getComplaintName() {
            return ComplaintName;
        }

        public void setComplaintName(String complaintName) {
            ComplaintName = complaintName;
        }

        public String getComplaintDesc() {
            return ComplaintDesc;
        }

        public void setComplaintDesc(String complaintDesc) {
            ComplaintDesc = complaintDesc;
        }

    }

    public static class TrainStuMyList {

        private List<TrainStu> trainlist = new ArrayList<>();

    }

    /**
     * Reply shape with the same two fields, Code and Content, as JieSongStuShangceBack; nothing
     * here interprets Code.
     */
    public static class TrainOperationCommonBack {

        private Integer Code;
        private String Content;

        public Integer getCode() {
            return Code;
        }

        public void setCode(Integer code) {
            Code = code;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

    }
}
