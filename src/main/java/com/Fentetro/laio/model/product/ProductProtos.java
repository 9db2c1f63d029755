/*
 * Plain data holders that fastjson turns to and from JSON, with no logic beyond field access.
 * SyllabusLoadRes wraps a list of SyllabusListBuf entries. SyllabusDetailRes carries one entry's
 * fuller record with nested SDTestSubBuf, SDTimeBuf, SDAppointBuf and SDPriceBuf lists.
 * SyllabusSetReq carries SyllabusDateBuf and SyllabusTimeBuf lists, and SyllabusStdRes is a
 * Code/Content pair. No object shares state with another except through the list references handed
 * to setters, and no call order is needed beyond setting fields before serializing.
 */
package com.fentetro.laio.model.product;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is final, so it cannot be subclassed, and it only groups static nested classes. Being
 * static, each nested class can be built without an enclosing ProductProtos instance. Each has the
 * implicit public no-argument constructor, which fastjson needs to create it while parsing.
 */
public final class ProductProtos {

    // 时间课表 加载
    public static class SyllabusLoadRes {
        /**
         * Starts as an empty list, so getInfo on a freshly built object returns an empty list
         * rather than null. Only setInfo(null) makes it null.
         */
        private List<SyllabusListBuf> Info = new ArrayList<SyllabusListBuf>();

        public List<SyllabusListBuf> getInfo() {
            return Info;
        }

        /**
         * The given list is kept by reference, not copied, so later changes the caller makes to it
         * show up here.
         */
        public void setInfo(List<SyllabusListBuf> info) {
            Info = info;
        }

    }

    // 基本信息
    public static class SyllabusListBuf {
        /**
         * All numeric fields are boxed Integer, so a value missing from the JSON stays null. Code
         * that unboxes one into an int throws NullPointerException in that case.
         */
        private String UUID;
        private String TrainDate;
        private Integer TrainType;
        /**
         * Starts empty so getTestSubList is non-null until setTestSubList replaces it, possibly
         * with null.
         */
        private List<SDTestSubBuf> TestSubList = new ArrayList<SDTestSubBuf>();
        private Integer ClassTimeTypeId;
        private Integer QuotaTotal;
        private Integer QuotaUsed;
        private Integer FromDP;
        private String DeadTime;
        private Integer ProType;
        private Integer TrainQuotaTotal;
        private Integer TrainQuotaUsed;
        private Integer LeaveId;
        private String LeaveDesc;

        public Integer getTrainQuotaTotal() {
            return TrainQuotaTotal;
        }

        public void setTrainQuotaTotal(Integer trainQuotaTotal) {
            TrainQuotaTotal = trainQuotaTotal;
        }

        public Integer getTrainQuotaUsed() {
            return TrainQuotaUsed;
        }

        public void setTrainQuotaUsed(Integer trainQuotaUsed) {
            TrainQuotaUsed = trainQuotaUsed;
        }

        /**
         * Here the key is pinned to "LeaveId" by the annotation. The two TrainQuota getters above
         * get no such pinning.
         */
        @JSONField(name = "LeaveId")
        public Integer getLeaveId() {
            return LeaveId;
        }

        public void setLeaveId(Integer leaveId) {
            LeaveId = leaveId;
        }

        @JSONField(name = "LeaveDesc")
        public String getLeaveDesc() {
            return LeaveDesc;
        }

        public void setLeaveDesc(String leaveDesc) {
            LeaveDesc = leaveDesc;
        }

        /**
         * The annotation fixes the key as "UUID" regardless of how fastjson would otherwise derive
         * a name from getUUID.
         */
        @JSONField(name = "UUID")
        public String getUUID() {
            return UUID;
        }

        @JSONField(name = "TrainDate")
        public String getTrainDate() {
            return TrainDate;
        }

        @JSONField(name = "TrainType")
        public Integer getTrainType() {
            return TrainType;
        }

