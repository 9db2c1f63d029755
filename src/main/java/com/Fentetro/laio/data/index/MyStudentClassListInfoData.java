package com.fentetro.laio.data.index;

/**
 * One student of the student list (fastjson bean). HasVerify: 0 not registered, 1 registered.
 */
public class MyStudentClassListInfoData {
    public String Name;
    public String NickName;
    public String IDCardNum;
    public String Phone;
    public int HasVerify;
    public String StuUUID;
    public int CACId;
    public int StuDPId;
}
