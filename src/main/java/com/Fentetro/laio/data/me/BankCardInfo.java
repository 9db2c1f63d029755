/*
 * Holds a bank ID, bank name, card number and account holder name, with bankInfoIsYES reporting
 * whether all four are filled in.
 */
package com.fentetro.laio.data.me;

public class BankCardInfo {

	public String BankID;
	public String BankName;
	public String BankCard;
	public String BankTrueName;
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
	public String getBankCard() {
		return BankCard;
	}
	public void setBankCard(String bankCard) {
		BankCard = bankCard;
	}
	public String getBankTrueName() {
		return BankTrueName;
	}
	public void setBankTrueName(String bankTrueName) {
		BankTrueName = bankTrueName;
	}
	
	/**
	 * True only if every field is non-empty; all four must be non-null, and the check stops at the
	 * first empty one.
	 */
	public boolean bankInfoIsYES(){
		return BankID.length() >0 &&
				BankName.length() >0 &&
				BankCard.length() >0 &&
				BankTrueName.length() >0;
	}
}
