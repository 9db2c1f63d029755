/*
 * Serializable bean for one cached image record: a numeric Id, a UUID, the image type, the image
 * name and an update time. Values come from the full constructor or from the setters.
 */
package com.fentetro.laio.data;

import java.io.Serializable;

public class ImageCacheData implements Serializable {
    /**
     * A fixed serialVersionUID keeps the class identity stable. Java serialization rejects a
     * stream whose value differs from this one.
     */
    private static final long serialVersionUID = 1L;
    private int Id;
    private String UUID;
    private String ImgType;
    private String ImgName;
    private String UpdateTime;

    /**
     * The no-argument form leaves every string null and Id at 0.
     */
    public ImageCacheData() {

    }

    public ImageCacheData(int id, String uUID, String imgType, String imgName, String updateTime) {
        super();
        Id = id;
        UUID = uUID;
        ImgType = imgType;
        ImgName = imgName;
        UpdateTime = updateTime;

    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uUID) {
        UUID = uUID;
    }

    public String getImgType() {
        return ImgType;
    }

    public void setImgType(String imgType) {
        ImgType = imgType;
    }

    public String getImgName() {
        return ImgName;
    }

    public void setImgName(String imgName) {
        ImgName = imgName;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

}
