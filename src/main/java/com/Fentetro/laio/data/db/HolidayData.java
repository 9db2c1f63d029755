/*
 * Holiday or blocked date range row. Name labels it, and BeginDate and EndDate are strings, so
 * checking whether a day falls in the range needs parsing. Id and IsDel complete the row, with
 * plain accessors.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 节假日和阻塞日期 (table laio_holiday, config type 12). Field names are the table's column names.
 */
public class HolidayData extends BaseData {

    private int Id;
    private String Name;
    private String BeginDate;
    private String EndDate;
    private int IsDel;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        this.BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