        /**
         * Returns the live list, so callers that add or remove elements modify this entry
         * directly.
         */
        @JSONField(name = "TestSubList")
        public List<SDTestSubBuf> getTestSubList() {
            return TestSubList;
        }

        @JSONField(name = "ClassTimeTypeId")
        public Integer getClassTimeTypeId() {
            return ClassTimeTypeId;
        }

        @JSONField(name = "QuotaTotal")
        public Integer getQuotaTotal() {
            return QuotaTotal;
        }

        @JSONField(name = "QuotaUsed")
        public Integer getQuotaUsed() {
            return QuotaUsed;
        }

        @JSONField(name = "FromDP")
        public Integer getFromDP() {
            return FromDP;
        }

        @JSONField(name = "DeadTime")
        public String getDeadTime() {
            return DeadTime;
        }

        @JSONField(name = "ProType")
        public Integer getProType() {
            return ProType;
        }

        /**
         * Setters carry no annotations. Each one simply assigns its argument, accepting null and
         * any value without range checks.
         */
        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public void setTrainDate(String trainDate) {
            TrainDate = trainDate;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        /**
         * Stores the caller's list by reference; passing null leaves getTestSubList returning
         * null.
         */
        public void setTestSubList(List<SDTestSubBuf> testSubList) {
            TestSubList = testSubList;
        }

        public void setClassTimeTypeId(Integer classTimeTypeId) {
            ClassTimeTypeId = classTimeTypeId;
        }

        public void setQuotaTotal(Integer quotaTotal) {
            QuotaTotal = quotaTotal;
        }

        public void setQuotaUsed(Integer quotaUsed) {
            QuotaUsed = quotaUsed;
        }

        public void setFromDP(Integer fromDP) {
            FromDP = fromDP;
        }

        public void setDeadTime(String deadTime) {
            DeadTime = deadTime;
        }

        public void setProType(Integer proType) {
            ProType = proType;
        }
    }

    // 课程
    public static class SDTestSubBuf {
        /**
         * Id is a String, which matches the String TestSubId of SyllabusSetReq. By contrast, Id in
         * SDTimeBuf, SDPriceBuf and SyllabusTimeBuf is an Integer.
         */
        private String Id;

        @JSONField(name = "Id")
        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }
    }


    // 科目 详情
    public static class SyllabusDetailRes {
        /**
         * Many fields repeat those of SyllabusListBuf, but the two classes share no superclass. A
         * field added or retyped in one is not reflected in the other.
         */
        private String TrainDate;
        private Integer TrainQuotaTotal;
        private Integer TrainQuotaUsed;
        private Integer LeaveId;
        private String LeaveDesc;

        private Integer ProType;
        private Integer TrainType;
        /**
         * Each of the four list fields starts as an empty ArrayList. A fresh object therefore
         * serializes empty arrays for them rather than nulls.
         */
        private List<SDTestSubBuf> TestSubList = new ArrayList<SDTestSubBuf>();
        private Integer ClassTimeTypeId;
        private Integer ClassId;
        private Integer DistrictId;
        private Integer TrainSiteId;
        private String TrainSiteName;
        private List<SDTimeBuf> TimeList = new ArrayList<SDTimeBuf>();
        private String TrainBeginTime;
        private String TrainEndTime;
        private Integer QuotaTotal;
        private Integer QuotaUsed;
        /**
         * QuotaUsedY and QuotaUsedD are independent counters. Nothing here ties them to QuotaUsed
         * or QuotaTotal, or checks that used stays within total.
         */
        private Integer QuotaUsedY;
        private Integer QuotaUsedD;
        private String DeadTime;
        private List<SDAppointBuf> AppointList = new ArrayList<SDAppointBuf>();
        private List<SDPriceBuf> PriceList = new ArrayList<SDPriceBuf>();

        public String getTrainDate() {
            return TrainDate;
        }

        public void setTrainDate(String trainDate) {
            TrainDate = trainDate;
        }

        public Integer getTrainQuotaTotal() {
            return TrainQuotaTotal;
        }

