/*
 * A LinearLayout that reuses the fee list layout to show one entry with the coach's detail info.
 * The constructor shows the host's wait dialog and sends CMD_COACH_GETCOACH_DETAILINFO.
 * messageBack closes the dialog, turns the reply into a list of maps and attaches the adapter,
 * which renders the value under "FYInfo" as HTML. The context must be a MyInfoActivity, since both
 * dialog calls cast it. Touches on the list are passed to the listener set through
 * setOnTouchListener.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.data.me.MyInfoDetailsData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfo_Lay_Info extends LinearLayout implements IResponseListener {

	ListView myinfo_fee_listview;

	MyAdapter adapter;

	private List<Map<String, Object>> mData;
	/**
	 * Static and public: one listener shared by every instance, replaced by each call to
	 * setOnTouchListener.
	 */
	public static OnTouchListener outOnTouchListener;

	MyLog mylog = new MyLog(getClass());

	boolean hasMeasured = false;

	public MyInfo_Lay_Info(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.lay_myinfo_fee, this,
				true);
		myinfo_fee_listview = (ListView) findViewById(R.id.myinfo_fee_listview);
		myinfo_fee_listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (outOnTouchListener == null) {
					return false;
				} else
					outOnTouchListener.onTouch(v, event);
				// Always false, whatever the outer listener returns, so the list keeps handling
				// the touch.
				return false;
			}
		});

		adapter = new MyAdapter(context);
		((MyInfoActivity) context).showWaitDialog();
		// The wait dialog shown just above is closed in messageBack when the detail reply arrives.
		CMD_COACH_GETCOACH_DETAILINFO();
	}

	Context context;

	@Override
	public void messageBack(int what, String msg) {
		switch (what) {
		case CommandCode.CMD_COACH_GETCOACH_DETAILINFO:
			((MyInfoActivity) context).closeWaitDialog();
			mData = getData(msg);
			// The adapter is set only now, so the list first reads mData after it has been filled.
			myinfo_fee_listview.setAdapter(adapter);
			break;
		default:
			break;
		}
	}

	@Override
	public void messageBack(int what, int arg1, int arg2) {

	}

	@Override
	public void messageBackFailed(int what, String msg) {

	}

	private List<Map<String, Object>> getData(String msg) {
		// Starts empty, so a reply that is not valid JSON yields zero rows.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		JSONObject json;
		try {
			json = new JSONObject(msg);
			Map<String, Object> map = new HashMap<String, Object>();
			MyInfoDetailsData midd = MyInfoDetailsData.initData(json);
			// MasterInfo is stored under "FYInfo", the key that getView reads, so a parsed reply
			// gives exactly one row.
			map.put("FYInfo", midd.getMasterInfo());
			list.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void CMD_COACH_GETCOACH_DETAILINFO() {
		DataLoadTask.getInstance().loadData(
				CommandCode.CMD_COACH_GETCOACH_DETAILINFO, null, this);
	}

	public final class ViewHolder {
		public TextView myinfo_fee_cell_FYInfo;
	}

	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are inflated once and then reused through the ViewHolder tag.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.lay_myinfo_fee_cell,
						null);

				holder.myinfo_fee_cell_FYInfo = (TextView) convertView
						.findViewById(R.id.myinfo_fee_cell_FYInfo);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.myinfo_fee_cell_FYInfo.setText(Html.fromHtml((String) mData
					.get(position).get("FYInfo")));
			return convertView;
		}

	}

	public static class ListViewPositon {
		int top;
		int bottom;
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// Stored for the list's forwarding listener instead of being registered on this layout.
		outOnTouchListener = listener;
	}

}
