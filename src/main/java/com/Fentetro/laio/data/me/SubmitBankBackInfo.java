/*
 * Response to a bank info submission: a status code and message.
 */
package com.fentetro.laio.data.me;

public class SubmitBankBackInfo {

	public int Code;//	对于http请求状态-1为其它错误;1为成功;其他情况待定	
	public String Content;//		信息
}
