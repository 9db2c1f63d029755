/*
 * Builds the teacher home screen: a banner, count labels and a grid of entry buttons that open
 * other activities. onCreate inflates the layout once, wires every button to onClick, and sends
 * the auth-state request and command 8516. Replies from DataLoadTask come back through
 * messageBack, keyed by command code. They store city and count data, may trigger a location
 * lookup and a setDefaultCity request (8515), and reload the banner lists. The fragment keeps
 * almost no state of its own. It reads and writes static fields on ConfigallTea, Config and
 * Product, which other screens can also change.
 */
package com.fentetro.laio.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.BusinessActivity;
import com.fentetro.laio.activity.GetAuthStatusListener;
import com.fentetro.laio.activity.business.TrainXueShiQueryActivity;
import com.fentetro.laio.activity.index.CGBatchActivity;
import com.fentetro.laio.activity.index.CGStudentActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.ProManagerListActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.StartTrainingActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.SetandGetDefaultCityInfo;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.me.ApplyPulishAuthStateData;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.model.shop.Shop;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.myorder.MoNiOrderActivity;
import com.fentetro.laio.views.product.SyllabusManagerActivity;
import com.fentetro.laio.views.product.WorkActivity;
import com.fentetro.laio.widget.HomeAdsDialog;
import com.fentetro.laio.widget.Widget_Banner;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IResponseListener so that DataLoadTask replies arrive in messageBack or
 * messageBackFailed. It also implements View.OnClickListener so that a single onClick switch
 * handles every button on the screen.
 */
public class HomeFragment extends BaseFragment implements IResponseListener, View.OnClickListener {
    Widget_Banner banner;
    /**
     * Fields ending in _nodp are second copies of the same actions placed in the other layout
     * group. Whichever group is visible, the action is available, and each pair shares one case in
     * onClick.
     */
    Widget_Image_Text_Btn msg_nodp;
    Widget_Image_Text_Btn msg;
    Widget_Image_Text_Btn order;
    Widget_Image_Text_Btn examination;
    Widget_Image_Text_Btn beginTeach;
    Widget_Image_Text_Btn autonomously, autonomously_nodp;

    /**
     * The TextViews show the counts written by setProCnt. The LinearLayouts around them are their
     * tap targets in onClick.
     */
    TextView applyTv, trainTv, trainExerciseTv;
    LinearLayout applyLl, trainLl, trainExerciseLl;

    Widget_Image_Text_Btn kebiao, kebiao_nodp;
    Widget_Image_Text_Btn classHour;
    /**
     * 车管预约
     */
    Widget_Image_Text_Btn yuyue;
    /**
     * 工单处理
     */
    Widget_Image_Text_Btn work, work_nodp;
    Widget_Image_Text_Btn myStudent, myStudent_nodp;
    /**
     * 学员录入
     */
    Widget_Image_Text_Btn studentInput;
    /**
     * 模拟订单
     */
    Widget_Image_Text_Btn myorder;
    /**
     * 开始授课
     */
    Widget_Image_Text_Btn begin_teach_noDP;
    /**
     * Groups 1, 2, 3 and 6 are shown when ShowDPModule is 1, and groups 4 and 5 otherwise. The
     * choice is made in onCreate from the cached auth state and made again when a fresh auth-state
     * reply arrives.
     */
    LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6;
    Widget_Image_Text_Btn order_nodp;

