package com.fentetro.laio.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.fentetro.laio.views.myorder.PayActivity;
import com.fentetro.sdk.widget.browser.NSUrlInterface;

import java.util.Map;

/**
 * Intercepts URLs loaded in the embedded browser. An inner "pay" method opens PayActivity.
 */
public class UrlInterface extends NSUrlInterface {

	public UrlInterface(Context context) {
		super(context);
	}

	// 自定义拦截分支
	@Override
	public boolean onLoadding(WebView view, String url) {
		if (isInnerInterface(url)) {
			String inner = getMethod(url);
			if (inner.equals("pay")) {
				pay(url);
			}
		}
		// Always falls through to the superclass, including after a pay launch.
		return super.onLoadding(view, url);
	}

	
	/**
	 * "orderid", "protype" and "paytype" must parse as integers, or the call throws. "ordernum"
	 * goes through String.valueOf, so a missing key becomes "null". The context must be an Activity
	 * because it is finished after the launch.
	 */
	public void pay(String url) {
		Map params = getParam(url);
		Intent intent=new Intent(getContext(),PayActivity.class);
		intent.putExtra("order_id", Integer.valueOf(params.get("orderid").toString()));
		intent.putExtra("order_num", String.valueOf(params.get("ordernum")));
		intent.putExtra("pro_type", Integer.valueOf(params.get("protype").toString()));
		intent.putExtra("pay_type", Integer.valueOf(params.get("paytype").toString()));
		intent.putExtra("logOrder", false);
		getContext().startActivity(intent);
		((Activity)getContext()).finish();
	}

}
