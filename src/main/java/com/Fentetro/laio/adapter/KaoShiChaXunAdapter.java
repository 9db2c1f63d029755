/*
 * Shows exam result rows (name, ID card, car type, test date and grade) in a paged pull-to-refresh
 * list built on AbsPullListViewAdapter. Each server response is parsed into KaoShiChaXunClassData.
 * Its info rows are appended along with the More flag, and the whole parsed object is forwarded to
 * the Handler given to setChangerHandle.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.data.index.KaoShiChaXunClassData;
import com.fentetro.laio.data.index.KaoShiChaXunStuListData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

public class KaoShiChaXunAdapter extends AbsPullListViewAdapter<KaoShiChaXunStuListData, KaoShiChaXunAdapter.ViewHolder> {
	private Handler mHandler;


	public KaoShiChaXunAdapter(Context context, PullToRefreshListView l) {
		super(context, l);
	}

	public void setChangerHandle(Handler handler) {
		this.mHandler = handler;
	}
	
	@Override
	public void doReslut(int requestCode, String json) {
		KaoShiChaXunClassData data = JSON.parseObject(json,
				KaoShiChaXunClassData.class);
		addListData(data.info, data.More);
		Message message = new Message();
		message.obj = data;
		mHandler.sendMessage(message);
	}

	@Override
	public View createItemView() {
		// The row layout is inflated without a parent view.
		return mInflater.inflate(R.layout.activity_kaoshichaxun_item, null);
	}

	@Override
	public ViewHolder setItemHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.txtName = (TextView) view.findViewById(R.id.layout_name);
		holder.txtIDCard = (TextView) view.findViewById(R.id.layout_idcard);
		holder.txtcarType = (TextView) view.findViewById(R.id.layout_Cartype);
		holder.txtTestDate = (TextView) view.findViewById(R.id.layout_Time);
		holder.txtGrade = (TextView) view.findViewById(R.id.layout_garde);

		return holder;
	}

	@Override
	public void setItemViewContent(ViewHolder holder,
			KaoShiChaXunStuListData data, int position) {
		if (data != null) {
			holder.txtName.setText(data.Name);
			holder.txtIDCard.setText(data.IDCardNum);
			holder.txtcarType.setText(data.CarType);
			holder.txtTestDate.setText(data.TestDate);
			// The grade follows a fixed label. Through string concatenation, a null Grade shows as
			// the text "null".
			holder.txtGrade.setText("考试成绩："+data.Grade);
		}
	}

	public class ViewHolder {
		TextView txtCoach, txtName, txtIDCard, txtcarType, txtTestDate,
				txtGrade, txtCoachIDCardNum;
	}
}
