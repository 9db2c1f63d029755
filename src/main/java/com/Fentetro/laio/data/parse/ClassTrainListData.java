package com.fentetro.laio.data.parse;

import java.util.List;

/**
 * Description: 训练科目列表 (reply 10053)<br>
 */
public class ClassTrainListData {

	private List<ClassTrainData> info;

	public List<ClassTrainData> getInfo() {
		return info;
	}

	public void setInfo(List<ClassTrainData> infoValue) {
		this.info = infoValue;
	}

	/**
	 * 训练科目: TrainId, TrainName, IsSystem (1 cannot be edited), CheckStatus (0 待审核) with
	 * CheckMsg. The row of config type 8, data.db.ClassTrainData.
	 */
	public static class ClassTrainData extends com.fentetro.laio.data.db.ClassTrainData {
	}
}