        public void setTrainQuotaTotal(Integer trainQuotaTotal) {
            TrainQuotaTotal = trainQuotaTotal;
        }

        public Integer getTrainQuotaUsed() {
            return TrainQuotaUsed;
        }

        public void setTrainQuotaUsed(Integer trainQuotaUsed) {
            TrainQuotaUsed = trainQuotaUsed;
        }

        public Integer getLeaveId() {
            return LeaveId;
        }

        public void setLeaveId(Integer leaveId) {
            LeaveId = leaveId;
        }

        public String getLeaveDesc() {
            return LeaveDesc;
        }

        public void setLeaveDesc(String leaveDesc) {
            LeaveDesc = leaveDesc;
        }

        @JSONField(name = "ProType")
        public Integer getProType() {
            return ProType;
        }

        @JSONField(name = "TrainType")
        public Integer getTrainType() {
            return TrainType;
        }

        /**
         * Returns the stored list itself; elements are SDTestSubBuf, the same type SyllabusListBuf
         * uses.
         */
        @JSONField(name = "TestSubList")
        public List<SDTestSubBuf> getTestSubList() {
            return TestSubList;
        }

        @JSONField(name = "ClassTimeTypeId")
        public Integer getClassTimeTypeId() {
            return ClassTimeTypeId;
        }

        @JSONField(name = "ClassId")
        public Integer getClassId() {
            return ClassId;
        }

        @JSONField(name = "DistrictId")
        public Integer getDistrictId() {
            return DistrictId;
        }

        @JSONField(name = "TrainSiteId")
        public Integer getTrainSiteId() {
            return TrainSiteId;
        }

        @JSONField(name = "TrainSiteName")
        public String getTrainSiteName() {
            return TrainSiteName;
        }

        /**
         * Elements are SDTimeBuf, not the SyllabusTimeBuf used by SyllabusSetReq. The two types
         * share Id and Num but are separate classes.
         */
        @JSONField(name = "TimeList")
        public List<SDTimeBuf> getTimeList() {
            return TimeList;
        }

        @JSONField(name = "TrainBeginTime")
        public String getTrainBeginTime() {
            return TrainBeginTime;
        }

        @JSONField(name = "TrainEndTime")
        public String getTrainEndTime() {
            return TrainEndTime;
        }

        @JSONField(name = "QuotaTotal")
        public Integer getQuotaTotal() {
            return QuotaTotal;
        }

        @JSONField(name = "QuotaUsed")
        public Integer getQuotaUsed() {

            return QuotaUsed;
        }

        @JSONField(name = "DeadTime")
        public String getDeadTime() {
            return DeadTime;
        }

        /**
         * Each SDAppointBuf element is returned as stored; nothing here filters or sorts
         * appointments.
         */
        @JSONField(name = "AppointList")
        public List<SDAppointBuf> getAppointList() {
            return AppointList;
        }

        @JSONField(name = "PriceList")
        public List<SDPriceBuf> getPriceList() {
            return PriceList;
        }

