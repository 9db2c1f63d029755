package com.fentetro.laio.data.me;

import java.io.Serializable;

/**
 * 教练认证状态
 */
public class ApplyPulishAuthStateData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 认证状态（-2..2） */
    public int AuthStatus;
    public String AuthStatusName;
    /** 审核详情 */
    public String AuthDetail;
    /** ERP 账号状态（1 正常） */
    public int ERPAccountStatus;
    /** 绑定驾校名称 */
    public String BindSchName;
    public String DistrictDM;
    public String DistrictName;
    /** 是否显示驾培模块（1 显示） */
    public int ShowDPModule;
    /** 教学车型 */
    public String TeachCarType;
    /** 教学车辆型号 */
    public String TeachCarModel;

    public String getDistrictDM() {
        return DistrictDM;
    }

    public void setDistrictDM(String districtDM) {
        DistrictDM = districtDM;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public int getShowDPModule() {
        return ShowDPModule;
    }

    public void setShowDPModule(int showDPModule) {
        ShowDPModule = showDPModule;
    }

    public String getTeachCarType() {
        return TeachCarType;
    }

    public void setTeachCarType(String teachCarType) {
        TeachCarType = teachCarType;
    }

    public String getTeachCarModel() {
        return TeachCarModel;
    }

    public void setTeachCarModel(String teachCarModel) {
        TeachCarModel = teachCarModel;
    }

}
