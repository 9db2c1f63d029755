/*
 * Parses an upload reply into a code, a message, an integer StuShenghe value and three photo path
 * strings. InitData leaves no field null: a missing or JSON-null key becomes 0 for the numbers and
 * an empty string for the text.
 */
package com.fentetro.laio.data;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentPicUploadData {

    private Integer Code;
    private String  Content;
    private Integer StuShenghe;
    private String  PhotoPathIDCard;
    private String  PhotoPathXC;
    private String  PhotoPathTJ;

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer code) {
        Code = code;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Integer getStuShenghe() {
        return StuShenghe;
    }

    public void setStuShenghe(Integer stuShenghe) {
        StuShenghe = stuShenghe;
    }

    public String getPhotoPathIDCard() {
        return PhotoPathIDCard;
    }

    public void setPhotoPathIDCard(String photoPathIDCard) {
        PhotoPathIDCard = photoPathIDCard;
    }

    public String getPhotoPathXC() {
        return PhotoPathXC;
    }

    public void setPhotoPathXC(String photoPathXC) {
        PhotoPathXC = photoPathXC;
    }

    public String getPhotoPathTJ() {
        return PhotoPathTJ;
    }

    public void setPhotoPathTJ(String photoPathTJ) {
        PhotoPathTJ = photoPathTJ;
    }


    public static StudentPicUploadData  InitData(JSONObject jsonObject) throws JSONException {
        StudentPicUploadData data = new StudentPicUploadData();
        // isNull is true for both an absent key and an explicit null. For example, {"Code":null}
        // gives Code 0 instead of an exception. A present value that cannot be read as an int
        // still makes getInt throw JSONException.
        data.setCode(jsonObject.isNull("Code")?0:jsonObject.getInt("Code"));
        // Same rule for strings, so a missing Content becomes "" and callers can use it without a
        // null check.
        data.setContent(jsonObject.isNull("Content")?"":jsonObject.getString("Content"));
        data.setStuShenghe(jsonObject.isNull("StuShenghe")?0:jsonObject.getInt("StuShenghe"));
        data.setPhotoPathIDCard(jsonObject.isNull("PhotoPathIDCard")?"":jsonObject.getString("PhotoPathIDCard"));
        data.setPhotoPathXC(jsonObject.isNull("PhotoPathXC")?"":jsonObject.getString("PhotoPathXC"));
        data.setPhotoPathTJ(jsonObject.isNull("PhotoPathTJ")?"":jsonObject.getString("PhotoPathTJ"));
        return data;
    }
}
