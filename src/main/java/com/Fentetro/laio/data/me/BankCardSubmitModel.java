/*
 * Plain public fields for the bank card details being submitted.
 */
package com.fentetro.laio.data.me;

public class BankCardSubmitModel {
	public String BankID;
	public String BankName;
	public String BankCard;
	public String BankTrueName;
}
