/*
 * Plain bean for one driving-school entry: a name, a number and the pinyin sort letter used to
 * order entries alphabetically. The accessors only store and return values, so the sort letter is
 * worked out elsewhere.
 */
package com.fentetro.laio.data.me;

/**
 * 按拼音首字母排序的驾校项
 */
public class ContactSortModel {

    private String name;
    private String num;
    /** 拼音首字母（A-Z 或 #） */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
