/*
 * Runs the checkout screen for one order: it loads the amount owed, lets the user combine a
 * coupon, account balance and one of Alipay or WeChat Pay, and drives the payment through the
 * server. onCreate reads the order from the Intent, getOrderInfo requests its details, and
 * messageBack routes each server reply by request code to parseOrderInfo, parseOrderSignatureUrl,
 * parseOrderPayResult or the WeChat feedback branch. After every selection change, calculateMoney
 * recomputes payMoney and is3payMoney from orderPayData, currentCoupon and the isMemberMoney,
 * isAlipay and isWxPay flags. Pressing pay sends those choices to the server. Alipay results come
 * back through mHandler and are forwarded to the server; WeChat results return through
 * onActivityResult and trigger a feedback query.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.IpAdressUtil;
import com.fentetro.laio.common.JsonTools;
import com.fentetro.laio.common.Utils;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.weixin.WXWebActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so onClick dispatches on view ids for the pay button, the
 * balance row and the two third-party buttons.
 */
public class PayActivity extends BaseTeaActivity implements View.OnClickListener {
	// 支付类型
	public final static int PAY_TYPE_DEPOSIT = 0;  //定金支付
	public final static int PAY_TYPE_ALL = 1;      //全款支付
    // 使用优惠券的请求码
    public static final int REQUEST_CODE_USE_COUPON = 10010;
    //微信支付的请求码
    public static final int REQUEST_CODE_WX_PAY = 10011;
	// 传递参数
	public static final String ORDER_ID = "order_id";
	/**
	 * Holds PAY_TYPE_DEPOSIT or PAY_TYPE_ALL; onCreate falls back to PAY_TYPE_ALL when the extra
	 * is absent, and the value is sent as PayType in both server requests.
	 */
	public static final String ORDER_PAY_TYPE = "pay_type";
	/**
	 * May be missing from the Intent, leaving mOrderNum null; initView checks for that before
	 * showing it, and loadView later overwrites the label with the server's OrderNum.
	 */
	public static final String ORDER_Num = "order_num";
	public static final String PRO_TYPE = "pro_type";
    public static final String IS_ORG = "is_org";
    /**
     * When true and ConfigallTea.dpAuthData exists, the order-info and signature requests both
     * carry UpOrgUUID.
     */
    public static final String IS_SHANGBAO = "is_shangbao";
    /**
     * Passed to is3PayWay to pick which third-party method to toggle; any other value clears both.
     */
    public static final int _3_PAY_TYPE_ALI = 0;//第三方支付ALIPAY
    public static final int _3_PAY_TYPE_WX = 1; //第三方支付WX

    public final int PAY_MODE_ALIPAY = 0; // 支付方式:支付宝
	/**
	 * Sent as the Source field with every Alipay result report in submitOrderPayResult; this class
	 * does not reassign it.
	 */
	private int Source = 0;
	/**
	 * Stays 0 when the extra is missing, and getOrderInfo then sends no request, so the screen
	 * never fills in.
	 */
	public int mOrderId;
    public int mPayType = PAY_TYPE_ALL;
    /**
     * Combined with mPayType to choose the deposit label, and handed to MyOrderDetailsActivity as
     * param_key_two.
     */
    public int ProType = 0;
	public String mOrderNum = "";
    /**
     * Filled from the OrderNum of the signature reply; while it is empty, returning from the
     * WeChat page closes the screen without a feedback query.
     */
    public String orderNumForFeedBack = "";
    /**
     * Null until parseOrderInfo succeeds; loadView, calculateMoney and getOrderSignatureUrl all
     * return early while it is null.
     */
    public OrderPayData orderPayData;
    public boolean isOrg = false;
    /**
     * Every exit path branches on this flag: when true the activity finishes with RESULT_OK, when
     * false it starts MyOrderDetailsActivity with the same order id, ProType and logOrder=false
     * extras.
     */
    private boolean logOrder = true;   //区分是本Activity进入的或是其他Activity进入的
    private boolean is_shangbao = false;

    /**
     * Sent as PayPassWord in the signature request; nothing in this class assigns it, so it stays
     * an empty string.
     */
    private String PayPsd = "";

