package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 证件类型 (table number 19). Read through public fields; names are the table's column names.
 */
public class IdTypeData extends BaseData {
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
