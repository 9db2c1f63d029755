/*
 * Follows the inherited Alipay recheck flow but intercepts reply 9361. When its Code is 1, it
 * closes the wait dialog, shows a toast and finishes with RESULT_OK.
 */
package com.fentetro.laio.activity.me;

import org.json.JSONObject;

/**
 * 绑定支付宝：与支付宝二次验证同一流程 (5392 验证码, 9360, 支付宝授权, 9361)，
 * 绑定成功时以 RESULT_OK 返回安全设置，由其刷新账户状态
 */
public class BandingAliPayAccountActivity extends AliPayDetailsRecheck {

	@Override
	public void messageBack(int cmdIndex, String mS) {
		if (cmdIndex == 9361) {
			try {
				JSONObject jsonobj = new JSONObject(mS);
				if (jsonobj.optInt("Code", 0) == 1) {
					closeWaitDialog();
					showToastShortTime("成功");
					setResult(RESULT_OK);
					finish();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Any other reply, a Code other than 1, or unparsable JSON goes to the inherited handler.
		super.messageBack(cmdIndex, mS);
	}

	@Override
	protected void setTitleFunc() {
		setTitle("绑定支付宝");
	}
}