	private TextView orderNumTv; // 订单编号:123456
	private TextView subMoneyTv; // 订单金额:￥0 or 应付定金:￥0
    private LinearLayout detailLl;
    private LinearLayout detailContent;
    private TextView payBtn;

    private LinearLayout couponBtn; // 优惠券:未使用
    private TextView couponAvailableTv; // 8张可使用(粗，12号)
    private TextView couponUseTv; // 未使用(main_color，12号)
    private TextView yuETitle ;

    private LinearLayout classHourBtn; //学时支付
    private TextView classHourAvailableTv;

    private LinearLayout teacherMoneyBtn; //教练卡支付
    private TextView teacherMoneyAvailableTv;

    private LinearLayout memberMoneyBtn; // 余额:￥7.00
	private TextView memberMoneyAvailableTv; // 可用余额
	private TextView memberMoneyUseTv; // 未使用(main_color，12号)
    private LinearLayout alipayLl;

	private TextView alipayBtn; // 支付宝

    private TextView wxPayBtn;

	private TextView alipayMoneyTv; // 还需要支付:￥0
    private TextView txtVoucher;

    private Drawable alipayIco, selectedDownIco, selectedNormalIco,wxPayIco;

    // 优惠券
    private CouponData currentCoupon;

    /**
     * getOrderSignatureUrl refuses to proceed while this is above zero, so selecting Alipay or
     * WeChat, which zeroes it in calculateMoney, is what lets a partly covered order go through.
     */
    private double payMoney = 0;	      // 抵扣后还需要支付的金额
	private boolean isMemberMoney = false;// 是否使用余额
	private double memberMoney = 0;       // 使用的余额的值
	private boolean isAlipay = false;     // 是否使用支付宝
    private boolean isWxPay = false;      //是否选中微信支付
    /**
     * Rounded to cents in calculateMoney and shown as the amount still due; unlike payMoney, it
     * keeps its value when a third-party method is selected.
     */
    private double is3payMoney = 0;       //现在正在支付的金额

	/**
	 * Set as msg.what on the Alipay result message; handleMessage does not check it and treats
	 * every message as a result.
	 */
	private static final int RQF_PAY = 1;

    /**
	 * 生成订单信息，调用支付环境，支付。获取支付结果。
	 *
	 */

    // 支付宝异步响应的数据获取
    Handler mHandler = new Handler() {
        // Runs on the main thread, so the Alipay result produced on the worker thread in
        // aliPay(String) can touch views and dialogs here.
        public void handleMessage(Message msg) {
            String strRet = (String) msg.obj;
            mylog.i("----------------------------- result =" + strRet);
            submitOrderPayResult(strRet);
        }
    };

    /******************** 回调处理 ********************/
    @Override
    public void messageBack(int what, String json) {
        // Every reply closes the wait dialog first, so no branch below has to do it before showing
        // a prompt.
        closeWaitDialog();
        switch (what) {
            // The branches for 10546, 10626 and 10625 return, so only the WeChat feedback reply
            // and unknown codes reach super.messageBack.
            case 10546: //我们自己服务器的回掉
                parseOrderPayResult(json);
                return;
            case 10626: //获取支付signature或者QRC
                parseOrderSignatureUrl(json);
                return;
            case 10625:
                parseOrderInfo(json);
                return;
            // Answers the query sent by wxPayFeedBack; Code 1 leaves the screen the same way the
            // other exit paths do, and any other code shows the server's Content.
            case 10566:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("Code") == 1)
                    {
                        //微信支付结果反馈
                        if (logOrder) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent intent = new Intent(PayActivity.this, MyOrderDetailsActivity.class);
                            // Unlike closePayActivity, this path adds FLAG_ACTIVITY_NEW_TASK to
                            // the details Intent, and it does not finish this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("param_key", mOrderId);
                            intent.putExtra("param_key_two", ProType);
                            intent.putExtra("logOrder", false);
                            startActivity(intent);
                        }
                    }
                    else {
                        showPrompt(jsonObject.getString("Content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showPrompt("微信支付结果异常");
                }
                break;
            default:
                break;
        }
        super.messageBack(what, json);
    }

