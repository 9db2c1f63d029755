/*
 * Displays the bound bank card: bank name, card number and account holder name. Each time the
 * screen is built or resumed it sends request 9282 behind a wait dialog. The reply reaches
 * messageBack, is parsed with fastjson into BankCardInfo and copied into the three text views. The
 * rebind button opens AccountBindBankActivity, and the reload on resume shows any card bound
 * there.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.BankCardInfo;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

/**
 * 绑定提现账号界面
 */

public class AccountBankDetailActivity extends BaseTeaActivity {

	private TextView tv_bankname;
	private TextView tv_bankcardnum;

	private TextView tv_truename;
	private Widget_Image_Text_Btn tv_rebind;

	@Override
	public void messageBack(int what, String param) {
		// 9282 is the card-info reply, and every other code goes to the base class handling.
		switch (what) {
		case 9282:
			parseBandingResult(param);
			break;
		default:
			super.messageBack(what, param);
			break;
		}
	}

	@Override
	public void messageBackFailed(int what, String param) {
		super.messageBackFailed(what, param);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, boolean isRestore) {
		// The base class receives true here, whatever isRestore was.
		super.onCreate(savedInstanceState, true);

		super.setContentView(R.layout.activity_alipay_tetails);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getBankInfo();
	}

	private void initView() {
		tv_bankname = (TextView) super.findViewById(R.id.tv_bankname);
		tv_bankcardnum = (TextView) super.findViewById(R.id.tv_bankcardnum);
		tv_truename = (TextView) super.findViewById(R.id.tv_truename);
		tv_rebind = (Widget_Image_Text_Btn) super.findViewById(R.id.tv_rebind);
		tv_rebind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountBankDetailActivity.this, AccountBindBankActivity.class);
				AccountBankDetailActivity.this.startActivity(intent);
			}
		});

		getBankInfo();
	}

	private void loadView(BankCardInfo type) {
		// A null reply changes nothing. Each field overwrites its view only when it is non-empty,
		// so empty values leave the previous text in place.
		if (type != null) {
			if (type.getBankName() != null && !TextUtils.isEmpty(type.getBankName()))
				tv_bankname.setText(type.getBankName());
			if (type.getBankCard() != null && !TextUtils.isEmpty(type.getBankCard()))
				tv_bankcardnum.setText(type.getBankCard());
			if (type.getBankTrueName() != null && !TextUtils.isEmpty(type.getBankTrueName()))
				tv_truename.setText(type.getBankTrueName());
		}
	}

	/**
	 * 获取绑定银行卡信息
	 */
	private void getBankInfo() {
		showWaitDialog();
		// No body is sent, and the reply is handled in messageBack under the same code, 9282.
		DataLoadTask.getInstance().loadData((short) 9282, null, this);
	}

	private void parseBandingResult(String json) {
		// Closes the wait dialog that getBankInfo opened, before parsing.
		closeWaitDialog();
		final BankCardInfo bindInfo = JSON.parseObject(json, BankCardInfo.class);
		loadView(bindInfo);

	}

	@Override
	protected void setTitleFunc() {
		setTitle("绑定银行卡");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event event) {
		switch (id) {
		case 0:
			// Back reports RESULT_CANCELED to any caller waiting for a result.
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}

	}
}
