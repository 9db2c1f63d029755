/*
 * Plain data holders for demand messages, converted to and from JSON with fastjson. DemandBidReq
 * nests TimeItemSimple entries and names its JSON keys explicitly. DemandListRsp carries
 * DemandItem rows and a More flag. DemandDetailRsp carries one demand with full TimeItem rows.
 * DemandStdRsp and delRes both hold a Code and Content result pair. The classes share no state and
 * need no call order; each is filled through its setters or by the JSON library.
 */
package com.fentetro.laio.model.demand;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a namespace for the nested static classes; it is final and has no members of its own, so
 * every shape is reached as DemandProtos.X.
 */
public final class DemandProtos
{
    public static class DemandBidReq
    {

        /**
         * No null or format check is made here; an unset UUID stays null, and fastjson by default
         * leaves null values out of the output.
         */
        private String DemandUUID;
        /**
         * Starts as an empty ArrayList, so a request built without calling setTimeList serializes
         * an empty array instead of null.
         */
        private List<TimeItemSimple> TimeList = new ArrayList<TimeItemSimple>();

        /**
         * fastjson reads getters when writing JSON, so the name given here is the key used on
         * output; the setter carries no annotation.
         */
        @JSONField(name = "DemandUUID")
        public String getDemandUUID()
        {
            return DemandUUID;
        }

        public void setDemandUUID(String demandUUID)
        {
            DemandUUID = demandUUID;
        }

        @JSONField(name = "TimeList")
        public List<TimeItemSimple> getTimeList()
        {
            return TimeList;
        }

        /**
         * Keeps the caller's list reference rather than copying it, so later changes to that list
         * show up in the request; passing null makes getTimeList return null.
         */
        public void setTimeList(List<TimeItemSimple> timeList)
        {
            TimeList = timeList;
        }

    }

    /**
     * Full view of one demand. Compared with DemandItem it adds SeekId and a TimeList of full
     * TimeItem rows, and lacks the buyer, seek-count, seek-time and train begin/end fields.
     * Numbers are boxed Integer, so a key missing from the JSON leaves null rather than 0, and
     * callers that unbox them must check first.
     */
    public static class DemandDetailRsp
    {

        private String DemandUUID;
        private String DemandName;
        private Integer SeekId;
        private Integer ProType;
        private String ProTypeName;
        private Integer CarTypeId;
        private String Addr;
        private String Content;
        private Integer DemandStatus;
        /**
         * Time values such as PubTime, DeadTime and TrainDate are kept as the strings received;
         * nothing here parses or validates them.
         */
        private String PubTime;
        private Integer RegType;
        private String DeadTime;
        private String TrainIntro;
        private Integer CarModelId;
        private Integer TestSubId;
        private String TrainDate;
        private Integer ClassTimeTypeId;
        private Integer TrainSpan;
        /**
         * Defaults to an empty list, so a detail read without a TimeList key still yields a list
         * that can be iterated; setTimeList with null makes the getter return null.
         */
        private List<TimeItem> TimeList = new ArrayList<TimeItem>();

        public String getDemandUUID()
        {
            return DemandUUID;
        }

        public void setDemandUUID(String demandUUID)
        {
            DemandUUID = demandUUID;
        }

        public String getDemandName()
        {
            return DemandName;
        }

        public void setDemandName(String demandName)
        {
            DemandName = demandName;
        }

        public Integer getSeekId()
        {
            return SeekId;
        }

        public void setSeekId(Integer seekId)
        {
            SeekId = seekId;
        }

        public Integer getProType()
        {
            return ProType;
        }

        public void setProType(Integer proType)
        {
            ProType = proType;
        }

        public String getProTypeName()
        {
            return ProTypeName;
        }

        public void setProTypeName(String proTypeName)
        {
            ProTypeName = proTypeName;
        }

        public Integer getCarTypeId()
        {
            return CarTypeId;
        }

        public void setCarTypeId(Integer carTypeId)
        {
            CarTypeId = carTypeId;
        }

        public String getAddr()
        {
            return Addr;
        }

        public void setAddr(String addr)
        {
            Addr = addr;
        }

        public String getContent()
        {
            return Content;
        }

        public void setContent(String content)
        {
            Content = content;
        }

        public Integer getDemandStatus()
        {
            return DemandStatus;
        }

        public void setDemandStatus(Integer demandStatus)
        {
            DemandStatus = demandStatus;
        }

        public String getPubTime()
        {
            return PubTime;
        }

        public void setPubTime(String pubTime)
        {
            PubTime = pubTime;
        }

        public Integer getRegType()
        {
            return RegType;
        }

        public void setRegType(Integer regType)
        {
            RegType = regType;
        }

        public String getDeadTime()
        {
            return DeadTime;
        }

        public void setDeadTime(String deadTime)
        {
            DeadTime = deadTime;
        }

