/*
 * Shows a map on which the user picks a location and returns it to the caller. The start point
 * comes from intent extras or from live device location, and the user can change it by tapping the
 * map or a POI. The pick is held in two fields: curLocation holds the coordinates and addrName the
 * address text. These fields are written by the location listener, the map click listener and the
 * geocoder callbacks. The confirm button returns both with result code RESULT_OK, but only once
 * addrName is non-empty. When the enable extra is false, the confirm button and location view are
 * hidden and map taps are not listened for.
 */
package com.fentetro.sdk.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;

/**
 * @action 百度地图
 */
public class BaiduMapActivity extends BaseTeaActivity implements View.OnClickListener {
    /**
     * Result code passed to setResult on confirm; it differs from Activity.RESULT_OK, which is -1,
     * so callers must check for this value.
     */
    public static final int RESULT_OK = 10000;

    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    Marker mMarker = null;
    /**
     * Coordinates that confirm returns; set from the extras, from each location fix, from a map
     * tap or from a POI tap.
     */
    LatLng curLocation;

    LinearLayout location;

    LocationClient mLocClient;
    BitmapDescriptor mCurrentMarker;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Lets the map animate to the first fix after openLocation and no other; later fixes update
     * the data without moving the camera.
     */
    boolean isFirstLoc = true;
    boolean autoLocation = false;// 打开窗口后是否开始定位

