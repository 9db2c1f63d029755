/*
 * Response holding a status code, message and list of bank entries.
 */
package com.fentetro.laio.data.me;

import java.util.List;

public class BankList {
	public int Code;////对于http请求状态-1为其它错误;1为成功;其他情况待定	
	public String Content;////	信息	
	public List<BankInfoListItem> InfoList;
	
}
