/*
 * Shows an address-management screen with two buttons, each starting its own address activity
 * through startActivity, while the action bar holds one back button that closes the screen. The
 * click listeners are attached in onCreate right after the layout is inflated, so both button ids
 * must exist in activity_addr_manager.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.EnrollAddressActivity;
import com.fentetro.laio.activity.index.TransferAddressActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;

public class AddrManagerActivity extends BaseTeaActivity implements View.OnClickListener{
	
	private Widget_Multi_Text_Button btnEnrollAddr;
	private Widget_Multi_Text_Button btnTrainAddr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_manager);
		
		btnEnrollAddr=(Widget_Multi_Text_Button) findViewById(R.id.btn_enroll_addr);
		btnTrainAddr=(Widget_Multi_Text_Button) findViewById(R.id.btn_train_addr);
		
		btnEnrollAddr.setOnClickListener(this);
		btnTrainAddr.setOnClickListener(this);
		
	}

	@Override
	protected void setTitleFunc() {
		setTitle("地址管理");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int id, View v, Event e) {
		// Only id 0 is handled and finishes the screen; any other action bar id does nothing.
		if (id == 0) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		// The clicked view's id picks the target screen; a click from any other view starts
		// nothing.
		int id = view.getId();
		if (id == R.id.btn_enroll_addr) {
			startActivity(new Intent(AddrManagerActivity.this, EnrollAddressActivity.class));
		} else if (id == R.id.btn_train_addr) {
			startActivity(new Intent(AddrManagerActivity.this, TransferAddressActivity.class));
		}
	}

}
