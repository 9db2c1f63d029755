/*
 * Shows a bank-card binding hint whose recheck button opens AccountBindBankActivity and then
 * finishes this screen, so backing out of the binding screen does not land here again. The action
 * bar back button finishes with result code 0 for whichever screen launched this one.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

public class AliPayDetailsHint extends BaseTeaActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_alipay_hint);
		initView();
	}
	
	private void initView(){
		this.findViewById(R.id.btn_recheck).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AliPayDetailsHint.this.startActivity(new Intent(AliPayDetailsHint.this, AccountBindBankActivity.class));
				finish();
			}
		});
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
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		if (id == 0) {
			// The result is set before finish so the launching screen receives 0 in
			// onActivityResult.
			setResult(0);
			finish();
		}
	}
}
