/*
 * Shows two tappable rows and opens the screen that matches the tapped one: one row opens the
 * query screen, the other opens the batch screen. The activity itself is the click listener for
 * both rows.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

public class YueKaoXueYuanGuanLi extends BaseTeaActivity implements View.OnClickListener {

	private RelativeLayout yueKaoChaXun;

	private RelativeLayout yueKaoXueYuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yue_kao_xue_yuan_guan_li);
		yueKaoChaXun = (RelativeLayout) findViewById(R.id.ykxygl_rt_chaxun);
		yueKaoXueYuan = (RelativeLayout) findViewById(R.id.ykxygl_rt_yuekaoxueyuan);
		// Both rows share this activity as their listener, and onClick tells them apart by view
		// id; any other id falls through to the empty default.
		yueKaoChaXun.setOnClickListener(this);
		yueKaoXueYuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ykxygl_rt_chaxun:
			startActivity(new Intent(this, YueKaoChaXunActivity.class));
			break;
		case R.id.ykxygl_rt_yuekaoxueyuan:
			startActivity(new Intent(this, YuekaoBatchActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("学员约考管理");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int index, View v, Event event) {
		if (index == 0) {
			// The result is set to cancelled before finishing, so a caller that started this
			// screen for a result gets RESULT_CANCELED when back is pressed.
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
