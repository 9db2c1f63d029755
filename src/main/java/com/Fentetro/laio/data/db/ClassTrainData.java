package com.fentetro.laio.data.db;

import com.fentetro.laio.data.BaseData;

/**
 * 班期的实车 (config type 8). The same row as the one the class-train list (10053) returns, which
 * com.fentetro.laio.data.parse.ClassTrainListData.ClassTrainData extends. IsSystem 1 marks a
 * system item; CheckStatus 0 待审核, -1 未通过, 1 已通过, with CheckMsg the reason.
 */
public class ClassTrainData extends BaseData {

    private int Id;
    private int TrainId;
    private String TrainName;
    private int IsSystem;
    private int CheckStatus;
    private String CheckMsg;
    private int IsDel;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getTrainId() {
        return TrainId;
    }

    public void setTrainId(int trainId) {
        this.TrainId = trainId;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        this.TrainName = trainName;
    }

    public int getIsSystem() {
        return IsSystem;
    }

    public void setIsSystem(int isSystem) {
        this.IsSystem = isSystem;
    }

    public int getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.CheckStatus = checkStatus;
    }

    public String getCheckMsg() {
        return CheckMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.CheckMsg = checkMsg;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        this.IsDel = isDel;
    }
}
