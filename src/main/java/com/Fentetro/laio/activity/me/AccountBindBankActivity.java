/*
 * Collects a bank, a card number and a holder name, and submits them as request 9281. The bank is
 * chosen in AccountBankSelectActivity, which is launched for a result with REQUEST_CODE_BANK.
 * onActivityResult keeps the returned BankInfoListItem and shows its name. Submitting checks the
 * three inputs, builds a JSON body that includes the selected item's BankID and sends it. The
 * reply closes the screen on Code 1, or else shows its Content as a prompt.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.BankInfoListItem;
import com.fentetro.laio.data.me.SubmitBankBackInfo;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindBankActivity extends BaseTeaActivity implements View.OnClickListener {

	private TextView _bankNameTV; // 银行名称
	private EditText _bankCardNumTV; // 银行卡号
	private EditText _trueNameTV; // 开户行真实姓名
	private Widget_Image_Text_Btn _submitBtn;
	/**
	 * Request code that ties the bank-picker launch to its result in onActivityResult.
	 */
	private final int REQUEST_CODE_BANK = 10;
	/**
	 * Null until a bank is picked, and submit refuses to send while it is null.
	 */
	private BankInfoListItem _bankInfoListItem; // 选择的银行项

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_account_bind_bank);

		_bankNameTV = (TextView) super.findViewById(R.id.selectbank);
		_bankCardNumTV = (EditText) super.findViewById(R.id.bankcardnum);
		_trueNameTV = (EditText) super.findViewById(R.id.truename);
		_submitBtn = (Widget_Image_Text_Btn) super.findViewById(R.id.submit);
		_bankNameTV.setOnClickListener(this);
		_submitBtn.setOnClickListener(this);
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
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick or any other request code leaves the current selection untouched.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BANK) {
			if (intent != null) {
				try {
					// A wrong extra type throws ClassCastException before the assignment, so the
					// previous selection stays and the error is only printed.
					_bankInfoListItem = (BankInfoListItem) intent.getSerializableExtra(AccountBankSelectActivity.Result_Key);
					_bankNameTV.setText(_bankInfoListItem != null ? _bankInfoListItem.BankName : null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.selectbank:
			startActivityForResult(new Intent(AccountBindBankActivity.this, AccountBankSelectActivity.class), REQUEST_CODE_BANK);
			break;
		case R.id.submit:
			_submitAction();
			break;
		}

	}

	/**
	 * 检查数据是否完整并提交
	 */
	private void _submitAction() {
		final String bankName = _bankNameTV.getText().toString().trim();
		final String bandCard = _bankCardNumTV.getText().toString().trim();
		final String trueName = _trueNameTV.getText().toString().trim();

		// Checks run in the order bank, card, name and stop at the first gap. For example, a
		// chosen bank with an empty card number gives 请填写银行卡号. An empty string means all three are
		// filled in.
		String err = bankName.isEmpty() || _bankInfoListItem == null ? "请选择银行" : bandCard.isEmpty() ? "请填写银行卡号" : trueName.isEmpty() ? "请填写开户行真实姓名" : "";

		if (!err.isEmpty()) {
			Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject json = new JSONObject();
		try {
			// BankID comes from the picked item, while the name sent is the trimmed text shown in
			// the view.
			json.put("BankID", _bankInfoListItem.getBankID());
			json.put("BankName", bankName);
			json.put("BankCard", bandCard);
			json.put("BankTrueName", trueName);
		} catch (JSONException e) {
			e.printStackTrace();
			// If building the body fails, nothing is sent.
			return;
		}
		DataLoadTask.getInstance().loadData((short) 9281, json.toString(), AccountBindBankActivity.this);
	}

	@Override
	public void messageBack(int what, int arg1, int arg2) {
		super.messageBack(what, arg1, arg2);
	}

	@Override
	public void messageBack(int what, String param) {
		// The base class sees every reply first, and then 9281 is handled here.
		super.messageBack(what, param);
		switch (what) {
		case 9281:
			SubmitBankBackInfo submitBankBackInfo = JSON.parseObject(param, SubmitBankBackInfo.class);
			// Code 1 closes the screen. Any other code keeps it open and shows the reply's Content
			// text.
			if (submitBankBackInfo.Code == 1) {
				finish();
			} else {
				showPrompt(submitBankBackInfo.Content);
			}
			break;
		}
	}
}