        public void setProType(Integer proType) {
            ProType = proType;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        public void setTestSubList(List<SDTestSubBuf> testSubList) {
            TestSubList = testSubList;
        }

        public void setClassTimeTypeId(Integer classTimeTypeId) {
            ClassTimeTypeId = classTimeTypeId;
        }

        public void setClassId(Integer classId) {
            ClassId = classId;
        }

        public void setDistrictId(Integer districtId) {
            DistrictId = districtId;
        }

        public void setTrainSiteId(Integer trainSiteId) {
            TrainSiteId = trainSiteId;
        }

        public void setTrainSiteName(String trainSiteName) {
            TrainSiteName = trainSiteName;
        }

        /**
         * Replaces the list reference outright; no merge with the previous contents happens.
         */
        public void setTimeList(List<SDTimeBuf> timeList) {
            TimeList = timeList;
        }

        public void setTrainBeginTime(String trainBeginTime) {
            TrainBeginTime = trainBeginTime;
        }

        public void setTrainEndTime(String trainEndTime) {
            TrainEndTime = trainEndTime;
        }

        public void setQuotaTotal(Integer quotaTotal) {
            QuotaTotal = quotaTotal;
        }

        public void setQuotaUsed(Integer quotaUsed) {
            QuotaUsed = quotaUsed;
        }

        public void setDeadTime(String deadTime) {
            DeadTime = deadTime;
        }

        public void setAppointList(List<SDAppointBuf> appointList) {
            AppointList = appointList;
        }

        public void setPriceList(List<SDPriceBuf> priceList) {
            PriceList = priceList;
        }

        /**
         * Plain accessor without an annotation; null unless setQuotaUsedY or the parser supplied a
         * value.
         */
        public Integer getQuotaUsedY() {
            return QuotaUsedY;
        }

        public void setQuotaUsedY(Integer quotaUsedY) {
            QuotaUsedY = quotaUsedY;
        }

        public Integer getQuotaUsedD() {
            return QuotaUsedD;
        }

        public void setQuotaUsedD(Integer quotaUsedD) {
            QuotaUsedD = quotaUsedD;
        }
    }


    /**
     * Element type of SyllabusDetailRes.TimeList. All fields are boxed, so any of them may be null
     * after parsing if the key was absent.
     */
    public static class SDTimeBuf {
        private Integer Id;
        private Integer Num;
        private String GUID;
        private String Name;
        private Integer TimeSpace;
        private Integer SpecId;
        /**
         * Enable is an Integer, not a Boolean. Whatever number arrives is stored unchanged, with
         * no check that it is limited to a particular set of values.
         */
        private Integer Enable;
        /**
         * OrderId here is an Integer like SDAppointBuf.OrderId. No code in these classes links the
         * two.
         */
        private Integer OrderId;

        @JSONField(name = "Id")
        public Integer getId() {
            return Id;
        }

        @JSONField(name = "Num")
        public Integer getNum() {
            return Num;
        }

        @JSONField(name = "GUID")
        public String getGUID() {
            return GUID;
        }

        @JSONField(name = "Name")
        public String getName() {
            return Name;
        }

        @JSONField(name = "TimeSpace")
        public Integer getTimeSpace() {
            return TimeSpace;
        }

        @JSONField(name = "SpecId")
        public Integer getSpecId() {
            return SpecId;
        }

        @JSONField(name = "Enable")
        public Integer getEnable() {
            return Enable;
        }

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public void setNum(Integer num) {
            Num = num;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setTimeSpace(Integer timeSpace) {
            TimeSpace = timeSpace;
        }

        public void setSpecId(Integer specId) {
            SpecId = specId;
        }

        public void setEnable(Integer enable) {
            Enable = enable;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }
    }

    /**
     * Element type of SyllabusDetailRes.AppointList. The buyer name, phone and identifier are held
     * as plain strings, with no formatting or validation.
     */
    public static class SDAppointBuf {
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;
        /**
         * TrainTime stays a String; no parsing into a date or time type happens in these classes.
         */
        private String TrainTime;
        private Integer OrderId;
        /**
         * OrderStatus is a raw Integer passed through as received; no mapping of its values exists
         * here.
         */
        private Integer OrderStatus;
        private Integer TrainType;

        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID() {
            return BuyerUUID;
        }

        @JSONField(name = "BuyerName")
        public String getBuyerName() {
            return BuyerName;
        }

        @JSONField(name = "BuyerTel")
        public String getBuyerTel() {
            return BuyerTel;
        }

        @JSONField(name = "TrainTime")
        public String getTrainTime() {
            return TrainTime;
        }

        @JSONField(name = "OrderId")
        public Integer getOrderId() {
            return OrderId;
        }

        @JSONField(name = "OrderStatus")
        public Integer getOrderStatus() {
            return OrderStatus;
        }

        @JSONField(name = "TrainType")
        public Integer getTrainType() {
            return TrainType;
        }

        public void setBuyerUUID(String buyerUUID) {
            BuyerUUID = buyerUUID;
        }

