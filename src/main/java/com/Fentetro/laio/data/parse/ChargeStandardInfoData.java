/*
 * Describes one charge standard as a BaseData subtype: numeric IDs alongside display names for car
 * type, subject type, training type, class date and time slot, plus subject codes, an operation
 * type and a price list. Each getter and setter reads or writes its private field directly with no
 * validation.
 */
package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseData;

import java.util.List;

/**
 * Description: 收费标准<br>
 */
public class ChargeStandardInfoData extends BaseData{
	/** StandardID	integer		收费标准ID	*/	
	private int StandardID;
	/** CarTypeID	integer		车型编号	*/	
	private int CarTypeID;
	/** ClassTypeIDInteger	integer		科目类型编号	*/	
	private int ClassTypeIDInteger;
	/** ClassTrainID	integer		训练类型编号	*/	
	private int ClassTrainID;
	/** ClassDateID	integer		班种编号	*/	
	private int ClassDateID;
	/** ClassTimeID	string		时间段编号	*/	
	private String ClassTimeID;
	/** TestSubDM	string		科目编号(1,2,3,4....)	*/	
	private String TestSubDM;
	/** TrainName	string		训练类型名称	*/	
	private String TrainName;
	/** CarType	string		车型名称	*/	
	private String CarType;
	/** ClassType	string		科目类型名称	*/	
	private String ClassType;
	/** ClassTrain	string		训练类型名称	*/	
	private String ClassTrain;
	/** ClassDate	string		班种名称	*/	
	private String ClassDate;
	/** ClassTime	string		时间段名称	*/	
	private String ClassTime;
	/** TestSub	string		科目	*/	
	private String TestSub;
	/** OperateType	int		操作类型（0未操作1新增2修改3删除）	*/	
	private int OperateType;
/** PriceList	list		价格列表	*/	
	private List<PriceListData> PriceList;
	/**
	 * The int ID fields default to 0 when never set, so 0 cannot be told apart from a real ID of
	 * 0.
	 */
	public int getStandardID() {
		return StandardID;
	}
	public void setStandardID(int standardID) {
		StandardID = standardID;
	}
	public int getCarTypeID() {
		return CarTypeID;
	}
	public void setCarTypeID(int carTypeID) {
		CarTypeID = carTypeID;
	}
	public int getClassTypeIDInteger() {
		return ClassTypeIDInteger;
	}
	public void setClassTypeIDInteger(int classTypeIDInteger) {
		ClassTypeIDInteger = classTypeIDInteger;
	}
	public int getClassTrainID() {
		return ClassTrainID;
	}
	public void setClassTrainID(int classTrainID) {
		ClassTrainID = classTrainID;
	}
	public int getClassDateID() {
		return ClassDateID;
	}
	public void setClassDateID(int classDateID) {
		ClassDateID = classDateID;
	}
	/**
	 * Unlike the other IDs, the time slot ID is kept as a String.
	 */
	public String getClassTimeID() {
		return ClassTimeID;
	}
	public void setClassTimeID(String classTimeID) {
		ClassTimeID = classTimeID;
	}
	/**
	 * Kept as a String; nothing here parses it into numbers.
	 */
	public String getTestSubDM() {
		return TestSubDM;
	}
	public void setTestSubDM(String testSubDM) {
		TestSubDM = testSubDM;
	}
	/**
	 * TrainName and ClassTrain carry the same documented meaning but are separate fields, so
	 * setting one leaves the other unchanged.
	 */
	public String getTrainName() {
		return TrainName;
	}
	public void setTrainName(String trainName) {
		TrainName = trainName;
	}
	public String getCarType() {
		return CarType;
	}
	public void setCarType(String carType) {
		CarType = carType;
	}
	public String getClassType() {
		return ClassType;
	}
	public void setClassType(String classType) {
		ClassType = classType;
	}
	public String getClassTrain() {
		return ClassTrain;
	}
	public void setClassTrain(String classTrain) {
		ClassTrain = classTrain;
	}
	public String getClassDate() {
		return ClassDate;
	}
	public void setClassDate(String classDate) {
		ClassDate = classDate;
	}
	public String getClassTime() {
		return ClassTime;
	}
	public void setClassTime(String classTime) {
		ClassTime = classTime;
	}
	public String getTestSub() {
		return TestSub;
	}
	public void setTestSub(String testSub) {
		TestSub = testSub;
	}
	/**
	 * Stores any int; nothing here limits it to the documented operation codes.
	 */
	public int getOperateType() {
		return OperateType;
	}
	public void setOperateType(int operateType) {
		OperateType = operateType;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up here; it
	 * is null until setPriceList is called.
	 */
	public List<PriceListData> getPriceList() {
		return PriceList;
	}
	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setPriceList(List<PriceListData> priceList) {
		PriceList = priceList;
	}
}
