/*
 * Student status row in which MC names the status, SeqType is the int the table is ordered by, and
 * Id and IsDel complete the row. Fields are private with plain getters and setters.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 学员状态 (table laio_stustatus, ordered by SeqType). Field names are the table's column names.
 */
public class StuStatusData extends BaseData {

    private int Id;
    private String MC;
    private int SeqType;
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

    public int getSeqType() {
        return SeqType;
    }

    public void setSeqType(int seqType) {
        this.SeqType = seqType;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