    @Override
    public void messageBackFailed(int what, String json) {
        super.messageBackFailed(what, json);
        // Each failure toasts the raw message; for 10100 and 10102 a prompt is also shown, and
        // confirming it leaves the screen.
        Toast.makeText(this, json, Toast.LENGTH_SHORT).show();
        switch (what) {
            case 10100:
                showPrompt(json, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closePayActivity();
                        dialog.dismiss();
                    }
                });
                break;
            case 10102:
                showPrompt(json, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closePayActivity();
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    //关闭支付Avtivity
    public void closePayActivity() {
        // When logOrder is false, MyOrderDetailsActivity is started and this activity is not
        // finished, so it stays underneath.
        if (logOrder) {
            finish();
        } else {
            Intent intent = new Intent(PayActivity.this, MyOrderDetailsActivity.class);
            intent.putExtra("param_key", mOrderId);
            intent.putExtra("param_key_two", ProType);
            intent.putExtra("logOrder", false);
            startActivity(intent);
        }
    }

	/******************** activity回调 ********************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Uses the base class's two-argument onCreate; the layout must be set before initView
		// looks up its views.
		super.onCreate(savedInstanceState, true);

		setContentView(R.layout.activity_pay);

		Intent it = getIntent();
		mOrderId = it.getIntExtra(ORDER_ID, 0);
        mPayType = it.getIntExtra(ORDER_PAY_TYPE, PAY_TYPE_ALL);
        ProType = it.getIntExtra(PRO_TYPE, ProType);
		mOrderNum = it.getStringExtra(ORDER_Num);
        isOrg = it.getBooleanExtra(IS_ORG, false);
        logOrder = it.getBooleanExtra("logOrder", true);
        is_shangbao = it.getBooleanExtra(IS_SHANGBAO, false);
		initView();
	}

	public void initView() {
        // 选中图标
		selectedDownIco = getResources().getDrawable(R.drawable.selected_down);
        // setCompoundDrawables draws nothing for a drawable without bounds, so every icon gets its
        // intrinsic size here before memberPay, aliPay and wxPay use it.
        selectedDownIco.setBounds(0, 0, selectedDownIco.getMinimumWidth(),
                selectedDownIco.getMinimumHeight());
        // 支付方式图标及未选中图标
		alipayIco = getResources().getDrawable(R.drawable.icon_alipay);
        wxPayIco = getResources().getDrawable(R.drawable.icon_wx_pay);
		selectedNormalIco = getResources().getDrawable(R.drawable.selected_normal);
        selectedNormalIco.setBounds(0, 0, selectedNormalIco.getMinimumWidth(),
                selectedNormalIco.getMinimumHeight());
        alipayIco.setBounds(0, 0, alipayIco.getMinimumWidth(), alipayIco.getMinimumHeight());
        wxPayIco.setBounds(0, 0, wxPayIco.getMinimumWidth(), wxPayIco.getMinimumHeight());

		orderNumTv = (TextView) findViewById(R.id.order_num_tv);
        subMoneyTv = (TextView) findViewById(R.id.sub_money_tv);
        detailLl = (LinearLayout)findViewById(R.id.detail_ll);
        detailContent = (LinearLayout)findViewById(R.id.detail_content);
        payBtn = (TextView)findViewById(R.id.pay_btn);

		couponBtn = (LinearLayout) findViewById(R.id.coupon_btn);
		couponAvailableTv = (TextView) findViewById(R.id.coupon_available_tv);
		couponUseTv = (TextView) findViewById(R.id.coupon_use_tv);

        classHourBtn = (LinearLayout) findViewById(R.id.class_hour_btn);
        classHourAvailableTv = (TextView) findViewById(R.id.class_hour_available_tv);

        teacherMoneyBtn = (LinearLayout) findViewById(R.id.teacher_money_btn);
        teacherMoneyAvailableTv = (TextView) findViewById(R.id.teacher_money_available_tv);

        memberMoneyBtn = (LinearLayout) findViewById(R.id.member_money_btn);
		memberMoneyAvailableTv = (TextView) findViewById(R.id.member_money_available_tv);
		memberMoneyUseTv = (TextView) findViewById(R.id.member_money_use_tv);

        alipayLl = (LinearLayout)findViewById(R.id.alipay_ll);
		alipayBtn = (TextView) findViewById(R.id.alipay_btn);
        wxPayBtn = (TextView)findViewById(R.id.wxPay_btn);

		alipayMoneyTv = (TextView) findViewById(R.id.alipay_monty_tv);
        yuETitle = (TextView) findViewById(R.id.yu_e_title);
        txtVoucher = (TextView) findViewById(R.id.txt_voucher);

		couponBtn.setOnClickListener(this);
		memberMoneyBtn.setOnClickListener(this);
		alipayBtn.setOnClickListener(this);
        wxPayBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        txtVoucher.setText("来噢券");
        // mOrderNum is null when the ORDER_Num extra is absent, so the label is left as the layout
        // defines it until loadView fills it.
        if (mOrderNum != null) {
            orderNumTv.setText("订单编号：" + mOrderNum);
        }
        // The balance row's title depends on isOrg; the amount itself always comes from
        // LaioBalance.
        if(isOrg)
            yuETitle.setText("机构账户余额");
       else
            yuETitle.setText("平台余额");
        // The views only get amounts after the request started here is answered through
        // messageBack and parseOrderInfo.
        getOrderInfo();
	}

    //double精度丢失的解决方案
    public double subtract(double x, double y) {
        // Building each BigDecimal from the double's string form keeps the decimal digits shown,
        // so 0.3 minus 0.1 returns 0.2 rather than 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(x + "");
        BigDecimal b2 = new BigDecimal(y + "");
        return b1.subtract(b2).doubleValue();
    }

    public void loadView() {
        if (orderPayData != null) {
            orderNumTv.setText("订单编号：" + orderPayData.OrderNum);
            // Shows the deposit label only when ProType is 0 and a deposit is paid; every other
            // combination shows the full order amount.
            if(ProType == 0 && mPayType == PAY_TYPE_DEPOSIT)
                subMoneyTv.setText("应付定金：￥" + orderPayData.PaySum);
            else
                subMoneyTv.setText("订单金额：￥" + orderPayData.PaySum);
            // PayWay 0 means coupon, balance and third-party payment; any other value switches to
            // class-hour and coach-card rows and hides the third-party choice.
            if (orderPayData.PayWay == 0){
                couponBtn.setVisibility(View.VISIBLE);
                memberMoneyBtn.setVisibility(View.VISIBLE);
                alipayLl.setVisibility(View.VISIBLE);
                classHourBtn.setVisibility(View.GONE);
                teacherMoneyBtn.setVisibility(View.GONE);

                couponAvailableTv.setText(orderPayData.LaioTickectEnabled + "张可用");
                memberMoneyAvailableTv.setText("￥" + orderPayData.LaioBalance);
                // Balance and Alipay start out selected, so the first calculateMoney call already
                // deducts the balance and marks the rest for Alipay.
                memberPay(true);
                aliPay(true);
                calculateMoney();
            }
            else {
                couponBtn.setVisibility(View.GONE);
                memberMoneyBtn.setVisibility(View.GONE);
                alipayLl.setVisibility(View.GONE);
                classHourBtn.setVisibility(View.VISIBLE);
                teacherMoneyBtn.setVisibility(View.VISIBLE);
                classHourAvailableTv.setText(orderPayData.ICTimes+ "学时可用");
                teacherMoneyAvailableTv.setText("￥" + orderPayData.ICBalance);
                // Any non-empty ICInfo from the server is shown to the user as a prompt once the
                // data loads.
                if(!orderPayData.ICInfo.equals(""))
                    showPrompt(orderPayData.ICInfo);
            }
        }
    }

	/**
	 * 获取到签名的值,然后调用支付宝
	 */
	public void getOrderSignatureUrl()
	{
        if(orderPayData == null)
            return;
        // For PayWay 0 a method must be selected and nothing may remain unpaid; for example,
        // PaySum 50 with a 10 coupon and only 30 balance leaves payMoney 10 and triggers the
        // second prompt.
        if(orderPayData.PayWay == 0) {
            if(!isMemberMoney && !isAlipay && !isWxPay) {
                showPrompt("请选择支付方式");
                return;
            }
            else if(payMoney > 0) {
                showPrompt("请选择剩余金额支付方式");
                return;
            }
        }
        // Declared final because the WeChat branch fills in WXSpbillCreateIp from a Runnable
        // before the request is sent.
        final Map<String,Object> map = new HashMap<String,Object>();
        map.put("OrderId", mOrderId);
        map.put("PayType", mPayType);
        map.put("PayPassWord", PayPsd);
        map.put("PayWay", orderPayData.PayWay);
        // The balance amount and coupon id are sent only for PayWay 0; the other mode always sends
        // zeros for both.
        if(orderPayData.PayWay == 0) {
            map.put("LaioBalance", memberMoney);//余额
            if(currentCoupon != null)
                map.put("LaioTicketId", currentCoupon.TicketId);//优惠券id
            else
                map.put("LaioTicketId", 0);
        }
        else {
            map.put("LaioBalance", 0);
            map.put("LaioTicketId", 0);
        }
        if (is_shangbao && ConfigallTea.dpAuthData != null) {
            map.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
        }

        showWaitDialog();

        // Choosing WeChat overwrites the PayWay already put in the map with 2 and adds the
        // WeChat-specific fields.
        if (isWxPay)
        {
            //获取真实ip
            map.put("PayWay", 2);
            map.put("WXAppName", "laio");
            map.put("WXTradeType", 2); //wap支付
            // The public IP lookup runs on a background thread, and the request is sent back on
            // the UI thread once the IP is known.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String netIp = IpAdressUtil.GetNetIpByJsoup();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mylog.i("netIp:" + netIp);
                            map.put("WXSpbillCreateIp", netIp);
                            DataLoadTask.getInstance().loadData((short) 10626, JsonTools.ConvertJsonDataNew(map), PayActivity.this);
                        }
                    });
                }
            }).start();
        }
        else {
            DataLoadTask.getInstance().loadData((short) 10626, JsonTools.ConvertJsonDataNew(map), this);
        }
	}

	// 成功后生成签名,然后直接调用支付宝
	private void parseOrderSignatureUrl(String json) {
        // OrderNum is saved from every reply first; if the field is missing, the exception is
        // caught and orderNumForFeedBack keeps its previous value.
        closeWaitDialog();
        //截取反馈Json的订单号，等待反馈的时候使用
        try {
            JSONObject jsonObject = new JSONObject(json);
            orderNumForFeedBack = jsonObject.getString("OrderNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Opens WXWebActivity with the first non-empty mweb_url in WXPayList and returns; a reply
        // with Code 1 but no such URL is reported as a changed order status.
        if (isWxPay) {
          //微信qrc解析
          try {
              JSONObject jsonObject = new JSONObject(json);
              if (jsonObject.getInt("Code") == 1)
              {
                  JSONArray jsonArray = jsonObject.getJSONArray("WXPayList");
                  for (int i = 0; i < jsonArray.length(); i++ ) {
                      JSONObject object = (JSONObject)jsonArray.get(i);
                      if (!TextUtils.isEmpty(object.optString("mweb_url")))
                      {
                          String payUrlStr = object.optString("mweb_url");
                          Intent intent = new Intent(this, WXWebActivity.class);
                          intent.putExtra("base_url_str", payUrlStr);
                          startActivityForResult(intent, REQUEST_CODE_WX_PAY);
                          return;
                      }
                   }
                  showPrompt("订单状态已更改");
              }
              else{
                  if (!TextUtils.isEmpty(jsonObject.getString("Content")))
                      showPrompt(jsonObject.getString("Content"));
              }
          } catch (JSONException e) {
              e.printStackTrace();
              showPrompt("订单状态已更改");
          }
        }
        else {
            // For Alipay or balance-only payments, a reply with OrderNum, UrlStr and a positive
            // PaySum launches Alipay; with Code 1 and any of these missing, the order is treated
            // as already settled and the success prompt is shown.
            CreatePayURL bean = JSON.parseObject(json, CreatePayURL.class);
            if (bean != null) {
                if (bean.Code == 1)
                {
                    if (!TextUtils.isEmpty(bean.OrderNum) && !TextUtils.isEmpty((bean.UrlStr)) && bean.PaySum > 0)
                        aliPay(bean.UrlStr);
                    else{
                        showPrompt("支付成功！", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (logOrder) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Intent intent = new Intent(PayActivity.this, MyOrderDetailsActivity.class);
                                    intent.putExtra("param_key", mOrderId);
                                    intent.putExtra("param_key_two", ProType);
                                    intent.putExtra("logOrder", false);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }else if (!TextUtils.isEmpty(bean.Content))
                    showPrompt(bean.Content);
            }
        }
	}

    //支付宝支付
	public void aliPay(final String zhifubaoSign) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and its
		// result string is posted to mHandler rather than handled here.
		if (null != zhifubaoSign) {
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PayActivity.this);
					// 调用支付接口
					String result = alipay.pay(zhifubaoSign, true);
					mylog.i("==============================PayTask result = " + result);
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	public void check(View v) {
		PayTask pt = new PayTask(PayActivity.this);
	}

	/**
	 * Shows the Alipay SDK version string reported by PayTask as a toast.
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		Toast.makeText(this, payTask.getVersion(), Toast.LENGTH_SHORT).show();
	}

    /**
     * 计算使用优惠券和余额
     */
    private void calculateMoney() {
        if(orderPayData == null) return;

        // Starts again from the full PaySum on every call, so toggling options several times never
        // deducts a coupon or the balance twice.
        payMoney = orderPayData.PaySum;

        memberMoney = 0;
        is3payMoney = 0;

        if(currentCoupon != null){
            // 是否优惠券能抵消
            if (currentCoupon.TicketPrice <= payMoney) {
                payMoney -= currentCoupon.TicketPrice;
            } else {
                payMoney = 0;
            }
        }

        // 先扣款，然后对三方支付方式进行排斥
        memberMoneyUseTv.setText("");
        // 是否使用余额
        if (isMemberMoney) {
            // 是否要从余额里面扣款
            if (0 >= orderPayData.LaioBalance) {
                memberMoneyUseTv.setText("余额不足");
                memberPay(false);
            } else {
                // Uses the smaller of balance and remaining amount; for example, PaySum 100 with a
                // 30 coupon and a 50 balance leaves 70, deducts 50 and leaves payMoney 20.
                memberMoney = orderPayData.LaioBalance > payMoney ? payMoney : orderPayData.LaioBalance;
                payMoney -= memberMoney;
                memberMoneyUseTv.setText("- ￥" + memberMoney);
            }
        }

        //处理小数点
        is3payMoney = Math.round(payMoney * 100) / 100.0;

        // A selected third-party method takes the whole remainder, so payMoney becomes 0; when
        // nothing remains, that method is unselected again.
        if (isAlipay) {
            payMoney = 0;
            if(0 >= is3payMoney) {
                aliPay(false);
            }
        }
        if (isWxPay) {
            payMoney = 0;
            if(0 >= is3payMoney) {
                wxPay(false);
            }
        }

        alipayMoneyTv.setText("还需要支付 ￥" + is3payMoney);
    }

    // 优惠券支付
    private void couponPay(CouponData couponData) {
        // A null coupon clears the choice, and the row falls back to its unused text.
        currentCoupon = couponData;
        if(currentCoupon != null)
            couponUseTv.setText("- ￥" + currentCoupon.TicketPrice);
        else
            couponUseTv.setText("未使用");
    }

	// 余额支付
	private void memberPay(boolean isUse) {
		// Only sets the flag and the check icon; the caller must run calculateMoney afterwards to
		// update the amounts.
		isMemberMoney = isUse;
		if (isMemberMoney) {
            memberMoneyUseTv.setCompoundDrawables(null, null, selectedDownIco, null);
		} else {
            memberMoneyUseTv.setCompoundDrawables(null, null, selectedNormalIco, null);
		}
	}

	private void aliPay(boolean isUse) {
        isAlipay = isUse;
        if (isAlipay) {
            alipayBtn.setCompoundDrawables(alipayIco, null, selectedDownIco, null);
        } else {
            alipayBtn.setCompoundDrawables(alipayIco, null, selectedNormalIco, null);
        }
	}

    private void wxPay(boolean isUse) {
        isWxPay = isUse;
        if (isWxPay) {
            wxPayBtn.setCompoundDrawables(wxPayIco, null, selectedDownIco, null);
        } else {
            wxPayBtn.setCompoundDrawables(wxPayIco, null, selectedNormalIco, null);
        }
    }

    //选择支付方式
    private void is3PayWay(int Type)
    {
        // Keeps Alipay and WeChat mutually exclusive; tapping the selected one again unselects it,
        // which leaves no third-party method.
        switch(Type)
        {
            case _3_PAY_TYPE_ALI:
                aliPay(!isAlipay);
                wxPay(false);
                break;
            case _3_PAY_TYPE_WX:
                aliPay(false);
                wxPay(!isWxPay);
                break;
            default:
                aliPay(false);
                wxPay(false);
                break;
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.pay_btn: // 本页面点击事件
            getOrderSignatureUrl();
            break;
        case R.id.member_money_btn: // 点击'余额'
            memberPay(!isMemberMoney);
            calculateMoney();
            break;
        case R.id.alipay_btn: // 点击'支付宝'
            is3PayWay(_3_PAY_TYPE_ALI);
            calculateMoney();
            break;
        case R.id.wxPay_btn: // 点击'微信'
        {
            // WeChat Pay can be selected only when the WeChat app is installed; the warning toast
            // is skipped whenever Utils.fastRun() returns true.
            if (isWeixinAvilible(this)) {
                is3PayWay(_3_PAY_TYPE_WX);
                calculateMoney();
            }else {
                if(!Utils.fastRun())
                    Toast.makeText(PayActivity.this, "当前设备未安装微信，无法进行微信支付！", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        default:
            break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon result is applied only with RESULT_OK and non-null data, while the WeChat
        // branch below runs for any result code and even without data.
        if (data != null) {
            switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                case REQUEST_CODE_USE_COUPON: {
                    CouponData coupon = (CouponData) data.getSerializableExtra("currentCoupon");
                    couponPay(coupon);
                    calculateMoney();
                    break;
                }
                }
                break;
            }
        }
        if (requestCode == REQUEST_CODE_WX_PAY)
        {
            // An empty orderNumForFeedBack means there is no order number to query, so the screen
            // closes along the usual logOrder path; otherwise the server is asked for the WeChat
            // outcome.
            if (TextUtils.isEmpty(orderNumForFeedBack))
            {
                if (logOrder) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent intent = new Intent(PayActivity.this, MyOrderDetailsActivity.class);
                    intent.putExtra("param_key", mOrderId);
                    intent.putExtra("param_key_two", ProType);
                    intent.putExtra("logOrder", false);
                    startActivity(intent);
                }
            }
            else
                wxPayFeedBack();
        }
    }
    //微信支付结果反馈
    private void wxPayFeedBack() {
        try {
            JSONObject jb = new JSONObject();
            jb.put("OrderNum", orderNumForFeedBack);
            // UpOrgUUID is added whenever dpAuthData exists, without the is_shangbao check the
            // other requests use.
            if (ConfigallTea.dpAuthData != null) {
                jb.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
            }
            Loading.show(this);
            DataLoadTask.getInstance().loadData((short) 10566, jb.toString(), PayActivity.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/******************** 得到订单信息 ********************/
	public void getOrderInfo() {
		// No request is sent for a zero or negative order id, so the wait dialog is never shown in
		// that case.
		if (0 < mOrderId) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("OrderId", mOrderId + "");
            map.put("PayType", mPayType);
            if (is_shangbao && ConfigallTea.dpAuthData != null) {
                map.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
            }
			showWaitDialog();
			DataLoadTask.getInstance().loadData((short) 10625, JsonTools.ConvertJsonDataNew(map), PayActivity.this);
		}
	}

	// 得到数据后回调
	public void parseOrderInfo(String json) {
        closeWaitDialog();
		// A null parse result leaves orderPayData null and shows a prompt to go back; the views
		// keep their initial state.
		orderPayData = JSON.parseObject(json, OrderPayData.class);
		if (null != orderPayData)
            loadView();
        else {
            showPrompt("未请求到数据，请回到上个页面重新进入");
        }
	}
	/******************** 向服务器发送支付结果 ********************/
	private String alipayResult = "";

	public void submitOrderPayResult(String strRet) {

		this.alipayResult = strRet;
		// Splits the Alipay result on semicolons into key=value parts, for example
		// resultStatus={9000};memo={};result={...}, and strips the braces from the resultStatus
		// value.
		if (!alipayResult.equals("")) {
			// 支付宝支付返回的参数
			List<String> listStrResult = Arrays
					.asList(alipayResult.split(";"));
			String resultStatus = "";
			String retString = "";
			int lengthStrResult = listStrResult.size();

			for (int index = 0; index < lengthStrResult; index++) {
				String strValue = listStrResult.get(index).split("=")[0];
				String strValueValue = listStrResult.get(index).split("=")[1];

				if (strValue.equals("resultStatus")) {
					retString = strValueValue.replace("{", "").replace("}", "");
					resultStatus = retString;
					break;
				}
			}

			// 支付成功时补全空的memo
			if (resultStatus.equals("9000")) {
				for (int index = 0; index < lengthStrResult; index++) {
					String strValue = listStrResult.get(index).split("=")[0];
					String strValueValue = listStrResult.get(index).split("=")[1];

					if (strValue.equals("memo") && strValueValue.equals("{}")) {
						alipayResult = alipayResult.replace("memo={};",
								"memo={处理成功};");
						break;
					}
				}
			}

			// Everything from ;extendInfo onward is cut off before the string is sent to the
			// server as UrlStr.
			if (alipayResult.contains(";extendInfo")) {
				String json = alipayResult.split(";extendInfo")[0];
				strRet = json;
			} else {
                strRet = alipayResult;
            }
		}

		// An empty result reaches here unchanged and stops the method, so nothing is reported to
		// the server.
		if(strRet == null || strRet.length() <= 0) {
            return;
        }

		JSONObject jb = new JSONObject();
		try {
            jb.put("Source", Source);
            jb.put("UrlStr", strRet);
        } catch (JSONException e) {e.printStackTrace();}
		showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 10546, jb.toString(), this);
	}

	// 得到结果后回调
	public void parseOrderPayResult(String json) {
        closeWaitDialog();
		OrderPayResultData data = JSON.parseObject(json, OrderPayResultData.class);
		if(null != data)
		{
            mylog.i(">>>支付宝支付结果：parseOrderPayResult= " + data.toString());
		    // Codes 0 and 1 both show the server's Content and finish with RESULT_OK when
		    // confirmed; any other code produces no prompt, and the screen stays open.
		    if (data.Code == 0 || data.Code == 1)
		    {
                showPrompt(data.Content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
		    }
		}
		else{
			// Only the user id is logged when the reply cannot be parsed; the user sees nothing.
			mylog.i(">>>UserUUID= " + ConfigallTea.UserUUID);
		}
	}

    /**
     * Shrinks the last two characters to 80 percent, for example the 50 of ￥12.50; the text must
     * have at least two characters.
     */
    public void setPriceSpannable(TextView textView)
    {
        SpannableString ss = new SpannableString(textView.getText());
        String content = textView.getText().toString();
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.80f);
        ss.setSpan(relativeSizeSpan, content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * 设置可用张数加大字体
     */
    public void setCountSpannable(TextView tv)
    {
        SpannableString ss = new SpannableString(tv.getText());
        String content = tv.getText().toString();
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
        ss.setSpan(relativeSizeSpan, 0, (orderPayData.LaioTickectEnabled + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /******************** action bar ********************/
    @Override
    protected void setTitleFunc(){
        setTitle("博软收银台");
    }
    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    public void onBackPressed() {
        // The same exit rule as closePayActivity applies, then the base class finishes.
        if (logOrder) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, MyOrderDetailsActivity.class);
            intent.putExtra("param_key", mOrderId);
            intent.putExtra("param_key_two", ProType);
            intent.putExtra("logOrder", false);
            startActivity(intent);
        }
        // The exit rule runs before super.onBackPressed, so the result is set before the activity
        // finishes.
        super.onBackPressed();
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event event) {
        // Only one action bar button is added, in setActionBarButtonFunc, so index 0 is the back
        // button and gets the same exit rule.
        if (index == 0)
        {
            if (logOrder) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(this, MyOrderDetailsActivity.class);
                intent.putExtra("param_key", mOrderId);
                intent.putExtra("param_key_two", ProType);
                intent.putExtra("logOrder", false);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true as soon as any installed package is named com.tencent.mm; if the package list
     * is null or has no match, it returns false.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
