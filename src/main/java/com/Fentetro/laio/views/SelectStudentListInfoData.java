package com.fentetro.laio.views;

/**
 * One student of the student choice list (fastjson bean). AppointId 0 means no appointment.
 */
public class SelectStudentListInfoData {
    public String StuName;
    public String StuIDCardNum;
    public String StuPwd;
    public int AppointId;
}
