/*
 * Collects the settings of a lesson-hour training product in a form and submits them to the
 * server. On creation the views are wired, the teacher's auth state fills in car type, district
 * and phone, and the value-added service (VAS) list is fetched once for the starting district.
 * Class, course types, district, train site and transfer address come back from other screens
 * through onActivityResult. Dates and the daily hour range come from popups that write this
 * activity's fields. submitProduct checks every required field in form order, builds one JSON
 * request from those fields and, when the server reports success, opens ProSubmitActivity with
 * that request and the parsed response.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.SelectCityActivity;
import com.fentetro.laio.adapter.TrainProVasListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.db.ClassRegData;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.TrainSiteData;
import com.fentetro.laio.data.index.ProductVASData;
import com.fentetro.laio.data.index.ProductVASListData;
import com.fentetro.laio.data.me.TransferAddrData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomListView;
import com.fentetro.laio.widget.Widget_Input;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.laio.widget.wheel.OnWheelChangedListener;
import com.fentetro.laio.widget.wheel.OnWheelClickedListener;
import com.fentetro.laio.widget.wheel.OnWheelScrollListener;
import com.fentetro.laio.widget.wheel.WheelView;
import com.fentetro.laio.widget.wheel.adapters.NumericWheelAdapter;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：按学时发布界面
 */
public class ClassHourProPubActivity extends BaseTeaActivity implements View.OnClickListener {
    /* =====================操作码===================== */

    private final int Date_Start = 0;
    /**
     * Date_Start and Date_End tell showDatePop which date a popup edits; each request code below
     * pairs one startActivityForResult call in onClick with its branch in onActivityResult.
     */
    private final int Date_End = 1;
    private final int Request_Code_ClassReg = 10; // 选择班制
    private final int Request_Code_ClassType = 11; // 选择课程类型
    private final int Request_Code_TrainDistrict = 12; // 培训区域
    private final int Request_Code_TrainSite = 13; // 培训地点
    private final int Request_Code_TransferAddr = 14; //接送地点

    /* =====================윈젯===================== */

    private LinearLayout mLLayoutParent;
    /**
     * Each button shows its chosen value as right-hand text; submitProduct reads the start date,
     * end date and class time back from these texts to decide whether they were picked.
     */
    private Widget_Multi_Text_Button mBtnCarType, mBtnCarTypeModel, mBtnClassReg, mBtnStartDate, mBtnEndDate
            , mBtnClassTime, mBtnClassType, mBtnTrainDistrict, mBtnTrainAddress, mBtnTransferAddress;
    /**
     * Filled from ConfigallTea.UserPhone when auth state exists; its trimmed text is sent as Tel
     * and must not be empty.
     */
    private Widget_Input mBtnPhone;
    /**
     * Shown in place of the VAS list when the fetched list is null or empty.
     */
    private TextView mTxtVasState;
    private CustomListView mListViewVas;
    private Button mBtnPub;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1, mRadioButton2;

    /* =====================변량===================== */

    private boolean mTimeChanging = false;
    private boolean mTimeScrolling = false;
    /**
     * OpeType, VasType and VasClass are sent as they stand; VasType and VasClass go into the VAS
     * request, and VasType is also handed to ProSubmitActivity as "param_key".
     */
    private int OpeType = 0;
    private int VasType = 1;
    private int VasClass = 0;
    private int ClassType = 1;
    /**
     * Kept in step with the radio group by its listener; value 2 makes a train site required,
     * value 3 sends an empty TrainSiteId.
     */
    private int TestSubId = 2; //科目二 = 2  科目三 = 3