        public void setBuyerName(String buyerName) {
            BuyerName = buyerName;
        }

        public void setBuyerTel(String buyerTel) {
            BuyerTel = buyerTel;
        }

        public void setTrainTime(String trainTime) {
            TrainTime = trainTime;
        }

        public void setOrderId(Integer orderId) {
            OrderId = orderId;
        }

        public void setOrderStatus(Integer orderStatus) {
            OrderStatus = orderStatus;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }
    }

    /**
     * Element type of SyllabusDetailRes.PriceList. Price and SalePrice are Float, with a 24-bit
     * significand, so not every large whole number survives. For example, 16777217 becomes
     * 16777216 when stored as a float.
     */
    public static class SDPriceBuf {
        private Integer Id;
        private Integer SpecId;
        /**
         * Unit is an Integer stored as given; nothing here applies it to Price or SalePrice.
         */
        private Integer Unit;
        private Float Price;
        private Float SalePrice;

        @JSONField(name = "Id")
        public Integer getId() {
            return Id;
        }

        @JSONField(name = "SpecId")
        public Integer getSpecId() {
            return SpecId;
        }

        @JSONField(name = "Unit")
        public Integer getUnit() {
            return Unit;
        }

        /**
         * Boxed Float, so a missing price is null rather than 0. Arithmetic on it without a null
         * check throws NullPointerException.
         */
        @JSONField(name = "Price")
        public Float getPrice() {
            return Price;
        }

        @JSONField(name = "SalePrice")
        public Float getSalePrice() {
            return SalePrice;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public void setSpecId(Integer specId) {
            SpecId = specId;
        }

        public void setUnit(Integer unit) {
            Unit = unit;
        }

        public void setPrice(Float price) {
            Price = price;
        }

        public void setSalePrice(Float salePrice) {
            SalePrice = salePrice;
        }
    }


    // 时间段设置 保存
    public static class SyllabusSetReq {
        private Integer OpeType;
        private String TimeTableUUID;
        private Integer TrainType;
        /**
         * Single String id, whereas the responses carry a TestSubList of SDTestSubBuf.
         */
        private String TestSubId;
        private Integer ClassTimeTypeId;
        private Integer ClassId;
        private Integer DistrictId;
        private Integer TrainSiteId;
        private String Tel;
        private String TrainBeginTime;
        private String TrainEndTime;
        /**
         * TrainCount is stored independently. Nothing compares it with the sizes of DateList or
         * TimeList.
         */
        private Integer TrainCount;
        private Integer LeaveId;
        private String LeaveDesc;
        /**
         * DateList and TimeList start empty, so a request built without setting them serializes as
         * empty arrays, not nulls.
         */
        private List<SyllabusDateBuf> DateList = new ArrayList<SyllabusDateBuf>();
        private List<SyllabusTimeBuf> TimeList = new ArrayList<SyllabusTimeBuf>();

        @JSONField(name = "OpeType")
        public Integer getOpeType() {
            return OpeType;
        }

        public void setOpeType(Integer opeType) {
            OpeType = opeType;
        }

        @JSONField(name = "TimeTableUUID")
        public String getTimeTableUUID() {
            return TimeTableUUID;
        }

        public void setTimeTableUUID(String timeTableUUID) {
            TimeTableUUID = timeTableUUID;
        }

        @JSONField(name = "TrainType")
        public Integer getTrainType() {
            return TrainType;
        }

        public void setTrainType(Integer trainType) {
            TrainType = trainType;
        }

        @JSONField(name = "TestSubId")
        public String getTestSubId() {
            return TestSubId;
        }

        public void setTestSubId(String testSubId) {
            TestSubId = testSubId;
        }

        @JSONField(name = "ClassTimeTypeId")
        public Integer getClassTimeTypeId() {
            return ClassTimeTypeId;
        }

        public void setClassTimeTypeId(Integer classTimeTypeId) {
            ClassTimeTypeId = classTimeTypeId;
        }

