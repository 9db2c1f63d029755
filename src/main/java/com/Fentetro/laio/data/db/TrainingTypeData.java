package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 培训类型. Read through public fields; names are the table's column names.
 */
public class TrainingTypeData extends BaseData {
    /**
     * id
     */
    public int Id;
    /**
     * 编码
     */
    public String DM;
    /**
     * 名称
     */
    public String MC;
    /**
     * 伪删除标志位
     */
    public int IsDel;
}
