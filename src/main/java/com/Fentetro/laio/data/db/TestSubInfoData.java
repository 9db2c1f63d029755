/*
 * Holds one subject item row as mutable state: its own Id, the TestSubId it refers to, the Item
 * text and an IsDel flag. Each is reached only through a getter and setter with no checks.
 */
package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 科目项目 (table laio_testsub_info): Item is the name shown before a project's count.
 */
public class TestSubInfoData extends BaseData {

    private int Id;
    /**
     * Only the int is kept; no object reference or lookup is made here.
     */
    private int TestSubId;
    private String Item;
    private int IsDel;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getTestSubId() {
        return TestSubId;
    }

    public void setTestSubId(int testSubId) {
        this.TestSubId = testSubId;
    }

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        this.Item = item;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
