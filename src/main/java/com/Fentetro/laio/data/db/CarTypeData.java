package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 车型 (config type 2): one row of the car-type look-up table. Not the batch car type of
 * com.fentetro.laio.data.CarTypeData, which carries the grounds of a booking batch.
 */
public class CarTypeData extends BaseData {

    /**
     * Id, 编码, 名称 and the 伪删除标志位.
     */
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
