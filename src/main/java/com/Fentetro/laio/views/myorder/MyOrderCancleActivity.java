/*
 * Lets the user cancel an order by choosing a reason. On start it builds a ListView in code with
 * the form layout as footer, then asks the server for the reasons for the given order type
 * (message 10560) and appends them to list. The adapter's selectedIndex holds the choice: -1 for
 * none, -2 for the free-text "other" entry, or a position in list. Submitting sends message 10548
 * with the order id, the text reason and at most one reason id. A reply with a code other than 0
 * shows the message and, when that is dismissed, finishes with RESULT_OK.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.order.OrderProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

public class MyOrderCancleActivity extends BaseTeaActivity implements
		View.OnClickListener {
	private int orderType = 0;
	private int OrderId = -1; // 订单id
	private int ReasonId = -1; // 原因id
	private String Reason;
	private TextView otherTv;
	private ListView listview;
	private EditText otherEt;
	private TextView subBtn;
	private MyAdapter<OrderProtos.ReasonItem> adapter;
	private Drawable selectedDown;
	private Drawable selectedNornal;
	private List<OrderProtos.ReasonItem> list = new ArrayList<OrderProtos.ReasonItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);

		// Bounds are set once here because setCompoundDrawables draws a drawable only with bounds
		// already set.
		selectedDown = getResources().getDrawable(R.drawable.selected_down);
		selectedDown.setBounds(0, 0, selectedDown.getMinimumWidth(),
				selectedDown.getMinimumHeight());

		selectedNornal = getResources().getDrawable(R.drawable.selected_normal);
		selectedNornal.setBounds(0, 0, selectedNornal.getMinimumWidth(),
				selectedNornal.getMinimumHeight());

		listview = new ListView(this);
		listview.setDivider(null);
		listview.setBackgroundColor(getResources().getColor(R.color.app_bg));
		View headerView = getLayoutInflater().inflate(
				R.layout.order_cancle_activity, null);
		// The form with the "other" option, text box and submit button sits below the reason rows
		// as a footer.
		listview.addFooterView(headerView);
		otherTv = (TextView) headerView.findViewById(R.id.other_tv);
		otherEt = (EditText) headerView.findViewById(R.id.other_et);
		subBtn = (TextView) headerView.findViewById(R.id.sub_btn);
		otherTv.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		adapter = new MyAdapter<OrderProtos.ReasonItem>(this, R.layout.order_cancle_item,
				list);
		listview.setAdapter(adapter);
		this.setContentView(listview);
		Intent it = getIntent();
		OrderId = it.getIntExtra("param_key", OrderId);
		orderType = it.getIntExtra("orderType", orderType);
		getCancelReason();
	}

	public void loadView(OrdCancleFeesData data) {
		if (data != null) {
			otherEt.setText(Html.fromHtml(data.Url));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_tv:
			// -2 marks the "other" option; notifyDataSetChanged redraws the rows so that none
			// matches it and each shows the unselected icon.
			adapter.selectedIndex = -2;
			adapter.notifyDataSetChanged();
			otherTv.setCompoundDrawables(null, null, selectedDown, null);
			otherEt.setVisibility(View.VISIBLE);
			break;

		case R.id.sub_btn:
			// 选择还没有选择订单取消原因
			if (adapter.selectedIndex == -1) {
				Toast.makeText(MyOrderCancleActivity.this, "请选择取消原因",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: "other" with blank text gives Reason "" and ReasonId -2, which fails the
			// check below; a list row whose id is 5 gives Reason "" and ReasonId 5, which passes.
			if (adapter.selectedIndex == -2) {
				Reason = otherEt.getText().toString().trim();
				ReasonId = -2;
			} else {
				Reason = "";
				ReasonId = list.get(adapter.selectedIndex).getId();
			}
			if (Reason.equals("") && ReasonId <= 0) {
				showPrompt("请输入您要取消订单的原因");
				return;
			}
			orderCancle();
			break;
		default:
			break;
		}

	}

	@Override
	public void messageBack(int mid, String jsonData) {
		switch (mid) {
		case 10548:
			parseOrderCancle(jsonData);
			break;
		case 10560:
			closeWaitDialog();
			OrderProtos.CancelReasonRsp res = JSON.parseObject(jsonData,
					OrderProtos.CancelReasonRsp.class);
			// Reasons are appended, not replaced, so the list holds what every reply returned.
			list.addAll(res.getReasonList());
			adapter.notifyDataSetChanged();
			break;
		default:

			super.messageBack(mid, jsonData);
			break;
		}
	}

	public void getCancelReason() {
		showWaitDialog();
		JSONObject jo = new JSONObject();
		jo.put("OrderType", orderType);
		DataLoadTask.getInstance().loadData((short) 10560,
				jo.toString(), this);
	}

	public void orderCancle() {
		JSONObject jo = new JSONObject();
		jo.put("OrderId", OrderId);
		jo.put("Reason", Reason);
		JSONArray ja = new JSONArray();
		// The reason id goes in ReasonList only when positive, so the "other" choice sends just
		// the text with an empty array.
		if (ReasonId > 0) {
			JSONObject jo1 = new JSONObject();
			jo1.put("Id", ReasonId);
			ja.add(jo1);
		}
		jo.put("ReasonList", ja);
		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10548,
				jo.toString(), this);
	}

	/**
	 * Builds the same cancel payload as orderCancle, but from the typed request object serialized
	 * with fastjson.
	 */
	public void cancelOrder() {
		OrderProtos.CancelOrderReq req = new OrderProtos.CancelOrderReq();
		req.setOrderId(OrderId);
		req.setReason(Reason);
		if (ReasonId > 0) {
			OrderProtos.ReasonIdItem item = new OrderProtos.ReasonIdItem();
			item.setId(ReasonId);
			req.getReasonList().add(item);
		}

		showWaitDialog();
		DataLoadTask.getInstance().loadData((short) 10548,
				JSON.toJSONString(req), this);
	}

	public void parseOrderCancle(String jsonData) {
		closeWaitDialog();
		OrdCancleData data = JSON.parseObject(jsonData, OrdCancleData.class);
		// Code 0 only shows the message; any other code finishes the screen once the prompt is
		// dismissed.
		if (data.Code == 0) {
			showPrompt(data.Content);
		} else {
			showPrompt(data.Content, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("订单取消");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int index, View v, Event event) {
		switch (index) {
		case 0:
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}
	}

	private class MyAdapter<T> extends ArrayAdapter<T> {
		private int resId;
		/**
		 * -1 means nothing chosen, -2 the "other" option, otherwise the position of the chosen
		 * reason in list.
		 */
		private int selectedIndex = -1;

		public MyAdapter(Context context, int textViewResourceId, List<T> objects) {
			super(context, textViewResourceId, objects);
			this.resId = textViewResourceId;
			selectedIndex = -1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Handler han;
			// Reads the activity's list, the same list this adapter was built with.
			OrderProtos.ReasonItem rs = list.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(resId, null);
				han = new Handler();
				han.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				// The listener is attached only on first inflation, but it reads the position from
				// the tag set on every bind, so a recycled row reports its current position.
				han.nameTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adapter.selectedIndex = Integer.parseInt(v.getTag()
								.toString());
						adapter.notifyDataSetChanged();
					}
				});
				convertView.setTag(han);
			} else {
				han = (Handler) convertView.getTag();
			}
			han.nameTv.setTag(position);
			han.nameTv.setText(rs.getReason());
			// Binding the selected row also clears the "other" icon and hides the text box, which
			// is how picking a list reason undoes an "other" choice.
			if (selectedIndex == position) {
				han.nameTv.setCompoundDrawables(null, null, selectedDown, null);
				otherTv.setCompoundDrawables(null, null, selectedNornal, null);
				otherEt.setVisibility(View.GONE);
			} else {
				han.nameTv.setCompoundDrawables(null, null, selectedNornal,
						null);
			}

			return convertView;
		}

	}

	class Handler {
		TextView nameTv;
	}
}