        public String getTrainIntro()
        {
            return TrainIntro;
        }

        public void setTrainIntro(String trainIntro)
        {
            TrainIntro = trainIntro;
        }

        public Integer getCarModelId()
        {
            return CarModelId;
        }

        public void setCarModelId(Integer carModelId)
        {
            CarModelId = carModelId;
        }

        public Integer getTestSubId()
        {
            return TestSubId;
        }

        public void setTestSubId(Integer testSubId)
        {
            TestSubId = testSubId;
        }

        public String getTrainDate()
        {
            return TrainDate;
        }

        public void setTrainDate(String trainDate)
        {
            TrainDate = trainDate;
        }

        public Integer getClassTimeTypeId()
        {
            return ClassTimeTypeId;
        }

        public void setClassTimeTypeId(Integer classTimeTypeId)
        {
            ClassTimeTypeId = classTimeTypeId;
        }

        public Integer getTrainSpan()
        {
            return TrainSpan;
        }

        public void setTrainSpan(Integer trainSpan)
        {
            TrainSpan = trainSpan;
        }

        public List<TimeItem> getTimeList()
        {
            return TimeList;
        }

        public void setTimeList(List<TimeItem> timeList)
        {
            TimeList = timeList;
        }

    }

    /**
     * One row of a demand list. Besides the demand fields it shares with DemandDetailRsp, it
     * carries SeekCount, the buyer's UUID, name and phone, TrainBeginTime, TrainEndTime and
     * SeekTime, but has no TimeList.
     */
    public static class DemandItem
    {

        private String DemandUUID;
        private String DemandName;
        private Integer ProType;
        private String ProTypeName;
        private Integer CarTypeId;
        private String Addr;
        private String Content;
        private Integer DemandStatus;
        private String PubTime;
        private Integer RegType;
        private String DeadTime;
        private String TrainIntro;
        private Integer CarModelId;
        private Integer TestSubId;
        private String TrainDate;
        private Integer ClassTimeTypeId;
        private Integer TrainSpan;
        /**
         * Boxed like the other numbers here, so an absent SeekCount reads as null, not zero.
         */
        private Integer SeekCount;
        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;
        /**
         * Like the other time fields, the train begin and end times stay strings, so comparing or
         * sorting them is left to the caller.
         */
        private String TrainBeginTime;
        private String TrainEndTime;
        private String SeekTime;

        public String getDemandUUID()
        {
            return DemandUUID;
        }

        public void setDemandUUID(String demandUUID)
        {
            DemandUUID = demandUUID;
        }

        public String getDemandName()
        {
            return DemandName;
        }

        public void setDemandName(String demandName)
        {
            DemandName = demandName;
        }

        public Integer getProType()
        {
            return ProType;
        }

        public void setProType(Integer proType)
        {
            ProType = proType;
        }

        public String getProTypeName()
        {
            return ProTypeName;
        }

        public void setProTypeName(String proTypeName)
        {
            ProTypeName = proTypeName;
        }

        public Integer getCarTypeId()
        {
            return CarTypeId;
        }

        public void setCarTypeId(Integer carTypeId)
        {
            CarTypeId = carTypeId;
        }

        public String getAddr()
        {
            return Addr;
        }

        public void setAddr(String addr)
        {
            Addr = addr;
        }

        public String getContent()
        {
            return Content;
        }

        public void setContent(String content)
        {
            Content = content;
        }

        public Integer getDemandStatus()
        {
            return DemandStatus;
        }

        public void setDemandStatus(Integer demandStatus)
        {
            DemandStatus = demandStatus;
        }

        public String getPubTime()
        {
            return PubTime;
        }

        public void setPubTime(String pubTime)
        {
            PubTime = pubTime;
        }

        public Integer getRegType()
        {
            return RegType;
        }

        public void setRegType(Integer regType)
        {
            RegType = regType;
        }

        public String getDeadTime()
        {
            return DeadTime;
        }

        public void setDeadTime(String deadTime)
        {
            DeadTime = deadTime;
        }

        public String getTrainIntro()
        {
            return TrainIntro;
        }

        public void setTrainIntro(String trainIntro)
        {
            TrainIntro = trainIntro;
        }

        public Integer getCarModelId()
        {
            return CarModelId;
        }

        public void setCarModelId(Integer carModelId)
        {
            CarModelId = carModelId;
        }

        public Integer getTestSubId()
        {
            return TestSubId;
        }

        public void setTestSubId(Integer testSubId)
        {
            TestSubId = testSubId;
        }

        public String getTrainDate()
        {
            return TrainDate;
        }

        public void setTrainDate(String trainDate)
        {
            TrainDate = trainDate;
        }

        public Integer getClassTimeTypeId()
        {
            return ClassTimeTypeId;
        }

