package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 学校信息 (table laio_school, config type 13). Num is the school number the server takes as
 * SchoolDM; DistrictDM links the school to its city or district.
 */
public class SchoolData extends BaseData {

    private int Id;
    private String Num;
    private String MC;
    private String DistrictDM;
    private int IsDel;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        this.Num = num;
    }

    public String getMC() {
        return MC;
    }

    public void setMC(String mC) {
        this.MC = mC;
    }

    public String getDistrictDM() {
        return DistrictDM;
    }

    public void setDistrictDM(String districtDM) {
        this.DistrictDM = districtDM;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
