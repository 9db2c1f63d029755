/*
 * Shows a coach's score passed in the "point" extra, both as text and as stars on a RatingBar. The
 * whole part of the score counts fully toward the stars and the decimal part counts half.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

public class TeacherScoreActivity extends BaseTeaActivity {
	private float point;
	private float afterpoint; // 小数位
	private float finalpoint;
	private float tempf;
	private TextView tv_sorce;
	private RatingBar rb_lv;
	private String tempStr;
	private String[] tempS; // 临时存储分割后的string
	
	@Override
	protected void onCreate(Bundle savedInstanceState, boolean hasTitle) {
		// true is passed to the superclass whatever the caller gives.
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.teacherscore);

		Intent intent = getIntent();
		point = intent.getFloatExtra("point", 0f);

		tv_sorce = (TextView) findViewById(R.id.tv_sorce);
		rb_lv = (RatingBar) findViewById(R.id.rb_lv);

		tv_sorce.setText(point + "分");

		tempStr = point + "";
		// The score text is split at the decimal point: 4.6 gives "4" and "6", then 0.6 / 2 = 0.3,
		// so the rating is 4.3. If the split does not yield exactly two parts, the rating is left
		// unchanged.
		tempS = tempStr.split("\\.");
		if (tempS.length == 2) {
			// 小数部分折半后计入星级
			afterpoint = Float.parseFloat("0." + tempS[1]) / 2;
			finalpoint = Float.parseFloat(tempS[0]) + afterpoint;
			rb_lv.setRating(finalpoint);
		}

	}

	@Override
	protected void setTitleFunc() {
		setTitle("教练评分");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int buttonId, View btnView,
			Event event) {
		switch (buttonId) {
		case 0:
			finish();
			break;
		default:
			break;
		}

	}

}