        public void setClassTimeTypeId(Integer classTimeTypeId)
        {
            ClassTimeTypeId = classTimeTypeId;
        }

        public Integer getTrainSpan()
        {
            return TrainSpan;
        }

        public void setTrainSpan(Integer trainSpan)
        {
            TrainSpan = trainSpan;
        }

        public Integer getSeekCount()
        {
            return SeekCount;
        }

        public void setSeekCount(Integer seekCount)
        {
            SeekCount = seekCount;
        }

        public String getBuyerUUID()
        {
            return BuyerUUID;
        }

        public void setBuyerUUID(String buyerUUID)
        {
            BuyerUUID = buyerUUID;
        }

        public String getBuyerName()
        {
            return BuyerName;
        }

        public void setBuyerName(String buyerName)
        {
            BuyerName = buyerName;
        }

        public String getBuyerTel()
        {
            return BuyerTel;
        }

        public void setBuyerTel(String buyerTel)
        {
            BuyerTel = buyerTel;
        }

        public String getTrainBeginTime()
        {
            return TrainBeginTime;
        }

        public void setTrainBeginTime(String trainBeginTime)
        {
            TrainBeginTime = trainBeginTime;
        }

        public String getTrainEndTime()
        {
            return TrainEndTime;
        }

        public void setTrainEndTime(String trainEndTime)
        {
            TrainEndTime = trainEndTime;
        }

        public String getSeekTime()
        {
            return SeekTime;
        }

        public void setSeekTime(String seekTime)
        {
            SeekTime = seekTime;
        }

    }

    /**
     * One page of DemandItem rows together with a flag telling whether more rows are available.
     */
    public static class DemandListRsp
    {

        /**
         * Primitive boolean, so a reply without More reads as false; fastjson reaches it through
         * the isMore and setMore pair.
         */
        private boolean More;
        /**
         * Empty by default, so iterating getDemandList works on a reply that has no DemandList
         * key, unless setDemandList was given null.
         */
        private List<DemandItem> DemandList = new ArrayList<DemandItem>();

        public List<DemandItem> getDemandList()
        {
            return DemandList;
        }

        public void setDemandList(List<DemandItem> demandList)
        {
            DemandList = demandList;
        }

        public boolean isMore()
        {
            return More;
        }

        public void setMore(boolean more)
        {
            More = more;
        }

    }

    /**
     * Code and Content result pair. Code is an Integer and stays null when the reply has no Code
     * key, unlike delRes.
     */
    public static class DemandStdRsp
    {

        private Integer Code;
        private String Content;

        public Integer getCode()
        {
            return Code;
        }

        public void setCode(Integer code)
        {
            Code = code;
        }

        public String getContent()
        {
            return Content;
        }

        public void setContent(String content)
        {
            Content = content;
        }

    }

    /**
     * Same Code and Content pair as DemandStdRsp, but Code is a primitive int that defaults to 0
     * when absent, so a missing code cannot be told apart from a code of 0.
     */
    public static class delRes
    {

        private int Code;
        private String Content;

        public int getCode()
        {
            return Code;
        }

        public void setCode(int code)
        {
            Code = code;
        }

        public String getContent()
        {
            return Content;
        }

        public void setContent(String content)
        {
            Content = content;
        }

    }

    /**
     * Full time entry with Id, Name, Num, Enable and OrderId, held in DemandDetailRsp.TimeList.
     * Every number is boxed and may be null when its key is missing.
     */
    public static class TimeItem
    {

        private Integer Id;
        private String Name;
        private Integer Num;
        private Integer Enable;
        private Integer OrderId;

        public Integer getId()
        {
            return Id;
        }

        public void setId(Integer id)
        {
            Id = id;
        }

        public Integer getNum()
        {
            return Num;
        }

        public void setNum(Integer num)
        {
            Num = num;
        }

        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            Name = name;
        }

        public Integer getEnable()
        {
            return Enable;
        }

        public void setEnable(Integer enable)
        {
            Enable = enable;
        }

		public Integer getOrderId() {
			return OrderId;
		}

		public void setOrderId(Integer orderId) {
			OrderId = orderId;
		}


    }

    /**
     * Holds only Id and Name; this is the shape DemandBidReq keeps in its TimeList. These classes
     * hold no conversion between TimeItem and TimeItemSimple, so the caller copies the two fields
     * across.
     */
    public static class TimeItemSimple
    {

        private Integer Id;
        private String Name;

        /**
         * Explicit names keep the capitalized Id and Name keys when fastjson writes an entry
         * nested inside DemandBidReq.
         */
        @JSONField(name = "Id")
        public Integer getId()
        {
            return Id;
        }

        public void setId(Integer id)
        {
            Id = id;
        }

        @JSONField(name = "Name")
        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            Name = name;
        }

    }

}