    /**
     * Both stay null until their popup is confirmed; each keeps the time of day at which its popup
     * opened as well as the picked date, so before()/after() comparisons include that time.
     */
    private Calendar mStartDateCal, mEndDateCal; // 开始，结束时间
    /**
     * Hours 0 to 23, equal to the wheel item index; both start at 12 so the hour popup opens
     * there, and Ok rejects equal hours.
     */
    private int mStartTime = 12; // 开始时间
    private int mEndTime = 12; // 结束时间
    /**
     * Sent in the VAS request; it starts from auth state and is overwritten from mDistrictData
     * only inside submitProduct, so the VAS request uses the value present when initData runs.
     */
    private String DistrictDM = ""; // 当前区域DM
    private String DistrictMC = ""; // 当前区域MC
    /**
     * Stays 0 unless mDistrictData is set when submitProduct runs, and is sent as DistrictId in
     * either case.
     */
    private int DistrictId; // 当前区域Id

    /**
     * Results of the selection screens; null means nothing has been chosen yet.
     */
    private ClassRegData mClassRegData;
    private DistrictData mDistrictData; // 培训区域data
    private List<ClassTypeData> mClassTypeList; // 课程班型
    private TrainSiteData mTrainSiteData;
    private TransferAddrData mTransferAddrData; // 接送地点data
    /**
     * Full list as received from the server; setShowVasList filters a new list out of it, so this
     * one is never narrowed and can be shown again when no course type is selected.
     */
    private List<ProductVASData> mVasList; // 增值列表
    private TrainProVasListAdapter mVasAdapter; // 增值适配器

