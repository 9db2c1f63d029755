/*
 * Defines the order beans that fastjson converts to and from JSON: the group-count, paged list,
 * detail and cancel-reason replies, plus the cancel request. Every accessor pair carries a
 * JSONField with the capitalised key. That way the getter used when writing and the setter used
 * when reading agree on one name, instead of fastjson's derived lower-camel one. OrderGroupItem
 * and OrderDetailRsp extend OrdGrpData and OrdDetailsData and mostly wrap inherited fields. List
 * fields start as empty ArrayLists, so a reply without the key still gives a list that can be
 * looped over.
 */
package com.fentetro.laio.model.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.data.me.OrdDetailsData;
import com.fentetro.laio.data.me.OrdGrpData;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单相关的请求与回包 JSON 类。由 fastjson 按 getter/setter 读写，
 * 注解 JSONField 保持键名首字母大写；列表初始为空，便于直接遍历和添加。
 */
public final class OrderProtos {

    // 订单分组汇总（10562）
    public static class OrderSumRsp {
        /**
         * Stays an empty list when the 10562 reply lacks GroupList, because fastjson only calls
         * the setter for keys it finds.
         */
        private List<OrderGroupItem> GroupList = new ArrayList<OrderGroupItem>();

        /**
         * Without the name on the getter, serialising would write fastjson's derived key groupList
         * while reading uses the setter's name; naming both GroupList keeps them matched.
         */
        @JSONField(name = "GroupList")
        public List<OrderGroupItem> getGroupList() {
            return GroupList;
        }

        @JSONField(name = "GroupList")
        public void setGroupList(List<OrderGroupItem> groupList) {
            // Stores the given list itself, not a copy, so later changes by the caller show
            // through this bean.
            this.GroupList = groupList;
        }

    }

    // 订单分组及数量：即 OrdGrpData（同一 10562 回包的分组项）
    public static class OrderGroupItem extends OrdGrpData {

        /**
         * GroupDM and Quantity are fields of OrdGrpData; this subclass adds only annotated
         * accessors so both keep their capitalised keys in either direction.
         */
        @JSONField(name = "GroupDM")
        public int getGroupDM() {
            return GroupDM;
        }

        @JSONField(name = "GroupDM")
        public void setGroupDM(int groupDM) {
            // The setter writes straight into the inherited field, so code reading OrdGrpData
            // fields sees the parsed value.
            this.GroupDM = groupDM;
        }

        @JSONField(name = "Quantity")
        public int getQuantity() {
            return Quantity;
        }

        @JSONField(name = "Quantity")
        public void setQuantity(int quantity) {
            this.Quantity = quantity;
        }

    }

    // 订单列表分页（10564）
    public static class OrderListRsp {
        /**
         * Paging flag of the 10564 reply; it is false when the key is missing, since a boolean
         * field starts false.
         */
        private boolean More;
        /**
         * Starts empty, so a page without OrderList reads as zero items rather than null.
         */
        private List<OrderItem> OrderList = new ArrayList<OrderItem>();

        /**
         * A boolean getter named isMore would otherwise map to the key more; the annotation keeps
         * More.
         */
        @JSONField(name = "More")
        public boolean isMore() {
            return More;
        }

        @JSONField(name = "More")
        public void setMore(boolean more) {
            this.More = more;
        }

        /**
         * Serialising writes the list under OrderList; under fastjson's default settings a null
         * list set through setOrderList is left out of the output.
         */
        @JSONField(name = "OrderList")
        public List<OrderItem> getOrderList() {
            return OrderList;
        }

        @JSONField(name = "OrderList")
        public void setOrderList(List<OrderItem> orderList) {
            this.OrderList = orderList;
        }

    }

    // 订单列表项
    public static class OrderItem {
        /**
         * Each field keeps its Java default when its key is absent: 0 for the int codes, null for
         * the strings and 0.0 for the two amounts.
         */
        private int Id;
        private String Num;
        private int OrderType;
        private int Status;
        private int StatusAccepted;
        private int StatusAppraise;
        private int RegType;
        private int TrainType;
        private int PayDeposit;
        /**
         * ProPicUrl is kept as given; nothing here checks or loads it.
         */
        private String ProPicUrl;
        private String CoachName;
        private String CarType;
        private String TestSub;
        private String CarModel;
        /**
         * Times stay as strings; this class parses none of them.
         */
        private String OrderTime;
        private String TrainStartTime;
        private String TrainEndTime;
        /**
         * CustomerCode appears in both OrderItem and OrderDetailRsp under the same key.
         */
        private String CustomerCode;
        /**
         * DealSum and Deposit are doubles, so a whole-number value such as 200 reads back as
         * 200.0.
         */
        private double DealSum;
        private double Deposit;

