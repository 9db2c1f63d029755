/*
 * Request and response classes for login, logout, identity info and training-site commands, each a
 * bean whose private fields are exposed through getter and setter pairs. Every accessor carries a
 * JSONField naming the exact capitalized key, so fastjson writes and reads keys such as Username
 * or TrainSiteId rather than a name derived from the method. The two response classes TrainEditRes
 * and TrainSiteRes add no fields and take everything from BaseResponseStatusData.
 */
package com.fentetro.laio.model.member;

import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.data.BaseResponseStatusData;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员（教练）相关的请求与回包 JSON 类。由 fastjson 按 getter/setter 读写，
 * 注解 JSONField 保持键名首字母大写。
 */
public final class MemberProtos {

    // 登录请求（4096）
    public static class LoginReq {
        /**
         * Every login field is a String, Type and Ver included. By fastjson's default, a field
         * left null is omitted from the written JSON rather than sent as null.
         */
        private String Username;
        private String Userpassword;
        private String Type;
        private String Danwei;
        private String Ver;
        private String PhoneManufacturers;
        private String PhoneModel;
        private String SystemVersion;
        private String SystemType;
        private String UserToken;
        private String GUID;

        /**
         * Both the getter and the setter carry the name: the getter's sets the written key and the
         * setter's the key read back. Without them, the key would come from the method name with
         * its first letter lowered, as username.
         */
        @JSONField(name = "Username")
        public String getUsername() {
            return Username;
        }

        @JSONField(name = "Username")
        public void setUsername(String username) {
            this.Username = username;
        }

        @JSONField(name = "Userpassword")
        public String getUserpassword() {
            return Userpassword;
        }

        @JSONField(name = "Userpassword")
        public void setUserpassword(String userpassword) {
            this.Userpassword = userpassword;
        }

        @JSONField(name = "Type")
        public String getType() {
            return Type;
        }

        @JSONField(name = "Type")
        public void setType(String type) {
            this.Type = type;
        }

        @JSONField(name = "Danwei")
        public String getDanwei() {
            return Danwei;
        }

        @JSONField(name = "Danwei")
        public void setDanwei(String danwei) {
            this.Danwei = danwei;
        }

        @JSONField(name = "Ver")
        public String getVer() {
            return Ver;
        }

        @JSONField(name = "Ver")
        public void setVer(String ver) {
            this.Ver = ver;
        }

        @JSONField(name = "PhoneManufacturers")
        public String getPhoneManufacturers() {
            return PhoneManufacturers;
        }

        @JSONField(name = "PhoneManufacturers")
        public void setPhoneManufacturers(String phoneManufacturers) {
            this.PhoneManufacturers = phoneManufacturers;
        }

        @JSONField(name = "PhoneModel")
        public String getPhoneModel() {
            return PhoneModel;
        }

        @JSONField(name = "PhoneModel")
        public void setPhoneModel(String phoneModel) {
            this.PhoneModel = phoneModel;
        }

        @JSONField(name = "SystemVersion")
        public String getSystemVersion() {
            return SystemVersion;
        }

        @JSONField(name = "SystemVersion")
        public void setSystemVersion(String systemVersion) {
            this.SystemVersion = systemVersion;
        }

        @JSONField(name = "SystemType")
        public String getSystemType() {
            return SystemType;
        }

        @JSONField(name = "SystemType")
        public void setSystemType(String systemType) {
            this.SystemType = systemType;
        }

        @JSONField(name = "UserToken")
        public String getUserToken() {
            return UserToken;
        }

        @JSONField(name = "UserToken")
        public void setUserToken(String userToken) {
            this.UserToken = userToken;
        }

        /**
         * The annotation pins the key to GUID; without it, the default rule would lower the first
         * letter of the all-capital getter name.
         */
        @JSONField(name = "GUID")
        public String getGUID() {
            return GUID;
        }

        @JSONField(name = "GUID")
        public void setGUID(String gUID) {
            this.GUID = gUID;
        }

    }

    // 退出登录请求（4097）
    public static class LogoutReq {
        /**
         * Identifies the account to sign out with a single Username key.
         */
        private String Username;

        @JSONField(name = "Username")
        public String getUsername() {
            return Username;
        }

        @JSONField(name = "Username")
        public void setUsername(String username) {
            this.Username = username;
        }

    }

    // 认证信息（姓名、身份证号）
    public static class LoadAuthInfoRes {
        private String Name;
        /**
         * Kept as a String, so leading zeros and non-digit characters in the number survive
         * parsing.
         */
        private String IDCardNum;

        @JSONField(name = "Name")
        public String getName() {
            return Name;
        }

        @JSONField(name = "Name")
        public void setName(String name) {
            this.Name = name;
        }

        @JSONField(name = "IDCardNum")
        public String getIDCardNum() {
            return IDCardNum;
        }

        @JSONField(name = "IDCardNum")
        public void setIDCardNum(String iDCardNum) {
            this.IDCardNum = iDCardNum;
        }

    }

    // 训练场设为默认/删除（10344）
    public static class TrainEditReq {
        /**
         * int fields can't be null, so both keys are always written; an unset OpeType goes out as
         * 0.
         */
        private int TrainSiteId;
        private int OpeType;

        @JSONField(name = "TrainSiteId")
        public int getTrainSiteId() {
            return TrainSiteId;
        }

        @JSONField(name = "TrainSiteId")
        public void setTrainSiteId(int trainSiteId) {
            this.TrainSiteId = trainSiteId;
        }

