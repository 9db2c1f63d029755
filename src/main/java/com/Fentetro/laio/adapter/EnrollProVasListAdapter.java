/*
 * Shows a product's value-added services as checkable rows and keeps the user's picks in
 * mCheckList, apart from the shown list. Each bind sets the CheckBox from mCheckList with its
 * listener detached, then attaches a listener that adds or removes that item. A tap anywhere on
 * the row toggles the box and goes through the same listener. setList drops picks missing from the
 * new list, getCheckState returns the live pick list, and subclasses can change the second text
 * line by overriding getContent.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentetro.laio.data.index.ProductVASData;
import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名产品的增值服务列表：每行一个勾选框、名称、说明和价格
 */
public class EnrollProVasListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ProductVASData> mList;
	/** 勾选的增值服务 */
	private List<ProductVASData> mCheckList = new ArrayList<ProductVASData>();

	public EnrollProVasListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 换列表；已勾选但不在新列表里的项取消勾选
	 */
	public void setList(List<ProductVASData> list) {
		mList = list;
		// Example: picks [A, B] with a new list [B, C] leave picks [B]; a null list clears every
		// pick.
		List<ProductVASData> keep = new ArrayList<ProductVASData>();
		if (list != null) {
			for (ProductVASData data : mCheckList) {
				if (list.contains(data)) {
					keep.add(data);
				}
			}
		}
		mCheckList = keep;
		notifyDataSetChanged();
	}

	/**
	 * 勾选的增值服务(按勾选顺序)
	 */
	public List<ProductVASData> getCheckState() {
		// The adapter's own list, not a copy, so later toggles change what a caller already holds.
		return mCheckList;
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public ProductVASData getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.widgets_vas_item, null);
			holder.chkState = (CheckBox) view.findViewById(R.id.widgets_vas_check);
			holder.txtName = (TextView) view.findViewById(R.id.widgets_vas_name);
			holder.txtContent = (TextView) view.findViewById(R.id.widgets_vas_content);
			holder.txtPrice = (TextView) view.findViewById(R.id.widgets_vas_price);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final ProductVASData data = mList.get(position);
		holder.txtName.setText(data.getName());
		// Routed through getContent so a subclass can supply other text; empty text hides the
		// line.
		String content = getContent(data);
		if (TextUtils.isEmpty(content)) {
			holder.txtContent.setVisibility(View.GONE);
		} else {
			holder.txtContent.setText(content);
			holder.txtContent.setVisibility(View.VISIBLE);
		}
		// The price is shown after a currency sign, concatenated as getPrice returns it.
		holder.txtPrice.setText("\uffe5" + data.getPrice());
		// The old listener is removed before the state of a recycled row is set.
		holder.chkState.setOnCheckedChangeListener(null);
		// With the listener already null, this setChecked cannot fire the previous row's listener
		// and add or remove the wrong item.
		holder.chkState.setChecked(mCheckList.contains(data));
		holder.chkState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The contains check stops the same item from being added twice.
					if (!mCheckList.contains(data)) {
						mCheckList.add(data);
					}
				} else {
					mCheckList.remove(data);
				}
			}
		});
		final CheckBox chk = holder.chkState;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle flips the box and fires the listener set above, so row taps and box taps
				// update mCheckList the same way.
				chk.toggle();
			}
		});
		return view;
	}

	/**
	 * 行里第二行的说明文字，为空时不显示
	 */
	protected String getContent(ProductVASData data) {
		return data.getContent();
	}

	class ViewHolder {
		CheckBox chkState;
		TextView txtName;
		TextView txtContent;
		TextView txtPrice;
	}
}
