/*
 * City coordinate row keyed by the city code DM, with longitude Lng and latitude Lat as doubles
 * plus Id and the IsDel flag. Fields are private with plain getters and setters.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 城市GPS坐标 (config type 5). Field names are the table's column names.
 */
public class CityGpsData extends BaseData {

    private int Id;
    private String DM;
    /**
     * Lng is declared before Lat, the reverse of AddrParseData.Location, so check which getter is
     * called.
     */
    private double Lng;
    private double Lat;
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

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        this.Lng = lng;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        this.Lat = lat;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
