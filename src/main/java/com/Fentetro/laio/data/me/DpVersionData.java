package com.fentetro.laio.data.me;

public class DpVersionData {
	public int Code;//	true	integer	通信错误代码,1为正常其它为错误	
	public String Content;//	true	string	返回信息，如果有错误则提示错误信息String
	/**
	 * Per the field notes, only Code 1 marks a normal reply.
	 */
	public int DPSiteVerLevel;//	true	integer	站点版本的优先值	
	public int DPVerLevel;//	true	integer	APP的版本优先值	警告不要更新或提示更新
}
