/*
 * Holds one training site row: Id, the name MC, the district code AreaDM, the address Addr and
 * IsDel. Plain accessors store whatever is passed, nulls included, and fields stay at 0 or null
 * until set.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 训练场 (table laio_train_site): AreaDM is the code of the district the site lies in.
 */
public class TrainSiteData extends BaseData {

    private int Id;
    private String MC;
    private String AreaDM;
    private String Addr;
    private int IsDel;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getMC() {
        return MC;
    }

    public void setMC(String mC) {
        this.MC = mC;
    }

    public String getAreaDM() {
        return AreaDM;
    }

    public void setAreaDM(String areaDM) {
        this.AreaDM = areaDM;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        this.Addr = addr;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
