/*
 * Screen that shows a title and content read from its launching Intent in two text views,
 * prefixing the title with "Teacher:"; the base class's action-bar hooks are left empty.
 */
package com.fentetro.laio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

public class BroadcastMsgActivity extends BaseTeaActivity {

	@Override
	protected void actionBarButtonCallBack(int requestID, View b, Event event) {
	}

	@Override
	protected void setActionBarButtonFunc() {
	}

	@Override
	protected void setTitleFunc() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first, so session restore, receivers and status-bar tint are set
		// up before the layout loads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadcast_msg);
		TextView Title = (TextView) findViewById(R.id.TNTilte);
		TextView Content = (TextView) findViewById(R.id.TNTContent);

		Intent intent = getIntent();
		String tilte = intent.getStringExtra("");
		String content = intent.getStringExtra("");
		Title.setText("Teacher:" + tilte);
		Content.setText(content);
	}
}
