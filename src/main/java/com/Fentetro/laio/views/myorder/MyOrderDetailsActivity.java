/*
 * Shows one order's details and offers the buttons allowed for its state. onCreate reads the order
 * id and flags from the intent, then initView binds the views and tabs and sends CMD_ORDERVIEW.
 * messageBack routes each reply by command id, and parseOrderDetails stores the parsed response in
 * orderDetailRsp; refreshView, the two button builders, the tab fragments and most action methods
 * read that field, which stays null until the first reply. Actions either send further commands,
 * whose replies come back through messageBack, or open other screens; a RESULT_OK from those
 * screens requests the details again and sets isStateChange, which decides the result returned on
 * leaving.
 */
package com.fentetro.laio.views.myorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.fragment.FragmentProductDetail;
import com.fentetro.laio.fragment.FragmentServiceProtocol;
import com.fentetro.laio.model.order.OrderProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.IndexActivity;
import com.fentetro.laio.widget.JasonWebView;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.scrollview.ScrollViewContainer;
import com.fentetro.sdk.scrollview.ScrollViewOver;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class MyOrderDetailsActivity extends BaseTeaActivity implements OptionTab.OptionTabChangeListener {

    /**
     * Read from the "param_key" extra in onCreate and sent by getOrderDetails; it stays 0 when the
     * extra is missing. Later actions use orderDetailRsp.getId() from the server reply rather than
     * this field.
     */
    public int OrderId;
    /**
     * Request codes handed to startActivityForResult; onActivityResult matches them and, on
     * RESULT_OK, reloads the order for each of the four.
     */
    public final int Request_Code_OrderCancle = 5;
    public final int Request_Code_OrderMoneyBack = 6;
    public final int Request_Code_PayOrder = 10;
    public final int Request_Code_Evaluate = 11;

    /**
     * 客服处理中
     */
    public final int ORDER_CUSTOMER_IN_HANDLE = -7;
    /**
     * 客服操作
     */
    public final int ORDER_CUSTOMER_IN = -6;
    /**
     * 支付超时取消
     */
    public final int ORDER_STATUS_PAY_TIMEOUT = -5;
    /**
     * 支付超时无付款取消
     */
    public final int ORDER_STATUS_TIMEOUT_NO_PAY = -4;
    /**
     * 学员取消
     */
    public final int ORDER_STATUS_CANCLE = -3;
    /**
     * 已退款
     */
    public final int ORDER_STATUS_MONEY_BACKED = -2;
    /**
     * 退款中
     */
    public final int ORDER_STATUS_MONEY_BACKING = -1;
    /**
     * 待付款
     */
    public final int ORDER_STATUS_WAITTING_PAY = 0;
    /**
     * 待确认
     */
    public final int ORDER_STATUS_WAITTING_CONFIRM = 1;
    /**
     * 已结束
     */
    public final int ORDER_STATUS_FINISH = 2;

    /**
     * Compared against getStatusTrain() in initTrainOrderView for order types other than 4 and 5
     * whose status is 1; each value gets its own set of bottom buttons.
     */
    public final int TRAINING_STATUS_NO_START = 0;
    public final int TRAINING_STATUS_LATE = 1;
    public final int TRAINING_STATUS_TRAINING = 2;
    public final int TRAINING_STATUS_FINISH = 3;

    /**
     * Taken from the "param_key_two" extra and passed on to the service protocol fragments and the
     * cancel screen. It is kept apart from orderDetailRsp.getOrderType(), which is what
     * refreshView and the button builders branch on.
     */
    public int OrderType = 0;
    /**
     * Filled from the "param_key_three" extra; the button logic reads getStatusAccepted() from the
     * response instead.
     */
    public int StatusAccepted;

    /**
     * Indexed by tab position, so its order must match tabTitles: entry 0 is the product detail
     * fragment and entries 1 to 3 are service protocol fragments.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Obtained once and reused for every tab switch in onOptionTabChangeListener.
     */
    private FragmentManager mFragmentManager = getSupportFragmentManager();

    private TextView mTxtOrderNum;
    private TextView mTxtOrderTime;
    private TextView orderStyleTv;
    private LinearLayout mLlayout_CustomerCode;
    private TextView mTxtCustomerCode;
    private ImageView mImgCoachPic;
    private TextView mTxtOrderPrice;
    private TextView mTxtProInfo;
    private JasonWebView mWebOrderContent;

    private LinearLayout mLLayout_DeadTime;
    private TextView mTxtDeadTime;

    /**
     * The state builders hide this bar when no action applies and otherwise set the cancel button
     * and the two action buttons one by one.
     */
    private LinearLayout mLLayBottom;
    private Button mBtnCancel;
    private Button mBtnBottomOne;
    private Button mBtnBottomTwo;

    //联系方式
    private LinearLayout ll_contact;
    /**
     * Hidden by refreshView when the first student's UUID is empty, since the message screen is
     * keyed by that UUID.
     */
    private LinearLayout ll_message;
    private TextView tv_name;
    private TextView tv_call;
    private TextView tv_message;
    //联系方式end

    private OptionTab mOptionTab;
    /**
     * Second copy of the tab bar, shown or hidden by the scroll callback; both copies are kept on
     * the same selection in onOptionTabChangeListener.
     */
    private OptionTab mOptionTabTop;
    /**
     * Position n of these titles maps to mFragmentList entry n and to case n of switchFragment;
     * positions 1, 2 and 3 load protocol types 0, 1 and 2.
     */
    private String[] tabTitles = {"产品简介", "产品内容", "退费规则", "学员保障"};
    private ScrollViewOver topScrollView;

    /**
     * ReqType and Type keep the value 1 and are only passed through to
     * FragmentServiceProtocol.loadData.
     */
    private int ReqType = 1;
    private int Type = 1;

    //订单状态是否变化
    private boolean isStateChange = false;

    //为false时返回主页
    private boolean logOrder = true;

    /**
     * Null until the first CMD_ORDERVIEW reply and replaced on each later reply; click listeners
     * read this field when clicked, so they see the latest reply.
     */
    private OrderProtos.OrderDetailRsp orderDetailRsp;
    /**
     * Parsed from the same JSON as orderDetailRsp and used only for the first student's name,
     * mobile, UUID and appointment message in the contact block.
     */
    private MyOrderDetailsData myOrderDetailsData;

    private ScrollViewContainer scrollViewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.my_order_details);
        Intent intent = getIntent();
        // Each extra defaults to the field's current value, which is 0 for all three ints, so a
        // missing order id sends OrderId 0 to the server.
        OrderId = intent.getIntExtra("param_key", OrderId);
        OrderType = intent.getIntExtra("param_key_two", OrderType);
        StatusAccepted = intent.getIntExtra("param_key_three", StatusAccepted);
        logOrder = intent.getBooleanExtra("logOrder", true);
        // Must follow setContentView, because initView looks every view up in that layout and then
        // starts the details request.
        initView();
    }

    @Override
    public void messageBack(int commandId, String result) {
        // Each case handles the reply to a request sent from this class: 10547 from confirmPay,
        // 10553 from getMoneyBackInfo, CMD_ORDERVIEW from getOrderDetails, 10580 from finishTrain,
        // and 10322 or 20743 from dpTimeTrainOrderCancle. Any other id goes to the base class.
        switch (commandId) {
            case 10547:
                parseConfirmPay(result);
                break;
            case 10553:
                parseMoneyBackInfo(result);
                break;
            case CommandCode.CMD_ORDERVIEW:
                parseOrderDetails(result);
                break;
            case 10580:
                // Reply to the end-training request: the wait dialog is closed first, then the
                // end-training button is hidden and the server's Content text is shown. If the
                // JSON lacks Content, only the dialog is closed and the button stays visible.
                closeWaitDialog();
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String Content = jsonobject.getString("Content");
                    mBtnBottomOne.setVisibility(View.GONE);
                    showPrompt(Content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10322:
                // The command id is passed along so that a retry after code -1 goes back to the
                // same command.
                parseDpTimeTrainOrderCancle(result, (short) 10322);
                break;
            case 20743:
                parseDpTimeTrainOrderCancle(result, (short) 20743);
                break;
            default:
                super.messageBack(commandId, result);
                break;
        }
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void setTitleFunc() {
        setTitle("订单详情");
    }

    public void initView() {
        mTxtOrderNum = (TextView) findViewById(R.id.txtOrderNum);
        mTxtOrderTime = (TextView) findViewById(R.id.txt_order_time);
        orderStyleTv = (TextView) findViewById(R.id.order_style_tv);
        mLlayout_CustomerCode = (LinearLayout) findViewById(R.id.llayout_CustomerCode);

        mTxtCustomerCode = (TextView) findViewById(R.id.txtCustomerCode);
        mImgCoachPic = (ImageView) findViewById(R.id.imgCoachPic);
        mTxtOrderPrice = (TextView) findViewById(R.id.txtOrderPrice);
        // Despite its id, this view is a TextView; refreshView puts the product name in it.
        mTxtProInfo = (TextView) findViewById(R.id.webView_ProInfo);
        mWebOrderContent = (JasonWebView) findViewById(R.id.web_OrderContent);

        mLLayout_DeadTime = (LinearLayout) findViewById(R.id.llayout_DeadTime);
        mTxtDeadTime = (TextView) findViewById(R.id.txtDeadTime);


        mLLayBottom = (LinearLayout) findViewById(R.id.llay_bottom);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnBottomOne = (Button) findViewById(R.id.btn_bottom_one);
        mBtnBottomTwo = (Button) findViewById(R.id.btn_bottom_two);

        //联系方式
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_message = (TextView) findViewById(R.id.tv_message);
        //联系方式end

        mOptionTab = (OptionTab) findViewById(R.id.optiontab);
        // Both tab bars report to this activity, which mirrors the selection onto the other bar
        // and swaps the fragment.
        mOptionTab.setOptionTabChangeListener(this);
        mOptionTabTop = (OptionTab) findViewById(R.id.optiontab_top);
        mOptionTabTop.setOptionTabChangeListener(this);

        topScrollView = (ScrollViewOver) findViewById(R.id.top_scrollview);
        topScrollView.autoHeight();
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollViewContainer);
        scrollViewContainer.setOnScrollListener(new ScrollViewContainer.OnScrollListener() {
            @Override
            public void isTop(boolean view) {
                // Types 4 and 5 hide both tab bars in refreshView. This callback leaves types 4
                // and 5 alone, so their top bar is not brought back on scroll. Before details
                // arrive the callback does nothing.
                if (orderDetailRsp != null && orderDetailRsp.getOrderType() != 4
                        && orderDetailRsp.getOrderType() != 5) {
                    // A true value hides the floating copy so that only the inline tab bar shows;
                    // false brings the floating copy into view.
                    if (view) {
                        mOptionTabTop.setVisibility(View.GONE);
                    } else {
                        mOptionTabTop.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Fragments and titles are set up before the request goes out, so that refreshView's
        // setSelection(0) finds a fragment at position 0 and titles on both bars.
        initFragmentAndOptionTab();
        // The request is asynchronous; until parseOrderDetails runs, the views keep their layout
        // defaults and orderDetailRsp stays null.
        getOrderDetails();


    }

    private void initFragmentAndOptionTab() {
        // Cleared first so that a repeated call rebuilds the four entries instead of appending
        // four more.
        mFragmentList.clear();

        FragmentProductDetail mFragmentProductDetail = new FragmentProductDetail();
        // Three separate protocol fragments are used, one per tab, each later loaded with a
        // different protocol type by loadServiceProtocol.
        FragmentServiceProtocol mFragmentServiceProtocol_1 = new FragmentServiceProtocol();
        FragmentServiceProtocol mFragmentServiceProtocol_2 = new FragmentServiceProtocol();
        FragmentServiceProtocol mFragmentServiceProtocol_3 = new FragmentServiceProtocol();

        mFragmentList.add(mFragmentProductDetail);
        mFragmentList.add(mFragmentServiceProtocol_1);
        mFragmentList.add(mFragmentServiceProtocol_2);
        mFragmentList.add(mFragmentServiceProtocol_3);

        mOptionTab.setTitle(tabTitles);
        mOptionTabTop.setTitle(tabTitles);
    }

    @Override
    public void onOptionTabChangeListener(View view, int position) {
        try {
            switch (view.getId()) {
                case R.id.optiontab:
                    // The other bar is updated without its listener, so the mirrored selection
                    // does not call back into this method a second time.
                    mOptionTabTop.setSelectionWithoutListener(position);
                    break;
                case R.id.optiontab_top:
                    mOptionTab.setSelectionWithoutListener(position);
                    break;
            }
            // A position outside 0 to 3 throws from get and is swallowed by the catch, leaving the
            // current fragment in place.
            BaseFragment baseFragment = mFragmentList.get(position);
            // The chosen fragment replaces whatever is in llayout_content; data is then pushed
            // into it by switchFragment.
            mFragmentManager.beginTransaction().replace(R.id.llayout_content, baseFragment).commit();
            switchFragment(baseFragment, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchFragment(BaseFragment baseFragment, int position) {
        // Before the details arrive nothing is loaded for any position. refreshView calls
        // setSelection(0) once they arrive, so the product tab is filled at that point.
        switch (position) {
            case 0:
                if (baseFragment instanceof FragmentProductDetail) {
                    if (orderDetailRsp != null) {
                        ((FragmentProductDetail) baseFragment).loadData(orderDetailRsp.getViewPro());
                    }
                }
                break;
            case 1:
                loadServiceProtocol(baseFragment, 0);
                break;
            case 2:
                loadServiceProtocol(baseFragment, 1);
                break;
            case 3:
                loadServiceProtocol(baseFragment, 2);
                break;
        }
    }

    /**
     * Order type 0 uses the four-argument load; any other response type also passes the intent's
     * OrderType. For example, a response of type 3 with OrderType 3 from the intent calls the
     * five-argument form with 3 as its last value.
     */
    private void loadServiceProtocol(BaseFragment baseFragment, int provType) {
        if (baseFragment instanceof FragmentServiceProtocol) {
            if (orderDetailRsp != null) {
                if (orderDetailRsp.getOrderType() == 0) {
                    ((FragmentServiceProtocol) baseFragment).loadData(ReqType, provType, Type, OrderId);
                } else {
                    ((FragmentServiceProtocol) baseFragment).loadData(ReqType, provType, Type, OrderId, OrderType);
                }
            }
        }
    }

    private void refreshView() {
        // Runs after each details reply; every call resets the labels and reassigns the click
        // listeners, so a reload after an action rebuilds the screen from the new state.
        if (orderDetailRsp != null) {
            mTxtOrderNum.setText(orderDetailRsp.getNum());
            mTxtOrderTime.setText(orderDetailRsp.getOrderTime());
            // Shown here for every order and hidden again further down for types 0, 4 and 5, and
            // by some statuses in the builders.
            mLlayout_CustomerCode.setVisibility(View.VISIBLE);
            mTxtCustomerCode.setText(orderDetailRsp.getCustomerCode());
            // The contact block depends on the coach phone being non-empty, but the name, the
            // number dialled and the message target all come from the first student in
            // myOrderDetailsData.
            if (orderDetailRsp.getCoachTel() != null && !orderDetailRsp.getCoachTel().equals("")) {
                ll_contact.setVisibility(View.VISIBLE);
                tv_name.setText("学员：" + myOrderDetailsData.FirstStuName);
                // Copied into a final local so the click listener can capture it.
                final String phonenumber = myOrderDetailsData.FirstStuMobile;
                tv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tel.getInstence().dial(MyOrderDetailsActivity.this, phonenumber);
                    }
                });
                if (myOrderDetailsData.FirstStuUUID.length() == 0) {
                    ll_message.setVisibility(View.GONE);
                }
                tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), SmsContentActivity.class);
                        intent.putExtra("FromM", myOrderDetailsData.FirstStuUUID);
                        intent.putExtra("ShowName", myOrderDetailsData.FirstStuName);
                        intent.putExtra("Msg", myOrderDetailsData.FirstStuAppointMsg);
                        // Passed to SmsContentActivity as a short, together with the student UUID,
                        // name and appointment message.
                        intent.putExtra("Type", (short) 4);
                        startActivity(intent);
                    }
                });
            } else {
                ll_contact.setVisibility(View.GONE);
            }
            String str = "";
            // Statuses -2, -3, -4 and -5 read as cancelled; -7, -6 and -1 as refunding; 0 as
            // awaiting payment; 1 as awaiting training; 2 as awaiting review or completed,
            // depending on getStatusAppraise. For example, status 2 with appraise value 1 shows
            // "已完成", and any unlisted status shows "未知".
            switch(orderDetailRsp.getStatus()){
                case ORDER_STATUS_MONEY_BACKED:
                case ORDER_STATUS_PAY_TIMEOUT:
                case ORDER_STATUS_TIMEOUT_NO_PAY:
                case ORDER_STATUS_CANCLE:
                    str = "已取消";
                    break;
                case ORDER_CUSTOMER_IN_HANDLE:
                case ORDER_CUSTOMER_IN:
                case ORDER_STATUS_MONEY_BACKING:
                    str = "退款中";
                    break;
                case ORDER_STATUS_WAITTING_PAY:
                    str = "待付款";
                    break;
                case ORDER_STATUS_WAITTING_CONFIRM:
                    str = "待培训";
                    break;
                case ORDER_STATUS_FINISH:
                    if(orderDetailRsp.getStatusAppraise() == 0) {
                        str = "待评价";
                    }else{
                        str = "已完成";
                    }
                    break;
                default:
                    str = "未知";
                    break;
            }
            orderStyleTv.setText(str);
            // Falls back to the default head icon while the product picture loads or if it fails.
            ImageLoaderUtil.displaySmallSizeImage(orderDetailRsp.getProPicUrl(), mImgCoachPic, R.drawable.icon_default_head);
            // The deal sum is inserted into the R.string.account format.
            mTxtOrderPrice.setText(getString(R.string.account, orderDetailRsp.getDealSum()));
            mTxtProInfo.setText(orderDetailRsp.getName());
            // The order HTML from getViewOrder is loaded with an empty base URL.
            mWebOrderContent.loadDataWithBaseURL("", orderDetailRsp.getViewOrder(), "text/html", "utf-8", "");
            // Type 0 uses the enroll builder and types 1 to 5 the training builder. Types 4 and 5
            // also hide both tab bars, and the scroll callback leaves those two types alone. Any
            // other type leaves the bottom buttons as the layout or an earlier refresh set them.
            switch (orderDetailRsp.getOrderType()) {
                case 0:
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    initEnrollOrderView();
                    mOptionTab.setSelection(0);
                    break;
                case 1:
                case 2:
                case 3:

                    initTrainOrderView();
                    mOptionTab.setSelection(0);
                    break;
                case 4:
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    mOptionTab.setVisibility(View.GONE);
                    mOptionTabTop.setVisibility(View.GONE);
                    initTrainOrderView();
                    mOptionTab.setSelection(0);

                    break;
                case 5:
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    mOptionTab.setVisibility(View.GONE);
                    mOptionTabTop.setVisibility(View.GONE);
                    initTrainOrderView();
                    mOptionTab.setSelection(0);
                    break;
            }
        }
    }


    public void getOrderDetails() {
        JSONObject object = new JSONObject();
        try {
            // The id sent is the one from the intent, which is the only id known before the first
            // reply.
            object.put("OrderId", OrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply handler closes this wait state with Loading.close().
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDERVIEW, object.toString(), this);
    }

    public void parseOrderDetails(String result) {
        Loading.close();
        // The same JSON is parsed twice with fastjson: once for the student contact fields and
        // once for the order fields that drive the screen.
        myOrderDetailsData = JSON.parseObject(result,MyOrderDetailsData.class);
        orderDetailRsp = JSON.parseObject(result, OrderProtos.OrderDetailRsp.class);
        refreshView();
    }

    public void initEnrollOrderView() {
        // Only called from refreshView after its null check, so orderDetailRsp is present here.
        // Statuses not listed below leave the bottom buttons untouched.
        switch (orderDetailRsp.getStatus()) {
            // The four cancelled or refunded statuses each hide the bar, both action buttons and
            // the customer code.
            case ORDER_STATUS_PAY_TIMEOUT:    //已取消
                //报名
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_TIMEOUT_NO_PAY:
                //报名
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);

                break;
            case ORDER_STATUS_CANCLE:
                //报名
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKED:    //已取消
                //报名
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            // While a refund is in progress the bar and both action buttons are hidden.
            case ORDER_STATUS_MONEY_BACKING:
                //报名
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAITTING_PAY:          //待付款
                mLLayBottom.setVisibility(View.VISIBLE);
                // Accepted values 0 and 2 get a cancel button and a pay button. Any other value
                // only makes the bar visible, so the buttons keep whatever state the layout or a
                // previous refresh left.
                int code = orderDetailRsp.getStatusAccepted();
                switch (code) {
                    //报名
                    case 0:
                    case 2:
                        mBtnCancel.setVisibility(View.VISIBLE);
                        mBtnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCancleOrder();
                            }
                        });
                        mBtnBottomTwo.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.VISIBLE);
                        // Deposit value 0 offers the deposit payment and shows the deadline; 1
                        // offers the remaining balance and hides the deadline; any other value
                        // offers full payment and sets the deadline text without changing its
                        // visibility.
                        if (orderDetailRsp.getPayDeposit() == 0) {
                            mBtnBottomOne.setText(getString(R.string.pay_order_deposit));
                            mLLayout_DeadTime.setVisibility(View.VISIBLE);
                            mTxtDeadTime.setText(orderDetailRsp.getDeadTime());
                        } else if (orderDetailRsp.getPayDeposit() == 1) {
                            mBtnBottomOne.setText(getString(R.string.pay_order_remaining));
                            mLLayout_DeadTime.setVisibility(View.GONE);
                        } else {
                            mBtnBottomOne.setText(getString(R.string.pay_order_full_payment));
                            mTxtDeadTime.setText(orderDetailRsp.getDeadTime());
                        }
                        mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //报名
                                goPay(orderDetailRsp.getOrderType(), orderDetailRsp.getPayDeposit());
                            }
                        });
                        break;
                }
                break;
            case ORDER_STATUS_WAITTING_CONFIRM:
                //报名
                mLlayout_CustomerCode.setVisibility(View.GONE);
                mLLayout_DeadTime.setVisibility(View.GONE);
                // The cancel button is relabelled as refund here. Clicking it starts the two-step
                // refund flow: first the refund info request, then the apply screen.
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnCancel.setText("退款");
                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMoneyBack();
                    }
                });
                mBtnBottomTwo.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.VISIBLE);
                // Confirming payment shows a dialog and then sends command 10547 with an empty
                // password.
                mBtnBottomOne.setText("确认付款");
                mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmPayDialog();
                    }
                });
                break;
            case ORDER_STATUS_FINISH:
                //报名
                mLlayout_CustomerCode.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
                mBtnBottomOne.setText("评价");
                mBtnBottomTwo.setVisibility(View.GONE);
                int isEvaluate = orderDetailRsp.getStatusAppraise();
                // Appraise value 0 shows the evaluate button; 1 hides the bar. Any other value
                // leaves the bar's visibility as it was, with the button text already set to "评价".
                switch (isEvaluate) {
                    case 0:
                        mBtnBottomOne.setText("评价");
                        mBtnBottomOne.setVisibility(View.VISIBLE);


                        mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //报名
                                goEvaluate();
                            }
                        });
                        break;
                    case 1:
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        break;
                }
                break;
            // Both customer-service statuses hide every action, because the order is being handled
            // by customer service.
            case ORDER_CUSTOMER_IN://客服操作
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
            case ORDER_CUSTOMER_IN_HANDLE://客服处理中
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_CustomerCode.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 按订单状态、订单类型和培训状态设置培训订单的底部按钮
     */
    public void initTrainOrderView() {
        // Reached for types 1 to 5. The literal cases 1 and 2 equal ORDER_STATUS_WAITTING_CONFIRM
        // and ORDER_STATUS_FINISH. Statuses not listed leave the bottom buttons as they were.
        switch (orderDetailRsp.getStatus()) {
            case ORDER_CUSTOMER_IN_HANDLE:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_CUSTOMER_IN:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_PAY_TIMEOUT:    //已取消
                //班训
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_TIMEOUT_NO_PAY:
                //班训
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_CANCLE:
                //班训
                mLlayout_CustomerCode.setVisibility(View.GONE);
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKED:    //已取消
                //班训
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKING:
                //班训
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAITTING_PAY:
                // While awaiting payment the deadline is always shown, whatever the order type.
                mLLayout_DeadTime.setVisibility(View.VISIBLE);
                mTxtDeadTime.setText(orderDetailRsp.getDeadTime());
                // Type 4 always gets cancel and pay. goPay(4, x) calls pay(4), and since 4 is not
                // 0 the pay screen receives pay_type 1.
                if (orderDetailRsp.getOrderType() == 4) {
                    mBtnCancel.setVisibility(View.VISIBLE);
                    mBtnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCancleOrder();
                        }
                    });
                    mBtnBottomOne.setVisibility(View.VISIBLE);
                    mBtnBottomOne.setText("支付订单");
                    mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goPay(orderDetailRsp.getOrderType(), orderDetailRsp.getStatusAccepted());
                        }
                    });
                    mBtnBottomTwo.setVisibility(View.GONE);
                } else {
                    // For the other types, accepted values 0 and 1 allow only cancelling, and 2
                    // also allows paying; goPay then falls to its default and passes 2, which
                    // again gives pay_type 1. Other accepted values leave the buttons unchanged.
                    switch (orderDetailRsp.getStatusAccepted()) {
                        case 0:
                        case 1:
                            mBtnCancel.setVisibility(View.VISIBLE);
                            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCancleOrder();
                                }
                            });
                            mBtnBottomOne.setVisibility(View.GONE);
                            mBtnBottomTwo.setVisibility(View.GONE);
                            break;
                        case 2:
                            mBtnCancel.setVisibility(View.VISIBLE);
                            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCancleOrder();
                                }
                            });
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setText("支付订单");
                            mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //班训
                                    goPay(orderDetailRsp.getOrderType(), orderDetailRsp.getStatusAccepted());
                                }
                            });
                            mBtnBottomTwo.setVisibility(View.GONE);
                            break;
                    }
                }
                break;
            case 1:
                mLLayout_DeadTime.setVisibility(View.GONE);
                // For types 4 and 5, a CanCancel value of 1 turns button one into "cancel
                // appointment"; any other value hides the whole bar and every button.
                if (orderDetailRsp.getOrderType() == 4 || orderDetailRsp.getOrderType() == 5) {
                    int canCancle = orderDetailRsp.getCanCancel();
                    if (canCancle == 1) {
                        mBtnCancel.setVisibility(View.GONE);
                        mBtnBottomOne.setText("取消预约");
                        mBtnBottomOne.setVisibility(View.VISIBLE);
                        mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderDetailRsp.getOrderType() == 4) {
                                    // Type 4 cancels with command 10322 and type 5 with 20743;
                                    // both start with OpeType 0, and the dialog in
                                    // dpTimeTrainOrderCancle must be confirmed before anything is
                                    // sent.
                                    dpTimeTrainOrderCancle(0, (short) 10322);
                                } else if (orderDetailRsp.getOrderType() == 5) {
                                    dpTimeTrainOrderCancle(0, (short) 20743);
                                }
                            }
                        });
                    } else {
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);


                    }
                } else {
                    // Other types branch on the training status. Not started and late share the
                    // rule that CanCancel 0 offers a refund, 1 offers cancelling and -1 hides the
                    // bar; other CanCancel values change nothing.
                    switch (orderDetailRsp.getStatusTrain()) {
                        case TRAINING_STATUS_NO_START:
                            if (orderDetailRsp.getCanCancel() == 0) {
                                mBtnBottomOne.setVisibility(View.GONE);
                                mBtnBottomTwo.setVisibility(View.GONE);
                                mBtnCancel.setVisibility(View.VISIBLE);
                                mBtnCancel.setText("退款");
                                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        applyMoneyBack();
                                    }
                                });
                            } else if (orderDetailRsp.getCanCancel() == 1) {
                                mBtnBottomTwo.setVisibility(View.GONE);
                                mBtnBottomOne.setVisibility(View.GONE);
                                mBtnCancel.setVisibility(View.VISIBLE);
                                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancleOrder();
                                    }
                                });
                            } else if (orderDetailRsp.getCanCancel() == -1) {
                                mLLayBottom.setVisibility(View.GONE);
                            }
                            break;
                        case TRAINING_STATUS_LATE:
                            if (orderDetailRsp.getCanCancel() == 0) {
                                mBtnBottomOne.setVisibility(View.GONE);
                                mBtnBottomTwo.setVisibility(View.GONE);
                                // A late order offers a refund only when the deal sum is above
                                // zero. For example, a deal sum of 0 hides the bar, because there
                                // is nothing to refund.
                                if (orderDetailRsp.getDealSum() > 0) {
                                    mBtnCancel.setVisibility(View.VISIBLE);
                                    mBtnCancel.setText("退款");
                                    mBtnCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            applyMoneyBack();
                                        }
                                    });
                                } else {
                                    mLLayBottom.setVisibility(View.GONE);
                                    mBtnCancel.setVisibility(View.GONE);
                                }
                            } else if (orderDetailRsp.getCanCancel() == 1) {
                                mBtnBottomTwo.setVisibility(View.GONE);
                                mBtnBottomOne.setVisibility(View.GONE);
                                mBtnCancel.setVisibility(View.VISIBLE);
                                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancleOrder();
                                    }
                                });
                            } else if (orderDetailRsp.getCanCancel() == -1) {
                                mLLayBottom.setVisibility(View.GONE);
                            }
                            break;
                        case TRAINING_STATUS_TRAINING:
                            mylog.e("--------orderData.TrainRemainMin---------->>>> " + orderDetailRsp.getTrainRemainMin());
                            mBtnCancel.setVisibility(View.GONE);
                            mBtnBottomTwo.setVisibility(View.GONE);
                            // During training only the end-training button is shown, and its click
                            // checks the remaining-minutes value from the most recent reply.
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setText("结束培训");
                            mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Ending is allowed when getTrainRemainMin() is 30 or less.
                                    // For example, 30 opens the confirm dialog, while 45 only
                                    // shows the prompt that training can end 30 minutes after it
                                    // starts.
                                    if (orderDetailRsp.getTrainRemainMin() <= 30) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(MyOrderDetailsActivity.this);
                                        dialog.setTitle("提示");
                                        dialog.setMessage("您是否要结束该次培训？");
                                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        dialog.setPositiveButton("结束", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //结束培训
                                                finishTrain();
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();

                                    } else {
                                        showPrompt("培训开始30分钟后才能结束培训");
                                    }
                                }
                            });
                            break;
                        case TRAINING_STATUS_FINISH:
                            // After training, both a refund and a payment confirmation are
                            // offered, with the confirmation on button two instead of button one.
                            mBtnCancel.setVisibility(View.VISIBLE);
                            mBtnCancel.setText("退款");
                            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    applyMoneyBack();
                                }
                            });
                            mBtnBottomOne.setVisibility(View.GONE);
                            mBtnBottomTwo.setVisibility(View.VISIBLE);
                            mBtnBottomTwo.setText("确认付款");
                            mBtnBottomTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showConfirmPayDialog();
                                }
                            });
                            break;
                    }
                }
                break;
            case 2:
                // For a finished type-4 order, CanCancel 0 offers evaluation only when not yet
                // evaluated and otherwise hides the bar. CanCancel 1 offers cancelling on button
                // one and, if not yet evaluated, evaluation on button two. Other CanCancel values
                // leave button one unchanged.
                if (orderDetailRsp.getOrderType() == 4) {
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mBtnBottomTwo.setVisibility(View.GONE);
                    int isCancel = orderDetailRsp.getCanCancel();
                    switch (isCancel) {
                        case 0:

                            int isEvaluate = orderDetailRsp.getStatusAppraise();
                            if (isEvaluate == 0) {
                                mBtnBottomOne.setText("评价");
                                mBtnBottomOne.setVisibility(View.VISIBLE);


                                mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goEvaluate();
                                    }
                                });
                            } else {
                                mLLayBottom.setVisibility(View.GONE);
                                mBtnBottomOne.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            mBtnBottomOne.setText("取消预约");
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The type is read from the field at click time, so the
                                    // command follows whatever reply is current when the button is
                                    // pressed.
                                    if (orderDetailRsp.getOrderType() == 4) {
                                        dpTimeTrainOrderCancle(0, (short) 10322);
                                    } else if (orderDetailRsp.getOrderType() == 5) {
                                        dpTimeTrainOrderCancle(0, (short) 20743);
                                    }
                                }
                            });
                            int is2 = orderDetailRsp.getStatusAppraise();
                            if (is2 == 0) {
                                mBtnBottomTwo.setText("评价");
                                mBtnBottomTwo.setVisibility(View.VISIBLE);
                                mBtnBottomTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goEvaluate();
                                    }
                                });
                            } else {
                                mBtnBottomTwo.setVisibility(View.GONE);
                            }

                            break;
                    }


                } else {
                    // Finished orders of every other type, type 5 included, branch on the appraise
                    // value: 0 shows evaluate, plus cancel when CanCancel is 1; 1 hides the bar.
                    mLlayout_CustomerCode.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mBtnBottomTwo.setVisibility(View.GONE);
                    int isEvaluate = orderDetailRsp.getStatusAppraise();
                    switch (isEvaluate) {
                        case 0:
                            if (orderDetailRsp.getCanCancel() == 1) {
                                mBtnCancel.setVisibility(View.VISIBLE);
                                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCancleOrder();
                                    }
                                });
                            }


                            mBtnBottomOne.setText("评价");
                            mBtnBottomOne.setVisibility(View.VISIBLE);


                            mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goEvaluate();
                                }
                            });
                            break;
                        case 1:
                            mLLayBottom.setVisibility(View.GONE);
                            mBtnBottomOne.setVisibility(View.GONE);
                            break;
                    }

                }
                break;


        }
    }

    //去支付
    public void goPay(int OrderType, int PayDeposit) {
        // Ignored until the details have loaded.
        if (orderDetailRsp == null) {
            return;
        }
        // Types 0 and default both forward the deposit argument. Type 4 forwards the order type
        // itself, so pay receives 4 and never picks the first-payment type.
        switch (OrderType) {
            case 0:       //报名
                pay(PayDeposit);
                break;
            case 4:
                pay(OrderType);
                break;
            default:
                pay(PayDeposit);
                break;
        }
    }

    public void pay(int PayDeposit) {
        if (orderDetailRsp == null) {
            return;
        }
        // The screen receives the order id, the number as a string and the response's order type;
        // its result comes back as Request_Code_PayOrder.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id", orderDetailRsp.getId());
        intent.putExtra("order_num", String.valueOf(orderDetailRsp.getNum()));
        intent.putExtra("pro_type", orderDetailRsp.getOrderType());
        // pay_type 0 is chosen only when all four values are 0: the argument, the order type, the
        // status and the response's deposit flag. For example, an enroll order awaiting payment
        // with deposit flag 1 gets pay_type 1.
        if (PayDeposit == 0 && orderDetailRsp.getOrderType() == 0 && orderDetailRsp.getStatus() == 0 && orderDetailRsp.getPayDeposit() == 0) {
            //首付
            intent.putExtra("pay_type", 0);
        } else {
            intent.putExtra("pay_type", 1);
        }

        startActivityForResult(intent, Request_Code_PayOrder);
    }

    /**
     * 订单评价
     */
    public void goEvaluate() {
    }

    /**
     * Confirming opens the cancel screen through orderCancle, which does nothing until the details
     * have loaded; the other button only dismisses the dialog.
     */
    public void showCancleOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.tip));
        builder.setMessage("您是否要取消该订单")
                .setPositiveButton("确认取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderCancle();
                    }
                }).setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * On OK, command 10547 is sent with an empty payment password; the cancel button is given no
     * listener.
     */
    public void showConfirmPayDialog() {
        DialogUtils.showDialog(this, this.getString(R.string.tip), this.getString(R.string.order_ensure_pay_tip),
                getString(R.string.cancel), null, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmPay("");
                    }
                });
    }

    /**
     * Opens the refund application record screen for the loaded order and does nothing before the
     * details arrive.
     */
    public void viewBackApplyRecord() {
        if (orderDetailRsp != null) {
            Intent intent = new Intent(this, MyOrderBackApplyRecordActivity.class);
            intent.putExtra("param_key", orderDetailRsp.getId());
            this.startActivity(intent);
        }
    }

    /**
     * Sends command 10547 with the order id and password; the reply goes to parseConfirmPay
     * through messageBack.
     */
    public void confirmPay(String PayPassWord) {
        if (orderDetailRsp != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("OrderId", orderDetailRsp.getId());
                object.put("PayPassWord", PayPassWord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10547, object.toString(), this);
        }
    }

    public void parseConfirmPay(String result) {
        closeWaitDialog();
        BaseResponseStatusData responseData = JSON.parseObject(result, BaseResponseStatusData.class);
        if (responseData != null) {
            // Code 0 shows the server's message; code 1 marks the state as changed and reloads the
            // details. Any other code, or an unparsable reply, only closes the wait dialog.
            switch (responseData.Code) {
                case 0:
                    showPrompt(responseData.Content);
                    break;
                case 1:
                    showPrompt("确认支付成功");
                    isStateChange = true;
                    getOrderDetails();
                    break;
            }
        }
    }

    /**
     * The first of two steps: the refund info is requested here, and parseMoneyBackInfo opens the
     * apply screen once it arrives.
     */
    public void applyMoneyBack() {
        if (orderDetailRsp != null) {
            getMoneyBackInfo(orderDetailRsp.getId());
        }
    }

    public void orderCancle() {
        if (orderDetailRsp != null) {
            // The intent's OrderType is passed, not the response's; a RESULT_OK from this screen
            // reloads the order in onActivityResult.
            Intent intent = new Intent(this, MyOrderCancleActivity.class);
            intent.putExtra("param_key", orderDetailRsp.getId());
            intent.putExtra("orderType", OrderType);
            this.startActivityForResult(intent, Request_Code_OrderCancle);
        }
    }
    /**
     * Nothing is sent until the user confirms the dialog. The null check runs at click time,
     * OpeType is sent only with command 10322, and 20743 carries just the order id.
     */
    public void dpTimeTrainOrderCancle(final int OpeType,final short commandid) {
        DialogInterface.OnClickListener positiveButton = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (orderDetailRsp != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (commandid == 10322) {
                            jsonObject.put("OpeType", OpeType);
                        }
                        jsonObject.put("OrderId", orderDetailRsp.getId());
                        showWaitDialog();
                        DataLoadTask.getInstance().loadData(commandid, jsonObject.toString(), MyOrderDetailsActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        String negeativeButton = "点错了";
        Utils.showDialog(this, "您是否要取消该订单", negeativeButton, "确认取消", null, positiveButton);

    }

    public void parseDpTimeTrainOrderCancle(String result, final short commandid) {
        closeWaitDialog();
        BaseResponseStatusData responseData = JSON.parseObject(result, BaseResponseStatusData.class);
        if (responseData != null) {
            // Codes -2 and 0 show the server's text. Code -1 asks again with the server's text
            // and, on confirmation, calls dpTimeTrainOrderCancle with OpeType 1 on the same
            // command, which shows the confirm dialog once more before sending. Code 1 reports
            // success, and the reload happens only when that prompt is clicked.
            switch (responseData.Code) {

                case -2://弹框提示
                case 0:
                    showPrompt(responseData.Content);
                    break;
                case -1://确认后以OpeType 1重新提交
                    DialogUtils.showDialog(this, this.getString(R.string.tip), responseData.Content, false, "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dpTimeTrainOrderCancle(1,commandid);
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    break;
                case 1:
                    showPrompt("取消学车预约成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getOrderDetails();
                        }
                    });
                    // Set right away, so leaving before the prompt is dismissed still returns
                    // RESULT_OK.
                    isStateChange = true;
                    break;
            }
        }
    }

    /**
     * 获取退款信息
     *
     * @param OrderId
     */
    public void getMoneyBackInfo(int OrderId) {
        JSONObject object = new JSONObject();
        try {
            object.put("OrderId", OrderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10553, object.toString(), this);
    }

    public void parseMoneyBackInfo(String result) {
        closeWaitDialog();
        MyOrdMoneyBackInfoData data = JSON.parseObject(result, MyOrdMoneyBackInfoData.class);
        // The apply screen opens only when both the refund info and the order details are present;
        // otherwise the wait dialog simply closes.
        if (data != null && orderDetailRsp != null) {
            Intent intent = new Intent(this, MyOrderMoneyBackApplyActivity.class);
            intent.putExtra("param_key", orderDetailRsp.getId());
            intent.putExtra("param_key_two", data);
            this.startActivityForResult(intent, Request_Code_OrderMoneyBack);
        }
    }

    /**
     * Code 0 shows the server's text; code 1 shows it and, once the prompt is clicked, returns
     * RESULT_OK and closes this screen.
     */
    public void parseTrain(String result) {
        BaseResponseStatusData responseData = JSON.parseObject(result, BaseResponseStatusData.class);
        switch (responseData.Code) {
            case 0:
                showPrompt(responseData.Content);
                break;
            case 1:
                showPrompt(responseData.Content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Sends command 10580 for the loaded order; messageBack handles the reply inline.
     */
    public void finishTrain() {
        if (orderDetailRsp != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("OrderId", orderDetailRsp.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10580, object.toString(), this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four request codes are treated alike: RESULT_OK reloads the details and marks the
        // state as changed, and any other result leaves the screen as it is.
        switch (requestCode) {
            case Request_Code_OrderCancle:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
            case Request_Code_OrderMoneyBack:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;

            case Request_Code_Evaluate:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
            case Request_Code_PayOrder:
                if (resultCode == RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before the activity is destroyed, and its
        // children are removed and the view destroyed after super.onDestroy, so the view tree no
        // longer holds it when destroy runs.
        if (mWebOrderContent != null) {
            ViewGroup parent = (ViewGroup) mWebOrderContent.getParent();
            if (parent != null) {
                parent.removeView(mWebOrderContent);
            }
            super.onDestroy();
            mWebOrderContent.removeAllViews();
            mWebOrderContent.destroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from an order list, the caller receives RESULT_OK only if some action
        // changed the order, and RESULT_CANCELED otherwise. Otherwise the main screen is opened at
        // index 0 with FLAG_ACTIVITY_CLEAR_TOP.
        if (logOrder) {
            if (isStateChange) {
                this.setResult(RESULT_OK);
            } else {
                this.setResult(RESULT_CANCELED);
            }
            finish();
        } else {
            Intent intent = new Intent(this, IndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index", 0);
            startActivity(intent);
        }
        // Runs in both branches, so this screen closes after the main screen is started.
        finish();
    }

    @Override
    protected void actionBarButtonCallBack(int index, View menuView, Event e) {
        // Index 0 is handled like the back key. In the branch where logOrder is false this method
        // does not finish the activity; FLAG_ACTIVITY_CLEAR_TOP closes it only when an
        // IndexActivity already sits below it in the task.
        if (index == 0) {
            if (logOrder) {
                if (isStateChange) {
                    this.setResult(RESULT_OK);
                } else {
                    this.setResult(RESULT_CANCELED);
                }
                finish();
            } else {
                Intent intent = new Intent(this, IndexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        }
    }
}
