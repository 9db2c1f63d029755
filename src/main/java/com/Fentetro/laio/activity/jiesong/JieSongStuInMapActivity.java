/*
 * Shows students awaiting pickup as markers on a Baidu map, refreshed every ten seconds while the
 * screen is visible. onCreate first asks for GPS, then centers the map on the last known location
 * or a fixed fallback point and requests the student list. messageBack replaces mJSlist when the
 * 10293 reply arrives, and resetAllMarker redraws every marker from it. Tapping a marker
 * highlights it in red, redraws the previous one in white and fills the bottom panel, whose button
 * reports the student as aboard. nowShowMarker keeps the selection across redraws by matching
 * BuyerUUID.
 */
package com.fentetro.laio.activity.jiesong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.JieSongStuList;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JieSongStuInMapActivity extends BaseTeaActivity {
    /**
     * Last parsed student list; replaced on each 10293 reply.
     */
    JieSongStuList mJSlist = null;
    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    LinearLayout mPopInfo = null;
    Widget_Image_Text_Btn mBtAddStu;
    /**
     * Bundle key under which each marker stores its student; addMarker, reSetMarker and the marker
     * click handler all use it.
     */
    private final String SerializableStr = "SerializableStr";

    /**
     * Timer ticks run on the timer's own thread; this handler moves each list load back onto the
     * main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Markers to remove on the next redraw; refilled at the end of resetAllMarker.
     */
    private List<Marker> mList = new ArrayList<Marker>();
    /**
     * Currently selected marker, or null; resetAllMarker re-points it to the redrawn marker of the
     * same student.
     */
    private Marker nowShowMarker = null;
    /**
     * Own-position marker, created once and then only moved.
     */
    private Marker selfMarker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Always passes true as the saved-state flag.
        super.onCreate(savedInstanceState, true);
        // Runs before the map is built; the dialog it may show can close the activity.
        openGPSSettings();
        mJSlist = new JieSongStuList();
        initView();
        // The load receives this activity; messageBack handles the 10293 reply by redrawing the
        // markers.
        mJSlist.load(this);
        KeBiaoOtherPlanList mKeBiaoList = new KeBiaoOtherPlanList();
        mKeBiaoList.load(this);

    }

    private boolean checkGPSIsOpen() {
        boolean isOpen;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so network-only location is treated as off.
        isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    /**
     * Separates the return from location settings from the add-student return, which uses request
     * code 0.
     */
    private final int GPS_REQUEST_CODE = 16;

    private void openGPSSettings() {
        if (checkGPSIsOpen()) {
            return;
        }
        // The dialog cannot be dismissed without a choice: Cancel closes the activity, and
        // Settings comes back through onActivityResult, which checks again and repeats the dialog
        // while GPS stays off.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("当前应用需要打开定位功能。\n\n请点击\"设置\"-\"定位服务\"-打开定位功能。")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, GPS_REQUEST_CODE);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void initView() {
        this.setContentView(R.layout.activity_jiesong_map);

        mPopInfo = (LinearLayout) findViewById(R.id.pop_info);
        // Hidden until a student marker is tapped.
        mPopInfo.setVisibility(View.GONE);

        mBtAddStu = (Widget_Image_Text_Btn) findViewById(R.id.btn_bottom_one);
        mBtAddStu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JieSongStuInMapActivity.this, JieSongAddStuActivity.class);
                // Request code 0 is handled by the non-GPS branch of onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        // 百度地图
        mBaiduMap = mMapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // selfMarker carries no student Bundle, so it is skipped before getExtraInfo is
                // read.
                if (marker == selfMarker) {
                    return true;
                }
                JieSongStuList.JieSongStu data = (JieSongStuList.JieSongStu) marker
                        .getExtraInfo().getSerializable(SerializableStr);
                // The old selection is reset first and the new one second, so tapping the already
                // selected marker still leaves it red.
                reSetMarker(nowShowMarker, false);
                reSetMarker(marker, true);
                nowShowMarker = marker;

                showInfoWindow(data, marker);

                // Returning true marks the click as consumed.
                return true;
            }
        });

        LatLng lonLat;
        // Falls back to 30.67, 104.06 when there is no location, or when either coordinate is
        // below 10 (for example a 0, 0 fix).
        if (ConfigallTea.bdLocation == null) {
            lonLat = new LatLng(30.67, 104.06);
        } else if (ConfigallTea.bdLocation.getLatitude() < 10 || ConfigallTea.bdLocation.getLongitude() < 10) {
            lonLat = new LatLng(30.67, 104.06);
        } else {
            lonLat = new LatLng(ConfigallTea.bdLocation.getLatitude(), ConfigallTea.bdLocation.getLongitude());
        }
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus
                .Builder()
                .target(lonLat)
                .zoom(13).build());
        mBaiduMap.setMapStatus(msu);
        // The own marker is drawn only when a location is already known.
        if (ConfigallTea.bdLocation != null) {
            setMarkerSelf(ConfigallTea.bdLocation);
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        // A cancelled Timer cannot be rescheduled, so it is dropped and onResume builds a new one.
        timer.cancel();
        timer = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // onResume also runs on first start, so polling begins here rather than in onCreate.
        if (timer == null) {
            timer = new Timer();
            // The first reload comes 10 s after resuming, then every 10 s.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 定时刷新学员列表
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mJSlist.load(JieSongStuInMapActivity.this);
                        }
                    });
                }
            }, 10000, 10000);
        }
        super.onResume();
    }

    private void removeOverlays() {
        // selfMarker is skipped so the own position survives a redraw.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != selfMarker) {
                mList.get(i).remove();
            }
        }
        mList.clear();
    }

    private void resetAllMarker(JieSongStuList mJSlist) {
        removeOverlays();
        for (JieSongStuList.JieSongStu data : mJSlist.getStulist()) {
            addMarker(data);
        }
        if (nowShowMarker != null) {
            nowShowMarker.setToTop();
        }
        setMarkerSelf(ConfigallTea.bdLocation);
        // The refilled list can include selfMarker, which is why removeOverlays checks for it.
        mList = mBaiduMap.getMarkersInBounds(mBaiduMap.getMapStatusLimit());
    }

    private void setMarkerSelf(BDLocation location) {
        if (location == null) {
            return;
        }
        // Only the first call builds the icon; later calls just move the marker.
        if (selfMarker == null) {
            LatLng llNote;
            BitmapDescriptor bitmap;
            /**显示自己位置**/
            View view_self = LayoutInflater.from(this).inflate(R.layout.map_marker, null);
            TextView txt_self = (TextView) view_self.findViewById(R.id.tv_marker);
            // Label hidden, so the own marker shows only its icon.
            txt_self.setVisibility(View.GONE);
            ImageView img_self = (ImageView) view_self.findViewById(R.id.iv_marker);
            img_self.setImageResource(R.drawable.baidu_marker2);

            llNote = new LatLng(location.getLatitude(), location.getLongitude());
            // The inflated view is rendered to a bitmap; anchor 0.5, 1 puts its bottom center on
            // the point.
            bitmap = BitmapDescriptorFactory.fromView(view_self);
            MarkerOptions ooD = new MarkerOptions()
                    .position(llNote).icon(bitmap).anchor(0.5f, 1)
                    .zIndex(15);
            selfMarker = (Marker) mBaiduMap.addOverlay(ooD);
        }
        selfMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    private void addMarker(JieSongStuList.JieSongStu data) {
        // Students with a zero latitude or longitude get no marker.
        if (data.getGPSLat() == 0 || data.getGPSLng() == 0) {
            return;
        }
        LatLng llNote;
        BitmapDescriptor bitmap;
        llNote = new LatLng(data.getGPSLat(), data.getGPSLng());
        // Converts the raw GPS coordinate into Baidu map coordinates before placing the marker.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(llNote);
        LatLng desLatLng = converter.convert();

        View view = LayoutInflater.from(this).inflate(R.layout.map_marker, null);
        TextView txt = (TextView) view.findViewById(R.id.tv_marker);
        ImageView img = (ImageView) view.findViewById(R.id.iv_marker);
        // Aboard 1 appends the on-board suffix to the label.
        if (data.getAboard() == 1) {
            txt.setText(data.getBuyerName() + "(已上车)");
        } else {
            txt.setText(data.getBuyerName());
        }
        // With a selection, the student whose BuyerUUID matches (ignoring case) gets the red
        // background and all others white; with none, the layout's default background stays.
        if (nowShowMarker != null) {
            JieSongStuList.JieSongStu nowinfo = (JieSongStuList.JieSongStu) nowShowMarker
                    .getExtraInfo().getSerializable(SerializableStr);
            if (nowinfo.getBuyerUUID().equalsIgnoreCase(data.getBuyerUUID())) {
                txt.setBackgroundResource(R.drawable.selector_rosiness_red_corners);
            } else {
                txt.setBackgroundResource(R.drawable.selector_white_border_corners);
            }
        }
        bitmap = BitmapDescriptorFactory.fromView(view);
        MarkerOptions ooD = new MarkerOptions().position(desLatLng)
                .icon(bitmap).anchor(0.5f, 1).zIndex(15);
        Marker mTemp = (Marker) mBaiduMap.addOverlay(ooD);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SerializableStr, data);
        mTemp.setExtraInfo(bundle);
        // Moves the selection to the new marker, since the old one was removed in removeOverlays.
        if (nowShowMarker != null && ((JieSongStuList.JieSongStu) nowShowMarker.getExtraInfo().
                getSerializable(SerializableStr)).getBuyerUUID().equalsIgnoreCase(data.getBuyerUUID())) {
            nowShowMarker = mTemp;
        }
    }

    /**
     * Redraws an existing marker's icon as selected (red) or not (white), keeping the same student
     * data and converted position.
     */
    private void reSetMarker(Marker tempmarker, boolean isTrue) {
        if (tempmarker == null) {
            return;
        }
        JieSongStuList.JieSongStu data =
                (JieSongStuList.JieSongStu) tempmarker.getExtraInfo()
                        .getSerializable(SerializableStr);
        LatLng llNote;
        BitmapDescriptor bitmap;
        llNote = new LatLng(data.getGPSLat(), data.getGPSLng());
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(llNote);
        LatLng desLatLng = converter.convert();

        View view = LayoutInflater.from(this).inflate(R.layout.map_marker, null);
        TextView txt = (TextView) view.findViewById(R.id.tv_marker);
        if (data.getAboard() == 1) {
            txt.setText(data.getBuyerName() + "(已上车)");
        } else {
            txt.setText(data.getBuyerName());
        }
        if (isTrue) {
            txt.setBackgroundResource(R.drawable.selector_rosiness_red_corners);
        } else {
            txt.setBackgroundResource(R.drawable.selector_white_border_corners);
        }
        bitmap = BitmapDescriptorFactory.fromView(view);
        tempmarker.setIcon(bitmap);
        tempmarker.setPosition(desLatLng);

        Bundle bundle = new Bundle();
        bundle.putSerializable(SerializableStr, data);
        tempmarker.setExtraInfo(bundle);
    }

    Timer timer = null;

    /**
     * Fills the panel in the activity layout and re-attaches its listeners on each call so they
     * act on the tapped student.
     */
    private void showInfoWindow(final JieSongStuList.JieSongStu data, final Marker marker) {
        if (data == null) {
            return;
        }

        // Raises the tapped marker above overlapping ones.
        marker.setToTop();

        TextView txtName = (TextView) findViewById(R.id.txtName);
        final TextView txtPhone = (TextView) findViewById(R.id.txtPhone);
        final TextView txtVisit = (TextView) findViewById(R.id.txtVisit);
        TextView txtTrain = (TextView) findViewById(R.id.txtTrain);
        TextView txtTime = (TextView) findViewById(R.id.txtTime);
        TextView txtTime2 = (TextView) findViewById(R.id.txtTime2);
        ImageView imageClose = (ImageView) findViewById(R.id.imageClose);

        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopInfo.setVisibility(View.GONE);
                // With no selection, the next redraw gives no marker the red label.
                nowShowMarker = null;
            }
        });

        txtName.setText(data.getBuyerName());
        txtTrain.setText(data.getTrainName());
        txtTime.setText("培训时间：");
        txtTime2.setText(data.getTrainTimesStr());
        txtPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tel.getInstence().dial(JieSongStuInMapActivity.this,
                        data.getBuyerTel());
            }
        });
        // The aboard button shows only for students with Aboard 0.
        if (data.getAboard() == 0) {
            txtVisit.setVisibility(View.VISIBLE);
            txtVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Loading.show(JieSongStuInMapActivity.this);
                    JieSongStuList.JieSongStuShangceSend tempSend = new JieSongStuList.JieSongStuShangceSend();
                    tempSend.setBuyerUUID(data.getBuyerUUID());
                    // The report is sent with latitude and longitude 0.0.
                    tempSend.setLat(0.0);
                    tempSend.setLng(0.0);

                    JieSongStuList.loadJieSongStuShangce(new IResponseListener() {
                        @Override
                        public void messageBack(int sign_Id, String json) {
                            Loading.close();
                            JieSongStuList.JieSongStuShangceBack tempBack = JSON.parseObject(json, JieSongStuList.JieSongStuShangceBack.class);
                            Toast.makeText(JieSongStuInMapActivity.this,
                                    tempBack.getContent(),
                                    Toast.LENGTH_LONG).show();
                            // Aboard is set to 1 and the button is hidden only when the code is 1.
                            if (tempBack.getCode() == 1) {
                                // Only the in-memory student and the panel change here; marker
                                // labels change on the next list reply.
                                data.setAboard(1);
                                txtVisit.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void messageBack(int getbagid,
                                                int send_Id, int progress) {
                            mylog.i("messageBack--");
                        }

                        @Override
                        public void messageBackFailed(int sign_Id, String message) {
                            mylog.i("messageBackFailed");
                            Loading.close();
                            Toast.makeText(JieSongStuInMapActivity.this,
                                    message,
                                    Toast.LENGTH_LONG).show();
                        }
                    }, tempSend);

                }
            });
        } else {
            txtVisit.setVisibility(View.GONE);
        }
        mPopInfo.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from location settings the GPS check runs again.
        if (requestCode == GPS_REQUEST_CODE) {
            openGPSSettings();
        } else {
            // Null data, such as from pressing back, is ignored.
            if (data == null) {
                return;
            }
            int state = data.getIntExtra("result_key", 0);
            // result_key 1 from the add-student screen reloads at once instead of waiting for the
            // next timer tick.
            if (state == 1) {
                mJSlist.load(JieSongStuInMapActivity.this);
            }
        }
    }

    @Override
    public void messageBack(int sign_Id, String json) {
        super.messageBack(sign_Id, json);
        if (sign_Id == 10293) {
            mJSlist = JSON.parseObject(json, JieSongStuList.class);
            resetAllMarker(mJSlist);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("接送学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // Right-hand button with id 2, labelled as list mode.
        addRightButton(2, new ImageTextButton(this, 10, "列表模式", null));
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event eventid) {
        // Every action-bar button, back or list mode, returns RESULT_OK with result_key 1 and
        // closes.
        Intent intent = new Intent();
        intent.putExtra("result_key", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Turns each location fix into the map's my-location data and recenters the map only on the
     * first fix.
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            addrName = location.getAddrStr();
            curLocation = new LatLng(location.getLatitude(), location
                    .getLongitude());
            // 第一次定位时，将地图位置移动到当前位置
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(curLocation);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /* -------------------------百度定位------------------------- */
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    LatLng curLocation;
    boolean isFirstLoc = true;// 是否首次定位
    String addrName = "";

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
