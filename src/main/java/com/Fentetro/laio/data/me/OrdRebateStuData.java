/*
 * Public-field row for one rebate student: stage and status codes, the HasRequest flag, BackId and
 * contact strings.
 */
package com.fentetro.laio.data.me;

/**
 * 返利学员
 */
public class OrdRebateStuData {

    public int Stage;
    public int Status;
    public int HasRequest;
    public int BackId;
    public String Name;
    public String CarType;
    public String Mobile;
    public String BackTime;

}
