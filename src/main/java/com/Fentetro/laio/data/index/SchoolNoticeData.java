package com.fentetro.laio.data.index;

import java.io.Serializable;

/**
 * 驾校通知: one row of the local notice table (passed to the notice screen under param_key).
 * isread 0 means the full text has not been fetched yet.
 */
public class SchoolNoticeData implements Serializable {
    public int _id;
    public int msgid;
    public String title;
    public String msg;
    public String puddate;
    public int isread;
}
