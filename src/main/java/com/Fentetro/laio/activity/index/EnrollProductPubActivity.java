/*
 * Lets the user publish an enrolment product. It loads sale prices and value-added service lists
 * from the server, lets the user pick one of two registration types with radio buttons and an end
 * date from a popup picker, then submits the choice. The radio selection drives shared state:
 * VasClass and RegType are set together, and the price text and adapter content follow from two
 * cached service lists and two parsed prices. The price and service callbacks recheck the current
 * selection before touching the views. Submission is refused until an end date has been confirmed
 * in the picker, and a non-zero status code opens the follow-up submit screen.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.EnrollProVasListAdapter;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.TimeUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.index.EnrollProPriceData;
import com.fentetro.laio.data.index.EnrollProPriceListData;
import com.fentetro.laio.data.index.ProductVASData;
import com.fentetro.laio.data.index.ProductVASListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.ResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomListView;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollProductPubActivity extends BaseTeaActivity implements View.OnClickListener {

    private LinearLayout mLLayoutParent;
    private TextView mTxtDistrict, mTxtEndDate;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1, mRadioButton2;

    private TextView mTxtPrice, mTxtVasState;
    private CustomListView mListViewVas;
    private Widget_Image_Text_Btn mBtnPub;
    private EnrollProVasListAdapter mAdapter;

    /**
     * Cached service lists per registration type: OneList for VasClass 0 and TwoList for VasClass
     * 1. Null means not yet loaded, which makes the radio listener request the list instead of
     * reusing it.
     */
    private List<ProductVASData> OneList;
    private List<ProductVASData> TwoList;

    /**
     * Null until the price response parses; while it is null, radio changes leave the price text
     * untouched.
     */
    private EnrollProPriceListData mPriceListData;

    /**
     * Sent as OpeType on submit; nothing in this class reassigns it, so it is always 0.
     */
    private int OpeType = 0;

    /**
     * VasType and DistrictDM also keep their initial values, so every service-list request sends
     * VasType 0 and an empty DistrictDM. VasClass tracks the selected radio button: 0 for the
     * first, 1 for the second.
     */
    private int VasType = 0;
    private int VasClass = 0;
    private String DistrictDM = "";
    /**
     * mEndCalendar holds the date being edited in the picker and keeps the time of day from its
     * creation in onCreate. mEndDate stays null until the user confirms a valid date, and
     * submitProduct treats that null as no date chosen.
     */
    private Calendar mEndCalendar;
    private Date mEndDate;

    /**
     * mPrice1 is the sale price for RegType 0 and mPrice2 the price for every other RegType; both
     * stay 0 until the price response arrives.
     */
    public double mPrice1 = 0;
    public double mPrice2 = 0;
    /**
     * ProtocolType records which of the three protocol buttons was tapped last (0, 1 or 2).
     * RegType mirrors VasClass, and both are forwarded to the protocol screen.
     */
    public int ProtocolType = 0;
    public int RegType = 0;
    private int ClassType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_product_publish);

        // Created before initView because the date popup reads and writes this calendar; it starts
        // at the current moment.
        mEndCalendar = Calendar.getInstance();

        // Views and the adapter must exist before initData, because the response callbacks write
        // into mTxtPrice, the adapter and the visibility views.
        initView();
        initData();
    }

    public void initView() {
        mLLayoutParent = (LinearLayout) findViewById(R.id.lLayout_parent);
        mTxtDistrict = (TextView) findViewById(R.id.txtDistrict);
        mTxtEndDate = (TextView) findViewById(R.id.txtEndDate);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        mRadioButton2 = (RadioButton) findViewById(R.id.radioButton2);

        findViewById(R.id.wmtBtn_Server_Standard).setOnClickListener(this);
        findViewById(R.id.wmtBtn_Back_Rule).setOnClickListener(this);
        findViewById(R.id.wmtBtn_Stu_Guarantee).setOnClickListener(this);
        mTxtPrice = (TextView) findViewById(R.id.txtPrice);
        mTxtVasState = (TextView) findViewById(R.id.txtVasState);
        mListViewVas = (CustomListView) findViewById(R.id.list_Vas);
        mBtnPub = (Widget_Image_Text_Btn) findViewById(R.id.btnPub);
        mAdapter = new EnrollProVasListAdapter(this);
        mListViewVas.setAdapter(mAdapter);

        // When authState is null, the district text keeps its layout default.
        if (ConfigallTea.authState != null)
            mTxtDistrict.setText(ConfigallTea.authState.DistrictName);
        // 事件
        mTxtEndDate.setOnClickListener(this);
        mBtnPub.setOnClickListener(this);

        // Switching type updates VasClass and RegType together and shows the matching price once
        // prices are loaded. It then shows the cached service list for that type, or requests the
        // list if it has never been loaded.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mRadioButton1.getId()) {
                    VasClass = 0;
                    RegType = 0;

                    if (mPriceListData != null)
                        mTxtPrice.setText(getString(R.string.account, mPrice1));
                    if (OneList == null) {
                        getVasList();
                    } else {
                        mAdapter.setList(OneList);
                        setViewState(OneList);
                    }

                } else if (checkedId == mRadioButton2.getId()) {
                    VasClass = 1;
                    RegType = 1;
                    if (mPriceListData != null)
                        mTxtPrice.setText(getString(R.string.account, mPrice2));
                    // Example: the first switch to this button finds TwoList null and requests it
                    // with VasClass 1; later switches reuse the cached list without a new request.
                    if (TwoList == null) {
                        getVasList();
                    } else {
                        mAdapter.setList(TwoList);
                        setViewState(TwoList);
                    }
                }
            }
        });

    }

    /**
     * Both requests start together, and no order is assumed between their responses; the first
     * service request uses VasClass 0 because no radio change has happened yet.
     */
    public void initData() {
        getPriceList();
        getVasList();
    }

    public void getPriceList() {
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ENROLL_PRO_PRICE, null, new ResponseListener() {
            @Override
            public void messageBack(int contentId, String content) {
                closeWaitDialog();
                mPriceListData = JSON.parseObject(content, EnrollProPriceListData.class);
                if (mPriceListData != null) {
                    List<EnrollProPriceData> list = mPriceListData.PriceList;

                    StringBuilder builder = new StringBuilder();
                    // Entries with RegType 0 set mPrice1 and all others set mPrice2, and when
                    // several entries share a kind the last one wins. For example, entries
                    // (RegType 0, 120.0) and (RegType 1, 150.0) give mPrice1 120.0 and mPrice2
                    // 150.0.
                    for (int i = 0; i < list.size(); i++) {
                        EnrollProPriceData data = list.get(i);
                        if (data.RegType == 0) {
                            mPrice1 = data.SalePrice;
                        } else {
                            mPrice2 = data.SalePrice;
                        }
                    }
                    // Refreshes the text for whichever button is checked now, since the selection
                    // may have changed while the request was in flight.
                    setShowPrice();
                }
            }
        });
    }

    /**
     * When no radio button is checked, getCheckedRadioButtonId returns -1, neither case matches,
     * and the price text is left as it is.
     */
    public void setShowPrice() {
        if (mPriceListData != null) {
            switch (mRadioGroup.getCheckedRadioButtonId()) {
                case R.id.radioButton1:
                    mTxtPrice.setText(getString(R.string.account, mPrice1));
                    break;
                case R.id.radioButton2:
                    mTxtPrice.setText(getString(R.string.account, mPrice2));
                    break;
            }
        }
    }

    /**
     * Requests the value-added list for the current VasClass. The response's own VasClass decides
     * which cache it fills, and it replaces what the adapter shows only if that type is still chosen.
     */
    public void getVasList() {
        // A JSONException from put is only logged, so the request still goes out with whatever
        // fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("VasType", VasType);
            jsonObject.put("VasClass", VasClass);
            jsonObject.put("DistrictDM", DistrictDM);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DataLoadTask.getInstance().loadData(CommandCode.CMD_GETPRODUCT_VAS, jsonObject.toString(), new ResponseListener() {
            @Override
            public void messageBack(int contentId, String content) {
                closeWaitDialog();
                ProductVASListData listData = JSON.parseObject(content,
                        new TypeReference<ProductVASListData>() {
                        });
                // Example: the user picks the second type while the VasClass 0 request is pending.
                // The response fills OneList and returns early, and TwoList stays on screen.
                if (listData.getVasClass() == 0) {
                    OneList = listData.getVasList();
                    if (VasClass != 0) return;
                    mAdapter.setList(OneList);
                } else {
                    TwoList = listData.getVasList();
                    if (VasClass == 0) return;
                    mAdapter.setList(TwoList);
                }
                // Reached only when the response matched the selected type, so the empty message
                // and the list are toggled for the list actually shown.
                setViewState(listData.getVasList());
            }
        });
    }

    /**
     * A null or empty list shows the status text and hides the list; any non-empty list does the
     * reverse.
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

    public void submitProduct() {
        // mEndDate is set only by the picker's Ok button, so this blocks submission until a future
        // date has been confirmed.
        if (mEndDate == null) {
            showToastShortTime("请选择结束时间");
            return;
        }

        // Declared final so the response callback can pass this same request JSON on to the next
        // screen.
        final JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Each checked item the adapter reports becomes an {Id, Name} object; a null check
            // state sends an empty VasList.
            if (mAdapter.getCheckState() != null) {
                for (int i = 0; i < mAdapter.getCheckState().size(); i++) {
                    ProductVASData data = (ProductVASData) mAdapter.getCheckState().get(i);
                    JSONObject object = new JSONObject();
                    object.put("Id", data.getId());
                    object.put("Name", data.getName());
                    jsonArray.put(object);
                }
            }

            jsonObject.put("OpeType", OpeType);
            // RegType is sent as VasClass; the radio listener assigns both the same value in each
            // branch, so they agree.
            jsonObject.put("RegType", VasClass);
            // UpToDate is taken from the displayed text, which the Ok handler fills with the
            // yyyy-MM-dd form of mEndCalendar.
            jsonObject.put("UpToDate", mTxtEndDate.getText().toString().trim());
            jsonObject.put("VasList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showWaitDialog(getString(R.string.data_submiting));
        DataLoadTask.getInstance().loadData(CommandCode.CMD_PROREG_RELEASE, jsonObject.toString(), new ResponseListener() {
            @Override
            public void messageBack(int contentId, String content) {
                closeWaitDialog();
                BaseResponseStatusData statusData = JSON.parseObject(content,
                        new TypeReference<BaseResponseStatusData>() {
                        });
                // Code 0 shows the server's message in a prompt and stays on this screen. Any
                // other code opens ProSubmitActivity with VasType, the request JSON, the whole
                // status object and RegType.
                if (statusData.getCode() == 0) {
                    showPrompt(statusData.getContent());
                } else {
                    Intent skipIntent = new Intent(EnrollProductPubActivity.this, ProSubmitActivity.class);
                    skipIntent.putExtra("param_key", VasType);
                    skipIntent.putExtra("param_key_two", jsonObject.toString());
                    skipIntent.putExtra("param_key_three", statusData);
                    skipIntent.putExtra("param_key_four", RegType);
                    startActivity(skipIntent);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtEndDate: // 截止时间
                showPopWindins();
                break;
            case R.id.btnPub:// 提交
                submitProduct();
                break;
            case R.id.wmtBtn_Server_Standard:
                // 服务标准框架协议
                ProtocolType = 0;
                viewProtocol();
                break;
            case R.id.wmtBtn_Back_Rule:
                // 退款规则协议
                ProtocolType = 1;
                viewProtocol();
                break;
            case R.id.wmtBtn_Stu_Guarantee:
                // 学员保障规则协议
                ProtocolType = 2;
                viewProtocol();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the protocol screen with ReqType 0 and the ProtocolType and RegType current at tap
     * time.
     */
    public void viewProtocol() {
        Intent skipIntent = new Intent(this, EnrollProProtocolActivity.class);
        skipIntent.putExtra("ReqType", 0);
        skipIntent.putExtra("ProtocolType", ProtocolType);
        skipIntent.putExtra("RegType", RegType);
        startActivity(skipIntent);
    }

    public void showPopWindins() {
        // A new popup and picker are built on each tap. The picker starts at mEndCalendar, so a
        // reopened popup shows the last date scrolled to even if it was never confirmed.
        View contentView = LayoutInflater.from(EnrollProductPubActivity.this).inflate(R.layout.layout_picker_date, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        DatePicker main_menu_dpicker = (DatePicker) contentView.findViewById(R.id.datePicker);
        Button mBtnCancle = (Button) contentView.findViewById(R.id.btn_Cancle);
        Button mBtnOk = (Button) contentView.findViewById(R.id.btn_Ok);

        main_menu_dpicker.init(mEndCalendar.get(Calendar.YEAR), mEndCalendar.get(Calendar.MONTH), mEndCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // Only the date fields change; the time of day from onCreate is kept.
                        mEndCalendar.set(year, monthOfYear, dayOfMonth);
                    }
                });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否小于当前日期
                Calendar currentCalendar = Calendar.getInstance();
                // Compares full instants, not dates. Example: the calendar was made at 10:00 and
                // the user confirms today's date at 10:05. Since 10:00 today is before 10:05, the
                // toast shows and today is rejected, while tomorrow passes.
                if (mEndCalendar.before(currentCalendar)) {
                    showToastShortTime("请选择大于今天的日期");
                    return;
                }
                // mEndDate and the text are set only after the check, so a rejected date leaves
                // the previously confirmed value in place.
                mEndDate = mEndCalendar.getTime();
                String formatDate = TimeUtil.FormatDate("yyyy-MM-dd", mEndCalendar);
                mTxtEndDate.setText(formatDate);
                popupWindow.dismiss();
            }
        });

        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 设置SelectPicPopupWindow的View
        popupWindow.setContentView(contentView);
        // 设置SelectPicPopupWindow弹出窗口的宽
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗口的高
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗口可点击
        popupWindow.setFocusable(true);
        // Being outside-touchable with a background drawable lets a tap outside the popup dismiss
        // it without changing mEndDate.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Anchored to the parent layout and shown at the bottom centre of the window.
        popupWindow.showAtLocation(mLLayoutParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("招生产品发布");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int identifier, View v, Event e) {
        if (identifier == 0) {
            finish();
        }
    }
}