    /**
     * Set by onClick immediately before viewProtocol reads it.
     */
    public int ProtocolType = 0; // 协议的类型 0:服务标准 1:退款规则


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_hour_product_publish);

        // initView must run first: getVasList reads DistrictDM, which initView sets, and fills
        // mVasAdapter, which initView creates.
        initView();
        initData();
    }

    /* =====================초기화===================== */

    public void initView() {
        mLLayoutParent = (LinearLayout) findViewById(R.id.lLayout_parent);
        mBtnCarType = (Widget_Multi_Text_Button) findViewById(R.id.btn_CarType);
        mBtnCarTypeModel = (Widget_Multi_Text_Button) findViewById(R.id.btn_carTypeModel);
        mBtnClassReg = (Widget_Multi_Text_Button) findViewById(R.id.btn_classReg);
        mBtnStartDate = (Widget_Multi_Text_Button) findViewById(R.id.btn_startDate);
        mBtnEndDate = (Widget_Multi_Text_Button) findViewById(R.id.btn_endDate);
        mBtnClassTime = (Widget_Multi_Text_Button) findViewById(R.id.btn_classTime);
        mBtnClassType = (Widget_Multi_Text_Button) findViewById(R.id.btn_classType);
        mBtnTrainDistrict = (Widget_Multi_Text_Button) findViewById(R.id.btn_trainDistrict);
        mBtnTrainAddress = (Widget_Multi_Text_Button) findViewById(R.id.btn_trainAddress);
        mBtnTransferAddress = (Widget_Multi_Text_Button) findViewById(R.id.btn_transferAddress);

        mBtnPhone = (Widget_Input) findViewById(R.id.btn_phone);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        mRadioButton2 = (RadioButton) findViewById(R.id.radioButton2);

        findViewById(R.id.wmtBtn_Server_Standard).setOnClickListener(this);
        findViewById(R.id.wmtBtn_Back_Rule).setOnClickListener(this);

        mTxtVasState = (TextView) findViewById(R.id.txtVasState);
        mListViewVas = (CustomListView) findViewById(R.id.list_Vas);
        mBtnPub = (Button) findViewById(R.id.btnPub);
        // The adapter is attached empty; the VAS response fills it later.
        mVasAdapter = new TrainProVasListAdapter(this);
        mListViewVas.setAdapter(mVasAdapter);

        mBtnClassReg.setOnClickListener(this);
        mBtnStartDate.setOnClickListener(this);
        mBtnEndDate.setOnClickListener(this);
        mBtnClassTime.setOnClickListener(this);
        mBtnClassType.setOnClickListener(this);
        mBtnTrainDistrict.setOnClickListener(this);
        mBtnTrainAddress.setOnClickListener(this);
        mBtnTransferAddress.setOnClickListener(this);
        mBtnPub.setOnClickListener(this);

        // Without auth state, car type, district and phone stay blank and DistrictDM stays the
        // empty string.
        if (ConfigallTea.authState != null) {
            DistrictDM = ConfigallTea.authState.getDistrictDM();
            DistrictMC = ConfigallTea.authState.getDistrictName();

            if (!TextUtils.isEmpty(DistrictDM)) {
                // Looks up the district row in "laio_district" whose DM matches DistrictDM; if
                // none is found mDistrictData stays null and the train address button asks for a
                // district first.
                mDistrictData = PublicDBManager.getInstance(this).queryBySelection(DistrictData.class, "laio_district", "DM = " + DistrictDM, null);
            }

            mBtnCarType.setTextRight(ConfigallTea.authState.getTeachCarType());
            mBtnCarTypeModel.setTextRight(ConfigallTea.authState.getTeachCarModel());
            // Shows the auth-state district name even when no matching row was found above.
            mBtnTrainDistrict.setTextRight(ConfigallTea.authState.getDistrictName());

            mBtnPhone.setText(ConfigallTea.UserPhone);
        }

        //设置培训科目id
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            //选中事件
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching back to subject 2 restores the text of the site still held, so going 2
                // → 3 → 2 keeps an earlier selection; subject 3 shows fixed text and makes the
                // address button unclickable.
                if (checkedId == mRadioButton1.getId()) {
                    TestSubId = 2;
                    if (mTrainSiteData != null) {
                        mBtnTrainAddress.setTextRight(mTrainSiteData.getAddr());
                    } else {
                        mBtnTrainAddress.setTextRight("");
                    }
                    mBtnTrainAddress.setClickable(true);
                } else if (checkedId == mRadioButton2.getId()) {
                    TestSubId = 3;
                    mBtnTrainAddress.setTextRight("科目三不设置此项");
                    mBtnTrainAddress.setClickable(false);
                }
            }
        });
    }

    public void initData() {
        // 请求增值列表
        getVasList();
    }

    /* =====================获取增值列表===================== */

    public void getVasList() {
        // The request carries VasType, VasClass and DistrictDM.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VasType", VasType);
            jsonObject.put("VasClass", VasClass);
            jsonObject.put("DistrictDM", DistrictDM);

        } catch (JSONException e1) {
            // On a JSONException the request is still sent with the fields put so far.
            e1.printStackTrace();
        }
        // Closed again at the top of messageBack.
        showWaitDialog();
        // 请求网络数据
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GETPRODUCT_VAS, jsonObject.toString(), new ResponseListener() {
            @Override
            public void messageBack(int protocolID, String parameter) {
                // Dismissed before parsing, so the dialog goes away whatever the payload holds.
                closeWaitDialog();

                // fastjson maps the reply onto ProductVASListData; the list is kept whole in
                // mVasList and shown unfiltered until course types are chosen.
                ProductVASListData productVASListData = JSON.parseObject(parameter, ProductVASListData.class);
                mVasList = productVASListData.getVasList();
                mVasAdapter.setList(mVasList); // 设置增值服务(过滤前)
                // Visibility follows the full fetched list; setShowVasList does not call this, so
                // later filtering leaves it as set here.
                setViewState(productVASListData.getVasList());
            }
        });
    }

    /**
     * A null or empty list shows mTxtVasState and hides the list; any other list does the
     * opposite.
     */
    public void setViewState(List<ProductVASData> list) {
        if (list == null || list.size() < 1) {
            mTxtVasState.setVisibility(View.VISIBLE);
            mListViewVas.setVisibility(View.GONE);
        } else {
            mTxtVasState.setVisibility(View.GONE);
            mListViewVas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置增值列表
     *
     * @param list
     */
    public void setShowVasList(List<ClassTypeData> list) {
        // Keeps, in mVasList order, each VAS item whose getClassType equals the Id of any chosen
        // course type; break adds each item once. Example: items with class types [1, 2, 1, 3] and
        // chosen Ids {1, 3} keep the first, third and fourth items. A null or empty choice
        // restores the full list.
        if (list != null && list.size() > 0) {
            List<ProductVASData> list1 = new ArrayList<>();
            if (mVasList != null) {
                for (ProductVASData data : mVasList) {
                    for (ClassTypeData data1 : list) {
                        if (data.getClassType() == data1.getId()) {
                            list1.add(data);
                            break;
                        }
                    }
                }
            }
            mVasAdapter.setList(list1); // 设置增值服务(过滤后)
        } else {
            mVasAdapter.setList(mVasList);
        }

        // The adapter also receives the chosen types, null included, on both paths.
        mVasAdapter.setClassTypeList(list);
    }


    /* =====================提交产品===================== */

    public void submitProduct() {

        // Checks follow the form's order; the first failure shows one toast and stops, so nothing
        // is sent.
        if (mClassRegData == null) {
            showToastShortTime("请选择培训班次");
            return;
        }
        if (mBtnStartDate.getTextRight().toString().trim().equals("")) {
            showToastShortTime("请选择开始日期");
            return;
        }
        if (mBtnEndDate.getTextRight().toString().trim().equals("")) {
            showToastShortTime("请选择结束日期");
            return;
        }
        if (mBtnClassTime.getTextRight().toString().trim().equals("")) {
            showToastShortTime("请选择培训时段");
            return;
        }
        // Non-empty date texts mean both confirm buttons ran, so both Calendars are non-null here.
        // They hold the last confirmed dates, which are checked again because the start date may
        // have been confirmed again since.
        if (mStartDateCal.after(mEndDateCal)) {
            showToastShortTime("起始时间不能大于结束时间");
            return;
        }
        if (mClassTypeList == null || mClassTypeList.size() < 1) {
            showToastShortTime("请选择课程类型");
            return;
        }
        // DistrictId and DistrictDM are refreshed from the chosen district only here; a missing
        // district is not a failure and leaves DistrictId as it was.
        if (mDistrictData != null) {
            DistrictId = mDistrictData.getId();
            DistrictDM = mDistrictData.getDM() + "";
        }
        // A train site is required only for subject 2; subject 3 passes without one.
        if (mTrainSiteData == null && TestSubId == 2) {
            showToastShortTime("请选择培训地址");
            return;
        }
        if (mTransferAddrData == null) {
            showToastShortTime("请选择接送地址");
            return;
        }
        if (mBtnPhone.getText().toString().trim().equals("")) {
            showToastShortTime("请填写电话号码");
            return;
        }

        // Final because the response listener later passes jsonObject.toString() to
        // ProSubmitActivity.
        final JSONObject jsonObject = new JSONObject();

        try {
            JSONArray vasArray = new JSONArray();
            // 增值列表
            if (mVasAdapter.getCheckState() != null) {
                for (int i = 0; i < mVasAdapter.getCheckState().size(); i++) {
                    ProductVASData data = (ProductVASData) mVasAdapter.getCheckState().get(i);
                    JSONObject object = new JSONObject();
                    object.put("Id", data.getId());
                    object.put("Name", data.getName());
                    vasArray.put(object);
                }
            }
            // Course types are sent in the order the selection screen returned them.
            JSONArray classTypeArray = new JSONArray();
            for (int i = 0; i < mClassTypeList.size(); i++) {
                ClassTypeData data = mClassTypeList.get(i);
                JSONObject object = new JSONObject();
                object.put("Id", data.getId());
                object.put("Name", data.getName());
                classTypeArray.put(object);
            }
            jsonObject.put("OpeType", OpeType);
            jsonObject.put("TestSubId", TestSubId);
            jsonObject.put("ClassId", mClassRegData.getId()); // 班次id
            jsonObject.put("StartDate", TimeUtil.FormatDate("yyyy-MM-dd", mStartDateCal));// 开始日期
            jsonObject.put("EndDate", TimeUtil.FormatDate("yyyy-MM-dd", mEndDateCal)); // 结束日期
            // Hours are written without zero padding: 9 gives "9:00", 14 gives "14:00".
            jsonObject.put("StartTime", mStartTime + ":00"); // 课程开始时间
            jsonObject.put("EndTime", mEndTime + ":00"); // 课程结束时间
            jsonObject.put("DistrictId", DistrictId);//培训区域

            // The subject 2 branch is only reached with mTrainSiteData set, as checked above;
            // subject 3 sends an empty string, and if neither button is checked the key is left
            // out.
            if (mRadioGroup.getCheckedRadioButtonId() == mRadioButton1.getId()) {
                jsonObject.put("TrainSiteId", mTrainSiteData.getId());
            } else if (mRadioGroup.getCheckedRadioButtonId() == mRadioButton2.getId()) {
                jsonObject.put("TrainSiteId", "");
            }

            jsonObject.put("StartAddrId", mTransferAddrData.getAddrId()); // 接送地点
            jsonObject.put("Tel", mBtnPhone.getText().toString().trim()); // 联系方式
            jsonObject.put("ClassList", classTypeArray);

            // 增值产品
            jsonObject.put("VasList", vasArray);

        } catch (JSONException e) {
            // A JSONException here still leads to submission of the partly built object.
            e.printStackTrace();
        }
        // Closed again at the top of the response handler.
        showWaitDialog(getString(R.string.data_submiting));
        DataLoadTask.getInstance().loadData(CommandCode.CMD_PROREG_TRAINING, jsonObject.toString(), new ResponseListener() {
            @Override
            public void messageBack(int protocolID, String parameter) {
                closeWaitDialog();

                BaseResponseStatusData bData = JSON.parseObject(parameter, BaseResponseStatusData.class);
                // Code 0 is handled as a failed publish and shows the server's Content; any other
                // code opens the result screen.
                if (bData.getCode() == 0) { // 发布失败
                    showPrompt(bData.getContent());
                } else {
                    Intent intent = new Intent(ClassHourProPubActivity.this, ProSubmitActivity.class);
                    intent.putExtra("param_key", VasType);
                    // param_key_two is the exact request text that was sent, and param_key_three
                    // the parsed response.
                    intent.putExtra("param_key_two", jsonObject.toString());
                    intent.putExtra("param_key_three", bData);
                    startActivity(intent);
                }
            }
        });
    }

    /* =====================监听===================== */

    @Override
    public void onClick(View v) {
        // Each picker screen is started with its own request code so onActivityResult can route
        // the reply.
        switch (v.getId()) {
            case R.id.btn_classReg:
                startActivityForResult(new Intent(this, ClassRegListActivity.class), Request_Code_ClassReg); // 选择班型
                break;
            case R.id.btn_startDate:
                showDatePop(Date_Start); // 开始时间
                break;
            case R.id.btn_endDate:
                showDatePop(Date_End); // 结束时间
                break;
            case R.id.btn_classTime:
                showSelectTimePop(); // 选择培训时段
                break;
            case R.id.btn_classType:
                startActivityForResult(new Intent(this, ClassTypeListActivity.class), Request_Code_ClassType); // 选择课程类型
                break;
            case R.id.btn_trainDistrict:
                Intent intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra("param_key", true);
                startActivityForResult(intent, Request_Code_TrainDistrict); // 选择培训区域
                break;
            case R.id.btn_trainAddress:
                // The site list is opened for mDistrictData, so a district must be chosen first;
                // return here has the same effect as break.
                if (mDistrictData == null) {
                    showToastShortTime("请先选择培训区域");
                    return;
                }
                intent = new Intent(this, TrainSiteListActivity.class);
                intent.putExtra("param_key", mDistrictData);
                startActivityForResult(intent, Request_Code_TrainSite); // 选择培训地址
                break;
            case R.id.btn_transferAddress:
                intent = new Intent(this, TransferAddressActivity.class);
                intent.putExtra("param_key", true);
                startActivityForResult(intent, Request_Code_TransferAddr); // 选择接送地址
                break;
            case R.id.btnPub:
                submitProduct();
                break;
            case R.id.wmtBtn_Server_Standard: // 服务标准
                ProtocolType = 0;
                viewProtocol();
                break;
            case R.id.wmtBtn_Back_Rule: // 退款规则
                ProtocolType = 1;
                viewProtocol();
                break;
        }
    }

    /**
     * 显示协议
     */
    public void viewProtocol() {
        // Checks class, district and course types in that order; the first missing one shows a
        // prompt and the screen is not started.
        Intent intent = new Intent(ClassHourProPubActivity.this, TrainProProtocolActivity.class);

        // ReqType, ProtocolType and TestSubId are put first; the remaining extras are added only
        // as each check passes.
        intent.putExtra("ReqType", 0);
        intent.putExtra("ProtocolType", ProtocolType);
        intent.putExtra("TestSubId", TestSubId);

        if (mClassRegData != null) {
            intent.putExtra("ClassTrainId", mClassRegData.getId());
        } else {
            showPrompt("请选择培训班次");
            return;
        }

        if (mDistrictData != null) {
            intent.putExtra("DistrictId", mDistrictData.getId());
        } else {
            showPrompt("请选择培训区域");
            return;
        }

        if (mClassTypeList != null && mClassTypeList.size() > 0) {
            // Only the Ids are sent, boxed into an ArrayList<Integer> as putIntegerArrayListExtra
            // needs.
            ArrayList<Integer> list = new ArrayList<>();
            for (int i=0; i<mClassTypeList.size(); i++) {
                list.add(mClassTypeList.get(i).getId());
            }
            intent.putIntegerArrayListExtra("ClassTypeListId", list);
        } else {
            showPrompt("请选择课程类型");
            return;
        }

        startActivity(intent);
    }

    /* =====================点击事件===================== */

    /**
     * 选择时间段
     */
    public void showSelectTimePop() {
        // The popup and its wheels are built anew on every open.
        View conentView = LayoutInflater.from(this).inflate(R.layout.layout_select_time_interval, null);
        final PopupWindow pw = new PopupWindow(conentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final WheelView wheelStart = (WheelView) conentView.findViewById(R.id.wheel_startTime);
        final WheelView wheelEnd = (WheelView) conentView.findViewById(R.id.wheel_endTime);
        Button btnOk = (Button) conentView.findViewById(R.id.btn_Ok);
        Button btnCancle = (Button) conentView.findViewById(R.id.btn_Cancle);

        // The tags let the shared listeners tell the start wheel (0) from the end wheel (1).
        wheelStart.setTag(0);
        wheelEnd.setTag(1);
        // Items run 0..23 with two-digit labels, so the item index equals the hour.
        wheelStart.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d"));
        wheelEnd.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d"));
        // Opens at the last stored hours. The wheel listeners write mStartTime and mEndTime
        // directly, so wheel moves made before Cancel stay in the fields while the button text
        // changes only on Ok.
        wheelStart.setCurrentItem(mStartTime);
        wheelEnd.setCurrentItem(mEndTime);

        // Time changed
        OnWheelChangedListener changeListener = new OnWheelChangedListener() {
            // Non-scroll changes update the field at once; changes during a scroll are skipped and
            // taken in onScrollingFinished.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!mTimeScrolling) {
                    mTimeChanging = true;
                    if ((Integer) wheel.getTag() == 0)
                        mStartTime = newValue;
                    else
                        mEndTime = newValue;
                    mTimeChanging = false;
                }
            }
        };

        OnWheelClickedListener clickListener = new OnWheelClickedListener() {
            @SuppressWarnings("rawtypes")
            @Override
            public void onItemClicked(WheelView wheel, int index) {
                // Animates to the tapped item and records its index as the hour straight away.
                wheel.setCurrentItem(index, true);
                if ((Integer) wheel.getTag() == 0)
                    mStartTime = index;
                else
                    mEndTime = index;
            }
        };

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @SuppressWarnings("rawtypes")
            public void onScrollingStarted(WheelView wheel) {
                mTimeScrolling = true;
            }

            @SuppressWarnings("rawtypes")
            public void onScrollingFinished(WheelView wheel) {
                // After a drag or fling ends, the wheel's current item becomes the stored hour.
                mTimeScrolling = false;

                mTimeChanging = true;
                if ((Integer) wheel.getTag() == 0)
                    mStartTime = wheel.getCurrentItem();
                else
                    mEndTime = wheel.getCurrentItem();
                mTimeChanging = false;
            }
        };

        wheelStart.addChangingListener(changeListener);
        wheelEnd.addChangingListener(changeListener);

        wheelStart.addClickingListener(clickListener);
        wheelEnd.addClickingListener(clickListener);

        wheelStart.addScrollingListener(scrollListener);
        wheelEnd.addScrollingListener(scrollListener);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An end that is not later than the start is rejected, including equal hours such
                // as the default 12:00 - 12:00.
                if (mEndTime <= mStartTime) {
                    showToastShortTime("结束时间必须晚于开始时间");
                    return;
                }


                // Example: 8 and 17 give "8:00 - 17:00" on the button.
                String str_startTime = mStartTime + ":00";
                String str_endTime = mEndTime + ":00";
                mBtnClassTime.setTextRight(str_startTime + " - " + str_endTime);
                pw.dismiss();

            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // DialogUtils.showPopWindows shows the popup over mLLayoutParent; the date popup below
        // uses the same call.
        DialogUtils.showPopWindows(pw, conentView, mLLayoutParent);
    }

    /**
     * 显示选择日期
     */
    public void showDatePop(final int dateType) {
        View conentView = LayoutInflater.from(this).inflate(R.layout.layout_picker_date, null);
        final PopupWindow pw = new PopupWindow(conentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        DatePicker mDatePicker = (DatePicker) conentView.findViewById(R.id.datePicker);
        Button btnConfim = (Button) conentView.findViewById(R.id.btn_Ok);
        Button btnCancle = (Button) conentView.findViewById(R.id.btn_Cancle);

        if (dateType == Date_Start) {
            final Calendar calendar = Calendar.getInstance(); // 当前日期
            // Example: opened on the 10th at 15:30, the picker shows the 11th and the calendar
            // holds the 11th at 15:30.
            calendar.add(calendar.DAY_OF_MONTH, 1);
            int y = calendar.get(calendar.YEAR);
            int m = calendar.get(calendar.MONTH);
            int d = calendar.get(calendar.DAY_OF_MONTH);
            // A new Calendar is created when the popup opens and is stored only when it is
            // confirmed. It defaults to tomorrow at the current time of day, and the picker
            // listener below changes only the date fields of that object. Cancelling the popup
            // keeps the previous value.
            mDatePicker.init(y, m, d, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(year, monthOfYear, dayOfMonth);
                }
            });
            btnConfim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The calendar keeps the time the popup opened, so picking today lands a
                    // moment before now and is rejected; tomorrow or later passes.
                    if (calendar.before(Calendar.getInstance())) {
                        showToastShortTime("请选择开大于今天的日期");
                        return;
                    }
                    // The confirmed object itself is stored; each later open creates a new
                    // Calendar, so this stored value is not changed afterwards.
                    mStartDateCal = calendar;
                    mBtnStartDate.setTextRight(TimeUtil.FormatDate("yyyy-MM-dd", mStartDateCal));
                    pw.dismiss();
                }
            });
        }
        if (dateType == Date_End) {
            final Calendar calendar = Calendar.getInstance();
            // Without a start date the picker is not initialised to a date here, and confirm
            // refuses anyway.
            if (mStartDateCal != null) {
                // Example: opened on the 10th, the picker starts at the 12th.
                calendar.add(calendar.DAY_OF_MONTH, 2);
                mDatePicker.init(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                    }
                });
            }
            // A new Calendar is created on every open and stored in mEndDateCal only when
            // confirmed, but the picker listener is attached only when a start date exists. The
            // default end date is today plus two days, whatever start date was chosen.
            btnConfim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStartDateCal == null) {
                        showToastShortTime("请选择开始日期");
                        return;
                    }
                    // A same-day end is accepted when the end popup was opened after the start
                    // popup, because the end calendar then holds a later time of day.
                    if (mStartDateCal.after(calendar)) {
                        showToastShortTime("结束日期必须大于开始日期");
                        return;
                    }
                    mEndDateCal = calendar;
                    mBtnEndDate.setTextRight(TimeUtil.FormatDate("yyyy-MM-dd", mEndDateCal));
                    pw.dismiss();
                }
            });
        }
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        DialogUtils.showPopWindows(pw, conentView, mLLayoutParent);
    }

    /* =====================回调===================== */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned Intent is read for "result_key".
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Request_Code_ClassReg:
                if (data != null) {
                    // A returned Intent without a class keeps the button text unchanged but sets
                    // mClassRegData to null.
                    mClassRegData = (ClassRegData) data.getSerializableExtra("result_key");
                    if (mClassRegData != null) {
                        mBtnClassReg.setTextRight(mClassRegData.getName());
                    }
                }
                break;
            case Request_Code_ClassType:
                if (data != null) {
                    // Names are joined with ", ": ["A", "B", "C"] gives "A, B, C"; a null list
                    // gives empty text, and the VAS list is then filtered to match.
                    mClassTypeList = (List<ClassTypeData>) data.getSerializableExtra("result_key");

                    StringBuilder builder = new StringBuilder();
                    if (mClassTypeList != null)
                        for (int i = 0; i < mClassTypeList.size(); i++) {
                            builder.append(mClassTypeList.get(i).getName());
                            if (i != mClassTypeList.size() - 1) {
                                builder.append(", ");
                            }
                        }
                    mBtnClassType.setTextRight(builder.toString());
                    setShowVasList(mClassTypeList); // 设置增值列表
                }
                break;
            case Request_Code_TrainDistrict:
                if (data != null) {
                    // The old district is kept so the chosen train site is dropped only when the
                    // district Id changes; the address text is cleared only for subject 2, since
                    // subject 3 shows its fixed text.
                    DistrictData oldDistrict = mDistrictData;
                    mDistrictData = (DistrictData) data.getSerializableExtra("result_key");
                    if (mDistrictData != null) {
                        mBtnTrainDistrict.setTextRight(mDistrictData.getMC());
                        if (oldDistrict == null || oldDistrict.getId() != mDistrictData.getId()) {
                            mTrainSiteData = null;
                            if (TestSubId == 2) {
                                mBtnTrainAddress.setTextRight("");
                            }
                        }
                    }
                }
                break;
            case Request_Code_TrainSite:
                if (data != null) {
                    // The button shows getMC() of the site, while the subject 2 radio branch shows
                    // getAddr() of the same object.
                    mTrainSiteData = (TrainSiteData) data.getSerializableExtra("result_key");
                    if (mTrainSiteData != null) {
                        mBtnTrainAddress.setTextRight(mTrainSiteData.getMC());
                    }
                }
                break;
            case Request_Code_TransferAddr:
                if (data != null) {
                    // The address Id of this object is sent as StartAddrId, and its getAddr() text
                    // is shown on the button.
                    mTransferAddrData = (TransferAddrData) data.getSerializableExtra("result_key");
                    if (mTransferAddrData != null) {
                        mBtnTransferAddress.setTextRight(mTransferAddrData.getAddr());
                    }
                }
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        // Sets the action bar title for this form.
        setTitle("学时产品发布");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Adds one left button, a clone of the shared back button config; a tap reaches
        // actionBarButtonCallBack with tag 0.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int tag, View v, Event e) {
        // Tag 0, the only button added above, closes the form without saving anything.
        if (0 == tag) {
            this.finish();
        }
    }

}
