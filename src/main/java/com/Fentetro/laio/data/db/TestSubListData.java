/*
 * Holds one row of the subject list with the same four fields as TestSubData (Id, DM, MC, IsDel),
 * but as a separate type. Accessors store and return values unchanged, and fields never set read
 * as 0 or null.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * "科目"所参考科目信息 (config type 16). Field names are the table's column names.
 */
public class TestSubListData extends BaseData {

    private int Id;
    private String DM;
    private String MC;
    private int IsDel;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getDM() {
        return DM;
    }

    public void setDM(String dM) {
        this.DM = dM;
    }

    public String getMC() {
        return MC;
    }

    public void setMC(String mC) {
        this.MC = mC;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
