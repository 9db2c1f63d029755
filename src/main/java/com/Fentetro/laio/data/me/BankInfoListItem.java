/*
 * Pairs a bank ID with its name as a BaseData subtype; the fields are public and also reachable
 * through unchecked getters and setters.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

public class BankInfoListItem extends BaseData {
	 /** BankID			银行ID*/
	public String BankID;
	/** BankName		银行名称*/
	public String BankName;
	
	public String getBankID() {
		return BankID;
	}
	public void setBankID(String bankID) {
		BankID = bankID;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	
}
