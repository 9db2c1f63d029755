package com.fentetro.laio.data.me;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证图片状态列表（9991）：请求参数与回包
 */
public class ApplyImageStateList implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ObjectType;
    private List<ApplyImageStateInfo> info;

    public String getApplyImageStateListData() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("ObjectType", ObjectType);
        return o.toString();
    }

    public static ApplyImageStateList InitData(JSONObject o) throws JSONException {
        ApplyImageStateList data = new ApplyImageStateList();
        JSONArray array = o.optJSONArray("info");
        if (array != null) {
            data.info = new ArrayList<ApplyImageStateInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ApplyImageStateInfo stateInfo = new ApplyImageStateInfo();
                stateInfo.Type = item.isNull("Type") ? null : item.getString("Type");
                stateInfo.Status = item.optInt("Status");
                stateInfo.Check = item.optInt("Check");
                stateInfo.CheckMsg = item.isNull("CheckMsg") ? "" : item.getString("CheckMsg");
                stateInfo.UpdateTime = item.isNull("UpdateTime") ? "" : item.getString("UpdateTime");
                data.info.add(stateInfo);
            }
        }
        return data;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public List<ApplyImageStateInfo> getInfo() {
        return info;
    }

    /**
     * 一张图片的状态
     */
    public static class ApplyImageStateInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 图片类型代码，如 2A */
        public String Type;
        /** 上传状态（1 已上传） */
        public int Status;
        /** 审核状态（-1 驳回，0 待审，1 通过） */
        public int Check;
        /** 驳回原因 */
        public String CheckMsg;
        public String UpdateTime;
    }

}
