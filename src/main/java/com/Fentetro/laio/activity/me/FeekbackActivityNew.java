/*
 * Shows the inherited web view screen under the feedback title and changes nothing else.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.WebviewActivity;

/**
 * 意见反馈：打开 extra URL 指向的反馈网页
 */
public class FeekbackActivityNew extends WebviewActivity {

	@Override
	protected void setTitleFunc() {
		setTitle("意见反馈");
	}
}
