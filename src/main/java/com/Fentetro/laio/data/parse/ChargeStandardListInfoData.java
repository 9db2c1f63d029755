/*
 * Summarises one charge standard for listing as a BaseData subtype: its ID, training and subject
 * names, review status with refusal reason, and price list. Its getters and setters read and write
 * the fields directly.
 */
package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * Description: 收费标准信息<br>
 */
public class ChargeStandardListInfoData extends BaseData{
	/** StandardID	integer		收费标准ID	*/	
	private int StandardID;
	/** TrainName	string		训练科目	*/	
	private String TrainName;
	/** TestSub	string		科目	*/	
	private String TestSub;
	/** CheckStatus	int		审核状态 0未审核 1通过 -1拒绝	*/	
	private int CheckStatus;
	/** CheckNoPassReason	string		审请拒绝原因，仅CheckStatus == -1时返回	*/	
	private String CheckNoPassReason;
	/** PriceList	list		价格列表	*/	
	private List<PriceListData> PriceList;
	
	
	public int getStandardID() {
		return StandardID;
	}
	public void setStandardID(int standardID) {
		StandardID = standardID;
	}
	public String getTrainName() {
		return TrainName;
	}
	public void setTrainName(String trainName) {
		TrainName = trainName;
	}
	public String getTestSub() {
		return TestSub;
	}
	public void setTestSub(String testSub) {
		TestSub = testSub;
	}
	/**
	 * Plain int, so an unset status reads as 0, the same as not reviewed.
	 */
	public int getCheckStatus() {
		return CheckStatus;
	}
	public void setCheckStatus(int checkStatus) {
		CheckStatus = checkStatus;
	}
	/**
	 * Nothing here clears this when the status changes, so check CheckStatus before showing it.
	 */
	public String getCheckNoPassReason() {
		return CheckNoPassReason;
	}
	public void setCheckNoPassReason(String checkNoPassReason) {
		CheckNoPassReason = checkNoPassReason;
	}
	/**
	 * Returns the stored list reference, not a copy.
	 */
	public List<PriceListData> getPriceList() {
		return PriceList;
	}
	public void setPriceList(List<PriceListData> priceList) {
		PriceList = priceList;
	}
	
}