    private TextButton okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.baidumap_activity);

        location = (LinearLayout) findViewById(R.id.location);
        location.setOnClickListener(this);

        Intent intent = getIntent();
        Double lati = intent.getDoubleExtra("lati", ConfigallTea.defaultLat);
        Double longi = intent.getDoubleExtra("longi", ConfigallTea.defaultLng);
        String title = intent.getStringExtra("title");
        boolean enable = intent.getBooleanExtra("enable", true);
        // The extra is read under the key "autuLocation", so callers must put it under that exact
        // name.
        autoLocation = intent.getBooleanExtra("autuLocation", false);
        // Coordinates of 0,0 are taken to mean no location was given, so device location is
        // started instead; for example, extras lati=0 and longi=0 set autoLocation to true.
        if (lati == 0 && longi == 0) {
            autoLocation = true;
        }
        if (title != null && !title.equals("")) {
            setTitle(title);
        }
        mMapView = (MapView) findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        if (!enable) {
            okBtn.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        } else {
            mBaiduMap.setOnMapClickListener(clickListenner);
        }

        // In the non-auto branch the marker is drawn at once, but addrName stays empty until the
        // reverse geocode returns, so confirm shows the wait toast until then.
        if (autoLocation) {
            openLocation();
        } else {
            // 设定中心点坐标
            curLocation = new LatLng(lati, longi);
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(curLocation).zoom(15.0f).build());
            mBaiduMap.setMapStatus(msu);

            addOverlay(lati, longi, R.drawable.location_ico);
            BaiduGeocoder g = new BaiduGeocoder();
            g.reverse(this, lati, longi, new BaiduGeocoder.ResponseListener() {

                @Override
                public void success(com.fentetro.sdk.map.BaiduMapProtos.resultBuf resultBuf) {
                    if (resultBuf.getFormattedAddress() != null && resultBuf.getFormattedAddress().length() > 0) {
                        addrName = resultBuf.getFormattedAddress();
                    } else if (resultBuf.getPois().size() > 0) {
                        addrName = ((BaiduMapProtos.poisBuf) resultBuf.getPois().get(0)).getAddr();
                    } else {
                        addrName = "未知区域";
                    }
                }
            });
        }
    }

    public void openLocation() {
        // Clears all overlays and rearms isFirstLoc so the next fix recenters the map.
        clearOverlay();
        isFirstLoc = true;
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        if (mLocClient != null)
            mLocClient.stop();
        // A fresh client is made on each call after the old one is stopped, so a single client
        // feeds myListener.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // Sets the view to curLocation at zoom 15 before the first fix arrives.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(curLocation).zoom(15.0f).build());
        mBaiduMap.setMapStatus(msu);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms, along with address text, which the listener copies into
        // addrName.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    public void closeLocation() {
        // 关闭定位图层
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mBaiduMap.setMyLocationEnabled(false);
        }
    }

    public LatLng getCurLocation() {
        return curLocation;
    }

    public void addOverlay(Double lati, Double longi, int icon) {
        LatLng llLoc = new LatLng(lati, longi);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(icon);
        MarkerOptions oLoc = new MarkerOptions().position(llLoc).icon(bd);
        // Keeps only the newest marker in mMarker, so removeOverlays removes just that one, while
        // clearOverlay clears everything on the map.
        mMarker = (Marker) mBaiduMap.addOverlay(oLoc);
    }

    public void removeOverlays() {
        if (mMarker != null) {
            mMarker.remove();
        }
    }

    public void clearOverlay() {
        // Checks mMapView but clears through mBaiduMap, so once onDestroy sets mMapView to null
        // this does nothing.
        if (mMapView != null) {
            mBaiduMap.clear();
        }
    }

    public void addInfoWindow(Double lati, Double longi, View contentView) {
        LatLng ll = new LatLng(lati, longi);
        // Passes minus half the view's width as the offset; a view 200 pixels wide gives -100, and
        // a view not yet laid out has width 0, giving 0.
        InfoWindow mInfoWindow = new InfoWindow(contentView, ll, -contentView.getWidth() / 2);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before the view is destroyed, and mMapView is then nulled so that
        // late location callbacks return early.
        if (mLocClient != null)
            mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /*************************************************************
     * 函数名: setTitleFunc 说 明: 设置 ActionBar 的标题。
     *************************************************************/
    @Override
    protected void setTitleFunc() {
        setTitle("地图");

    }

    /*************************************************************
     * 函数名: setActionBarButtonFunc 说 明: 设置 ActionBar 的按钮。
     *************************************************************/
    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        okBtn = new TextButton(this, 1, "确认");
        addRightButton(okBtn);
    }

    /*************************************************************
     * 函数名: actionBarButtonCallBack 说 明: 响应 ActionBar 上按钮的事件。
     * <p/>
     * 参 数: id - 按钮标识。 由 addLeftButton 或 addRightButton 时设置。 v - 事件所在视图。 event -
     * 事件。
     *************************************************************/
    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {

        // Id 1 matches the confirm TextButton created in setActionBarButtonFunc.
        switch (id) {
            case 0:
                finish();
                break;
            case 1:
                // An empty addrName means a geocode is still pending, so confirming is refused
                // with a toast instead of returning a blank address.
                if (addrName == null || addrName.length() <= 0) {
                    Toast.makeText(BaiduMapActivity.this, "正在请求数据，请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent();
                i.putExtra("lati", curLocation.latitude);
                i.putExtra("longi", curLocation.longitude);
                i.putExtra("addrName", addrName);

                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    /**
     * Address text returned on confirm; it starts empty, and empty is treated as not ready.
     */
    String addrName = "";

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100 instead of being taken from the fix.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Each fix overwrites both addrName and curLocation, so confirm returns the latest
            // fix.
            addrName = location.getAddrStr();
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

    public class MyOnMapClickListenner implements BaiduMap.OnMapClickListener {

        @Override
        public void onMapClick(LatLng point) {
            // Location is stopped first so later fixes cannot overwrite the tapped point.
            // curLocation changes at once, while addrName is cleared and set only when the geocode
            // for this point returns.
            closeLocation();
            clearOverlay();
            // A new object is made so the callback can tell, by reference, whether this tap is
            // still the current pick.
            final LatLng tapped = new LatLng(point.latitude, point.longitude);
            curLocation = tapped;
            addrName = "";
            BaiduGeocoder g = new BaiduGeocoder();
            g.reverse(BaiduMapActivity.this, point.latitude, point.longitude, new BaiduGeocoder.ResponseListener() {

                @Override
                public void success(com.fentetro.sdk.map.BaiduMapProtos.resultBuf resultBuf) {
                    // Drops a result for an older tap: if a later tap or fix has replaced
                    // curLocation, this callback returns without writing addrName.
                    if (curLocation != tapped) {
                        return;
                    }
                    // Prefers the formatted address, then the first POI's addr, then a fixed
                    // fallback text.
                    if (resultBuf.getFormattedAddress() != null && resultBuf.getFormattedAddress().length() > 0) {
                        addrName = resultBuf.getFormattedAddress();
                    } else if (resultBuf.getPois().size() > 0) {
                        addrName = ((BaiduMapProtos.poisBuf) resultBuf.getPois().get(0)).getAddr();
                    } else {
                        addrName = "未知区域";
                    }
                }
            });
            addOverlay(curLocation.latitude, curLocation.longitude, R.drawable.location_ico);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            closeLocation();
            clearOverlay();
            // A POI tap sets the name and the position together without a geocode, so confirm is
            // ready at once.
            addrName = mapPoi.getName();
            curLocation = new LatLng(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude);
            addOverlay(curLocation.latitude, curLocation.longitude, R.drawable.location_ico);
            return false;
        }
    }

    MyOnMapClickListenner clickListenner = new MyOnMapClickListenner();

    @Override
    public void onClick(View v) {
        // Only the location view is handled; tapping it restarts device location and clears the
        // current marker.
        switch (v.getId()) {
            case R.id.location:
                openLocation();
                break;

            default:
                break;
        }
    }
}
