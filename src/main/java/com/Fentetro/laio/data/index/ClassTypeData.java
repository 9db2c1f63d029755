/*
 * Holds a list of teaching-type beans. Only the nested bean is Parcelable, so single entries can
 * go through Android Parcels while the outer list holder cannot.
 */
package com.fentetro.laio.data.index;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassTypeData {

    /**
     * Starts null until setTeachTypeList is called; the setter stores the given list reference and
     * the getter returns that same list.
     */
    private List<TeachTypeListBean> TeachTypeList;

    public List<TeachTypeListBean> getTeachTypeList() {
        return TeachTypeList;
    }

    public void setTeachTypeList(List<TeachTypeListBean> TeachTypeList) {
        this.TeachTypeList = TeachTypeList;
    }

    public static class TeachTypeListBean implements Parcelable {
        /**
         * TeachTypeID : 1
         * TeachType : 上车仪式;教练介绍;驾驶要求;直线;侧方位停车;坡道定点;通过单边桥
         */

        private int TeachTypeID;
        private String TeachType;

        public int getTeachTypeID() {
            return TeachTypeID;
        }

        public void setTeachTypeID(int TeachTypeID) {
            this.TeachTypeID = TeachTypeID;
        }

        public String getTeachType() {
            return TeachType;
        }

        public void setTeachType(String TeachType) {
            this.TeachType = TeachType;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the bean holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, int then string, must match the reads in the Parcel constructor;
            // reordering either side misreads every field.
            dest.writeInt(this.TeachTypeID);
            dest.writeString(this.TeachType);
        }

        public TeachTypeListBean() {
        }

        protected TeachTypeListBean(Parcel in) {
            this.TeachTypeID = in.readInt();
            this.TeachType = in.readString();
        }

        /**
         * Android looks up this public static field by name when unparcelling, and newArray lets
         * it rebuild arrays of beans.
         */
        public static final Parcelable.Creator<TeachTypeListBean> CREATOR = new Parcelable.Creator<TeachTypeListBean>() {
            @Override
            public TeachTypeListBean createFromParcel(Parcel source) {
                return new TeachTypeListBean(source);
            }

            @Override
            public TeachTypeListBean[] newArray(int size) {
                return new TeachTypeListBean[size];
            }
        };
    }
}
