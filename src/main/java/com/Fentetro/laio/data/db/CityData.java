package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 城市信息 (table laio_city, config type 4). Field names are the table's column names. Lists of
 * cities are sorted by Spell (the city picker groups them by its first letter).
 */
public class CityData extends BaseData implements Comparable<CityData> {

    /**
     * DM: 城市编码; MC: 名称; Spell: 拼音; Firstletter: 首字母; Proid: 省份标志 (0 for cities whose
     * districts share the DM prefix); DirName: 直辖市名称.
     */
    private int Id;
    private String DM;
    private String MC;
    private String Spell;
    private String Firstletter;
    private int IsDel;
    private int Proid;
    private String DirName;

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

    public String getSpell() {
        return Spell;
    }

    public void setSpell(String spell) {
        this.Spell = spell;
    }

    public String getFirstletter() {
        return Firstletter;
    }

    public void setFirstletter(String firstletter) {
        this.Firstletter = firstletter;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }

    public int getProid() {
        return Proid;
    }

    public void setProid(int proid) {
        this.Proid = proid;
    }

    public String getDirName() {
        return DirName;
    }

    public void setDirName(String dirName) {
        this.DirName = dirName;
    }

    /**
     * Orders by Spell, ignoring case. A missing Spell sorts first.
     */
    @Override
    public int compareTo(CityData another) {
        String a = Spell == null ? "" : Spell;
        String b = (another == null || another.Spell == null) ? "" : another.Spell;
        return a.compareToIgnoreCase(b);
    }
}