        @JSONField(name = "OpeType")
        public int getOpeType() {
            return OpeType;
        }

        @JSONField(name = "OpeType")
        public void setOpeType(int opeType) {
            this.OpeType = opeType;
        }

    }

    // 训练场编辑回包 {"Code":..,"Content":..}
    public static class TrainEditRes extends BaseResponseStatusData {
        /**
         * Adds no fields of its own; reply parsing relies on what BaseResponseStatusData declares.
         */
        private static final long serialVersionUID = 1L;
    }

    // 新增训练场（10343）
    public static class TrainSiteReq {
        /**
         * Each region level carries both a numeric Id and a DM code. An unset Id goes out as 0,
         * while an unset DM is omitted.
         */
        private String TrainSiteMC;
        private int ProvinceId;
        private String ProvinceDM;
        private int CityId;
        private String CityDM;
        private int AreaId;
        private String AreaDM;
        private String Addr;
        /**
         * Coordinates are doubles, so an unset point is written as 0.0 rather than left out.
         */
        private double AddrLng;
        private double AddrLat;

        @JSONField(name = "TrainSiteMC")
        public String getTrainSiteMC() {
            return TrainSiteMC;
        }

        @JSONField(name = "TrainSiteMC")
        public void setTrainSiteMC(String trainSiteMC) {
            this.TrainSiteMC = trainSiteMC;
        }

        @JSONField(name = "ProvinceId")
        public int getProvinceId() {
            return ProvinceId;
        }

        @JSONField(name = "ProvinceId")
        public void setProvinceId(int provinceId) {
            this.ProvinceId = provinceId;
        }

        @JSONField(name = "ProvinceDM")
        public String getProvinceDM() {
            return ProvinceDM;
        }

        @JSONField(name = "ProvinceDM")
        public void setProvinceDM(String provinceDM) {
            this.ProvinceDM = provinceDM;
        }

        @JSONField(name = "CityId")
        public int getCityId() {
            return CityId;
        }

        @JSONField(name = "CityId")
        public void setCityId(int cityId) {
            this.CityId = cityId;
        }

        @JSONField(name = "CityDM")
        public String getCityDM() {
            return CityDM;
        }

        @JSONField(name = "CityDM")
        public void setCityDM(String cityDM) {
            this.CityDM = cityDM;
        }

        @JSONField(name = "AreaId")
        public int getAreaId() {
            return AreaId;
        }

        @JSONField(name = "AreaId")
        public void setAreaId(int areaId) {
            this.AreaId = areaId;
        }

        @JSONField(name = "AreaDM")
        public String getAreaDM() {
            return AreaDM;
        }

        @JSONField(name = "AreaDM")
        public void setAreaDM(String areaDM) {
            this.AreaDM = areaDM;
        }

        @JSONField(name = "Addr")
        public String getAddr() {
            return Addr;
        }

        @JSONField(name = "Addr")
        public void setAddr(String addr) {
            this.Addr = addr;
        }

        @JSONField(name = "AddrLng")
        public double getAddrLng() {
            return AddrLng;
        }

        @JSONField(name = "AddrLng")
        public void setAddrLng(double addrLng) {
            this.AddrLng = addrLng;
        }

        @JSONField(name = "AddrLat")
        public double getAddrLat() {
            return AddrLat;
        }

        @JSONField(name = "AddrLat")
        public void setAddrLat(double addrLat) {
            this.AddrLat = addrLat;
        }

    }

    // 新增训练场回包 {"Code":..,"Content":..}
    public static class TrainSiteRes extends BaseResponseStatusData {
        /**
         * Same shape as TrainEditRes, with no added fields.
         */
        private static final long serialVersionUID = 1L;
    }

    // 常用训练场列表（10345）
    public static class TrainListRes {
        /**
         * Starts as an empty list, so getTrainSiteList returns non-null when the reply has no
         * TrainSiteList key, unless setTrainSiteList was given null.
         */
        private List<TrainItem> TrainSiteList = new ArrayList<TrainItem>();

        @JSONField(name = "TrainSiteList")
        public List<TrainItem> getTrainSiteList() {
            return TrainSiteList;
        }

        @JSONField(name = "TrainSiteList")
        public void setTrainSiteList(List<TrainItem> trainSiteList) {
            this.TrainSiteList = trainSiteList;
        }

    }

    // 常用训练场（IsDefault 为 1 时是默认训练场）
    public static class TrainItem {
        private int Id;
        private String Name;
        private String Addr;
        /**
         * Compared as an int: 1 marks the default site, and any other value marks an ordinary one.
         */
        private int IsDefault;

        @JSONField(name = "Id")
        public int getId() {
            return Id;
        }

        @JSONField(name = "Id")
        public void setId(int id) {
            this.Id = id;
        }

        @JSONField(name = "Name")
        public String getName() {
            return Name;
        }

        @JSONField(name = "Name")
        public void setName(String name) {
            this.Name = name;
        }

        @JSONField(name = "Addr")
        public String getAddr() {
            return Addr;
        }

        @JSONField(name = "Addr")
        public void setAddr(String addr) {
            this.Addr = addr;
        }

        @JSONField(name = "IsDefault")
        public int getIsDefault() {
            return IsDefault;
        }

        @JSONField(name = "IsDefault")
        public void setIsDefault(int isDefault) {
            this.IsDefault = isDefault;
        }

    }

}
