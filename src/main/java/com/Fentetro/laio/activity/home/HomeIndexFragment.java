/*
 * Drives a coach's home screen: a list with a header, two switchable tabs of feature rows, ad
 * banners and a popup ad, plus buttons that open other screens. Lifecycle methods send numbered
 * requests through the shared DataLoadTask with this fragment as listener, and messageBack parses
 * each reply by code into static ConfigallTea or Config fields before refreshing the header or
 * rebuilding the tab lists. Clicks on rows, header and bottom buttons check levels and bindings
 * held in ConfigallTea before starting activities. Tab lists live in dataList; adapterModes is the
 * single list the adapter shows, refilled from dataList on each tab switch or rebuild.
 */
package com.fentetro.laio.activity.home;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.GetAuthStatusListener;
import com.fentetro.laio.activity.LaiOMoNiGradeListActivity;
import com.fentetro.laio.activity.MyActivity;
import com.fentetro.laio.activity.MyQRcodeActivity;
import com.fentetro.laio.activity.MyTeacherQrCodeActivity;
import com.fentetro.laio.activity.StudentPicCollection;
import com.fentetro.laio.activity.StudentReportMainActivity;
import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.activity.business.KaoShiChaXunActivity;
import com.fentetro.laio.activity.business.XueYuanLieBiaoActivity;
import com.fentetro.laio.activity.business.ZhaoShengReportActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.activity.jiesong.JieSongStuListActivity;
import com.fentetro.laio.activity.jiesong.TrainStuListActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.activity.me.SelectOpeningCityActivity;
import com.fentetro.laio.activity.zhaoshenghaibao.ZhaoShengHaiBaoActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.MyTeacherApplication;
import com.fentetro.laio.common.SetandGetDefaultCityInfo;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.DPAuthData;
import com.fentetro.laio.data.JasonERPQuanxianData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.data.me.DpVersionData;
import com.fentetro.laio.model.HomeZhaoShengShuJuData;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.model.shop.Shop;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.recruit.NewHomeInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.ExamAppointActivity;
import com.fentetro.laio.views.ExaminationActivity;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.demand.DemandListActivity;
import com.fentetro.laio.views.product.ProductRegPublishActivity;
import com.fentetro.laio.views.product.SyllabusManagerActivity;
import com.fentetro.laio.widget.Widget_Banner;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.base.JasonDataCollection;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, IResponseListener {
    /**
     * Logger tagged with this class, used to trace lifecycle calls and clipboard text.
     */
    MyLog myLog = new MyLog(getClass());
    /**
     * Milliseconds timestamp copied from message 2 of the app status handler; message 1 compares
     * the current time against it to decide whether to show the popup ad.
     */
    public long preIntoBackTime;
    /**
     * Last recruitment statistics reply whose code was 1; stays null until such a reply arrives,
     * so the header click builds an empty instance in its place.
     */
    private HomeZhaoShengShuJuData _shuJudata;

    /**
     * Hosting activity, captured in onCreate and used by the clipboard reader and the account row
     * click.
     */
    Context context;

    // constent
    private final int Request_Code_Bangding_School = 8;//绑定学校信息

    // view
    private View listHeaderView;
    /**
     * Main list; its position 0 is the header view, which is why onItemClick subtracts one before
     * indexing adapterModes.
     */
    private ListView listView;
    /**
     * Floating ad image; shown with the first float banner when any exist, hidden otherwise, and
     * clicking it opens that banner's link.
     */
    private ImageView sharevipImageView;
    /**
     * Header container for the mid banner carousel; addHeaderAdContent empties it before adding a
     * new banner.
     */
    private LinearLayout header_AdContent;
    // dataList
    private List<HomeFragmentAdapterMode> adapterModes = new ArrayList<HomeFragmentAdapterMode>();
    /**
     * Adapter bound to adapterModes itself, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private HomeFragmentAdapter adapter;
    /**
     * Index into dataList of the tab being shown; starts at 0, the coach recruitment tab built
     * first in initDatas.
     */
    private int _currentSelectTabIndex = 0;

    /**
     * Message button cloned in setActionBarButtonFunc; null until then, which setMsgCnt checks
     * for.
     */
    public ImageTextButton msgBtn;
    //弹窗
    private Handler mHandler = new Handler();
    /**
     * One list of rows per tab: index 0 holds the coach recruitment rows and index 1 the student
     * management rows, the index that reSetDataList rebuilds.
     */
    private List<List<HomeFragmentAdapterMode>> dataList = new ArrayList<>();//HomeFragmentAdapterMode
    /**
     * Popup ad window, created lazily on first showPopBannerView and reused; the carousel runnable
     * does nothing while it is null.
     */
    private HomeIndexAdPopWin _adPopWin;
    /**
     * Set false before each 10340 request so the next reply is parsed again even when
     * ConfigallTea.teaGetRecruitAndTraining already holds an older result.
     */
    private boolean isTypeforR;
    private boolean isTypeforT;

    /**
     * Builds views and data in order, then fires the first batch of requests. initDatas must run
     * before initViews because the adapter wraps adapterModes, and both before the control calls
     * because reSetDataList removes dataList index 1, which must already exist. The handler
     * installed at the end lets application code report background and foreground moves to this
     * fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myLog.e("-------------------onCreate()");
        setContentView(R.layout.home_index_fragment);
        context = getActivity();

        initDatas();
        initViews();

        controlZaiXianJiaoFei();
        controlXueYuanLuRu();
        controlYueKaoGuanLi();
        // Request 8516; its reply sets the default city info and resolves Config.CITY_DATA in
        // messageBack. This request is only sent here, not on resume.
        DataLoadTask.getInstance().loadData((short) 8516, null, this);
        DataLoadTask.getInstance().loadData((short) 8738, null,
                this);
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null,
                this);
        loadRecruit_Training();
        loadZhaoShengShuJu();
        loadERPQuanXian();
        Ad.getAdNew(this);
        // On Android Q and later the read is deferred until the decor view runs posted work;
        // IndexClipCallBack only logs any non-empty result.
        getClipBoardText(getActivity(),indexClipCallBack);
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cmb.getPrimaryClip();
        if (data != null && data.getItemCount() > 0 && data.getItemAt(0).getText() != null) {
            data.getItemAt(0).getText().toString();
        }
        // Message 2 stores msg.obj as the background entry time; message 1 shows the popup only
        // after at least 30 whole seconds away. Example: entry at 100000 ms and message 1 at
        // 125000 ms gives 25, so nothing is shown; at 131000 ms it gives 31 and showPopBannerView
        // runs.
        MyTeacherApplication.appStatusHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==1){
                    // 回到前台不足30秒不弹广告
                    long fff= (System.currentTimeMillis() - preIntoBackTime)/1000;
                    if (fff<30){
                        return;
                    }
                    showPopBannerView();
                }else {
                    if (msg.what==2){
                        preIntoBackTime= (long) msg.obj;
                    }
                }
            }
        };
    }


    /**
     * Refreshes the title and restarts the popup carousel, then repeats most onCreate requests
     * plus version info and school binding, so data edited in other screens is reloaded on return.
     * The carousel post is removed again in onPause, keeping one pending runnable per resumed
     * period.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle("云帆驾培教练" + ConfigallTea.dpVersionString());
        mHandler.postDelayed(runnable, 5000);
        myLog.e("-------------------onResume()");
        DataLoadTask.getInstance().loadData((short) 8738, null,
                this);
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null,
                this);
        loadRecruit_Training();
        configFentetroAccouontInfo();
        loadZhaoShengShuJu();
        loadERPQuanXian();
        loadDpVersionInfo();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS,null,this);
    }

    /**
     * 加载驾培版本信息
     */
    private void loadDpVersionInfo() {
        DataLoadTask.getInstance().loadData((short) 8496, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        myLog.e("-------------------onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        myLog.e("-------------------onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myLog.e("-------------------onDestroy()");
    }

    // widgetClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_fragment_bottom_peixun:
                if (ConfigallTea.dpVersionData < 3) {

                    showDpVersionNotice("开始培训");
                    return;
                }
                Shop.isEnter(getActivity(), true,
                        new GetAuthStatusListener() {
                            @Override
                            public void onDoWork() {
                                Intent intent = new Intent(getActivity(), TrainStuListActivity.class);
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.home_fragment_bottom_jiesong:

                if (ConfigallTea.dpVersionData < 3) {
                    showDpVersionNotice("接送");
                    return;
                }
                startActivity(new Intent(getActivity(), JieSongStuListActivity.class));
                break;
            case R.id.home_fragment_bottom_kebiao:

                if (ConfigallTea.dpVersionData < 3) {
                    showDpVersionNotice("课表");
                    return;
                }
                Shop.isEnter(getActivity(), true,
                        new GetAuthStatusListener() {
                            @Override
                            public void onDoWork() {
                                startActivity(new Intent(getActivity(), SyllabusManagerActivity.class));
                            }
                        });
                break;
            // The second header action selects dataList index 1 and the third selects index 0; the
            // first action argument is passed but the method only applies the second and third.
            case R.id.home_fragment_listview_header_action2:
                resetListViewHeaderActionsStatus(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, R.color.gray, com.fentetro.sdk.R.color.black, R.color.gray, 1);
                break;
            case R.id.home_fragment_listview_header_action3:
                resetListViewHeaderActionsStatus(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, R.color.gray, R.color.gray, com.fentetro.sdk.R.color.black, 0);
                break;
            case R.id.home_fragment_listview_header_bofsoftaccount:
                // Not logged in: the login screen has been opened, so the account manager is
                // skipped.
                if (jumpToLogin(context))
                    return;

                startActivity(new Intent(context, SchoolAccountManagerActivity.class));
                break;
            case R.id.sharevip: {
                // Only the first float banner is used; its link gets a time argument appended
                // before WebviewActivity loads it.
                if (Ad.FloatBannerList.size() > 0) {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("URL", appendTimeArgToUrl(Ad.FloatBannerList.get(0).getLink()));
                    startActivity(intent);
                }
            }
            break;
            case R.id.home_fragment_listview_header_info:
            case R.id.home_fragment_listview_header:
                Intent myintent = new Intent(getActivity(), MyActivity.class);
                if (_shuJudata == null) {
                    _shuJudata = new HomeZhaoShengShuJuData();
                }
                myintent.putExtra("ERPTrainTimes", _shuJudata.getTrainTimes());
                myintent.putExtra("ERPRegPersons", _shuJudata.getRegPersons());
                myintent.putExtra("ERPTrainPersons", _shuJudata.getTrainPersons());
                startActivity(myintent);
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("云帆驾培教练" + ConfigallTea.dpVersionString());
    }

    @Override
    protected void setActionBarButtonFunc() {
        msgBtn = Config.abMsg.clone();
        addRightButton(2, msgBtn);
        addLeftButton(50, Config.qrBtn.clone());
    }

    //获取个人的授权信息
    public void getAuthInfo() {
        DataLoadTask.getInstance().loadData(CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO, null, this);
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        switch (id) {
            case 2:
                // 消息
                startActivity(new Intent(getActivity(), SmsClassActivity.class));
                break;

            case 50:
                if (ConfigallTea.dpVersionData > 1) {
                    getAuthInfo();
                } else {
                    showDpVersionNotice("计时打卡二维码");
                }

                break;
        }
    }

    /**
     * Reads the first clipboard item as text and hands it to the callback, giving "" when there is
     * none. From Android Q on, and with a non-null activity, the read is deferred; otherwise the
     * callback runs before this method returns.
     */
    void getClipBoardText(Activity activity, ClipCallBack f) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                && activity != null) {
            getTextFromClipFroAndroidQ(activity, f);
        } else {
            f.invoke(getTextFromClip());
        }
    }

    /**
     * Posts the read to the activity's decor view so it runs from the main looper after the
     * current work. The lifecycle callbacks are registered on the activity itself, an API added in
     * Android Q, so only that activity's destroy removes the job and it never runs on a destroyed
     * window.
     */
    private void getTextFromClipFroAndroidQ(Activity
                                                    activity, ClipCallBack f) {
        // Android Q 起需在窗口获得焦点后才能读取剪切板
        Runnable getDataJob = new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Each missing level (no clip, no item, null item, empty text) still invokes the
                // callback with "", so callers always get exactly one answer.
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipData clipData = clipboard.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() >= 1) {
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item == null) {
                            f.invoke("");
                            return;
                        }
                        CharSequence text = item.getText();
                        if (TextUtils.isEmpty(text)) {
                            //空或者空对象
                            f.invoke("");
                        } else {
                            f.invoke(text.toString());
                        }
                    } else {
                        f.invoke("");
                    }
                } else {
                    f.invoke("");
                }
            }
        };
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activity.getWindow().getDecorView().removeCallbacks(getDataJob);
            }
        });
        activity.getWindow().getDecorView().post(getDataJob);
    }

    /**
     * Synchronous read used below Android Q; returns "" for a missing manager, clip, item or text,
     * and never null.
     */
    private String getTextFromClip() {
        ClipboardManager cmgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 获得剪切板数据
        if (cmgr != null && cmgr.hasPrimaryClip()) {
            ClipData data = cmgr.getPrimaryClip();
            if (data != null && data.getItemCount() >= 1) {
                ClipData.Item item = data.getItemAt(0);
                if (item == null) {
                    return "";
                }
                CharSequence cs = item.getText();
                if (TextUtils.isEmpty(cs)) {
                    //空或者空对象
                    return "";
                } else {
                    return cs.toString();
                }
            }
        }
        return "";
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position,
                            long id) {
        HomeFragmentAdapterMode tmp = null;
        // 第0项为列表头
        if ((position = position - 1) < 0 || position >= adapterModes.size()) {
            return;
        }
        tmp = adapterModes.get(position);

        if (tmp.getAction() != HomeFragmentAdapterAction.XueYuanGuanLi_KaoChangMoNi &&
                tmp.getAction() != HomeFragmentAdapterAction.XueYuanGuanLi_ZiZhuYueKao && ConfigallTea.dpVersionData < 3) {
            showDpVersionNotice(tmp.getText());
            return;
        }

        switch (tmp.getAction()) {
            case XueYuanGuanLi_XueYuanLuru:
                // Null binding data counts as unbound, the same as any BindStatus other than 1.
                if (ConfigallTea.schoolStatusData == null || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "您还未设置默认的驾校账号", "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), SchoolAccountManagerActivity.class));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), StudentEnrollActivity.class));
                }
                break;
            case XueYuanGuanLi_WoDeXueYuan:
                startActivity(new Intent(getActivity(), MyStudentClassActivity.class));
                break;
            case XueYuanGuanLi_XueYuanZhaoPianCaiJi:
                if (ConfigallTea.schoolStatusData == null || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "您还未设置默认的驾校账号", "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), SchoolAccountManagerActivity.class));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), StudentPicCollection.class));
                }
                break;
            case XueYuanGuanLi_YueKaoGuanLi:
                if (ConfigallTea.schoolStatusData == null || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "您还未设置默认的驾校账号", "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), SchoolAccountManagerActivity.class));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), YueKaoXueYuanGuanLi.class));
                }
                break;
            case XueYuanGuanLi_KaoShiChaXun:
                //考试查询
                startActivity(new Intent(getActivity(), KaoShiChaXunActivity.class));
                break;
            case XueYuanGuanLi_CheGuanBanJie:
                startActivity(new Intent(getActivity(), XueYuanLieBiaoActivity.class));
                break;
            case XueYuanGuanLi_KaoChangMoNi:
                // City type 2 is passed to the city picker; its result comes back under request
                // code 2020 in onActivityResult.
                Intent intent = new Intent(getActivity(), SelectOpeningCityActivity.class);
                intent.putExtra("CityType", 2);
                startActivityForResult(intent, 2020);
                break;

            case XueYuanGuanLi_ZiZhuYueKao:
                Intent ExaminationintentApp = new Intent(getActivity(), ExamAppointActivity.class);
                startActivity(ExaminationintentApp);

                break;
            case XueYuanGuanLi_ZaiXianJiaoFei:
                if (ConfigallTea.schoolStatusData == null || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "您还未设置默认的驾校账号", "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), SchoolAccountManagerActivity.class));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), StudentReportMainActivity.class));
                }
                break;

            case XueYuanGuanLi_MoNiTongJi:
                if (ConfigallTea.schoolStatusData == null || ConfigallTea.schoolStatusData.BindStatus != 1) {
                    Utils.showDialog(getActivity(), "您还未设置默认的驾校账号", "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), SchoolAccountManagerActivity.class));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), LaiOMoNiGradeListActivity.class));
                }
                break;
            // Three of the recruitment rows go through woYaoZhaoSheng, which checks recruitment
            // rights before opening the target screen.
            case JiaoLianZhaoSheng_FaBuZhaoShengBanXing:
                woYaoZhaoSheng(ProductRegPublishActivity.class);
                break;
            case JiaoLianZhaoSheng_BanXingGuanLi:
                woYaoZhaoSheng(ProManagerListActivity.class);
                break;
            case JiaoLianZhaoSheng_ZhaoShengHaiBao:
                startActivity(new Intent(getActivity(), ZhaoShengHaiBaoActivity.class));
                break;
            case JiaoLianZhaoSheng_ZhaoShengMingPianFenXiang:
                woYaoZhaoSheng(MyQRcodeActivity.class);
                break;
            case JiaoLianZhaoSheng_QiangDan:
                // Grab-order opens only when Shop.isEnter calls onDoWork.
                Shop.isEnter(getActivity(), true,
                        new GetAuthStatusListener() {
                            @Override
                            public void onDoWork() {
                                Intent intent = new Intent(getActivity(), DemandListActivity.class);
                                startActivity(intent);
                            }
                        });

                break;
            case JiaoLianZhaoSheng_ZhaoShengTongJi:
                startActivity(new Intent(getActivity(), ZhaoShengReportActivity.class));
                break;
            // These two actions belong to the business-data rows, which are never placed in
            // dataList, so they do nothing.
            case JingYingShuJu_ZhaoShengShuJu:
            case JingYingShuJu_TuiFeiTuiXue:
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (requestCode == 2020) {
            if (data == null) {
                return;
            }
            int cityKey = data.getIntExtra("city_key", 510100);
            Intent intentApp = new Intent(getActivity(), ExaminationActivity.class);
            intentApp.putExtra("CityDM", cityKey);
            startActivity(intentApp);
        }
        if (resultCode == Request_Code_Bangding_School) {
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS, null,
                    this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //请求网络，我要招生
    private void woYaoZhaoSheng(final Class<?> cls) {
        JSONObject object = new JSONObject();
        try {
            object.put("ReleaseType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isTypeforR = false;
        DataLoadTask.getInstance().loadData((short) 10340,
                object.toString(), new IResponseListener() {
                    @Override
                    public void messageBackFailed(int traCode, String msg) {
                    }

                    @Override
                    public void messageBack(int traCode, int p1, int p2) {
                    }

                    @Override
                    public void messageBack(int traCode, String content) {
                        // Same parsing as the 10340 case in messageBack; both paths share
                        // isTypeforR, so whichever reply arrives first after a reset parses it.
                        if (ConfigallTea.teaGetRecruitAndTraining == null || !isTypeforR) {
                            ConfigallTea.TypeforR[0] = -1;
                            ConfigallTea.TypeforR[1] = -1;
                            ConfigallTea.TypeforR[2] = -1;
                            isTypeforR = true;
                            ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(content, TeacherGetRecruitAndTraining.class);
                            // Each entry is checked for "0" before "1" before "2", so an entry
                            // like "12" only sets index 1. Example: TypeList ["0", "2"] leaves
                            // TypeforR as [0, -1, 2].
                            for (int i = 0; ConfigallTea.teaGetRecruitAndTraining.TypeList != null && i < ConfigallTea.teaGetRecruitAndTraining.TypeList.size(); i++) {
                                if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("0")) {
                                    ConfigallTea.TypeforR[0] = 0;
                                } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("1")) {
                                    ConfigallTea.TypeforR[1] = 1;
                                } else if (ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i).contains("2")) {
                                    ConfigallTea.TypeforR[2] = 2;
                                }

                            }
                        }
                        Shop.isEnter(getActivity(), true,
                                new GetAuthStatusListener() {
                                    @Override
                                    public void onDoWork() {
                                        if (ConfigallTea.teaGetRecruitAndTraining.TypeList != null) {
                                            if (ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                                                //教练Id为空或没有权限
                                                Utils.showDialog(getActivity(), ConfigallTea.teaGetRecruitAndTraining.NoTypeContent, "知道了", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });
                                            } else {
                                                startActivity(new Intent(getActivity(), cls));
                                            }
                                        }
                                    }
                                });
                    }
                });
    }


    @Override
    public void messageBack(int traCode, String content) {
        switch (traCode) {
            case 10340:
                // Resets all three flags to -1 before marking the types found in TypeList, so a
                // type removed on the server clears on the next reload.
                if (ConfigallTea.teaGetRecruitAndTraining == null || !isTypeforR) {
                    ConfigallTea.TypeforR[0] = -1;
                    ConfigallTea.TypeforR[1] = -1;
                    ConfigallTea.TypeforR[2] = -1;
                    isTypeforR = true;
                    ConfigallTea.teaGetRecruitAndTraining = JSON.parseObject(content, TeacherGetRecruitAndTraining.class);
                    List<String> list = ConfigallTea.teaGetRecruitAndTraining.TypeList;
                    for (int i = 0; list != null && i < list.size(); i++) {
                        if (list.get(i).contains("0")) {
                            ConfigallTea.TypeforR[0] = 0;
                        } else if (list.get(i).contains("1")) {
                            ConfigallTea.TypeforR[1] = 1;
                        } else if (list.get(i).contains("2")) {
                            ConfigallTea.TypeforR[2] = 2;
                        }
                    }
                }
                break;
            case 8966:
                try {
                    // Parse failures are logged and leave the previous permission data in place.
                    ConfigallTea.quanxianData = JSON.parseObject(content,
                            JasonERPQuanxianData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS:
                // The host activity must be a BaseTeaActivity or this cast throws. When it reports
                // no binding, a dialog offers the account manager, started for a result with
                // Request_Code_Bangding_School.
                if (!((BaseTeaActivity) getActivity()).
                        parseBindingSchoolState(content)) {
                    Utils.showDialog(
                            (BaseTeaActivity) getActivity(),
                            "为了给您提供更好的服务，请您设置默认的云帆系统账号！",
                            "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent((BaseTeaActivity) getActivity(), SchoolAccountManagerActivity.class);
                                    startActivityForResult(intent, Request_Code_Bangding_School);
                                }
                            });

                }
                // Runs in both outcomes so the header account row follows the binding state just
                // parsed.
                configFentetroAccouontInfo();
                break;
            case CommandCode.CMD_GET_AUTH_STATE:
                try {
                    // A parse failure skips the ERP follow-up request, but the three rebuilds
                    // below still run with whatever authState holds.
                    ConfigallTea.authState = JSON.parseObject(content, ApplyPulishAuthStateData.class);
                    if (ConfigallTea.authState.ERPAccountStatus == 1) {
                        loadOrgUUIDData(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All three control methods rebuild the student tab, whose rows depend on
                // authState.getShowDPModule, so the list follows the new auth state.
                controlXueYuanLuRu();
                controlYueKaoGuanLi();
                controlZaiXianJiaoFei();

                break;
            case 8738:
                // Fills the header name, school and avatar from the coach's home info.
                ConfigallTea.infoData = JSON.parseObject(content,
                        NewHomeInfoData.class);
                _configListViewHeaderUersInfo(ConfigallTea.infoData);
                break;
            case 10384:
                ConfigallTea.dpAuthData = JSON.parseObject(content,
                        DPAuthData.class);
                controlZaiXianJiaoFei();
                break;
            // Ad reply: splits content into the four banner lists and applies them. A non-empty
            // popup list shows the popup; the float image is shown or hidden to match its list;
            // mid banners replace the header carousel only when present.
            case 5425:
                Ad.setTopBannerList(Ad.praseListNew(content, "TopBannerList"));
                Ad.setMidBannerList(Ad.praseListNew(content, "MidBannerList"));
                Ad.setFloatBannerList(Ad.praseListNew(content, "FloatBannerList"));
                Ad.setPopupBannerList(Ad.praseListNew(content, "PopupBannerList"));
                if (Ad.PopupBannerList.size() > 0) {
                    showPopBannerView();
                }
                if (Ad.FloatBannerList.size() > 0) {
                    // 广告
                    ImageLoaderUtil.displayImage((Ad.FloatBannerList.get(0).getUrl()), sharevipImageView,
                            R.drawable.home_float_ad);
                    sharevipImageView.setVisibility(View.VISIBLE);
                } else {
                    sharevipImageView.setVisibility(View.INVISIBLE);
                }
                if (Ad.MidBannerList.size() > 0) {
                    addHeaderAdContent(Ad.MidBannerList);
                }
                break;

            case 8496: {//驾培版本信息
                parseDpVersionData(content);
            }
            break;

            case 8516:
                // City resolution order: keep an existing Config.CITY_DATA, else take the last
                // located city, else request a location and fall back to the default city. When a
                // city already exists and the server sent a non-zero CityDM, only its code is
                // replaced. Every change also clears and saves the district data.
                ConfigallTea.setandGetDefaultCityInfo = JSON.parseObject(content, SetandGetDefaultCityInfo.class);
                // 没有城市信息时定位获取，定位失败则使用默认城市
                if (Config.CITY_DATA == null) {
                    Config.CITY_DATA = BDLocationUtil.getCity();
                    if (Config.CITY_DATA == null) {
                        BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                            @Override
                            public void onCityCallBack(CityData data) {
                                BDLocationUtil.StopLocation();
                                if (data != null) {
                                    Config.CITY_DATA = data;
                                    Config.saveCityData(data);
                                    Config.DIS_DATA = null;
                                    Config.saveDisData(null);
                                }
                                if (Config.CITY_DATA == null) {
                                    Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                    Config.saveCityData(BDLocationUtil.getDefaultCity());
                                    Config.DIS_DATA = null;
                                    Config.saveDisData(null);
                                }
                            }
                        });
                    }
                } else if (ConfigallTea.setandGetDefaultCityInfo != null
                        && ConfigallTea.setandGetDefaultCityInfo.CityDM != 0) {
                    Config.CITY_DATA.setDM(String.valueOf(ConfigallTea.setandGetDefaultCityInfo.CityDM));
                    Config.saveCityData(Config.CITY_DATA);
                    Config.DIS_DATA = null;
                    Config.saveDisData(null);
                }
                // AuthStatus -1 triggers a fresh location request whose result overrides the city
                // chosen above; authState must already be set here or this line throws.
                if (ConfigallTea.authState.AuthStatus == -1) {
                    BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                        @Override
                        public void onCityCallBack(CityData data) {
                            BDLocationUtil.StopLocation();
                            if (data != null) {
                                Integer.parseInt(data.getDM());
                                data.getMC();
                                Config.CITY_DATA = data;
                                Config.saveCityData(data);
                                Config.DIS_DATA = null;
                                Config.saveDisData(null);
                            }
                            if (Config.CITY_DATA == null) {
                                Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                Config.saveCityData(BDLocationUtil.getDefaultCity());
                                Config.DIS_DATA = null;
                                Config.saveDisData(null);
                            }
                        }
                    });
                }
                break;

            case CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO: {
                // A reply with both ID card number and name opens the QR code screen directly;
                // otherwise the coach must be logged in and pass Shop.isEnter first.
                MemberProtos.LoadAuthInfoRes res = JSON.parseObject(content, MemberProtos.LoadAuthInfoRes.class);
                if (res != null && res.getIDCardNum().length() > 0 && res.getName().length() > 0) {
                    startActivity(new Intent(getActivity(), MyTeacherQrCodeActivity.class));
                } else {
                    if (jumpToLogin(getActivity())) {
                        return;
                    }
                    Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                        @Override
                        public void onDoWork() {
                            startActivity(new Intent(getActivity(), MyTeacherQrCodeActivity.class));
                        }
                    });
                }
            }
            break;

            case 8967: {
                // Only code 1 replaces _shuJudata and updates the header counts, so a failed reply
                // keeps the last good numbers.
                HomeZhaoShengShuJuData shuJuData = JSON.parseObject(content, HomeZhaoShengShuJuData.class);
                if (shuJuData.getCode() == 1) {
                    _shuJudata = shuJuData;
                    configZhaoShengShuJuInfo(shuJuData);
                }
            }
            break;

        }
    }

    /**
     * Static so other listeners can send request 10384 with DPPowerID 445; its reply lands in that
     * listener, which for this fragment sets dpAuthData and rebuilds the student tab.
     */
    public static void loadOrgUUIDData(IResponseListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("DPPowerID", 445);
            DataLoadTask.getInstance().loadData((short) 10384, object.toString(), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends request 10340 to this fragment; clearing isTypeforR first makes its reply replace the
     * stored recruitment and training types.
     */
    private void loadRecruit_Training() {
        JSONObject object = new JSONObject();
        try {
            object.put("ReleaseType", 0);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        isTypeforR = false;
        DataLoadTask.getInstance().loadData((short) 10340,
                object.toString(), this);
    }

    /**
     * Recruitment statistics request, sent only for coaches whose ERPAccountStatus is 1; BDate and
     * EDate are sent as empty strings. Reads authState without a null check, so it must be set
     * before this runs.
     */
    private void loadZhaoShengShuJu() {
        if (ConfigallTea.authState.ERPAccountStatus == 1) {
            JSONObject object = new JSONObject();
            try {
                object.put("BDate", "");
                object.put("EDate", "");
            } catch (JSONException e) {

                e.printStackTrace();
            }
            DataLoadTask.getInstance().loadData((short) 8967,
                    object.toString(), this);
        }
    }

    /**
     * Loads ERP permission data into ConfigallTea.quanxianData, only when ERPAccountStatus is 1.
     */
    private void loadERPQuanXian() {
        if (ConfigallTea.authState.ERPAccountStatus == 1) {
            DataLoadTask.getInstance().loadData((short) 8966,
                    null, this);
        }
    }

    /**
     * Code 1 copies both level fields; any other code sets both to 0, which makes every level
     * check fail. Example: DPVerLevel 2 allows the QR code button (above 1) but training, pickup,
     * syllabus and most rows still show the notice (below 3). The title is rebuilt because it
     * includes the version string.
     */
    private void parseDpVersionData(String content) {
        DpVersionData data = JSON.parseObject(content, DpVersionData.class);
        if (data.Code == 1) {
            ConfigallTea.dpVersionData = data.DPVerLevel;
            ConfigallTea.dpsVersionData = data.DPSiteVerLevel;
        } else {
            ConfigallTea.dpVersionData = 0;
            ConfigallTea.dpsVersionData = 0;
        }
        setTitle("云帆驾培教练" + ConfigallTea.dpVersionString());
    }

    /**
     * Returns true after starting the login screen with param_key true when the coach is not
     * logged in, so callers stop at once; returns false when logged in.
     */
    public boolean jumpToLogin(Context context) {
        if (!ConfigallTea.isLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("param_key", true);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void messageBack(int traCode, int p1, int p2) {

    }

    @Override
    public void messageBackFailed(int traCode, String msg) {

    }

    /**
     * Shared "service not enabled" dialog used by every version-level check; strTitle is the
     * feature name placed inside the brackets of the message.
     */
    private void showDpVersionNotice(String strTitle) {
        Utils.showDialog(getActivity(), "教练您好，您当前所在驾校未开通【" + strTitle + "】服务，您可联系驾校开通该服务!", "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Popup carousel step: moves the popup pager forward one page every 5000 ms while the fragment
     * is resumed. When no popup exists it returns without reposting, so the carousel stays stopped
     * until the next onResume posts it again.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (_adPopWin == null) return;
            int index = _adPopWin.mViewPage.getCurrentItem();
            // 当前页+1
            ++index;
            _adPopWin.mViewPage.setCurrentItem(index, true);
            //轮播切换的时间间隔
            mHandler.postDelayed(this, 5000);
        }
    };

    /**
     * 添加广告内容
     *
     * @param adList
     */
    private void addHeaderAdContent(List<Ad> adList) {
        // Builds a new banner each time and removes the old one, so repeated ad replies never
        // stack banners.
        Widget_Banner banner = new Widget_Banner(getActivity(), null);
        banner.setBanners(adList);
        header_AdContent.removeAllViews();
        header_AdContent.addView(banner);
    }

    /**
     * Appends a t argument holding the current date text, with "?" when the link has no query and
     * "&" when it already has one, so each open asks for a fresh page. Assumes url is not null.
     */
    private String appendTimeArgToUrl(String url) {
        if (url.contains("?")) {
            url += "&t=" + new Date().toString();
        } else {
            url += "?t=" + new Date().toString();
        }
        return url;
    }

    /**
     * Creates the popup once with the current popup banner list, then shows it centred on the
     * fragment root unless already visible. Showing is posted to the root view so it runs after
     * the current layout pass. The catch also covers a window that was never built because the
     * fragment had no activity.
     */
    private void showPopBannerView() {
        if (_adPopWin == null && getActivity() != null) {
            // Ad click: links containing "m=0x" go to SkipTools, plain http or https links open in
            // WebviewActivity with a time argument, and other links only record the click.
            _adPopWin = new HomeIndexAdPopWin(getActivity(), Ad.PopupBannerList, new HomeIndexAdPopWin.HomeIndexAdClickListener() {
                @Override
                public void callBack(Ad ad) {
                    JasonDataCollection.uploadModuleClickData("广告", ad.getUuid());
                    Log.i("ContentValues", "callBack: " + ad.getLink());
                    if (ad.getLink().contains("m=0x")) {
                        // mixed
                        SkipTools.parseUrlorKeyforAdvertisement(ad.getLink(),getActivity());
                    } else if (ad.getLink().startsWith("http://") || ad.getLink().startsWith("https://")) {
                        Intent intent = new Intent(getActivity(), WebviewActivity.class);
                        intent.putExtra("URL", appendTimeArgToUrl(ad.getLink()));
                        startActivity(intent);
                    }
                }
            });
        }
        try {
            //已显示则不再弹出
            if (_adPopWin.isShowing()) return;

            getActivity().findViewById(R.id.home_index_frage).post(new Runnable() {
                @Override
                public void run() {
                    _adPopWin.showAtLocation((View) getView().findViewById(R.id.home_index_frage), Gravity.CENTER, 0, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the clipboard text read in onCreate and logs it when non-empty.
     */
    private class IndexClipCallBack implements ClipCallBack {
        @Override
        public void invoke(String result) {
            if (result != null && result.length() > 0) {
                myLog.e("-------------------HomeIndexFragment-onCreate()" + result);
            }
        }
    }

    /**
     * Callback for clipboard reads; invoke gets a string, "" when the clipboard holds no text.
     */
    public interface ClipCallBack {
        public void invoke(String result);
    }

    /**
     * Built during field initialisation, before onCreate passes it to getClipBoardText.
     */
    private IndexClipCallBack indexClipCallBack=new IndexClipCallBack();
    /**
     * 设置右上角消息数量
     */
    public void setMsgCnt(int cnt) {
        if (msgBtn != null) {
            msgBtn.setCnt(cnt);
        }
    }

    /**
     * 配置系统账号栏信息
     */
    private void configFentetroAccouontInfo() {
        TextView schoolView = (TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_loginschool);
        TextView loginView = (TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_login);
        TextView statusView = (TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_loginstatus);
        if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
            schoolView.setText(ConfigallTea.schoolStatusData.SchoolName);
            loginView.setText(R.string.home_fragment_login2);
            statusView.setText(R.string.home_fragment_loginstatus2);
        } else {
            schoolView.setText(R.string.home_fragment_loginschool);
            loginView.setText(R.string.home_fragment_login);
            statusView.setText(R.string.home_fragment_loginstatus1);
        }
    }

    /**
     * 初始化适配器将要用到的数据
     */
    private void initDatas() {
        List<HomeFragmentAdapterMode> jingYingShuJuModeArray = HomeFragmentAdapterMode.getJinYingShuJuModeArray();
        List<HomeFragmentAdapterMode> jiaoLianZhaoShengModeArray = HomeFragmentAdapterMode.getJiaoLianZhaoShengModeArray();
        List<HomeFragmentAdapterMode> xueYuanGuanLiModeArray = HomeFragmentAdapterMode.getXueYuanGuanLiModeArray();
        dataList.add(jiaoLianZhaoShengModeArray);
        dataList.add(xueYuanGuanLiModeArray);
        adapterModes.clear();
        adapterModes.addAll(jiaoLianZhaoShengModeArray);
    }

    /**
     * 绑定、初始化view
     */
    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.home_fragment_listview);
        listView.addHeaderView(getListHeaderView());
        adapter = new HomeFragmentAdapter(getActivity(), R.layout.fragment_home_action_item, adapterModes);
        listView.setAdapter(adapter);
        //广告
        sharevipImageView = (ImageView) getView().findViewById(R.id.sharevip);
        header_AdContent = (LinearLayout) getView().findViewById(R.id.home_fragment_listview_header_AdContent);
        configFentetroAccouontInfo();
        configOnClickListener();
    }


    /**
     * listView headerview actions 按钮点击回调方法
     *
     * @param action1Visibility
     * @param action2Visibility
     * @param action3Visibility
     * @param action1TextColor
     * @param action2TextColor
     * @param action3TextColor
     * @param currentTabIndex
     */
    private void resetListViewHeaderActionsStatus(int action1Visibility, int action2Visibility, int action3Visibility, int action1TextColor, int action2TextColor, int action3TextColor, int currentTabIndex) {
        _currentSelectTabIndex = currentTabIndex;
        getListHeaderView().findViewById(R.id.home_fragment_listview_header_action2_bottom).setVisibility(action2Visibility);
        getListHeaderView().findViewById(R.id.home_fragment_listview_header_action3_bottom).setVisibility(action3Visibility);
        ((TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_action2)).setTextColor(getResource().getColor(action2TextColor));
        ((TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_action3)).setTextColor(getResource().getColor(action3TextColor));
        adapterModes.clear();
        adapterModes.addAll(dataList.get(currentTabIndex));
        adapter.notifyDataSetChanged();
    }

    /**
     * Lazily inflated once so the list header, click setup and every text update use the same view
     * instance.
     */
    private View getListHeaderView() {
        if (listHeaderView == null) {
            listHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.home_index_fragment_list_header, null);
        }
        return listHeaderView;
    }

    /**
     * 绑定事件点击监听 for view
     */
    private void configOnClickListener() {
        sharevipImageView.setOnClickListener(this);
        getListHeaderView().findViewById(R.id.home_fragment_listview_header_action2).setOnClickListener(this);
        getListHeaderView().findViewById(R.id.home_fragment_listview_header_action3).setOnClickListener(this);
        getListHeaderView().findViewById(R.id.home_fragment_listview_header_bofsoftaccount).setOnClickListener(this);
        getListHeaderView().findViewById(R.id.home_fragment_listview_header_info).setOnClickListener(this);
        getListHeaderView().findViewById(R.id.home_fragment_listview_header).setOnClickListener(this);
        getView().findViewById(R.id.home_fragment_bottom_kebiao).setOnClickListener(this);
        getView().findViewById(R.id.home_fragment_bottom_peixun).setOnClickListener(this);
        getView().findViewById(R.id.home_fragment_bottom_jiesong).setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }

    /**
     * Fills the header: avatar only when a picture URL exists, the coach name only when both name
     * and car type are set, and placeholder texts otherwise.
     */
    private void _configListViewHeaderUersInfo(NewHomeInfoData infoData) {
        ImageView senImageView = (ImageView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_headerimage);
        TextView nameTextView = (TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_username);
        TextView companyTextView = (TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_school);

        if (infoData.MasterPicURL != null) {
            ImageLoaderUtil.displayImage(((infoData.MasterPicURL)), senImageView, R.drawable.icon_default_headstu);
        }
        if (TextUtils.isEmpty(infoData.MasterName) || TextUtils.isEmpty(infoData.TrainCarType)) {
            nameTextView.setText("教练姓名");
        } else {
            nameTextView.setText(infoData.MasterName);
        }
        if (TextUtils.isEmpty(infoData.MasterSchoolName)) {
            companyTextView.setText("驾校名称");
        } else {
            companyTextView.setText(infoData.MasterSchoolName);
        }
    }

    /**
     * 配置招生数据信息
     *
     * @param infoData
     */
    private void configZhaoShengShuJuInfo(HomeZhaoShengShuJuData infoData) {
        TextView peixunkeshiTextView = (TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_peixunkeshi);
        TextView xuexiaoTextView = (TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_school_benyuezhaosheng);
        TextView zhuanyeTextView = (TextView) getListHeaderView().findViewById(R.id.home_fragment_listview_header_school_yipeixun);
        peixunkeshiTextView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", infoData.getTrainTimes()));
        xuexiaoTextView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", infoData.getRegPersons()));
        zhuanyeTextView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", infoData.getTrainPersons()));
    }

    /**
     * 首页功能列表适配器
     */
    private static class HomeFragmentAdapter extends ArrayAdapter<HomeFragmentAdapterMode> {
        private int layoutId;

        HomeFragmentAdapter(Context context, int layoutId, List<HomeFragmentAdapterMode> objects) {
            super(context, layoutId, objects);
            this.layoutId = layoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeFragmentAdapterMode mode = getItem(position);
            View itemView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            ImageView homeFragmentActionItemImage = itemView.findViewById(R.id.home_fragment_action_item_image);
            TextView homeFragmentActioniItemText = itemView.findViewById(R.id.home_fragment_action_item_text);
            homeFragmentActionItemImage.setImageResource(mode.getImagePath());
            homeFragmentActioniItemText.setText(mode.getText());
            return itemView;
        }
    }

    /**
     * 在线缴费
     */
    private void controlZaiXianJiaoFei() {
        reSetDataList(1);
    }

    /**
     * 学员录入
     */
    private void controlXueYuanLuRu() {
        reSetDataList(1);
    }

    /**
     * 约考管理
     */
    private void controlYueKaoGuanLi() {
        reSetDataList(1);
    }

    /**
     * 重新设置dataList显示
     */
    private void reSetDataList(int index) {
        dataList.remove(index);
        dataList.add(index, HomeFragmentAdapterMode.getXueYuanGuanLiModeArray());
        if (_currentSelectTabIndex == index) {//若当前为学员管理，刷新数据
            List<HomeFragmentAdapterMode> arr = dataList.get(index);
            adapterModes.clear();
            adapterModes.addAll(arr);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Row actions that onItemClick switches on; each mode carries one.
     */
    private enum HomeFragmentAdapterAction {
        JingYingShuJu_JingYingRiBao,
        JingYingShuJu_LiRuiBaoBiao,
        JingYingShuJu_XianJingYinHang,
        JingYingShuJu_BaoKaiXueBaoBiao,
        JingYingShuJu_HeGeLv,
        JingYingShuJu_ZhaoShengShuJu,
        JingYingShuJu_TuiFeiTuiXue,
        XueYuanGuanLi_XueYuanLuru,
        XueYuanGuanLi_WoDeXueYuan,
        XueYuanGuanLi_XueYuanZhaoPianCaiJi,
        XueYuanGuanLi_YueKaoGuanLi,
        XueYuanGuanLi_KaoShiChaXun,
        XueYuanGuanLi_CheGuanBanJie,
        XueYuanGuanLi_QunFaDuanXin,
        XueYuanGuanLi_KaoChangMoNi,
        XueYuanGuanLi_ZiZhuYueKao,
        XueYuanGuanLi_ZaiXianJiaoFei,
        XueYuanGuanLi_XueYuanBaoZongXiao,
        XueYuanGuanLi_MoNiTongJi,
        JiaoLianZhaoSheng_FaBuZhaoShengBanXing,
        JiaoLianZhaoSheng_BanXingGuanLi,
        JiaoLianZhaoSheng_ZhaoShengHaiBao,
        JiaoLianZhaoSheng_ZhaoShengMingPianFenXiang,
        JiaoLianZhaoSheng_FaBuPeiLian,
        JiaoLianZhaoSheng_QiangDan,
        JiaoLianZhaoSheng_ZhaoShengTongJi,
    }


    /**
     * One feature row: icon resource, label and the action onItemClick runs for it.
     */
    private static class HomeFragmentAdapterMode {

        private int imagePath;
        private String text;
        private HomeFragmentAdapterAction action;


        HomeFragmentAdapterMode(int imagePath, String text, HomeFragmentAdapterAction action) {
            this.imagePath = imagePath;
            this.text = text;
            this.action = action;
        }

        /**
         * Seven business-data rows; none of the dataList tabs include them.
         */
        static List<HomeFragmentAdapterMode> getJinYingShuJuModeArray() {
            ArrayList<HomeFragmentAdapterMode> array = new ArrayList<>();
            array.add(new HomeFragmentAdapterMode(R.drawable.home_jingyignribao, "经营日报", HomeFragmentAdapterAction.JingYingShuJu_JingYingRiBao));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_liruibaobiao, "利润报表", HomeFragmentAdapterAction.JingYingShuJu_LiRuiBaoBiao));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_xianjingyinghan, "现金银行", HomeFragmentAdapterAction.JingYingShuJu_XianJingYinHang));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_baokaixuebaobiao, "报开学报表", HomeFragmentAdapterAction.JingYingShuJu_BaoKaiXueBaoBiao));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_hegelv, "合格率", HomeFragmentAdapterAction.JingYingShuJu_HeGeLv));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_zhaoshengshuju, "招生数据", HomeFragmentAdapterAction.JingYingShuJu_ZhaoShengShuJu));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_tuifeituixue, "退费退学", HomeFragmentAdapterAction.JingYingShuJu_TuiFeiTuiXue));
            return array;
        }

        /**
         * Six rows always appear; when ShowDPModule is 1, four more are inserted (student entry,
         * photo capture, exam booking, online payment), giving 10 rows in a fixed order. Reads
         * ConfigallTea.authState, so it must be set before any call.
         */
        static List<HomeFragmentAdapterMode> getXueYuanGuanLiModeArray() {
            ArrayList<HomeFragmentAdapterMode> array = new ArrayList<>();
            if (ConfigallTea.authState.getShowDPModule() == 1) {
                array.add(new HomeFragmentAdapterMode(R.drawable.home_xueyuanluru, "学员录入", HomeFragmentAdapterAction.XueYuanGuanLi_XueYuanLuru));
            }
            array.add(new HomeFragmentAdapterMode(R.drawable.home_wodexueyuan, "我的学员", HomeFragmentAdapterAction.XueYuanGuanLi_WoDeXueYuan));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_stu_moni_result, "模拟成绩统计", HomeFragmentAdapterAction.XueYuanGuanLi_MoNiTongJi));
            if (ConfigallTea.authState.getShowDPModule() == 1) {
                array.add(new HomeFragmentAdapterMode(R.drawable.home_zhaopiancaiji, "学员照片采集", HomeFragmentAdapterAction.XueYuanGuanLi_XueYuanZhaoPianCaiJi));
                array.add(new HomeFragmentAdapterMode(R.drawable.home_yuekaoguanli, "约考管理", HomeFragmentAdapterAction.XueYuanGuanLi_YueKaoGuanLi));
            }


            array.add(new HomeFragmentAdapterMode(R.drawable.home_kaoshichaxun, "考试查询", HomeFragmentAdapterAction.XueYuanGuanLi_KaoShiChaXun));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_cheguanbanjie, "车管办结", HomeFragmentAdapterAction.XueYuanGuanLi_CheGuanBanJie));

            array.add(new HomeFragmentAdapterMode(R.drawable.home_kaochangmoni, "考场模拟", HomeFragmentAdapterAction.XueYuanGuanLi_KaoChangMoNi));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_zizhuyuekao, "自主约考", HomeFragmentAdapterAction.XueYuanGuanLi_ZiZhuYueKao));
            if (ConfigallTea.authState.getShowDPModule() == 1) {
                array.add(new HomeFragmentAdapterMode(R.drawable.home_zaixianjiaofei, "在线缴费", HomeFragmentAdapterAction.XueYuanGuanLi_ZaiXianJiaoFei));
            }
            return array;
        }

        /**
         * Five recruitment rows with no conditions, the tab shown first.
         */
        static List<HomeFragmentAdapterMode> getJiaoLianZhaoShengModeArray() {
            ArrayList<HomeFragmentAdapterMode> array = new ArrayList<>();
            array.add(new HomeFragmentAdapterMode(R.drawable.home_fabuzhaoshengbanxing, "发布招生班型", HomeFragmentAdapterAction.JiaoLianZhaoSheng_FaBuZhaoShengBanXing));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_banxingguanli, "班型管理", HomeFragmentAdapterAction.JiaoLianZhaoSheng_BanXingGuanLi));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_zhaoshenghaibao, "招生海报", HomeFragmentAdapterAction.JiaoLianZhaoSheng_ZhaoShengHaiBao));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_zhaoshengmingpianfenxiang, "招生名片分享", HomeFragmentAdapterAction.JiaoLianZhaoSheng_ZhaoShengMingPianFenXiang));
            array.add(new HomeFragmentAdapterMode(R.drawable.home_zhaoshengtongji, "招生统计", HomeFragmentAdapterAction.JiaoLianZhaoSheng_ZhaoShengTongJi));
            return array;
        }

        int getImagePath() {
            return imagePath;
        }

        public void setImagePath(int imagePath) {
            this.imagePath = imagePath;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public HomeFragmentAdapterAction getAction() {
            return action;
        }

        public void setAction(HomeFragmentAdapterAction action) {
            this.action = action;
        }
    }
}
