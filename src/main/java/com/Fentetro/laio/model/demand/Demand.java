/*
 * Wraps a demand UUID in a JSON body and sends it through the shared DataLoadTask as command
 * 10359, answering the given listener.
 */
package com.fentetro.laio.model.demand;

import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

public class Demand
{
    /**
     * 需求删除
     */
    public void del(IResponseListener rl, String demandUUID)
    {
        JSONObject data = new JSONObject();
        data.put("DemandUUID", demandUUID);
        DataLoadTask.getInstance().loadData((short) 10359, data.toString(), rl);
    }
}
