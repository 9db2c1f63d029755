/*
 * Student photo collection page reply. info holds one InfoBean per student with id, name, mobile
 * and car type, and more tells whether another page follows. Fields are private with plain getters
 * and setters.
 */
package com.fentetro.laio.data;

import java.util.List;

/**
 * 学员照片采集列表（10086 回包）
 */
public class StudentPicCollectionData {

    private List<InfoBean> info;
    private boolean more;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public static class InfoBean {
        /**
         * StuId is a boxed Integer, so it can be null rather than defaulting to 0.
         */
        private Integer StuId;
        private String StuName;
        private String Mobile;
        private String CarType;
        /** 列表中是否选中（本地状态，不在回包中） */
        private boolean select;

        public Integer getStuId() {
            return StuId;
        }

        public void setStuId(Integer stuId) {
            StuId = stuId;
        }

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String stuName) {
            StuName = stuName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String carType) {
            CarType = carType;
        }

        /**
         * select starts false for every new item, so nothing is selected until setSelect is
         * called.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

}
