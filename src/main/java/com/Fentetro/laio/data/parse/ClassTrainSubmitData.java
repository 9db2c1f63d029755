package com.fentetro.laio.data.parse;

/**
 * Description: 训练科目添加/修改结果 (reply 10054); Code 1 is success, Content the message<br>
 */
public class ClassTrainSubmitData {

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
