/*
 * Handles training-site data. One load overload reads the site list from the local database and
 * caches it in the static trainList. The other methods send server commands through DataLoadTask,
 * and results go to the given IResponseListener. trainList is shared by every Train instance, so
 * any local load changes what all readers see.
 */
package com.fentetro.laio.model.member;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Train {
    /**
     * Replaced, not merged, on each local load that returns a list, and empty until one completes.
     */
    public static List<TrainSiteData> trainList = new ArrayList<>();

    public void load(Activity act, final DBCallBack<TrainSiteData> lisBack) {
        PublicDBManager.getInstance(act).queryList(TrainSiteData.class, "laio_train_site", null, null, new DBCallBack<TrainSiteData>() {
            @Override
            public void onCallBackList(List<TrainSiteData> list) {
                // A null result keeps the previous cache, but the null is still passed on to
                // lisBack.
                if (list != null) {
                    trainList = list;
                }
                if (lisBack != null) {
                    lisBack.onCallBackList(list);
                }
            }
        });
    }

    /**
     * Loads from the server, sending command 10345 with no body.
     */
    public void load(IResponseListener listener) {
        DataLoadTask.getInstance().loadData((short) 10345, null, listener);
    }


    public void edit(IResponseListener listener, int TrainSiteId, int OpeType) {
        MemberProtos.TrainEditReq req = new MemberProtos.TrainEditReq();
        req.setTrainSiteId(TrainSiteId);
        req.setOpeType(OpeType);
        // Request objects are serialised with fastjson here, not with org.json.
        DataLoadTask.getInstance().loadData((short) 10344, JSON.toJSONString(req), listener);
    }

    public void siteEdit(String TrainSiteMC, int ProvinceId, String ProvinceDM, int CityId, String CityDM,
            int AreaId, String AreaDM, String Addr,
            double AddrLng, double AddrLat,
            IResponseListener listener) {
        MemberProtos.TrainSiteReq req = new MemberProtos.TrainSiteReq();
        req.setTrainSiteMC(TrainSiteMC);
        req.setProvinceId(ProvinceId);
        req.setProvinceDM(ProvinceDM);
        req.setCityId(CityId);
        req.setCityDM(CityDM);
        req.setAreaId(AreaId);
        req.setAreaDM(AreaDM);
        req.setAddr(Addr);
        req.setAddrLng(AddrLng);
        req.setAddrLat(AddrLat);
        DataLoadTask.getInstance().loadData((short) 10343, JSON.toJSONString(req), listener);
    }
}
