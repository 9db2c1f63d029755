/*
 * Holds a student list and sends three requests about it: fetching the list, sending a student's
 * position under the 上车 request, and a request keyed only by BuyerUUID. Each request goes to
 * DataLoadTask.getInstance().loadData with a short command code, an optional JSON body and the
 * caller's listener. Results reach the caller only through that listener, and nothing here stores
 * them. JieSongStu describes one entry of the list, JieSongStuShangceSend is the body of the 上车
 * request, and JieSongStuShangceBack is a reply shape that holds a code and some content.
 */
package com.fentetro.laio.data.JieSong;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.data.BaseData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JieSongStuList extends BaseData {
	/**
	 * Starts as an empty list, so getStulist returns a list rather than null until setStulist
	 * replaces it; the setter stores whatever reference it is given.
	 */
	private List<JieSongStu> stulist = new ArrayList();

	public void load(IResponseListener listener) {
		// Sends command 10293 with no body; this instance's own stulist is not filled here, so any
		// result reaches the caller only through the listener.
		DataLoadTask.getInstance().loadData((short) 10293, null, listener);
	}

	public List<JieSongStu> getStulist() {
		return stulist;
	}

	public void setStulist(List<JieSongStu> stulist) {
		this.stulist = stulist;
	}

	// 上车
	public static void loadJieSongStuShangce(IResponseListener listener, JieSongStuShangceSend send) {
		// The body is the whole send object serialized by fastjson; with its defaults a null
		// BuyerUUID is left out, while Lat and Lng are primitives and are written even when never
		// set, as 0.0.
		DataLoadTask.getInstance().loadData((short) 10291, JSON.toJSONString(send),
				listener);
	}

	public static class JieSongStuShangceSend {
		private String BuyerUUID;
		private double Lat;
		private double Lng;

		/**
		 * The JSONField names keep the keys capitalised as BuyerUUID, Lat and Lng; without them
		 * fastjson would derive lowercase-first keys from the getter names, such as buyerUUID.
		 */
		@JSONField(name = "BuyerUUID")
		public String getBuyerUUID() {
			return BuyerUUID;
		}

		public void setBuyerUUID(String buyerUUID) {
			this.BuyerUUID = buyerUUID;
		}

		@JSONField(name = "Lat")
		public double getLat() {
			return Lat;
		}

		public void setLat(double lat) {
			this.Lat = lat;
		}

		@JSONField(name = "Lng")
		public double getLng() {
			return Lng;
		}

		public void setLng(double lng) {
			this.Lng = lng;
		}
	}

	public static class JieSongStuShangceBack {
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

	/**
	 * Builds a one-key body by hand instead of using a holder class, e.g. BuyerUUID "abc" becomes
	 * {"BuyerUUID":"abc"}, and sends it with command 10290.
	 */
	public static void loadJieSongStuDel(IResponseListener listener, String BuyerUUID) {
		JSONObject object = new JSONObject();
		object.put("BuyerUUID", BuyerUUID);
		DataLoadTask.getInstance().loadData((short) 10290, object.toJSONString(), listener);
	}

	public static class JieSongStu extends BaseData implements Serializable {
		private Integer OrderType; // 订单类型
		private Integer OrderId; // 订单编号
		private Integer PickUpId; // 对应的接送班ID
		private Integer TrainType; // 培训类型
		private String TrainName; // 培训类型
		/**
		 * Starts empty so that getTrainTimesStr works on an entry whose times were never set;
		 * setTrainTimes can replace it with any list.
		 */
		private List<String> TrainTimes = new ArrayList(); // 培训时段
		private String TestSub; // 约考科目
		private String BuyerUUID; // 学员编号
		private String BuyerName; // 学员姓名
		private String BuyerTel; // 联系方式
		private Integer Aboard; // 是否上车
		/**
		 * The coordinates are primitive doubles and read 0.0 when unset, whereas the Integer
		 * fields read null, so an unset coordinate looks the same as a real 0.0.
		 */
		private double GPSLat; // 上车坐标纬度
		private double GPSLng; // 上车坐标经度
		private String GPSTime; // 刷卡时间

		public Integer getOrderType() {
			return OrderType;
		}

		public void setOrderType(Integer orderType) {
			this.OrderType = orderType;
		}

		public Integer getOrderId() {
			return OrderId;
		}

		public void setOrderId(Integer orderId) {
			this.OrderId = orderId;
		}

		public Integer getPickUpId() {
			return PickUpId;
		}

		public void setPickUpId(Integer pickUpId) {
			this.PickUpId = pickUpId;
		}

		public Integer getTrainType() {
			return TrainType;
		}

		public void setTrainType(Integer trainType) {
			this.TrainType = trainType;
		}

		public String getTrainName() {
			return TrainName;
		}

		public void setTrainName(String trainName) {
			this.TrainName = trainName;
		}

		public List<String> getTrainTimes() {
			return TrainTimes;
		}

		public String getTrainTimesStr() {
			// Joins the time slots one per line, e.g. ["08:00-10:00", "14:00-16:00"] becomes
			// "08:00-10:00\n14:00-16:00"; an empty list returns "" before TextUtils.join is
			// reached.
			if (TrainTimes.isEmpty()) {
				return "";
			}
			return TextUtils.join("\n", TrainTimes);
		}

		public void setTrainTimes(List<String> trainTimes) {
			this.TrainTimes = trainTimes;
		}

		public String getTestSub() {
			return TestSub;
		}

		public void setTestSub(String testSub) {
			this.TestSub = testSub;
		}

		public String getBuyerUUID() {
			return BuyerUUID;
		}

		public void setBuyerUUID(String buyerUUID) {
			this.BuyerUUID = buyerUUID;
		}

		public String getBuyerName() {
			return BuyerName;
		}

		public void setBuyerName(String buyerName) {
			this.BuyerName = buyerName;
		}

		public String getBuyerTel() {
			return BuyerTel;
		}

		public void setBuyerTel(String buyerTel) {
			this.BuyerTel = buyerTel;
		}

		public Integer getAboard() {
			return Aboard;
		}

		public void setAboard(Integer aboard) {
			this.Aboard = aboard;
		}

		public double getGPSLat() {
			return GPSLat;
		}

		public void setGPSLat(double gPSLat) {
			this.GPSLat = gPSLat;
		}

		public double getGPSLng() {
			return GPSLng;
		}

		public void setGPSLng(double gPSLng) {
			this.GPSLng = gPSLng;
		}

		public String getGPSTime() {
			return GPSTime;
		}

		public void setGPSTime(String gPSTime) {
			this.GPSTime = gPSTime;
		}

	}
}
