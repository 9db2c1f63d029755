/*
 * Row of the table relating a licence type to the car types it allows learning. It holds Id, code
 * DM, name MC, the CarTypes string and the IsDel flag in private fields with plain getters and
 * setters.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 准学车型关系 (table laio_admitcartype, config type 1). Field names are the table's column names.
 */
public class AdmitCarTypeData extends BaseData {

    /**
     * MC: 准驾车型名称; CarTypes: 可学车型
     */
    private int Id;
    /**
     * DM is the row's code, kept as a string.
     */
    private String DM;
    private String MC;
    private String CarTypes;
    /**
     * IsDel is the row's deletion flag, stored as an int.
     */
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

    public String getCarTypes() {
        return CarTypes;
    }

    public void setCarTypes(String carTypes) {
        this.CarTypes = carTypes;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
