/*
 * Time slot row in which TimeDM is the code and TimeName the label. BeginTime and EndTime are kept
 * as strings, so ordering or comparing slots by time needs parsing first. Id and IsDel complete
 * the row, and every field has a plain getter and setter.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 时间段 (config type 7). The same row as the one the class-time list (10057) returns, which
 * com.fentetro.laio.data.parse.ClassTimeListData.ClassTimeData extends.
 */
public class ClassTimeData extends BaseData {

    private int Id;
    private String TimeDM;
    private String TimeName;
    private String BeginTime;
    private String EndTime;
    private int IsDel;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getTimeDM() {
        return TimeDM;
    }

    public void setTimeDM(String timeDM) {
        this.TimeDM = timeDM;
    }

    public String getTimeName() {
        return TimeName;
    }

    public void setTimeName(String timeName) {
        this.TimeName = timeName;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
