package com.fentetro.laio.data.parse;

/**
 * Description: 时间段修改结果 (reply 10064); Code 1 is success, Content the message<br>
 */
public class ClassTimeSubmitData {

	private int Code;
	private String Content;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		this.Code = code;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}
}
