/*
 * Plain getter/setter holder for one row: an Id, a TestSubId reference, a Name, a SeqType, an
 * IsDel flag and two timestamps kept as strings. No method checks or converts its value.
 */
package com.fentetro.laio.data.db;

public class TrainTeachCommentData {

    /**
     * Numbers are boxed Integer, so unset fields read as null, and unboxing such a getter result
     * into an int throws NullPointerException.
     */
    private Integer Id;

    private Integer TestSubId;

    private String Name;

    private Integer SeqType;

    private Integer IsDel;

    private String datetime;

    private String UpdateTime;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public Integer getTestSubId() {
        return TestSubId;
    }

    public void setTestSubId(Integer testSubId) {
        TestSubId = testSubId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getSeqType() {
        return SeqType;
    }

    public void setSeqType(Integer seqType) {
        SeqType = seqType;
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
     * Needs this. because the parameter has the same name as the lower-case field; the other
     * setters assign capitalised fields, so they need no prefix.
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
