/*
 * Shows one order's full details and offers the next action on it. The caller passes a summary
 * order object under "param_key", and its Id is sent with CMD_ORDERVIEW through DataLoadTask.
 * Replies come back to messageBack, which routes each request code to a parse method;
 * parseOrderDetails stores orderData and calls refreshView, which fills the views and picks the
 * bottom-button actions by OrderType and Status. Two OptionTab bars are kept in step and swap four
 * fragments into one content area. Any screen launched for a result that replies RESULT_OK sets
 * isStateChange, so leaving through doResult reports RESULT_OK to this screen's caller.
 */
package com.fentetro.laio.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.me.FindTeacherData;
import com.fentetro.laio.data.me.OrdDetailsData;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.fragment.FragmentProductDetail;
import com.fentetro.laio.fragment.FragmentServiceProtocol;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.JasonWebView;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.scrollview.ScrollViewContainer;
import com.fentetro.sdk.scrollview.ScrollViewOver;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseTeaActivity implements OptionTab.OptionTabChangeListener {
    /**
     * First bottom action button; it is the only bottom button that ever gets text and a click
     * listener, and each status branch resets it.
     */
    private Button mBtnBottomOne;

    /**
     * Second bottom action button; every branch that touches it hides it.
     */
    private Button mBtnBottomTwo;

    /**
     * Container for the two bottom buttons; only the refund-in-progress branch of
     * initTrainOrderView explicitly makes it visible.
     */
    private LinearLayout mLLayBottom;

    /**
     * Status row; refreshView hides it on every refresh, and only the training-in-progress case
     * shows it again, with the remaining minutes.
     */
    private LinearLayout mLlayout_OrderStatus;

    /**
     * Scroll container whose isTop callback shows or hides the floating tab bar mOptionTabTop.
     */
    private ScrollViewContainer scrollViewContainer;

    //用于滑动切换tab
    private OptionTab mOptionTabTop;
    /**
     * Deadline row (hidden on each refresh and shown only while waiting for payment) and the buyer
     * contact row.
     */
    private LinearLayout mLlayout_DeadTime, ll_contact;
    /**
     * Upper scroll view; initView calls autoHeight on it once during setup.
     */
    private ScrollViewOver topScrollView;
    /**
     * Order number, buyer name, and the view whose click opens the dialer with the buyer's phone.
     */
    private TextView mTxtOrderNum, tv_name, tv_call;

    private TextView mTxtOrderTime;

    private TextView mTxtOrderStatus;

    private TextView mTxtRemainTime;

    private ImageView mImgCoachPic;

    private TextView mTxtOrderPrice;

    /**
     * Despite its name this is a plain TextView, and it receives orderData.Name.
     */
    private TextView mWebViewProInfo;

    /**
     * Web view that renders the order's ViewOrder HTML string.
     */
    private JasonWebView mWebOrderContent;

    /**
     * Tip text; only the waiting-for-payment branch of initTrainOrderView sets it, and turns it
     * red except for OrderType 4.
     */
    private TextView mTxtWaitHandleTip;

    private TextView mTxtDeadTime;

    /**
     * Full order details parsed from the CMD_ORDERVIEW reply; null until the first reply arrives,
     * and replaced on every reload.
     */
    private OrdDetailsData orderData;

    /**
     * Order summary read from the launching intent; its Id keys the details and accept requests,
     * and if it is null no tabs are built and no details are requested.
     */
    private OrdGrpDetailsData ordGrpDetailsData;

    /**
     * Action-bar button for changing the order amount; refreshView shows it only for an unpaid
     * OrderType 0 order with DepositStatus 0.
     */
    public ImageTextButton modify;

    public final int Request_Code_OrderCancle = 5;

    /**
     * Request code for the refund confirmation screen; a RESULT_OK reply reloads the details and
     * marks the state as changed.
     */
    public final int Request_Code_OrderMoneyBack = 6;

    /**
     * Request code for TrainProDetailsActivity opened by ensureOrder; handled the same way as the
     * refund code in onActivityResult.
     */
    public final int Request_Code_Time_Ensure = 10;

    /**
     * Order status values compared with orderData.Status. They are final int fields with constant
     * initialisers, which is what lets Java use them as switch case labels below.
     */
    public final int ORDER_CUSTOMER_IN_HANDLE = -7;

    public final int ORDER_CUSTOMER_IN = -6;

    public final int ORDER_STATUS_PAY_TIMEOUT = -5;

    public final int ORDER_STATUS_TIMEOUT_NO_PAY = -4;

    public final int ORDER_STATUS_CANCLE = -3;

    public final int ORDER_STATUS_MONEY_BACKED = -2;

    public final int ORDER_STATUS_MONEY_BACKING = -1;

    public final int ORDER_STATUS_WAITTING_PAY = 0;

    public final int ORDER_STATUS_WAITTING_CONFIRM = 1;

    public final int ORDER_STATUS_FINISH = 2;

    /**
     * Training status values compared with orderData.StatusTrain when an order is waiting for
     * confirmation.
     */
    public final int TRAINING_STATUS_NO_START = 0;

    public final int TRAINING_STATUS_START = 1;

    public final int TRAINING_STATUS_TRAINING = 2;

    public final int TRAINING_STATUS_FINISH = 3;

    /**
     * 订单状态是否有改变
     */
    private boolean isStateChange = false;

    /**
     * 是否点了学员未到
     */
    private boolean isNotComeClicked = true;

    /**
     * Lower tab bar; its selection is mirrored onto mOptionTabTop and vice versa in
     * onOptionTabChangeListener.
     */
    private OptionTab mOptionTab;
    /**
     * Fragment manager used to replace the fragment in R.id.llayout_content on each tab change.
     */
    private FragmentManager mFragmentManager;
    /**
     * Fragments indexed by tab position; the order must match tabTitles and the index cases in
     * switchFragment.
     */
    private List<BaseFragment> mFragmentList;
    /**
     * Four tab titles, the same array given to both tab bars so their indexes line up.
     */
    String[] tabTitles = new String[]{"产品简介", "产品内容", "退费规则", "学员保障"};

    /**
     * Builds the empty fragment list and takes the fragment manager once, at construction time.
     */
    public OrderDetailsActivity() {
        mFragmentList = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * Adds a back button on the left and the amount-editing button on the right; the 2 given here
     * matches case 2 in actionBarButtonCallBack.
     */
    @Override
    protected void setActionBarButtonFunc() {
        modify = new ImageTextButton(this, 2, "修改订单金额", null);
        addLeftButton(Config.abBack.clone());
        addRightButton(modify);

    }

    /**
     * Routes action-bar clicks: id 0 leaves through doResult so the result reflects isStateChange
     * as with the hardware back key, and id 2 opens the amount dialog.
     */
    @Override
    protected void actionBarButtonCallBack(int saveId, View v, Event event) {
        switch (saveId) {
            case 0:
                doResult();
                break;
            case 2:
                showdialog();
                break;
        }

    }

    /**
     * 修改订单金额对话框
     */
    private void showdialog() {
        // The dialog needs the current amount and the order Id, so nothing opens before details
        // have loaded.
        if (orderData == null) {
            return;
        }
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialogedittext, null);
        final EditText edit = (EditText) view.findViewById(R.id.editText);
        TextView tv_nowprice = (TextView) view.findViewById(R.id.tv_nowprice);
        // Shows the current DealSum above the input so the user can compare old and new amounts.
        tv_nowprice.setText("￥" + orderData.DealSum);
        new AlertDialog.Builder(this).setTitle("修改订单金额").setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an empty field is rejected here; any other text is sent as typed.
                        if (edit.getText().length() == 0) {
                            Utils.showDialog(OrderDetailsActivity.this, "请输入修改价格!", null);

                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Request carries OrderId from the full details and ModifyedPrice
                                // from the input field.
                                jsonObject.put("OrderId", orderData.Id);
                                jsonObject.put("ModifyedPrice", edit.getText());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Sent with request code 8752; messageBack handles the same code and
                            // reloads the details when the reply's Code is 1.
                            DataLoadTask.getInstance().loadData((short) 8752, jsonObject.toString(), OrderDetailsActivity.this);
                        }


                    }
                }).setNegativeButton("取消", null).create().show();

    }

    @Override
    protected void setTitleFunc() {
        setTitle("订单详情");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view from it.
        setContentView(R.layout.activity_order_details);

        // Read before initView because initFragmentAndOptionTab and getOrderDetails both return
        // early when this is null.
        ordGrpDetailsData = (OrdGrpDetailsData) getIntent().getSerializableExtra("param_key");

        initView();
    }

    /**
     * Title:initView Description:初始化UI
     */
    public void initView() {
        // Binds every view field once; the refresh and status methods below assume these are
        // non-null.
        mTxtOrderNum = (TextView) findViewById(R.id.txtOrderNum);
        mTxtOrderTime = (TextView) findViewById(R.id.txtOrderTime);
        mLlayout_OrderStatus = (LinearLayout) findViewById(R.id.layoutOrderStatus);
        mTxtOrderStatus = (TextView) findViewById(R.id.txtOrderStatus);
        mTxtRemainTime = (TextView) findViewById(R.id.txtRemainTime);
        mImgCoachPic = (ImageView) findViewById(R.id.imgCoachPic);
        mTxtOrderPrice = (TextView) findViewById(R.id.txtOrderPrice);
        mWebViewProInfo = (TextView) findViewById(R.id.webView_ProInfo);
        mWebOrderContent = (JasonWebView) findViewById(R.id.web_OrderContent);
        mTxtWaitHandleTip = (TextView) findViewById(R.id.txt_wait_handle_tip);
        mLlayout_DeadTime = (LinearLayout) findViewById(R.id.llayout_DeadTime);
        mTxtDeadTime = (TextView) findViewById(R.id.txtDeadTime);

        mLLayBottom = (LinearLayout) findViewById(R.id.llay_bottom);
        mBtnBottomOne = (Button) findViewById(R.id.btn_bottom_one);
        mBtnBottomTwo = (Button) findViewById(R.id.btn_bottom_two);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_call = (TextView) findViewById(R.id.tv_call);

        mOptionTab = (OptionTab) findViewById(R.id.option_tab);
        mOptionTab.setOptionTabChangeListener(this);
        mOptionTabTop = (OptionTab) findViewById(R.id.option_tab_top);
        mOptionTabTop.setOptionTabChangeListener(this);
        topScrollView = (ScrollViewOver) findViewById(R.id.top_scrollview);
        topScrollView.autoHeight();
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollViewContainer);
        // Shows the top tab bar once the content is scrolled away from the top and hides it at the
        // top. Before details arrive, or for OrderType 4 where refreshView hides the lower tabs,
        // the callback changes nothing.
        scrollViewContainer.setOnScrollListener(new ScrollViewContainer.OnScrollListener() {
            @Override
            public void isTop(boolean isTop) {
                if (orderData != null && orderData.OrderType != 4) {
                    if (isTop) {
                        mOptionTabTop.setVisibility(View.GONE);
                    } else {
                        mOptionTabTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Tabs are built before details are requested, so the fragments exist when refreshView
        // later selects tab 0.
        initFragmentAndOptionTab();

        getOrderDetails();
    }

    /**
     * Builds one product-detail fragment and three FragmentServiceProtocol fragments; the three
     * protocol fragments differ only by the type argument loadServiceProtocol gives them.
     */
    private void initFragmentAndOptionTab() {
        if (ordGrpDetailsData == null) {
            return;
        }
        // Clearing first keeps the list at exactly four entries even if this runs again.
        mFragmentList.clear();
        FragmentProductDetail mFragmentProductDetail = new FragmentProductDetail();
        FragmentServiceProtocol mFragmentProductProtocol = new FragmentServiceProtocol();
        FragmentServiceProtocol mFragmentProtocol = new FragmentServiceProtocol();
        FragmentServiceProtocol mFragmentSecurity = new FragmentServiceProtocol();
        mFragmentList.add(mFragmentProductDetail);
        mFragmentList.add(mFragmentProductProtocol);
        mFragmentList.add(mFragmentProtocol);
        mFragmentList.add(mFragmentSecurity);
        mOptionTab.setTitle(tabTitles);
        mOptionTabTop.setTitle(tabTitles);
    }

    /**
     * Mirrors the chosen index onto the other bar without firing its listener, which would
     * otherwise bounce the change back here, then shows and loads the fragment. Example: tapping
     * index 2 on the top bar silently selects 2 on the lower bar, takes mFragmentList.get(2) and
     * calls loadServiceProtocol with type 1.
     */
    @Override
    public void onOptionTabChangeListener(View view, int optionIndex) {
        try {
            switch (view.getId()) {
                case R.id.option_tab:
                    mOptionTabTop.setSelectionWithoutListener(optionIndex);
                    break;
                case R.id.option_tab_top:
                    mOptionTab.setSelectionWithoutListener(optionIndex);
                    break;
            }

            // If the list is empty, as when no summary was passed, get throws and the catch below
            // swallows it.
            final BaseFragment fragment = mFragmentList.get(optionIndex);

            mFragmentManager.beginTransaction().replace(R.id.llayout_content, fragment).commit();

            switchFragment(fragment, optionIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both values stay at 1 and are forwarded unchanged to every FragmentServiceProtocol load.
     */
    private int ReqType = 1;
    private int Type = 1;

    /**
     * Maps tab index to content: 0 loads the product HTML ViewPro, and indexes 1 to 3 load
     * protocol type index minus one (0, 1, 2). Nothing loads for tab 0 until orderData exists.
     */
    private void switchFragment(BaseFragment fragment, int index) {
        switch (index) {
            case 0:
                if (fragment instanceof FragmentProductDetail && orderData != null) {
                    ((FragmentProductDetail) fragment).loadData(orderData.ViewPro);
                }
                break;
            case 1:
                loadServiceProtocol(fragment, 0);
                break;
            case 2:
                loadServiceProtocol(fragment, 1);
                break;
            case 3:
                loadServiceProtocol(fragment, 2);
                break;
            default:
                break;
        }
    }

    private void loadServiceProtocol(BaseFragment fragment, int type) {
        if (fragment instanceof FragmentServiceProtocol && orderData != null) {
            // The choice uses orderData.OrderType, but the values passed come from the summary;
            // only non-zero order types add the summary's OrderType as a fifth argument.
            if (orderData.OrderType == 0) {
                ((FragmentServiceProtocol) fragment).loadData(ReqType, type, Type, ordGrpDetailsData.Id);
            } else {
                ((FragmentServiceProtocol) fragment).loadData(ReqType, type, Type, ordGrpDetailsData.Id, ordGrpDetailsData.OrderType);
            }
        }
    }

    /**
     * Title:refreshView Description:刷新UI
     */
    private void refreshView() {
        // The whole refresh is a no-op until a details reply has been parsed.
        if (orderData != null) {
            mTxtOrderNum.setText(orderData.Num);
            mTxtOrderTime.setText(orderData.OrderTime);
            // Resets the status and deadline rows to hidden; the status branches below re-show
            // them where they apply.
            mLlayout_OrderStatus.setVisibility(View.GONE);
            // 教练图片
            ImageLoaderUtil.displaySmallSizeImage(orderData.ProPicUrl, mImgCoachPic);
            // Formats DealSum through the R.string.account resource.
            mTxtOrderPrice.setText(this.getString(R.string.account, orderData.DealSum));
            mWebViewProInfo.setText(orderData.Name);
            // Renders the ViewOrder HTML with an empty base URL and UTF-8 encoding.
            mWebOrderContent.loadDataWithBaseURL("", orderData.ViewOrder, "text/html", "utf-8", "");
            mLlayout_DeadTime.setVisibility(View.GONE);
            final String phonenumber;
            // Contact row appears only when both buyer name and phone are non-empty; the phone is
            // copied into a final local for the click listener.
            if (orderData.BuyerName != null && !orderData.BuyerName.equals("") && orderData.BuyerTel != null && !orderData.BuyerTel.equals("")) {
                phonenumber = orderData.BuyerTel;
                ll_contact.setVisibility(View.VISIBLE);
                tv_name.setText(orderData.BuyerName);
                tv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tel.getInstence().dial(OrderDetailsActivity.this, phonenumber);
                    }
                });
            } else {
                ll_contact.setVisibility(View.GONE);
            }

            // OrderType 0 uses the enrollment rules, 1 to 3 the training rules, and 4 the training
            // rules with the lower tab bar hidden; any other type skips both status methods and
            // the tab selection.
            switch (orderData.OrderType) {
                case 0: {
                    initEnrollOrderView();
                    mOptionTab.setSelection(0);
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    initTrainOrderView();
                    mOptionTab.setSelection(0);
                    break;
                }
                case 4: {
                    mOptionTab.setVisibility(View.GONE);
                    initTrainOrderView();
                    mOptionTab.setSelection(0);
                    break;
                }
            }
            // Amount editing is offered only when all three hold: OrderType 0, Status
            // ORDER_STATUS_WAITTING_PAY and DepositStatus 0. Example: type 0, status 0, deposit 0
            // shows it; the same order with status 1 hides it.
            if (orderData.OrderType != 0 || orderData.Status != ORDER_STATUS_WAITTING_PAY || orderData.DepositStatus != 0) {
                modify.setVisibility(View.GONE);
            } else {
                modify.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Title:getOrderDetails Description:获取订单详情
     */
    public void getOrderDetails() {
        // Without the summary there is no Id to send, so no request is made and no wait dialog
        // appears.
        if (ordGrpDetailsData == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", ordGrpDetailsData.Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog opened here is closed in parseOrderDetails when the CMD_ORDERVIEW reply
        // arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDERVIEW, jsonObject.toString(), this);
    }

    /**
     * Title:parseOrderDetails Description:解析订单详情数据
     *
     * @param data String
     */
    public void parseOrderDetails(String data) {
        // Closes the wait dialog before parsing, so it closes even when the parse yields no object
        // and refreshView then does nothing.
        closeWaitDialog();
        orderData = JSON.parseObject(data, OrdDetailsData.class);
        refreshView();
    }

    /**
     * Title:initEnrollOrderView Description:招生订单事项处理UI
     */
    public void initEnrollOrderView() {
        // For enrollment orders every listed status hides the bottom bar; only waiting for payment
        // also shows the deadline row. Unlisted statuses leave the views as they were.
        switch (orderData.Status) {
            case ORDER_STATUS_CANCLE:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAITTING_CONFIRM:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_CUSTOMER_IN_HANDLE:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_FINISH:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKED:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAITTING_PAY:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                mLlayout_DeadTime.setVisibility(View.VISIBLE);
                mTxtDeadTime.setText(orderData.DeadTime);
                break;
            case ORDER_STATUS_TIMEOUT_NO_PAY:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_PAY_TIMEOUT:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_CUSTOMER_IN:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKING:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Title:initTrainOrderView Description:培训订单时间处理UI
     */
    public void initTrainOrderView() {
        // Training orders get per-status bottom actions: accept or confirm while waiting for
        // payment, refund handling while a refund is in progress, and an absent-student report
        // once training has started.
        switch (orderData.Status) {
            case ORDER_STATUS_CANCLE:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_CUSTOMER_IN_HANDLE:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_FINISH:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKED:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            // The deadline is shown first; for OrderType 4 the buttons are hidden, and the break
            // inside the if leaves the whole status switch, skipping the accept and confirm logic.
            case ORDER_STATUS_WAITTING_PAY:
                mLlayout_DeadTime.setVisibility(View.VISIBLE);
                mTxtDeadTime.setText(orderData.DeadTime);
                if (orderData.OrderType == 4) {
                    mLLayBottom.setVisibility(View.GONE);
                    mBtnBottomOne.setVisibility(View.GONE);
                    mBtnBottomTwo.setVisibility(View.GONE);
                    mTxtWaitHandleTip.setText(this.getString(R.string.order_wait_handle_tip_two));
                    break;
                }
                mTxtWaitHandleTip.setTextColor(this.getResources().getColor(R.color.text_red));
                mTxtWaitHandleTip.setText(this.getString(R.string.order_wait_handle_tip_two));
                // StatusAccepted picks the action: 0 offers acceptOrder with the summary, 1 offers
                // ensureOrder, and any other value hides all bottom buttons.
                switch (orderData.StatusAccepted) {
                    case 0:
                        mBtnBottomOne.setVisibility(View.VISIBLE);
                        mBtnBottomOne.setText("立即联系学员");
                        mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                acceptOrder(ordGrpDetailsData);
                            }
                        });
                        mBtnBottomTwo.setVisibility(View.GONE);
                        break;
                    case 1:
                        mBtnBottomOne.setVisibility(View.VISIBLE);
                        mBtnBottomOne.setText("确认订单");
                        mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ensureOrder();
                            }
                        });
                        mBtnBottomTwo.setVisibility(View.GONE);
                        break;
                    default:
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        mTxtWaitHandleTip.setText(this.getString(R.string.order_wait_handle_tip_two));
                        break;
                }
                break;
            case ORDER_STATUS_TIMEOUT_NO_PAY:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_PAY_TIMEOUT:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_CUSTOMER_IN:
                mLLayBottom.setVisibility(View.GONE);
                mBtnBottomOne.setVisibility(View.GONE);
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_MONEY_BACKING:
                // The only branch that explicitly makes the bottom bar visible; its button opens
                // the refund confirmation screen through goMoneyBack.
                mLLayBottom.setVisibility(View.VISIBLE);
                mBtnBottomOne.setVisibility(View.VISIBLE);
                mBtnBottomOne.setText("退款处理");
                mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goMoneyBack();
                    }
                });
                mBtnBottomTwo.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_WAITTING_CONFIRM:
                // Waiting for confirmation is split by training progress; any StatusTrain value
                // outside the four constants leaves the views unchanged.
                switch (orderData.StatusTrain) {
                    case TRAINING_STATUS_NO_START:
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        break;
                    case TRAINING_STATUS_START:
                        // TrainType 2 gets no absent-student button; otherwise taps after a
                        // successful report (isNotComeClicked false) show a toast instead of
                        // resending.
                        if (orderData.TrainType == 2) {
                            mBtnBottomOne.setVisibility(View.GONE);
                        } else {
                            mBtnBottomOne.setVisibility(View.VISIBLE);
                            mBtnBottomOne.setText("学员未到");
                            mBtnBottomOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isNotComeClicked) {
                                        showToastShortTime("您已经提交过了");
                                    } else {
                                        signStuDefault();
                                    }
                                }
                            });
                        }
                        break;
                    case TRAINING_STATUS_TRAINING:
                        mLlayout_OrderStatus.setVisibility(View.VISIBLE);
                        mTxtOrderStatus.setText("培训中");
                        // Remaining training minutes are shown as the number followed by the
                        // minutes label.
                        mTxtRemainTime.setText(orderData.TrainRemainMin + "分钟");
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        break;
                    case TRAINING_STATUS_FINISH:
                        mLLayBottom.setVisibility(View.GONE);
                        mBtnBottomOne.setVisibility(View.GONE);
                        mBtnBottomTwo.setVisibility(View.GONE);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Title:ensureOrder Description:确认订单进入确认订单页
     */
    public void ensureOrder() {
        // Packs coach UUID, DealSum, picture URL and name from the full details into a
        // FindTeacherData for the confirmation screen, alongside the order Id and the summary's
        // OrderType.
        Intent intent = new Intent(this, TrainProDetailsActivity.class);
        FindTeacherData findTeacherData = new FindTeacherData();
        findTeacherData.CoachUserUUID = orderData.CoachUserUUID;
        findTeacherData.ProPrice = orderData.DealSum;
        findTeacherData.CarPicUrl = orderData.ProPicUrl;
        findTeacherData.ProName = orderData.Name;
        intent.putExtra("orderId", orderData.Id);
        intent.putExtra("param_key", ordGrpDetailsData.OrderType);
        intent.putExtra("param_key_two", findTeacherData);
        // Only the part of StartTime before the first space is passed, e.g. "A B" yields "A"; a
        // non-null StartTime must therefore contain a space, or substring is called with an end
        // index of -1 and throws.
        if (orderData.StartTime != null) {
            intent.putExtra("param_key_three", orderData.StartTime.substring(0, orderData.StartTime.indexOf(" ")));
        }
        // The reply arrives in onActivityResult under Request_Code_Time_Ensure.
        startActivityForResult(intent, Request_Code_Time_Ensure);
    }

    /**
     * 接受订单
     */
    public void acceptOrder(OrdGrpDetailsData orderData) {
        if (orderData == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderData.Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_ACCEPT_ORDER, jsonObject.toString(), this);
    }

    /**
     * Title:parseAcceptOrder Description:解析接受订单返回的数据
     *
     * @param data String
     */
    public void parseAcceptOrder(String data) {
        // A Code of 1 shows the reply text, and dismissing it opens the dialer for the summary's
        // BuyerTel and then reloads the details. Other codes show the text only when it is
        // non-empty.
        BaseResponseStatusData baseResponseData = JSON.parseObject(data, BaseResponseStatusData.class);
        if (baseResponseData.getCode() == 1) {
            showPrompt(baseResponseData.getContent(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (ordGrpDetailsData != null) {
                        goCall(ordGrpDetailsData.BuyerTel);
                    }
                    getOrderDetails();
                }
            });
        } else if (!TextUtils.isEmpty(baseResponseData.getContent())) {
            showPrompt(baseResponseData.getContent());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through doResult so the caller learns whether the order changed.
        doResult();
    }

    /**
     * Reports RESULT_OK when a launched screen confirmed a change (isStateChange), otherwise
     * RESULT_CANCELED, and then closes.
     */
    private void doResult() {
        if (isStateChange) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Title:goMoneyBack Description:申请退款功能
     */
    public void goMoneyBack() {
        Intent intent = new Intent(this, OrderMoneyBackConfirmActivity.class);
        // The refund screen receives only the order Id, under "param_key".
        intent.putExtra("param_key", orderData.Id);
        startActivityForResult(intent, Request_Code_OrderMoneyBack);
    }

    /**
     * Title:signStuDefault Description:学员未到点击事件
     */
    public void signStuDefault() {
        // Absent-student reporting needs the device position: a location is requested, updates
        // stop as soon as the first result arrives, and a null result shows the location-failure
        // prompt instead of sending.
        if (orderData != null) {
            BDLocationUtil.requestLocation(this, new BDLocationUtil.LocationCallBack() {

                @Override
                public void onCallBack(BDLocation bdLocation) {
                    BDLocationUtil.StopLocation();
                    if (bdLocation != null) {
                        sendSignStuDefault(bdLocation.getLatitude(), bdLocation.getLongitude());
                    } else {
                        showPrompt(getString(R.string.location_failture_tip));
                    }
                }
            });
        }
    }

    /**
     * Title:sendSignStuDefault Description:发送学员未到请求
     *
     * @param lat  double
     * @param lang double
     */
    public void sendSignStuDefault(double lat, double lang) {
        // Sends the order Id, latitude and longitude with device details from Build; CellId and
        // CellLAC are always sent as 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderData.Id);
            jsonObject.put("CellId", 0);
            jsonObject.put("CellLAC", 0);
            jsonObject.put("Lat", lat);
            jsonObject.put("Lng", lang);
            jsonObject.put("SystemType", ConfigallTea.SystemType);
            jsonObject.put("SystemVersion", Build.VERSION.RELEASE);
            jsonObject.put("PhoneManufacturers", Build.MANUFACTURER);
            jsonObject.put("PhoneModel", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_SIGN_DEFAULT_STU_COACH, jsonObject.toString(), this);
    }

    /**
     * Title:parseSignStuDefault Description:解析学员未到返回数据
     *
     * @param data String
     */
    private void parseSignStuDefault(String data) {
        // Code 0 only shows the reply text. Code 1 shows it and, on dismissal, blocks further
        // reports, returns RESULT_OK and closes this screen. Any other code is ignored without
        // feedback.
        BaseResponseStatusData res = JSON.parseObject(data, BaseResponseStatusData.class);
        switch (res.Code) {
            case 0:
                showPrompt(res.Content);
                break;
            case 1:
                showPrompt(res.Content, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        isNotComeClicked = false;
                        dialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void messageBack(int nReqCode, String responseJson) {
        switch (nReqCode) {
            case CommandCode.CMD_ORDERVIEW:
                parseOrderDetails(responseJson);
                break;
            case CommandCode.CMD_SIGN_DEFAULT_STU_COACH:
                parseSignStuDefault(responseJson);
                break;
            case CommandCode.CMD_COACH_ACCEPT_ORDER:
                parseAcceptOrder(responseJson);
                break;
            case 8752:
                int code = 0;
                String Content = "";
                try {
                    // A missing key or unparsable reply leaves code at 0, which falls to the
                    // branch that shows the dialog without reloading.
                    JSONObject jsonObject = new JSONObject(responseJson);
                    if (jsonObject.has("Code")) {
                        code = jsonObject.getInt("Code");
                    }
                    if (jsonObject.has("Content")) {
                        Content = jsonObject.getString("Content");
                    }
                } catch (JSONException e) {
                }

                // Success reloads the details once the dialog is dismissed, so the modify button
                // and price reflect the new amount.
                if (code == 1) {
                    Utils.showDialog(this, Content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getOrderDetails();
                        }
                    });
                } else {
                    Utils.showDialog(this, Content, null);
                }
                break;

            default:
                super.messageBack(nReqCode, responseJson);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled request codes reload the details on RESULT_OK and set isStateChange, so
        // doResult later reports RESULT_OK to this screen's caller.
        switch (requestCode) {
            case Request_Code_Time_Ensure:
                if (resultCode == Activity.RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
            case Request_Code_OrderMoneyBack:
                if (resultCode == Activity.RESULT_OK) {
                    getOrderDetails();
                    isStateChange = true;
                }
                break;
        }
    }

    /**
     * Opens the dialer pre-filled with the number instead of calling directly; a null or empty
     * number does nothing, and any exception from starting the dialer is caught and printed.
     */
    public void goCall(String numberPhone) {
        if (!TextUtils.isEmpty(numberPhone)) {
            try {
                String phoneNumber = "tel:" + numberPhone;
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse(phoneNumber));
                startActivity(dialIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
