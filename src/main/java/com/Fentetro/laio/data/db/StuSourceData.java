/*
 * Holds one code/name record with an id and a soft-delete flag; the four-argument constructor sets
 * all four fields, while the empty one leaves defaults.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

public class StuSourceData  extends BaseData  {
	/**
	 * 编码
	 */
	public String DM;
	/**
	 * 名称
	 */
	public String MC;
	/**
	 * id
	 */
	public int Id;
    /**
     * 伪删除标志位
     */
    public int IsDel;

    public StuSourceData(){

    }
    public StuSourceData(int Id, String DM, String MC, int IsDel){
        this.Id = Id;
        this.DM = DM;
        this.MC = MC;
        this.IsDel = IsDel;
    }
}
