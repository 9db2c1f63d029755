/*
 * Lets scripts in a web page start payment: it opens PayActivity with the order id, number,
 * business type and payment type as intent extras, sets logOrder to false, and then closes the
 * hosting screen.
 */
package com.fentetro.laio.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.sdk.widget.browser.NSJavascriptInterface;

/**
 * 结合Android内部方法和JS函数进行交互
 */
public class JSInterface extends NSJavascriptInterface {
    public JSInterface(Context context) {
        super(context);
    }

    /**
     * 去支付订单
     *
     * @param orderId   订单号
     * @param payType   收付类型
     * @param proType   业务类型
     * @param orderNum  订单编号
     */
    @JavascriptInterface
    public void pay(int orderId, int payType, int proType, String orderNum) {
        Intent mIntent = new Intent(getContext(), PayActivity.class);
        mIntent.putExtra("order_id", orderId);
        mIntent.putExtra("order_num", orderNum);
        mIntent.putExtra("pro_type", proType);
        mIntent.putExtra("pay_type", payType);
        mIntent.putExtra("logOrder", false);
        // Closing the screen after starting PayActivity removes the page from the back stack. The
        // context must be an Activity, or the cast throws.
        getContext().startActivity(mIntent);
        ((Activity) getContext()).finish();
    }

}
