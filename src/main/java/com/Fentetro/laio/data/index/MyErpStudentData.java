package com.fentetro.laio.data.index;

/**
 * ERP学员 (fastjson bean): one row of the ERP student list.
 */
public class MyErpStudentData {
    public int StudentId;
    public String Name;
    public String Phone;
    /**
     * 培训类型 (text)
     */
    public String TeachingType;
}
