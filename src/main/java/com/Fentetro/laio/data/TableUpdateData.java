/*
 * One row pairing a config type with its update time string, used both as a local table row and as
 * a reply item. Fields are private with plain accessors.
 */
package com.fentetro.laio.data;

/**
 * 配置表更新时间（表 laio_table_updatetime 及 10049 回包的 info 项）
 */
public class TableUpdateData {

    private int Id;
    private int ConfType;
    private String UpdateTime;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getConfType() {
        return ConfType;
    }

    public void setConfType(int confType) {
        ConfType = confType;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

}