        @JSONField(name = "ClassId")
        public Integer getClassId() {
            return ClassId;
        }

        public void setClassId(Integer classId) {
            ClassId = classId;
        }

        @JSONField(name = "DistrictId")
        public Integer getDistrictId() {
            return DistrictId;
        }

        public void setDistrictId(Integer districtId) {
            DistrictId = districtId;
        }

        @JSONField(name = "TrainSiteId")
        public Integer getTrainSiteId() {
            return TrainSiteId;
        }

        public void setTrainSiteId(Integer trainSiteId) {
            TrainSiteId = trainSiteId;
        }

        @JSONField(name = "Tel")
        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        /**
         * Returns the live list; callers can fill it in place instead of building a new list and
         * calling setDateList.
         */
        @JSONField(name = "DateList")
        public List<SyllabusDateBuf> getDateList() {
            return DateList;
        }

        public void setDateList(List<SyllabusDateBuf> dateList) {
            DateList = dateList;
        }

        @JSONField(name = "TimeList")
        public List<SyllabusTimeBuf> getTimeList() {
            return TimeList;
        }

        /**
         * Keeps the caller's list reference, so changes made to that list after this call still
         * appear in the request.
         */
        public void setTimeList(List<SyllabusTimeBuf> timeList) {
            TimeList = timeList;
        }

        @JSONField(name = "TrainCount")
        public Integer getTrainCount() {
            return TrainCount;
        }

        public void setTrainCount(Integer trainCount) {
            TrainCount = trainCount;
        }

        @JSONField(name = "TrainBeginTime")
        public String getTrainBeginTime() {
            return TrainBeginTime;
        }

        public void setTrainBeginTime(String trainBeginTime) {
            TrainBeginTime = trainBeginTime;
        }

        @JSONField(name = "TrainEndTime")
        public String getTrainEndTime() {
            return TrainEndTime;
        }

        public void setTrainEndTime(String trainEndTime) {
            TrainEndTime = trainEndTime;
        }

        @JSONField(name = "LeaveId")
        public Integer getLeaveId() {
            return LeaveId;
        }

        public void setLeaveId(Integer leaveId) {
            LeaveId = leaveId;
        }

        @JSONField(name = "LeaveDesc")
        public String getLeaveDesc() {
            return LeaveDesc;
        }

        public void setLeaveDesc(String leaveDesc) {
            LeaveDesc = leaveDesc;
        }
    }

    /**
     * Element of SyllabusSetReq.DateList. The date is an unchecked String, so no format is
     * enforced before it is sent or after it is parsed.
     */
    public static class SyllabusDateBuf {
        private String Date;

        @JSONField(name = "Date")
        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }
    }

    /**
     * Element of SyllabusSetReq.TimeList, with Id, Num and Status as boxed Integers that may each
     * be null.
     */
    public static class SyllabusTimeBuf {
        private Integer Id;
        private Integer Num;
        /**
         * Status is a raw Integer stored as given; these classes attach no meaning to particular
         * values.
         */
        private Integer Status;

        @JSONField(name = "Id")
        public Integer getId() {
            return Id;
        }

        public void setId(Integer id) {
            Id = id;
        }

        @JSONField(name = "Num")
        public Integer getNum() {
            return Num;
        }

        public void setNum(Integer num) {
            Num = num;
        }

        @JSONField(name = "Status")
        public Integer getStatus() {
            return Status;
        }

        public void setStatus(Integer status) {
            Status = status;
        }
    }

    /**
     * Two-field result holder, a numeric Code plus a String Content. Any interpretation of Code
     * values lies outside these classes.
     */
    public static class SyllabusStdRes {
        private Integer Code;
        private String Content;

        /**
         * Boxed Integer, so a reply without a Code key leaves it null. Comparing it with ==
         * against another boxed Integer compares references, not values.
         */
        @JSONField(name = "Code")
        public Integer getCode() {
            return Code;
        }

        public void setCode(Integer code) {
            Code = code;
        }

        @JSONField(name = "Content")
        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }

}