        /**
         * Id and Num are separate keys: Id is numeric, Num a string.
         */
        @JSONField(name = "Id")
        public int getId() {
            return Id;
        }

        @JSONField(name = "Id")
        public void setId(int id) {
            this.Id = id;
        }

        @JSONField(name = "Num")
        public String getNum() {
            return Num;
        }

        @JSONField(name = "Num")
        public void setNum(String num) {
            this.Num = num;
        }

        @JSONField(name = "OrderType")
        public int getOrderType() {
            return OrderType;
        }

        @JSONField(name = "OrderType")
        public void setOrderType(int orderType) {
            this.OrderType = orderType;
        }

        @JSONField(name = "Status")
        public int getStatus() {
            return Status;
        }

        @JSONField(name = "Status")
        public void setStatus(int status) {
            this.Status = status;
        }

        @JSONField(name = "StatusAccepted")
        public int getStatusAccepted() {
            return StatusAccepted;
        }

        @JSONField(name = "StatusAccepted")
        public void setStatusAccepted(int statusAccepted) {
            this.StatusAccepted = statusAccepted;
        }

        @JSONField(name = "StatusAppraise")
        public int getStatusAppraise() {
            return StatusAppraise;
        }

        @JSONField(name = "StatusAppraise")
        public void setStatusAppraise(int statusAppraise) {
            this.StatusAppraise = statusAppraise;
        }

        @JSONField(name = "RegType")
        public int getRegType() {
            return RegType;
        }

        @JSONField(name = "RegType")
        public void setRegType(int regType) {
            this.RegType = regType;
        }

        @JSONField(name = "TrainType")
        public int getTrainType() {
            return TrainType;
        }

        @JSONField(name = "TrainType")
        public void setTrainType(int trainType) {
            this.TrainType = trainType;
        }

        @JSONField(name = "PayDeposit")
        public int getPayDeposit() {
            return PayDeposit;
        }

        @JSONField(name = "PayDeposit")
        public void setPayDeposit(int payDeposit) {
            this.PayDeposit = payDeposit;
        }

        @JSONField(name = "ProPicUrl")
        public String getProPicUrl() {
            return ProPicUrl;
        }

        @JSONField(name = "ProPicUrl")
        public void setProPicUrl(String proPicUrl) {
            this.ProPicUrl = proPicUrl;
        }

        @JSONField(name = "CoachName")
        public String getCoachName() {
            return CoachName;
        }

        @JSONField(name = "CoachName")
        public void setCoachName(String coachName) {
            this.CoachName = coachName;
        }

        @JSONField(name = "CarType")
        public String getCarType() {
            return CarType;
        }

        @JSONField(name = "CarType")
        public void setCarType(String carType) {
            this.CarType = carType;
        }

        @JSONField(name = "TestSub")
        public String getTestSub() {
            return TestSub;
        }

        @JSONField(name = "TestSub")
        public void setTestSub(String testSub) {
            this.TestSub = testSub;
        }

        @JSONField(name = "CarModel")
        public String getCarModel() {
            return CarModel;
        }

        @JSONField(name = "CarModel")
        public void setCarModel(String carModel) {
            this.CarModel = carModel;
        }

        @JSONField(name = "OrderTime")
        public String getOrderTime() {
            return OrderTime;
        }

        @JSONField(name = "OrderTime")
        public void setOrderTime(String orderTime) {
            this.OrderTime = orderTime;
        }

        @JSONField(name = "TrainStartTime")
        public String getTrainStartTime() {
            return TrainStartTime;
        }

        @JSONField(name = "TrainStartTime")
        public void setTrainStartTime(String trainStartTime) {
            this.TrainStartTime = trainStartTime;
        }

        @JSONField(name = "TrainEndTime")
        public String getTrainEndTime() {
            return TrainEndTime;
        }

        @JSONField(name = "TrainEndTime")
        public void setTrainEndTime(String trainEndTime) {
            this.TrainEndTime = trainEndTime;
        }

        @JSONField(name = "CustomerCode")
        public String getCustomerCode() {
            return CustomerCode;
        }

        @JSONField(name = "CustomerCode")
        public void setCustomerCode(String customerCode) {
            this.CustomerCode = customerCode;
        }

        @JSONField(name = "DealSum")
        public double getDealSum() {
            return DealSum;
        }

