/*
 * Shows three account balances from command 9313 and opens BalanceOutActivityNew to transfer one
 * of them out. The balances are requested again on every onResume, so they are current after
 * returning from a transfer. Each of the three out buttons only decides which balance type the
 * next screen receives.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.AccountBalanceData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

/**
 * 账户管理：资金账户 (9313) 的余额、支付宝余额、微信余额，各自转出到余额转出 (balanceType 0/1/2)
 */
public class AccountManagerActivity extends BaseTeaActivity implements View.OnClickListener {
	private TextView txtBalance, txtAliPayBalance, txtWeChatBalance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		txtBalance = (TextView) findViewById(R.id.txtAccountBalance);
		txtAliPayBalance = (TextView) findViewById(R.id.txtAccountAliPayBalance);
		txtWeChatBalance = (TextView) findViewById(R.id.txtAccountWeChatBalance);
		findViewById(R.id.btnAccountBalanceOut).setOnClickListener(this);
		findViewById(R.id.btnAccountAliPayOut).setOnClickListener(this);
		findViewById(R.id.btnAccountWeChatOut).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_ACCOUNT_BALANCE, null, this);
	}

	@Override
	public void onClick(View v) {
		// btnAccountBalanceOut keeps the default 0, btnAccountAliPayOut gives 1 and
		// btnAccountWeChatOut gives 2.
		int balanceType = 0;
		if (v.getId() == R.id.btnAccountAliPayOut) {
			balanceType = 1;
		} else if (v.getId() == R.id.btnAccountWeChatOut) {
			balanceType = 2;
		}
		Intent intent = new Intent(this, BalanceOutActivityNew.class);
		intent.putExtra("balanceType", balanceType);
		startActivity(intent);
	}

	@Override
	public void messageBack(int cmd, String json) {
		// Only a 9313 reply is handled here; it closes the wait dialog opened in onResume.
		if (cmd != 9313) {
			super.messageBack(cmd, json);
			return;
		}
		closeWaitDialog();
		AccountBalanceData data = JSON.parseObject(json, AccountBalanceData.class);
		// If parsing yields no object, the labels keep their previous text.
		if (data != null) {
			txtBalance.setText("余额：" + money(data.getBalance()));
			txtAliPayBalance.setText("支付宝余额：" + money(data.getAliPayBalance()));
			txtWeChatBalance.setText("微信余额：" + money(data.getWeChatBalance()));
		}
	}

	/**
	 * A missing amount shows as "0"; otherwise the Double's own string form is used, so 12.5 shows
	 * "12.5" and 100 shows "100.0".
	 */
	private static String money(Double value) {
		return value == null ? "0" : "" + value;
	}

	@Override
	protected void setTitleFunc() {
		setTitle("账户管理");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		if (id == 0) {
			finish();
		}
	}
}
