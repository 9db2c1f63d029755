/*
 * Lets the user pick a point on a map and save it as an enrollment address or a transfer address.
 * onCreate reads the address being edited from intent extras, or starts with 0,0 for a new one.
 * init then either starts device location or centres the map on the stored point and
 * reverse-geocodes it into addrName. Location fixes, map taps and POI taps all overwrite the
 * shared addrName and curLocation. The save button sends those through requestData, and
 * parseResult closes the screen when the server reports success; the map view must be forwarded
 * onResume, onPause and onDestroy.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.EnrollAddressListData;
import com.fentetro.laio.data.me.EnrollAddressSubmitData;
import com.fentetro.laio.data.me.TransferAddrData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.map.BaiduGeocoder;
import com.fentetro.sdk.map.BaiduMapProtos;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAddorModifyActivity extends BaseTeaActivity implements View.OnClickListener {
    private TextButton okBtn;
    /**
     * Address being edited when the screen is opened for an enrollment address; mBean and bean
     * decide the title and the starting coordinates, and an edit is recognised only when exactly
     * one of them is non-null.
     */
    private EnrollAddressListData.EnrollAddressData mBean = null;
    private TransferAddrData bean = null;
    /**
     * Sent as AddrId in requestData; stays 0 when a new address is added.
     */
    private int AddrId = 0;
    /**
     * 0 submits with CMD_SUBMIT_ENROLL_ADDRESS and any other value with
     * CMD_SUBMIT_TRANSFER_ADDRESS; it also picks the title in add mode.
     */
    private int Type = 0;
    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    /**
     * Lets only the first fix after openLocation move the map; later fixes, arriving every 1000
     * ms, update the position without recentring.
     */
    boolean isFirstLoc = true;
    boolean autoLocation = false;
    Double lati;
    Double longi;
    Marker mMarker = null;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Text shown under the map and submitted as Addr; while it is empty a lookup is still pending
     * and saving is refused.
     */
    String addrName = "";
    /**
     * Point submitted as AddrLat and AddrLng, replaced by each fix, map tap or POI tap.
     */
    LatLng curLocation;
    TextView tv_detailaddress;
    LinearLayout location;
    MyOnMapClickListenner clickListenner = new MyOnMapClickListenner();

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean useHeaderView) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.addressaddormodify);
        Intent intent = getIntent();
        Type = intent.getIntExtra("Type", 0);
        mBean = (EnrollAddressListData.EnrollAddressData) intent.getSerializableExtra("param_key");
        bean = (TransferAddrData) intent.getSerializableExtra("param_key_two");
        // Edit mode: whichever extra is present supplies the title, the starting point and the id
        // sent on save.
        if (mBean != null && bean == null) {
            setTitle("修改招生地址");
            lati = mBean.getAddrLat();
            longi = mBean.getAddrLng();
            AddrId = mBean.getAddrId();
        }
        if (bean != null && mBean == null) {
            setTitle("修改接送地址");
            lati = bean.getAddrLat();
            longi = bean.getAddrLng();
            AddrId = bean.getAddrId();
        }
        // Add mode: coordinates of 0,0 make init switch to device location.
        if (mBean == null && bean == null) {
            if (Type == 0) {
                setTitle("添加招生地址");
            } else
                setTitle("添加接送地址");
            lati = 0D;
            longi = 0D;
        }
        init();
    }

    private void init() {
        tv_detailaddress = (TextView) findViewById(R.id.tv_detailaddress);
        location = (LinearLayout) findViewById(R.id.location);
        location.setOnClickListener(this);
        Intent intent = getIntent();
        boolean enable = intent.getBooleanExtra("enable", true);
        autoLocation = intent.getBooleanExtra("autuLocation", false);
        // A 0,0 start point means there is no stored address, so device location is used whatever
        // the autuLocation extra says.
        if (lati == 0 && longi == 0)
            autoLocation = true;
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // With enable set to false the screen only shows the point; save and locate are hidden and
        // no map-click listener is set, so the point cannot change.
        if (!enable) {
            okBtn.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        } else {
            mBaiduMap.setOnMapClickListener(clickListenner);
        }
        if (autoLocation) {
            openLocation();
        } else {
            // Stored point: centre on it at zoom 15, mark it, then reverse-geocode it
            // asynchronously, so addrName stays empty and save only shows a toast until success
            // runs.
            curLocation = new LatLng(lati, longi);
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                    new com.baidu.mapapi.map.MapStatus.Builder().target(curLocation).zoom(15).build());
            mBaiduMap.setMapStatus(u);
            addOverlay(lati, longi, R.drawable.location_ico);
            new BaiduGeocoder().reverse(this, lati, longi,
                    new BaiduGeocoder.ResponseListener() {
                        @Override
                        public void success(BaiduMapProtos.resultBuf resultBuf) {
                            // Prefer the formatted address, then the first POI's address, then a
                            // fixed placeholder, so a reply with neither still yields a name that
                            // unblocks saving.
                            if (resultBuf.getFormattedAddress() != null && resultBuf.getFormattedAddress().length() > 0) {
                                addrName = resultBuf.getFormattedAddress();
                            } else if (resultBuf.getPois().size() > 0) {
                                addrName = ((BaiduMapProtos.poisBuf) resultBuf.getPois().get(0)).getAddr();
                            } else {
                                addrName = "未知区域";
                            }
                            tv_detailaddress.setText(addrName);
                        }
                    });
        }
    }

    public void openLocation() {
        // Removes the picked marker because the location layer now shows the position.
        clearOverlay();
        isFirstLoc = true;
        mBaiduMap.setMyLocationEnabled(true);
        // Drops any earlier client, so repeated taps on the locate button do not leave several
        // clients reporting into myListener.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // Centres on the last known curLocation while waiting for the first fix.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                new com.baidu.mapapi.map.MapStatus.Builder().target(curLocation).zoom(15).build());
        mBaiduMap.setMapStatus(u);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll returns coordinates in the map's own system, so fixes can be drawn and submitted
        // without conversion.
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms until closeLocation or onDestroy stops the client.
        option.setScanSpan(1000);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    public void addOverlay(Double lat, Double lot, int res) {
        // Adds one marker with drawable res at the point and keeps it in mMarker; earlier markers
        // are not removed here, so callers clear first.
        LatLng p = new LatLng(lat, lot);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(res);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(p)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mMarker = (Marker) mBaiduMap.addOverlay(option);
    }

    public void clearOverlay() {
        // Returns early after onDestroy has nulled mMapView.
        if (mMapView == null) {
            return;
        } else {
            mBaiduMap.clear();
        }
    }

    public void closeLocation() {
        // Stops updates only while the client is running, so a fix cannot overwrite a point the
        // user has just picked.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mBaiduMap.setMyLocationEnabled(false);
        }
    }

    public class MyOnMapClickListenner implements BaiduMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            // Location is stopped first so periodic fixes cannot replace the tapped point and
            // name.
            closeLocation();
            clearOverlay();
            // Emptied so save is refused until the reverse-geocode reply sets a name.
            addrName = "";
            new BaiduGeocoder().reverse(AddressAddorModifyActivity.this, latLng.latitude, latLng.longitude,
                    new BaiduGeocoder.ResponseListener() {
                        @Override
                        public void success(BaiduMapProtos.resultBuf resultBuf) {
                            if (resultBuf.getFormattedAddress() != null && resultBuf.getFormattedAddress().length() > 0) {
                                addrName = resultBuf.getFormattedAddress();
                            } else if (resultBuf.getPois().size() > 0) {
                                addrName = ((BaiduMapProtos.poisBuf) resultBuf.getPois().get(0)).getAddr();
                            } else {
                                addrName = "未知区域";
                            }
                            tv_detailaddress.setText(addrName);
                        }
                    });
            // The point is stored and marked at once; only the name waits for the asynchronous
            // lookup.
            curLocation = new LatLng(latLng.latitude, latLng.longitude);
            addOverlay(curLocation.latitude, curLocation.longitude, R.drawable.location_ico);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            closeLocation();
            clearOverlay();
            // A POI already has a name, so no lookup is made and saving works at once.
            addrName = mapPoi.getName();
            tv_detailaddress.setText(addrName);
            curLocation = new LatLng(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude);
            addOverlay(curLocation.latitude, curLocation.longitude, R.drawable.location_ico);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                openLocation();
                break;
            default:
                break;
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips empty fixes and fixes that arrive after onDestroy nulled mMapView.
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Each fix replaces addrName with the SDK's address string, which setIsNeedAddress
            // requested, so the text follows the device.
            addrName = location.getAddrStr();
            tv_detailaddress.setText(addrName);
            curLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(curLocation);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void messageBack(int what, String str) {
        super.messageBack(what, str);
        // Both submit commands share one reply format handled by parseResult.
        switch (what) {
            case CommandCode.CMD_SUBMIT_ENROLL_ADDRESS:
                parseResult(str);
                break;
            case CommandCode.CMD_SUBMIT_TRANSFER_ADDRESS:
                parseResult(str);
                break;
        }

    }

    public void parseResult(String str) {
        closeWaitDialog();
        final EnrollAddressSubmitData bean = JSON.parseObject(str, EnrollAddressSubmitData.class);
        // An empty or unparseable reply only closes the wait dialog and shows nothing.
        if (bean == null) {
            return;
        }
        showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Code 1 returns RESULT_OK to the caller and closes this screen; any other code
                // only dismisses the prompt so the user can try again.
                if (bean.getCode() == 1) {
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Id 1 routes taps on this button to the save case in actionBarButtonCallBack.
        okBtn = new TextButton(this, 1, "保存");
        addRightButton(okBtn);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View button, Event event) {
        switch (id) {
            case 1:
                // An empty name means a lookup or location fix is still pending, so only a toast
                // is shown.
                if (addrName == null || addrName.length() <= 0) {
                    Toast.makeText(this, "正在请求数据，请稍后", Toast.LENGTH_SHORT).show();
                } else requestData(Type);
                break;
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    public void requestData(int type) {
        JSONObject object = new JSONObject();
        // The body holds AddrId (0 for a new address), the address text and curLocation; the reply
        // comes back through messageBack.
        try {
            object.put("AddrId", AddrId);
            object.put("Addr", addrName);
            object.put("AddrLat", curLocation.latitude);
            object.put("AddrLng", curLocation.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
            // Nothing is sent if the body cannot be built.
            return;
        }
        if (type == 0) {
            DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_ENROLL_ADDRESS, object.toString(), this);
        } else
            DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_TRANSFER_ADDRESS, object.toString(), this);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Nulled so late location callbacks and clearOverlay return early.
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
        super.onResume();
    }


    @Override
    protected void onPause() {
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
        super.onPause();
    }
}
