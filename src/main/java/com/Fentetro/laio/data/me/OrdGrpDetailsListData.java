/*
 * Page of order entries with a flag for further pages and counts of orders by type, all as public
 * fields.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class OrdGrpDetailsListData extends BaseData{
	 public boolean More;////	判断是否有下一页	
	 public int RegTypeNum;////	学员总数	
	 public int RegType0Num;////	未流程完成订单数量	
	 public int RegType1Num;////	流程完成订单数量	
	 public int RegType2Num;////	正常订单数量	
	 public List<OrdGrpDetailsData> OrderList;

	 
}
