/*
 * A plain BaseAdapter that shows each MyStudentClassData.Info as a single text row rendered from
 * the HTML in StuTypeName. setList keeps the caller's list reference as it is, so clearList
 * empties that same list for the caller too.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.index.MyStudentClassData;
import com.fentetro.laio.teacher.R;

import java.util.List;

public class LaiOMoNiGradeListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;

	List<MyStudentClassData.Info> mList;

	public List<MyStudentClassData.Info> getList() {
		return mList;
	}

	public LaiOMoNiGradeListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setList(List<MyStudentClassData.Info> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void clearList() {
		// With no list set, clearList does nothing and sends no refresh. An already empty list
		// still triggers a refresh.
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public MyStudentClassData.Info getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();

			// The holder caches the only text view, so recycled rows reuse it without another
			// lookup.
			view = mInflater.inflate(R.layout.activity_my_student_class_item,
					null);
			holder.txtMC = (TextView) view
					.findViewById(R.id.txt_name_single_item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		MyStudentClassData.Info info = mList.get(position);

		// A null StuTypeName clears the text, so a recycled row does not keep the previous
		// item's name.
		if (info.StuTypeName != null) {
			// Html.fromHtml interprets markup in the name, so a tag such as <b> styles the text
			// instead of appearing literally.
			holder.txtMC.setText(Html.fromHtml(info.StuTypeName));
		} else {
			holder.txtMC.setText("");
		}

		return view;
	}

	class ViewHolder {
		TextView txtMC;
	}

}
