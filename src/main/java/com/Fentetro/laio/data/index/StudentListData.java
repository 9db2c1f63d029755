package com.fentetro.laio.data.index;

import java.io.Serializable;

/**
 * One student of the LaiO student list (fastjson bean); passed on under param_key.
 */
public class StudentListData implements Serializable {
    public String Name;
    public String Phone;
    public String IDCardNum;
}
