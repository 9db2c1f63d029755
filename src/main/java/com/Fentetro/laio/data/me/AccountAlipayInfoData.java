/*
 * Holds the Ali-prefixed account details of a user (account, nickname, avatar and a verification
 * flag) as a BaseData subtype. Its getters and setters store values without any checks.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

public class AccountAlipayInfoData  extends BaseData{
	private String AliAccount;
	private String AliNickName;
	private String AliAvatar;
	private Integer AliIsVerify;
	
	public String getAliAccount() {
		return AliAccount;
	}
	public void setAliAccount(String aliAccount) {
		AliAccount = aliAccount;
	}
	public String getAliNickName() {
		return AliNickName;
	}
	public void setAliNickName(String aliNickName) {
		AliNickName = aliNickName;
	}
	public String getAliAvatar() {
		return AliAvatar;
	}
	public void setAliAvatar(String aliAvatar) {
		AliAvatar = aliAvatar;
	}
	/**
	 * Boxed Integer, so it is null until set.
	 */
	public Integer getAliIsVerify() {
		return AliIsVerify;
	}
	public void setAliIsVerify(Integer aliIsVerify) {
		AliIsVerify = aliIsVerify;
	}
	
	
}
