/*
 * Wraps a list of ProManagerData records with a More flag; the list field starts null and
 * getProList returns it as is, so callers must handle null before iterating.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class ProManagerListData extends BaseData {
    private boolean More;
    private List<ProManagerData> ProList;

    public List<ProManagerData> getProList() {
        return ProList;
    }

    public void setProList(List<ProManagerData> proList) {
        ProList = proList;
    }

    public boolean isMore() {
        return More;
    }

    public void setMore(boolean more) {
        More = more;
    }

}
