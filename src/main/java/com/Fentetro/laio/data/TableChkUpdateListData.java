/*
 * Reply wrapper whose info list holds one TableUpdateData per config table with its last update
 * time.
 */
package com.fentetro.laio.data;

import java.util.List;

/**
 * 配置表更新时间列表（10049 回包）
 */
public class TableChkUpdateListData {

    private List<TableUpdateData> info;

    public List<TableUpdateData> getInfo() {
        return info;
    }

    public void setInfo(List<TableUpdateData> info) {
        this.info = info;
    }

}
