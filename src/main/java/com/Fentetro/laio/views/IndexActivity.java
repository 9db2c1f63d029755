package com.fentetro.laio.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.android.pushservice.PushManager;
import com.baidu.tts.client.SpeechSynthesizer;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.FragmentMy;
import com.fentetro.laio.activity.MyOrderTransferActivity;
import com.fentetro.laio.activity.home.HomeIndexFragment;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.TTSUtils;
import com.fentetro.laio.data.index.TrainStatusData;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.model.order.Order;
import com.fentetro.laio.model.sys.Config;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.demand.DemandListFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.tabbar.BaseTabBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@SuppressWarnings({"unchecked", "rawtypes"})
public class IndexActivity extends BaseTeaActivity implements BaseTabBar.StateListener, View.OnClickListener {
    public static final String _PARAM_TO_WHERE = "_param_to_where";

    public BaseTabBar tabbar;
    public int curIndex = 0;
    public Fragment[] fragments = new Fragment[3];
    public List<View> tabs = new ArrayList<View>();
    public IndexTabBarView publishBar;
    public LinearLayout publicshContent;

    private SpeechSynthesizer mSpeechSynthesizer;

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.index_activity);

        mSpeechSynthesizer = TTSUtils.initialTts(mSpeechSynthesizer, IndexActivity.this);

        requestPermission(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});

        curIndex = getIntent().getIntExtra("index", 0);
        tabbar = (BaseTabBar) findViewById(R.id.tabbar);
        tabbar.setAutoWidth();
        tabbar.setGravity(Gravity.BOTTOM);
        tabbar.setStateListener(this);
        tabbar.setPosition(curIndex);
        tabbar.setVisibility(View.GONE);

        initTabs();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.CONN_CHANGE);
        intentFilter.addAction(BroadCastNameManager.Recv_Message);
        intentFilter.addAction(BroadCastNameManager.Read_Message);
        registerReceiver(broadcastReceiver, intentFilter);
        BDLocationUtil.requestLocationEverytime(this);
    }

    @Override
    protected void onDestroy() {
        mSpeechSynthesizer.release();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    public void initTabs() {
        tabs.add(new IndexTabBarView(IndexActivity.this, R.layout.index_tab_layout));
        tabs.add(new IndexTabBarView(IndexActivity.this, R.layout.index_tab_layout));
        tabs.add(new IndexTabBarView(IndexActivity.this, R.layout.index_tab_layout));

        ((IndexTabBarView) tabs.get(0)).setResource(R.drawable.index_home_normal, R.drawable.index_home_down, "首页");
        ((IndexTabBarView) tabs.get(1)).setResource(R.drawable.index_home_normal, R.drawable.index_home_down, "首页");
        ((IndexTabBarView) tabs.get(2)).setResource(R.drawable.index_member_normal, R.drawable.index_member_down, "我");
        tabbar.setTabViews(tabs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestPermission(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});

        Config.isYuyue(this);
        Config.getTrainState(this);
        Config.getErpInfo(this);
        setUnReadCnt();
    }

    private void setUnReadCnt() {
        SmsClassActivity.getMsgCount(this);
        Order.getNewCnt(this);

        if (tabs.size() > 0) {
            if ((SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand) > 0) {
                ((IndexTabBarView) tabs.get(0)).setCnt(SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand + Order.ORDER_NEW_CNT);
            } else {
                ((IndexTabBarView) tabs.get(0)).setCnt(Order.ORDER_NEW_CNT);
            }
        }

        if (fragments[0] != null) {
            if ((SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand) > 0) {
                ((HomeIndexFragment) fragments[0]).setMsgCnt(SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand);
            } else {
                ((HomeIndexFragment) fragments[0]).setMsgCnt(0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void state(View tabView, int position, BaseTabBar.tabBarState state) {
        switch (position) {
            case 0:

                if (state == BaseTabBar.tabBarState.SELECTED) {
                    setFragment(position, HomeIndexFragment.class);
                    ((IndexTabBarView) tabView).setSelected();
                } else {
                    ((IndexTabBarView) tabView).setNormal();
                }
                break;
            case 1: {

                break;
            }
            case 2:
                if (state == BaseTabBar.tabBarState.SELECTED) {
                    setFragment(position, FragmentMy.class);
                    ((IndexTabBarView) tabView).setSelected();
                } else {
                    ((IndexTabBarView) tabView).setNormal();
                }
                break;
        }
    }

    public void setFragment(int index, Class<? extends Fragment> fCls) {

        if (index < 0 || index > 3 || index == 1) {
            return;
        }
        curIndex = index;
        Fragment fragment = fragments[index];

        if (fragment == null) {
            try {
                fragment = (Fragment) fCls.newInstance();
                fragments[index] = fragment;
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.index_content, fragment).commitAllowingStateLoss();
    }

    @SuppressWarnings("unused")
    @Override
    public void messageBack(int action, String msg) {
        switch (action) {
            case CommandCode.CMD_GET_TRAIN_ORDER_REMAIN_TIME:// 教学状态
                TrainStatusData tsData = JSON.parseObject(msg, TrainStatusData.class);
                if (fragments[0] == null) {
                    return;
                }
                if (tsData != null && tsData.OrderId > 0 && !TextUtils.isEmpty(tsData.EndTime)) {
                    ConfigallTea.trainStatusData = tsData;
                } else {
                    ConfigallTea.trainStatusData = null;
                }
                break;
            case CommandCode.CMD_WAIT_HANDLE_ORDER:// 待处理订单数
                Order d = Order.prase(msg);
                Order.ORDER_NEW_CNT = d.getCnt();
                break;
            case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS:// 绑定驾校状态
                ConfigallTea.schoolStatusData = JSON.parseObject(msg, new TypeReference<BindingSchoolStatusData>() {
                });
                break;
            case CommandCode.CMD_COACH_JUDGECGBESPEAKCANOPERATE://erp功能
                JSONObject obj = Config.prase(msg);
                if (obj != null) {
                    try {
                        ConfigallTea.OperateType = obj.getInt("OperateType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                super.messageBack(action, msg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void gotoFragmentMy() {
        setFragment(2, FragmentMy.class);
    }

    /**
     * 返回首页
     */
    public void backtoHomeFragmentNew() {
        setFragment(0, HomeIndexFragment.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && curIndex == 0) {
            CloseAPP();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && curIndex == 2) {
            setFragment(0, HomeIndexFragment.class);
            return true;
        }
        return false;
    }

    long mEndTime = 0;
    long mBeginTime = 0;

    public void CloseAPP() {
        mEndTime = System.currentTimeMillis();
        if (mEndTime - mBeginTime > 2000) {
            mBeginTime = mEndTime;
            Toast.makeText(this, "再按一次将退出示例驾培教练", Toast.LENGTH_SHORT).show();
        } else {
            killApp();
        }
    }

    public void killApp() {
        mylog.e("-------------killApp---------");
        FlashActivity.msgPush = false;
        ConfigallTea.reset();
        ConfigallTea.reset();
        sendBroadcast(new Intent(BroadCastNameManager.DESTORY));
        // 关闭所有页面
        ActivityMgr.finishActivity();
        DataCenter.close("LoginActivity.killApp");
        android.os.Process.killProcess(android.os.Process.myPid());
        // 使用系统API直接杀死应用程序
        System.exit(0);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(BroadCastNameManager.CONN_CHANGE)) {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                {
                    boolean mobileConnected = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
                    boolean wifiConnected = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
                    if (mobileConnected || wifiConnected) {
                        Func.startDataCenter(getApplicationContext());
                        // 重新连网后,检查百度推送
                        if (!PushManager.isPushEnabled(context)) {
                            PushManager.resumeWork(context.getApplicationContext());
                        }
                    }
                }
            }
            if (intent.getAction().equals(BroadCastNameManager.Recv_Message) || intent.getAction().equals(BroadCastNameManager.Read_Message)) {
                setUnReadCnt();
            }
            if (intent.getAction().equals(BroadCastNameManager.Recv_Message)) {
                Bundle mBundle = intent.getExtras();
                if (mBundle == null) {
                    return;
                }
                try {
                    int type = mBundle.getInt("Type");
                    String key = mBundle.getString("Key");
                    // 类型12为学员发布的新需求
                    if (type != 12) {
                        mSpeechSynthesizer.speak("示例驾培教练提醒您：您有新消息");
                    } else {
                        mSpeechSynthesizer.speak("有学员发布新的需求，请关注");
                        DemandListFragment.getDemandDetail(key, (BaseTeaActivity) context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String mWhere = intent.getStringExtra(_PARAM_TO_WHERE);
        if (mWhere == null) {
            return;
        }
        switch (mWhere) {
            case "MyOrderTransferActivity->OrderReportActivity": {
                Intent mIntent = new Intent(this, MyOrderTransferActivity.class);
                mIntent.putExtra(_PARAM_TO_WHERE, "OrderReportActivity");
                startActivity(mIntent);
                break;
            }
        }
    }

    protected void requestPermission(int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            String permissionLocation = "android:fine_location";
            int checkCallPhonePermission = 0;
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            appOps.checkOp(permissionLocation, Binder.getCallingUid(), getPackageName());
            for (int i = 0; i < permissions.length; i++) {
                int checkSelfPermission = checkCallingOrSelfPermission(permissions[i]);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    checkCallPhonePermission = 1;
                }
            }
            if (checkCallPhonePermission != 0) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
    }
}