    Widget_Image_Text_Btn bizData;
    /**
     * 考试管理
     */
    Widget_Image_Text_Btn testManager;
    /**
     * Request codes passed to startActivityForResult for the start-training, school-account and
     * order-list screens.
     */
    private final int Request_Code_Start_Train = 5;
    private final int Request_Code_Bangding_School = 8;
    private final int Request_Code_Receive_Order = 20;
    private final int Get_Train_Status = 10;
    private final int Get_Train_Status_Spacing = 120000;
    private int GroupDM = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        // The null check means layout inflation, view lookup and listener wiring run only once. If
        // the view already exists they are skipped, but the 8516 request at the end of onCreate is
        // still sent every time.
        if (getView() == null) {
            setContentView(R.layout.home_fragment);
            // The reply to this request is handled in the CMD_GET_AUTH_STATE case of messageBack,
            // which replaces ConfigallTea.authState and re-applies the layout-group toggle.
            DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_AUTH_STATE, null, this);
            applyTv = (TextView) getView().findViewById(R.id.apply_tv);
            trainTv = (TextView) getView().findViewById(R.id.train_tv);
            trainExerciseTv = (TextView) getView().findViewById(R.id.train_exercise_tv);
            applyLl = (LinearLayout) getView().findViewById(R.id.apply_ll);
            trainLl = (LinearLayout) getView().findViewById(R.id.train_ll);
            trainExerciseLl = (LinearLayout) getView().findViewById(R.id.train_exercise_ll);
            banner = (Widget_Banner) getView().findViewById(R.id.index_banner);
            classHour = (Widget_Image_Text_Btn) getView().findViewById(R.id.class_hour);
            yuyue = (Widget_Image_Text_Btn) getView().findViewById(R.id.yuyue);
            testManager = getView().findViewById(R.id.test_manager);
            bizData = getView().findViewById(R.id.biz_data);
            myStudent = (Widget_Image_Text_Btn) getView().findViewById(R.id.my_student);
            myStudent_nodp = (Widget_Image_Text_Btn) getView().findViewById(R.id.my_student_nodp);
            studentInput = (Widget_Image_Text_Btn) getView().findViewById(R.id.student_input);
            order = (Widget_Image_Text_Btn) getView().findViewById(R.id.order);
            order_nodp = (Widget_Image_Text_Btn) getView().findViewById(R.id.order_nodp);
            msg = (Widget_Image_Text_Btn) getView().findViewById(R.id.msg);
            msg_nodp = (Widget_Image_Text_Btn) getView().findViewById(R.id.msg_nodp);
            examination = (Widget_Image_Text_Btn) getView().findViewById(R.id.examination);
            work = (Widget_Image_Text_Btn) getView().findViewById(R.id.work);
            work_nodp = (Widget_Image_Text_Btn) getView().findViewById(R.id.work_nodp);
            kebiao = (Widget_Image_Text_Btn) getView().findViewById(R.id.kebiao);
            kebiao_nodp = (Widget_Image_Text_Btn) getView().findViewById(R.id.kebiao_nodp);
            beginTeach = (Widget_Image_Text_Btn) getView().findViewById(R.id.begin_teach);
            begin_teach_noDP = (Widget_Image_Text_Btn) getView().findViewById(R.id.begin_teach_nodp);
            myorder = (Widget_Image_Text_Btn) getView().findViewById(R.id.myorder);
            autonomously = (Widget_Image_Text_Btn) getView().findViewById(R.id.autonomously);
            autonomously_nodp= (Widget_Image_Text_Btn) getView().findViewById(R.id.autonomously_nodp);

            linearLayout1 = (LinearLayout) getView().findViewById(R.id.linearLayout1);
            linearLayout2 = (LinearLayout) getView().findViewById(R.id.linearLayout2);
            linearLayout3 = (LinearLayout) getView().findViewById(R.id.linearLayout3);
            linearLayout4 = (LinearLayout) getView().findViewById(R.id.linearLayout4);
            linearLayout5 = (LinearLayout) getView().findViewById(R.id.linearLayout5);
            linearLayout6 = (LinearLayout) getView().findViewById(R.id.linearLayout6);
            // The initial toggle uses whatever auth state is already cached. For example,
            // ShowDPModule 1 shows groups 1, 2, 3 and 6 and hides 4 and 5. Any other value, such
            // as 0, does the reverse.
            if (ConfigallTea.authState.getShowDPModule() == 1) {
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout6.setVisibility(View.VISIBLE);

                linearLayout4.setVisibility(View.GONE);
                linearLayout5.setVisibility(View.GONE);
            } else {
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                linearLayout6.setVisibility(View.GONE);


                linearLayout4.setVisibility(View.VISIBLE);
                linearLayout5.setVisibility(View.VISIBLE);
            }
            // Every button in both groups gets this fragment as its listener, so onClick tells
            // them apart only by view id.
            classHour.setOnClickListener(this);
            yuyue.setOnClickListener(this);
            testManager.setOnClickListener(this);
            bizData.setOnClickListener(this);
            myStudent.setOnClickListener(this);
            myStudent_nodp.setOnClickListener(this);
            studentInput.setOnClickListener(this);
            order.setOnClickListener(this);
            order_nodp.setOnClickListener(this);
            msg.setOnClickListener(this);
            msg_nodp.setOnClickListener(this);
            examination.setOnClickListener(this);
            work.setOnClickListener(this);
            work_nodp.setOnClickListener(this);
            kebiao.setOnClickListener(this);
            kebiao_nodp.setOnClickListener(this);
            beginTeach.setOnClickListener(this);
            begin_teach_noDP.setOnClickListener(this);