        @JSONField(name = "DealSum")
        public void setDealSum(double dealSum) {
            this.DealSum = dealSum;
        }

        @JSONField(name = "Deposit")
        public double getDeposit() {
            return Deposit;
        }

        @JSONField(name = "Deposit")
        public void setDeposit(double deposit) {
            this.Deposit = deposit;
        }

    }

    // 订单详情（10577）：OrdDetailsData 加上评价、定金、可否取消等项
    public static class OrderDetailRsp extends OrdDetailsData {

        /**
         * These five fields are declared here; the other accessors in this class wrap fields of
         * OrdDetailsData.
         */
        private int StatusAppraise;
        private int PayDeposit;
        /**
         * Kept as an int, so callers compare it with a number instead of testing a boolean; it is
         * 0 when absent.
         */
        private int CanCancel;
        private String CustomerCode;
        /**
         * CoachTel is only in the detail bean; OrderItem has no such field.
         */
        private String CoachTel;

        @JSONField(name = "StatusAppraise")
        public int getStatusAppraise() {
            return StatusAppraise;
        }

        @JSONField(name = "StatusAppraise")
        public void setStatusAppraise(int statusAppraise) {
            this.StatusAppraise = statusAppraise;
        }

        @JSONField(name = "PayDeposit")
        public int getPayDeposit() {
            return PayDeposit;
        }

        @JSONField(name = "PayDeposit")
        public void setPayDeposit(int payDeposit) {
            this.PayDeposit = payDeposit;
        }

        @JSONField(name = "CanCancel")
        public int getCanCancel() {
            return CanCancel;
        }

        @JSONField(name = "CanCancel")
        public void setCanCancel(int canCancel) {
            this.CanCancel = canCancel;
        }

        @JSONField(name = "CustomerCode")
        public String getCustomerCode() {
            return CustomerCode;
        }

        @JSONField(name = "CustomerCode")
        public void setCustomerCode(String customerCode) {
            this.CustomerCode = customerCode;
        }

        @JSONField(name = "CoachTel")
        public String getCoachTel() {
            return CoachTel;
        }

        @JSONField(name = "CoachTel")
        public void setCoachTel(String coachTel) {
            this.CoachTel = coachTel;
        }

        /**
         * From here the accessors wrap inherited fields and give them JSONField names, so they
         * read and write under the same capitalised keys as the fields declared above.
         */
        @JSONField(name = "Id")
        public int getId() {
            return Id;
        }

        @JSONField(name = "Id")
        public void setId(int id) {
            this.Id = id;
        }

        @JSONField(name = "Num")
        public String getNum() {
            return Num;
        }

        @JSONField(name = "Num")
        public void setNum(String num) {
            this.Num = num;
        }

        /**
         * OrderType, Status and StatusAccepted use the same keys and int type as in OrderItem, so
         * equal codes from either reply compare directly.
         */
        @JSONField(name = "OrderType")
        public int getOrderType() {
            return OrderType;
        }

        @JSONField(name = "OrderType")
        public void setOrderType(int orderType) {
            this.OrderType = orderType;
        }

        @JSONField(name = "Status")
        public int getStatus() {
            return Status;
        }

        @JSONField(name = "Status")
        public void setStatus(int status) {
            this.Status = status;
        }

        @JSONField(name = "StatusAccepted")
        public int getStatusAccepted() {
            return StatusAccepted;
        }

        @JSONField(name = "StatusAccepted")
        public void setStatusAccepted(int statusAccepted) {
            this.StatusAccepted = statusAccepted;
        }

        /**
         * StatusTrain and TrainRemainMin exist only in the detail bean; the list item type
         * OrderItem lacks both.
         */
        @JSONField(name = "StatusTrain")
        public int getStatusTrain() {
            return StatusTrain;
        }

        @JSONField(name = "StatusTrain")
        public void setStatusTrain(int statusTrain) {
            this.StatusTrain = statusTrain;
        }

        @JSONField(name = "TrainRemainMin")
        public int getTrainRemainMin() {
            return TrainRemainMin;
        }

        @JSONField(name = "TrainRemainMin")
        public void setTrainRemainMin(int trainRemainMin) {
            this.TrainRemainMin = trainRemainMin;
        }

        @JSONField(name = "OrderTime")
        public String getOrderTime() {
            return OrderTime;
        }

        @JSONField(name = "OrderTime")
        public void setOrderTime(String orderTime) {
            this.OrderTime = orderTime;
        }

        @JSONField(name = "ProPicUrl")
        public String getProPicUrl() {
            return ProPicUrl;
        }

