package com.fentetro.laio.tcp;

/**
 * Receives the raw reply body with its command ID and caller key.
 */
public interface ISocketResponse {

	/**
	 * 当服务器返回数据时
	 * 
	 * @param dataContent
	 *            返回的数据内容
	 * @param cmdId
	 *            获得内容所属的命令ID
	 * @param customerId
	 *            发送请求时传入的标识
	 */
	 void onSocketResponse( byte[] dataContent, short cmdId,
                                   long customerId);
}
