/*
 * Pick-up address list that starts empty rather than null; setInfo swaps in the caller's own list
 * reference.
 */
package com.fentetro.laio.data.me;

import java.util.ArrayList;
import java.util.List;

/**
 * 接送地址列表
 */
public class TransferAddrListData {

    private List<TransferAddrData> info = new ArrayList<TransferAddrData>();

    public List<TransferAddrData> getInfo() {
        return info;
    }

    public void setInfo(List<TransferAddrData> info) {
        this.info = info;
    }

}
