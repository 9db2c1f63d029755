/*
 * getUploadPicData builds the upload request from Type and the photo string. InitData parses the
 * reply into a fresh instance holding Code and Content, so the request and reply halves share the
 * class but not an instance.
 */
package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传认证图片（9989）：请求参数与回包
 */
public class UploadPicData {

    /** 正反面代码：A 正面，B 反面，C 体检表，1 照片，并区分教练及校车 */
    private String Type;
    /** 图片，十六进制字符串 */
    private String Photo;

    private int Code;
    private String Content;

    public String getUploadPicData() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("Type", Type);
        o.put("Photo", Photo);
        return o.toString();
    }

    public static UploadPicData InitData(JSONObject o) throws JSONException {
        UploadPicData data = new UploadPicData();
        // Code is required, because getInt throws JSONException if it is missing; Content falls
        // back to an empty string.
        data.Code = o.getInt("Code");
        data.Content = o.isNull("Content") ? "" : o.getString("Content");
        return data;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }

}
