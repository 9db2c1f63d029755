/*
 * Describes a course listing, where each course holds dated details and each detail holds named
 * items, and sends the request for that listing. loadTrainCourseNewData passes a body built by the
 * caller to DataLoadTask with command 4611. TrainCourseNewDataGet is a holder whose annotated
 * getter writes the BuyerUUID key. Detail shortens its date for display and merges its items into
 * one markup string.
 */
package com.fentetro.laio.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseNewData extends BaseData {

	public static void loadTrainCourseNewData(String sendContent,
			IResponseListener from) {
		// sendContent goes out unchanged, so the caller supplies a body that is already
		// serialized, for instance a TrainCourseNewDataGet passed through fastjson.
		DataLoadTask.getInstance().loadData(
				(short) 4611, sendContent,
				from);
	}

	/**
	 * 内容类
	 * 
	 */
	public static class Item {

		private String ItemName;
		private String ItemDesc;

		public String getItemName() {
			return ItemName;
		}

		public void setItemName(String itemName) {
			this.ItemName = itemName;
		}

		public String getItemDesc() {
			return ItemDesc;
		}

		public void setItemDesc(String itemDesc) {
			this.ItemDesc = itemDesc;
		}

	}

	/**
	 * 课程类
	 *
	 */
	public static class Detail {
		private String ItemDate;
		private List<Item> ItemList = new ArrayList<>();

		public String getItemDate() {
			return ItemDate;
		}

		// 取日期中的月-日部分，失败时返回原值
		public String getItemDataStr(){
			// Takes the characters at indexes 5 to 9, so a value shaped yyyy-MM-dd... yields
			// MM-dd; a null date, or one shorter than 10 characters, throws inside the try, and
			// the raw value, possibly null, is returned.
			try{
				return ItemDate.substring(5, 10);
			}catch (Exception e){
			}
			return ItemDate;
		}

		public void setItemDate(String itemDate) {
			ItemDate = itemDate;
		}

		public List<Item> getItemList() {
			return ItemList;
		}

		public void setItemList(List<Item> itemList) {
			ItemList = itemList;
		}

		public String getItemListStr() {
			List<String> list = new ArrayList<>();
			for (Item item : getItemList()) {
				list.add(item.getItemName());
				// Each name gets a line of its own, and a non-empty description adds a grey
				// small-font line after it; e.g. item A with description x and item B without one
				// give the list A, the wrapped x, B, which is passed to StringUtil.join with
				// "<br/>".
				if (!StringUtil.isEmpty(item.getItemDesc()))
					list.add("<font color='#a9a9a9'><small>"
							+ item.getItemDesc() + "</small></font>");
			}
			return StringUtil.join(list, "<br/>");
		}

	}

	public static class TrainCourseNew {

		private Integer Id;
		private String Name;
		private Integer TestSubId;
		private List<Detail> DetailList = new ArrayList<>();

		public Integer getId() {
			return Id;
		}

		public void setId(Integer id) {
			this.Id = id;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			this.Name = name;
		}

		public Integer getTestSubId() {
			return TestSubId;
		}

		public void setTestSubId(Integer testSubId) {
			this.TestSubId = testSubId;
		}

		public List<Detail> getDetailList() {
			return DetailList;
		}

		public void setDetailList(List<Detail> detailList) {
			this.DetailList = detailList;
		}

	}

	/**
	 * 外层内容类
	 * 
	 */
	public static class TrainCourseNewList {

		/**
		 * Starts empty, so getInfo returns a list rather than null until setInfo replaces it.
		 */
		private List<TrainCourseNew> info = new ArrayList<>();

		public List<TrainCourseNew> getInfo() {
			return info;
		}

		public void setInfo(List<TrainCourseNew> info) {
			this.info = info;
		}

	}

	/**
	 * 取最新教内实体类
	 *
	 */
	public static class TrainCourseNewDataGet {
		private String BuyerUUID;

		@JSONField(name = "BuyerUUID")
		public String getBuyerUUID() {
			return BuyerUUID;
		}

		public void setBuyerUUID(String buyerUUID) {
			BuyerUUID = buyerUUID;
		}

	}
}
