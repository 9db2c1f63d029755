/*
 * District row with Id, code DM, name MC, pinyin Spell, FirstLetter and the IsDel flag, in private
 * fields with plain accessors.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 区域 (table laio_district, config type 10). Field names are the table's column names.
 */
public class DistrictData extends BaseData {

    private int Id;
    private String DM;
    private String MC;
    /**
     * Named FirstLetter here, while CityData uses Firstletter, so the getter names differ between
     * the two classes.
     */
    private String FirstLetter;
    private int IsDel;
    private String Spell;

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

    public String getFirstLetter() {
        return FirstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.FirstLetter = firstLetter;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }

    public String getSpell() {
        return Spell;
    }

    public void setSpell(String spell) {
        this.Spell = spell;
    }
}
