package com.fentetro.laio.data.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取已上传的认证图片（9990）：请求参数与回包。Code 为 1 时 Content 是图片的十六进制数据，否则是提示信息
 */
public class ApplyGetPicData {

    // 请求
    /** 正反面代码：A 正面，B 反面，C 体检表，1 照片，并区分教练及校车 */
    private String Type;
    private String PhotoUpdateTime;

    // 回包
    private int Code;
    private String Content;
    private String TypeResult;
    private String ResultPhotoUpdateTime;

    public String getApplyGetPicData() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("Type", Type);
        o.put("PhotoUpdateTime", PhotoUpdateTime);
        return o.toString();
    }

    public static ApplyGetPicData InitData(JSONObject o) throws JSONException {
        ApplyGetPicData data = new ApplyGetPicData();
        data.Code = o.getInt("Code");
        data.Content = o.isNull("Content") ? "" : o.getString("Content");
        data.TypeResult = o.isNull("Type") ? "" : o.getString("Type");
        data.ResultPhotoUpdateTime = o.isNull("PhotoUpdateTime") ? "" : o.getString("PhotoUpdateTime");
        return data;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setPhotoUpdateTime(String photoUpdateTime) {
        PhotoUpdateTime = photoUpdateTime;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }

    public String getTypeResult() {
        return TypeResult;
    }

    public String getResultPhotoUpdateTime() {
        return ResultPhotoUpdateTime;
    }

}
