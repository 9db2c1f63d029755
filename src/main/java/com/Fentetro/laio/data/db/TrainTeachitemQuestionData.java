/*
 * Plain getter/setter holder for one row linked to its parent by TrainItemId, with a Name, an
 * IsDel flag and two time strings; nothing is validated.
 */
package com.fentetro.laio.data.db;

public class TrainTeachitemQuestionData {

    /**
     * Boxed Integer fields stay null until set, so unboxing a getter result into an int throws
     * NullPointerException in that case.
     */
    private Integer Id;

    private Integer TrainItemId;

    private String Name;

    private Integer IsDel;

    private String datetime;

    private String UpdateTime;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getTrainItemId() {
        return TrainItemId;
    }

    public void setTrainItemId(Integer trainItemId) {
        TrainItemId = trainItemId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getIsDel() {
        return IsDel;
    }

    public void setIsDel(Integer isDel) {
        IsDel = isDel;
    }

    public String getDatetime() {
        return datetime;
    }

    /**
     * this. is needed only here, where the parameter shares the field's lower-case name.
     */
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