            applyLl.setOnClickListener(this);
            trainLl.setOnClickListener(this);
            trainExerciseLl.setOnClickListener(this);
            examination.setOnClickListener(this);
            myorder.setOnClickListener(this);
            autonomously.setOnClickListener(this);
            autonomously_nodp.setOnClickListener(this);
        }

        // The reply to command 8516 is parsed into ConfigallTea.setandGetDefaultCityInfo in
        // messageBack. That handler then decides between a location lookup and a direct banner
        // reload.
        DataLoadTask.getInstance().loadData((short) 8516, null, this);
    }

    /**
     * Sends command 8515 with a JSON body holding the city code and name. For example,
     * setDefaultCity(12, "A") sends {"CityDM":12,"CityName":"A"}. A JSONException is only printed,
     * and the object is sent with whatever keys were already put. The 8515 reply clears and
     * reloads the banner data. It is called from the location callback when AuthStatus is -1.
     */
    public void setDefaultCity(int cityDM, String cityName) {
        JSONObject object = new JSONObject();
        try {
            object.put("CityDM", cityDM);
            object.put("CityName", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 8515, object.toString(), this);
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen. It asks the host activity, which must be a
        // BaseTeaActivity for the cast to succeed, to refresh the binding state. The gated buttons
        // in onClick read that state from ConfigallTea.schoolStatusData.
        super.onResume();
        ((BaseTeaActivity) getActivity()).getBindingSchoolState();
        // Asks Product for fresh counts with this fragment as listener. The immediate setProCnt
        // call below shows whatever counts are already cached, and the 8737 reply refreshes them
        // later.
        Product.getCnt(this);
        setProCnt();
    }

    /**
     * Copies the three cached counts into the labels. If nothing has been cached yet it returns
     * and leaves the text unchanged. Concatenating with "" turns an int such as 3 into "3".
     */
    private void setProCnt() {
        Product info = Product.PRO_CNT;
        if (info == null)
            return;
        applyTv.setText("" + info.getRegCnt());
        trainTv.setText("" + info.getTrainCnt());
        trainExerciseTv.setText("" + info.getReTrainCnt());
    }

    @Override
    public void onClick(View v) {
        // Ids that share an action fall through to one case. Ids not listed here reach default and
        // do nothing.
        switch (v.getId()) {
            case R.id.autonomously://自主约考
            case R.id.autonomously_nodp:
                startActivity(new Intent(getActivity(), ExamAppointActivity.class));
                break;
            case R.id.myorder://模拟订单
                startActivity(new Intent(getActivity(), MoNiOrderActivity.class));
                break;
            case R.id.examination:
                startActivity(new Intent(getActivity(), ExaminationActivity.class));
                break;
            case R.id.test_manager://考试管理

                // Opening the target requires schoolStatusData to be present and BindStatus to
                // equal 1. Otherwise a dialog offers to open SchoolAccountManagerActivity with
                // Request_Code_Bangding_School. The class_hour, student_input and yuyue cases use
                // the same gate.
                if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    startActivity(new Intent(getActivity(), YueKaoXueYuanGuanLi.class));
                } else {
                    Utils.showDialog(getActivity(), "请设置默认驾校账号，再进行考试管理", "去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), SchoolAccountManagerActivity.class);
                            startActivityForResult(intent, Request_Code_Bangding_School);
                        }
                    });
                }

                break;
            case R.id.apply_ll:
                // The target starts only inside onDoWork. Shop.isEnter decides whether and when
                // that callback runs, so a refused check opens nothing.
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), ProManagerListActivity.class));
                    }
                });
                break;
            case R.id.train_exercise_ll:
            // Both count areas open the same SyllabusManagerActivity as the kebiao buttons, behind
            // the same Shop.isEnter gate.
            case R.id.train_ll:
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), SyllabusManagerActivity.class));
                    }
                });
                break;
            case R.id.begin_teach:
            case R.id.begin_teach_nodp://开始授课
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        Intent intent = new Intent(getActivity(), StartTrainingActivity.class);
                        // Started for a result with code 5 rather than with plain startActivity.
                        startActivityForResult(intent, Request_Code_Start_Train);
                    }
                });
                break;
            case R.id.class_hour://学时查询
                if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    startActivity(new Intent(getActivity(), TrainXueShiQueryActivity.class));
                } else {
                    Utils.showDialog(getActivity(), "请设置默认驾校账号，再进行学时查询", "去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), SchoolAccountManagerActivity.class);
                            startActivityForResult(intent, Request_Code_Bangding_School);
                        }
                    });
                }
                break;
            case R.id.student_input://学员录入
                if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    startActivity(new Intent(getActivity(), StudentEnrollActivity.class));
                } else {
                    Utils.showDialog(getActivity(), "请设置默认驾校账号，再进行学员录入", "去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), SchoolAccountManagerActivity.class);
                            startActivityForResult(intent, Request_Code_Bangding_School);
                        }
                    });
                }

                break;
            case R.id.my_student://我的学员
            case R.id.my_student_nodp:
                startActivity(new Intent(getActivity(), MyStudentClassActivity.class));
                break;
            case R.id.order://我的订单
            case R.id.order_nodp:
                // A local declared in a case stays in scope for the rest of the switch block. That
                // is why the yuyue case below names its intents intent1.
                Intent intent = new Intent(getActivity(), OrderGrpListActivity.class);
                startActivityForResult(intent, Request_Code_Receive_Order);
                break;
            case R.id.msg://短信
            case R.id.msg_nodp:
                startActivity(new Intent(getActivity(), SmsClassActivity.class));
                break;
            case R.id.work://工单处理
            case R.id.work_nodp:
                // Two checks are nested: Shop.isEnter with true, then with false. WorkActivity
                // opens only after both callbacks have fired.
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        Shop.isEnter(getActivity(), false, new GetAuthStatusListener() {
                            @Override
                            public void onDoWork() {
                                startActivity(new Intent(getActivity(), WorkActivity.class));
                            }
                        });
                    }
                });
                break;
            case R.id.biz_data://业务资料
                startActivity(new Intent(getActivity(), BusinessActivity.class));
                break;
            case R.id.yuyue://车管预约
                if (ConfigallTea.schoolStatusData != null && ConfigallTea.schoolStatusData.BindStatus == 1) {
                    // Once the school is bound, OperateType selects the screen. A value of 2 opens
                    // CGStudentActivity with empty BatchDate, Kemu and CarType extras. A value of
                    // 1 opens CGBatchActivity. Any other value only shows a notice dialog.
                    if (ConfigallTea.OperateType == 2) {
                        Intent intent1 = new Intent(getActivity(), CGStudentActivity.class);
                        intent1.putExtra("OperateType", ConfigallTea.OperateType);
                        intent1.putExtra("BatchDate", "");
                        intent1.putExtra("Kemu", "");
                        intent1.putExtra("CarType", "");
                        startActivity(intent1);
                    } else if (ConfigallTea.OperateType == 1) {
                        Intent intent1 = new Intent(getActivity(), CGBatchActivity.class);
                        intent1.putExtra("OperateType", ConfigallTea.OperateType);
                        startActivity(intent1);
                    } else {
                        Utils.showDialog(getActivity(), "您不能进行车管预约，请与总校联系！", null);
                    }
                } else {
                    Utils.showDialog(getActivity(), "请设置默认驾校账号，再进行车管预约", "去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), SchoolAccountManagerActivity.class);
                            startActivityForResult(intent, Request_Code_Bangding_School);
                        }
                    });
                }

                break;
            case R.id.kebiao://授课安排
            case R.id.kebiao_nodp:
                Shop.isEnter(getActivity(), true, new GetAuthStatusListener() {
                    @Override
                    public void onDoWork() {
                        startActivity(new Intent(getActivity(), SyllabusManagerActivity.class));
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Writes the count onto the msg button only. The msg_nodp copy is left unchanged.
     */
    public void setMsgCnt(int cnt) {
        msg.setCountText("" + cnt);
    }

    /**
     * Writes the count onto the order button only, not onto order_nodp.
     */
    public void setOrderCnt(int cnt) {
        order.setCountText("" + cnt);
    }


    /**
     * Replaces the label text of beginTeach only. begin_teach_noDP keeps its own text.
     */
    public void setTrainState(String states) {
        beginTeach.setTextViewText(states);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scrolling is started here and stopped in onStop, so the banner moves only while the
        // fragment is started.
        banner.startScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopScroll();
    }

    @Override
    public void messageBack(int what, String datastring) {
        Utils.CloseWaitDialog();
        switch (what) {
            // Parses the list stored under the "info" key and hands the stored list to the banner
            // widget.
            case CommandCode.CMD_GETADVERTISEMENT_LIST:
                Ad.setList(Ad.praseList(datastring,
                        "info"));
                banner.setBanners(Ad.getList());
                break;
            // Parses four lists from their named keys. Only the first popup entry is shown, using
            // its URL and link, and only when the popup list is non-empty.
            case 5425:
                Ad.setTopBannerList(Ad.praseListNew(datastring,
                        "TopBannerList"));
                Ad.setMidBannerList(Ad.praseListNew(datastring,
                        "MidBannerList"));
                Ad.setFloatBannerList(Ad.praseListNew(datastring,
                        "FloatBannerList"));
                Ad.setPopupBannerList(Ad.praseListNew(datastring,
                        "PopupBannerList"));
                if (Ad.PopupBannerList.size() > 0) {
                    HomeAdsDialog imageUrl = new HomeAdsDialog(getActivity(), Ad.PopupBannerList.get(0).getUrl(), Ad.PopupBannerList.get(0).getLink());
                    imageUrl.builder()
                            .show();
                }

                break;
            // The reply to setDefaultCity. It clears the cached list and requests both banner
            // loads again, so the banners follow the new default city.
            case 8515:
                Ad.list.clear();
                Ad.get(this);
                Ad.getAdNew(this);
                break;
            case 8516:
                ConfigallTea.setandGetDefaultCityInfo = JSON.parseObject(datastring, com.fentetro.laio.common.SetandGetDefaultCityInfo.class);

                // If no city is cached, the code first tries BDLocationUtil.getCity(), then a live
                // location request. In the callback a non-null result replaces the city and clears
                // the district data. If the city is still null, the default city is saved instead,
                // so CITY_DATA ends up non-null either way.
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
                } else {
                    // If a city is already cached, only its code is overwritten, and only when the
                    // server returned a non-zero CityDM. A value of 0 leaves the cached city as it
                    // is. Either change also clears the saved district.
                    if (ConfigallTea.setandGetDefaultCityInfo != null && ConfigallTea.setandGetDefaultCityInfo.CityDM != 0) {
                        Config.CITY_DATA.setDM(String.valueOf(ConfigallTea.setandGetDefaultCityInfo.CityDM));
                        Config.saveCityData(Config.CITY_DATA);
                        Config.DIS_DATA = null;
                        Config.saveDisData(null);
                    }
                }
                // When AuthStatus is -1, the located city is saved and sent to the server through
                // setDefaultCity. Its 8515 reply then reloads the banners. If location returns
                // null, only the default city is stored and no banner reload is requested. Any
                // other AuthStatus reloads the banners directly.
                if (ConfigallTea.authState.AuthStatus==-1){
                    BDLocationUtil.requestLocation(getActivity(), new BDLocationUtil.CityCallBack() {
                        @Override
                        public void onCityCallBack(CityData data) {
                            BDLocationUtil.StopLocation();
                            if (data != null) {
                                // The city's DM string must be numeric. Integer.parseInt throws
                                // NumberFormatException otherwise, and that exception would escape
                                // from the callback.
                                int dm=Integer.parseInt(data.getDM());
                                String cityName=data.getMC();
                                Config.CITY_DATA = data;
                                Config.saveCityData(data);
                                Config.DIS_DATA = null;
                                Config.saveDisData(null);
                                setDefaultCity(dm,cityName);
                            }
                            if (Config.CITY_DATA == null) {
                                Config.CITY_DATA = BDLocationUtil.getDefaultCity();
                                Config.saveCityData(BDLocationUtil.getDefaultCity());
                                Config.DIS_DATA = null;
                                Config.saveDisData(null);
                            }
                        }
                    });
                }else {
                    Ad.list.clear();
                    Ad.get(this);
                    Ad.getAdNew(this);
                }

                break;
            case 8737:
                // Parses and caches the counts, then shows them at once through setProCnt.
                Product.PRO_CNT = Product.prase(datastring);
                setProCnt();
                break;
            case CommandCode.CMD_GET_AUTH_STATE:
                // If parsing fails, the exception is printed and the previous
                // ConfigallTea.authState stays in place. The toggle below then uses that older
                // value.
                try {
                    ConfigallTea.authState = JSON.parseObject(datastring, ApplyPulishAuthStateData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Applies the same group toggle as onCreate, so the visible buttons follow the
                // freshest ShowDPModule value.
                if (ConfigallTea.authState.getShowDPModule() == 1) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    linearLayout3.setVisibility(View.VISIBLE);
                    linearLayout6.setVisibility(View.VISIBLE);

                    linearLayout4.setVisibility(View.GONE);
                    linearLayout5.setVisibility(View.GONE);
                } else {

                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.GONE);
                    linearLayout6.setVisibility(View.GONE);

                    linearLayout4.setVisibility(View.VISIBLE);
                    linearLayout5.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void messageBackFailed(int code, String dataerror) {
        Utils.CloseWaitDialog();
        if (getActivity() != null && !getActivity().isFinishing())
            Toast.makeText(getActivity(), dataerror, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void messageBack(int id, int code, int value) {

    }

    /**
     * Left empty, so this fragment sets no title through BaseFragment.
     */
    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {

    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {

    }
}
