/*
 * Holds a result code, message and URL string, filled either through setters or by InitData
 * reading a JSONObject.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/***Code	对于http请求状态
		-1为其它错误
		1为成功
		其他情况待定
		
	Content	信息
	
	*** UrlStr	跳转支付宝的url*/
public class AlipayDetilRecheckData {
	private Integer Code;
	private String Content;
	private String UrlStr;
	public Integer getCode() {
		return Code;
	}
	public void setCode(Integer code) {
		Code = code;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getUrlStr() {
		return UrlStr;
	}
	public void setUrlStr(String urlStr) {
		UrlStr = urlStr;
	}
	/**
	 * Reads only the keys present in result and leaves missing ones null; a Code value that is not
	 * numeric makes getInt throw JSONException.
	 */
	public static AlipayDetilRecheckData InitData(JSONObject result) throws JSONException {
		AlipayDetilRecheckData praseData=new AlipayDetilRecheckData();
		 if(result.has("Code")){
			 praseData.Code=(result.getInt("Code"));
		 }
		 if(result.has("Content")){
			 praseData.Content=(result.getString("Content"));
		 }
		 if(result.has("UrlStr")){
			 praseData.UrlStr=(result.getString("UrlStr"));
		 }
		return praseData;
	}

}
