/*
 * Parcelable page of student records: a More flag and a list of StuListBean rows, so the page can
 * travel between Android components in an Intent or Bundle. Parcel values carry no names, so
 * writing and reading must follow the same field order in both classes. The outer CREATOR rebuilds
 * the list through StuListBean.CREATOR.
 */
package com.fentetro.laio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StudentReportData implements Parcelable {

    private boolean More;
    private List<StuListBean> StuList;

    public boolean isMore() {
        return More;
    }

    public void setMore(boolean More) {
        this.More = More;
    }

    public List<StuListBean> getStuList() {
        return StuList;
    }

    public void setStuList(List<StuListBean> StuList) {
        this.StuList = StuList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 or 0. The reading constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.More ? (byte) 1 : (byte) 0);
        // writeTypedList writes the size, then each element through its writeToParcel. A null list
        // becomes a null marker, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.StuList);
    }

    public StudentReportData() {
    }

    /**
     * Reads in exactly the order of writeToParcel: the More byte first, then the typed list.
     * Swapping the two would misread every value.
     */
    protected StudentReportData(Parcel in) {
        this.More = in.readByte() != 0;
        this.StuList = in.createTypedArrayList(StuListBean.CREATOR);
    }

    /**
     * The Parcelable framework uses this static field to rebuild instances. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<StudentReportData> CREATOR = new Creator<StudentReportData>() {
        @Override
        public StudentReportData createFromParcel(Parcel source) {
            return new StudentReportData(source);
        }

        @Override
        public StudentReportData[] newArray(int size) {
            return new StudentReportData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * One student row: ID card number, phone, car and teach types with their ids, three groups of
     * Danwei fields (SB, SF and plain), an Amount and an isChecked state. All of these go through
     * the Parcel.
     */
    public static class StuListBean implements Parcelable {
        private int StuID;
        private String Name;
        private String IDCardNum;
        private String Phone;
        private int CarTypeID;
        private String CarType;
        private int TeachTypeID;
        private String TeachType;
        private int SBDanweiID;
        private String SBDanweiUUID;
        private String SBDanwei;
        private String SBDanweiPhone;
        private int SFDanweiID;
        private String SFDanweiUUID;
        private String SFDanwei;
        private String SFDanweiPhone;
        private int DanweiID;
        public int getDanweiID() {
            return DanweiID;
        }

        public void setDanweiID(int danweiID) {
            DanweiID = danweiID;
        }

        public String getDanwei() {
            return Danwei;
        }

        public void setDanwei(String danwei) {
            Danwei = danwei;
        }

        private String Danwei;
        private double Amount;
        /**
         * isChecked is written to the Parcel too, so a row's checked state survives passing the
         * list through a Parcel.
         */
        private boolean isChecked;

        public String getSBDanweiUUID() {
            return SBDanweiUUID;
        }

        public void setSBDanweiUUID(String SBDanweiUUID) {
            this.SBDanweiUUID = SBDanweiUUID;
        }

        public String getSBDanwei() {
            return SBDanwei;
        }

        public void setSBDanwei(String SBDanwei) {
            this.SBDanwei = SBDanwei;
        }

        public String getSBDanweiPhone() {
            return SBDanweiPhone;
        }

        public void setSBDanweiPhone(String SBDanweiPhone) {
            this.SBDanweiPhone = SBDanweiPhone;
        }

        public String getSFDanweiUUID() {
            return SFDanweiUUID;
        }

        public void setSFDanweiUUID(String SFDanweiUUID) {
            this.SFDanweiUUID = SFDanweiUUID;
        }

        public String getSFDanwei() {
            return SFDanwei;
        }

        public void setSFDanwei(String SFDanwei) {
            this.SFDanwei = SFDanwei;
        }

        public String getSFDanweiPhone() {
            return SFDanweiPhone;
        }

        public void setSFDanweiPhone(String SFDanweiPhone) {
            this.SFDanweiPhone = SFDanweiPhone;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getStuID() {
            return StuID;
        }

        public void setStuID(int StuID) {
            this.StuID = StuID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIDCardNum() {
            return IDCardNum;
        }

        public void setIDCardNum(String IDCardNum) {
            this.IDCardNum = IDCardNum;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public int getCarTypeID() {
            return CarTypeID;
        }

        public void setCarTypeID(int CarTypeID) {
            this.CarTypeID = CarTypeID;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String CarType) {
            this.CarType = CarType;
        }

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

        public int getSBDanweiID() {
            return SBDanweiID;
        }

        public void setSBDanweiID(int SBDanweiID) {
            this.SBDanweiID = SBDanweiID;
        }

        public int getSFDanweiID() {
            return SFDanweiID;
        }

        public void setSFDanweiID(int SFDanweiID) {
            this.SFDanweiID = SFDanweiID;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public StuListBean() {
        }

        /**
         * This field order is the wire format: 20 values, with ints, strings, one double and one
         * byte mixed together. A new field must go in at the same position here and in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.StuID);
            dest.writeString(this.Name);
            dest.writeString(this.IDCardNum);
            dest.writeString(this.Phone);
            dest.writeInt(this.CarTypeID);
            dest.writeString(this.CarType);
            dest.writeInt(this.TeachTypeID);
            dest.writeString(this.TeachType);
            dest.writeInt(this.SBDanweiID);
            dest.writeString(this.SBDanweiUUID);
            dest.writeString(this.SBDanwei);
            dest.writeString(this.SBDanweiPhone);
            dest.writeInt(this.SFDanweiID);
            dest.writeString(this.SFDanweiUUID);
            dest.writeString(this.SFDanwei);
            dest.writeString(this.SFDanweiPhone);
            dest.writeInt(this.DanweiID);
            dest.writeString(this.Danwei);
            // Amount is written with writeDouble and must be read with readDouble. Reading it as
            // any other type would shift every later value.
            dest.writeDouble(this.Amount);
            // The checked state is one byte, like More in the outer class.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        /**
         * Mirrors writeToParcel value by value. For example, reading CarTypeID before Phone would
         * give Phone the wrong slot and misalign every field after it.
         */
        protected StuListBean(Parcel in) {
            this.StuID = in.readInt();
            this.Name = in.readString();
            this.IDCardNum = in.readString();
            this.Phone = in.readString();
            this.CarTypeID = in.readInt();
            this.CarType = in.readString();
            this.TeachTypeID = in.readInt();
            this.TeachType = in.readString();
            this.SBDanweiID = in.readInt();
            this.SBDanweiUUID = in.readString();
            this.SBDanwei = in.readString();
            this.SBDanweiPhone = in.readString();
            this.SFDanweiID = in.readInt();
            this.SFDanweiUUID = in.readString();
            this.SFDanwei = in.readString();
            this.SFDanweiPhone = in.readString();
            this.DanweiID = in.readInt();
            this.Danwei = in.readString();
            this.Amount = in.readDouble();
            this.isChecked = in.readByte() != 0;
        }

        /**
         * createTypedArrayList in the outer class uses this to build each list element.
         */
        public static final Creator<StuListBean> CREATOR = new Creator<StuListBean>() {
            @Override
            public StuListBean createFromParcel(Parcel source) {
                return new StuListBean(source);
            }

            @Override
            public StuListBean[] newArray(int size) {
                return new StuListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no special content flags.
            return 0;
        }
    }
}