        @JSONField(name = "ProPicUrl")
        public void setProPicUrl(String proPicUrl) {
            this.ProPicUrl = proPicUrl;
        }

        /**
         * The detail bean uses the key Name where OrderItem reads CoachName, so the two beans do
         * not share this key.
         */
        @JSONField(name = "Name")
        public String getName() {
            return Name;
        }

        @JSONField(name = "Name")
        public void setName(String name) {
            this.Name = name;
        }

        @JSONField(name = "DealSum")
        public double getDealSum() {
            return DealSum;
        }

        @JSONField(name = "DealSum")
        public void setDealSum(double dealSum) {
            this.DealSum = dealSum;
        }

        /**
         * ViewOrder and ViewPro are strings kept exactly as received.
         */
        @JSONField(name = "ViewOrder")
        public String getViewOrder() {
            return ViewOrder;
        }

        @JSONField(name = "ViewOrder")
        public void setViewOrder(String viewOrder) {
            this.ViewOrder = viewOrder;
        }

        @JSONField(name = "ViewPro")
        public String getViewPro() {
            return ViewPro;
        }

        @JSONField(name = "ViewPro")
        public void setViewPro(String viewPro) {
            this.ViewPro = viewPro;
        }

        /**
         * DeadTime is kept as a string like the other times; nothing here compares it with the
         * clock.
         */
        @JSONField(name = "DeadTime")
        public String getDeadTime() {
            return DeadTime;
        }

        @JSONField(name = "DeadTime")
        public void setDeadTime(String deadTime) {
            this.DeadTime = deadTime;
        }

    }

    // 取消订单原因列表
    public static class CancelReasonRsp {
        /**
         * Empty until the setter runs, so a reply without ReasonList gives an empty list rather
         * than null.
         */
        private List<ReasonItem> ReasonList = new ArrayList<ReasonItem>();

        /**
         * The same key on getter and setter keeps both the parsed reply and any re-serialised copy
         * on ReasonList.
         */
        @JSONField(name = "ReasonList")
        public List<ReasonItem> getReasonList() {
            return ReasonList;
        }

        @JSONField(name = "ReasonList")
        public void setReasonList(List<ReasonItem> reasonList) {
            this.ReasonList = reasonList;
        }

    }

    // 取消原因
    public static class ReasonItem {
        /**
         * Id pairs with ReasonIdItem.Id in the cancel request; Reason carries the text.
         */
        private int Id;
        private String Reason;

        @JSONField(name = "Id")
        public int getId() {
            return Id;
        }

        @JSONField(name = "Id")
        public void setId(int id) {
            this.Id = id;
        }

        @JSONField(name = "Reason")
        public String getReason() {
            return Reason;
        }

        @JSONField(name = "Reason")
        public void setReason(String reason) {
            this.Reason = reason;
        }

    }

    // 取消订单请求
    public static class CancelOrderReq {
        /**
         * The one request bean here. Order 12 with text "x" and one chosen reason 3 serialises as
         * {"OrderId":12,"Reason":"x","ReasonList":[{"Id":3}]}. With fastjson's default settings a
         * null Reason is left out rather than written as null.
         */
        private int OrderId;
        private String Reason;
        /**
         * Starts empty, so selected ids can be added through getReasonList().add(...) directly.
         * With none added, the body carries ReasonList as [].
         */
        private List<ReasonIdItem> ReasonList = new ArrayList<ReasonIdItem>();

        /**
         * OrderId is an int, so if it is never set, 0 is sent; a primitive is never omitted.
         */
        @JSONField(name = "OrderId")
        public int getOrderId() {
            return OrderId;
        }

        @JSONField(name = "OrderId")
        public void setOrderId(int orderId) {
            this.OrderId = orderId;
        }

        @JSONField(name = "Reason")
        public String getReason() {
            return Reason;
        }

        @JSONField(name = "Reason")
        public void setReason(String reason) {
            this.Reason = reason;
        }

        @JSONField(name = "ReasonList")
        public List<ReasonIdItem> getReasonList() {
            return ReasonList;
        }

        @JSONField(name = "ReasonList")
        public void setReasonList(List<ReasonIdItem> reasonList) {
            this.ReasonList = reasonList;
        }

    }

    // 选中的取消原因
    public static class ReasonIdItem {
        /**
         * Carries only Id, so a request's ReasonList holds ids and no reason text.
         */
        private int Id;

        @JSONField(name = "Id")
        public int getId() {
            return Id;
        }

        @JSONField(name = "Id")
        public void setId(int id) {
            this.Id = id;
        }

    }

}
