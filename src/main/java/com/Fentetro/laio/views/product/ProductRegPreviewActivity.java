/*
 * Shows a publish preview and submits it. initData reads the html, vasList, regType and money
 * extras from the launching intent and renders the HTML into the text view. Tapping the submit
 * button turns vasList into a JSON array and calls Product.publish with those values. The server's
 * answer comes back through messageBack as CMD_PROREG_RELEASE, where the returned content is shown
 * in a dialog. messageBackFailed closes the spinner and shows the error text.
 */
package com.fentetro.laio.views.product;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONArray;

/**
 * 产品发布预览页面
 */
public class ProductRegPreviewActivity extends BaseTeaActivity implements
		View.OnClickListener {
	TextView htmlTv, subBtn;
	String html;
	String vasList;
	int regType;
	double money;
	Product p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_reg_proview_activity);
		initView();
		initData();
	}

	private void initView() {
		htmlTv = (TextView) findViewById(R.id.html_tv);
		subBtn = (TextView) findViewById(R.id.sub_btn);
		subBtn.setOnClickListener(this);
	}

	private void initData() {
		html = getIntent().getStringExtra("html");
		vasList = getIntent().getStringExtra("vasList");
		regType = getIntent().getIntExtra("regType", 0);
		// A missing money extra defaults to 0, and that 0 is what gets published.
		money = getIntent().getDoubleExtra("money", 0);
		htmlTv.setText(Html.fromHtml(html));
	}

	@Override
	protected void setTitleFunc() {
		setTitle("发布预览");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int ID, View view, Event event) {
		if (ID == 0) {
			ProductRegPreviewActivity.this.finish();
		}
	}

	@Override
	public void messageBack(int type, String json) {
		switch (type) {
		case CommandCode.CMD_PROREG_RELEASE:
			Loading.close();
			p=Product.prase(json);
			Utils.showDialog(ProductRegPreviewActivity.this, p.getContent(),
					"返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The screen closes only when the reply code is 1; on any other code
							// the dialog just dismisses, so the user stays here and can submit
							// again.
							if(p!=null&& p.getCode()==1){
								ProductRegPreviewActivity.this.finish();
							}
						}
					});

			break;

		default:
			super.messageBack(type, json);
			break;
		}
	}

	@Override
	public void messageBackFailed(int type, String msg) {
		Loading.close();
		Utils.showDialog(ProductRegPreviewActivity.this, msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_btn:
			try {
				// Parsing comes before Loading.show, so if vasList is not a valid JSON array the
				// exception is caught and no spinner is left open.
				JSONArray vasJsonArray = new JSONArray(vasList);
				Loading.show(this);
				Product.publish(ProductRegPreviewActivity.this, 1, regType,
						money, vasJsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}
}
