package com.fentetro.laio.data.index;

/**
 * One order of a student (fastjson bean). OrderType 0 to 3 are the product kinds.
 */
public class StudentListDataByName {
    public int OrderId;
    public String OrderNum;
    public int OrderType;
}
