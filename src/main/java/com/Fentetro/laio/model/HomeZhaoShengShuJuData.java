/*
 * Plain data holder on BaseData with a result Code, a Content string and three int counters
 * (TrainTimes, RegPersons, TrainPersons). Each field has a getter and a setter and no validation;
 * counters that are never set read as 0 and Content reads as null.
 */
package com.fentetro.laio.model;

import com.fentetro.laio.data.BaseData;

public class HomeZhaoShengShuJuData extends BaseData {
    private int Code;

    private String Content;

    private int TrainTimes;

    private int RegPersons;

    private int TrainPersons;

    public HomeZhaoShengShuJuData() {
        super();
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return this.Code;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return this.Content;
    }

    public void setTrainTimes(int TrainTimes) {
        this.TrainTimes = TrainTimes;
    }

    public int getTrainTimes() {
        return this.TrainTimes;
    }

    public void setRegPersons(int RegPersons) {
        this.RegPersons = RegPersons;
    }

    public int getRegPersons() {
        return this.RegPersons;
    }

    public void setTrainPersons(int TrainPersons) {
        this.TrainPersons = TrainPersons;
    }

    public int getTrainPersons() {
        return this.TrainPersons;
    }
}
