/*
 * Groups three Double balances with a transfer status and its message as a BaseData subtype. Every
 * accessor reads or writes its field directly, so nothing keeps the balances consistent with each
 * other.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

public class AccountBalanceData extends BaseData {
	private Double Balance;
	private Double AliPayBalance;
	private Double WeChatBalance;

	private Integer TransferStatus;// : 0,//转账状态 0正常 -1挂帐
	private String TransferStatusMsg;// : "", //给予status的异常信息

	/**
	 * All balance fields are boxed Double, so they are null until set, and unboxing them then
	 * throws.
	 */
	public Double getBalance() {
		return Balance;
	}
	public void setBalance(Double balance) {
		Balance = balance;
	}
	public Double getAliPayBalance() {
		return AliPayBalance;
	}
	public void setAliPayBalance(Double aliPayBalance) {
		AliPayBalance = aliPayBalance;
	}
	public Double getWeChatBalance() {
		return WeChatBalance;
	}
	public void setWeChatBalance(Double weChatBalance) {
		WeChatBalance = weChatBalance;
	}
	public Integer getTransferStatus() {
		return TransferStatus;
	}
	public void setTransferStatus(Integer transferStatus) {
		TransferStatus = transferStatus;
	}
	public String getTransferStatusMsg() {
		return TransferStatusMsg;
	}
	public void setTransferStatusMsg(String transferStatusMsg) {
		TransferStatusMsg = transferStatusMsg;
	}

}
