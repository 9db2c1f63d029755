/*
 * Fragment that shows the enrollment statistics list. onCreateView inflates the layout and binds a
 * new EnrollmentStatisticsAdapter to the pull-refresh list. It then requests the first page at
 * once, handing the adapter a JSON body and request code 8743.
 */
package com.fentetro.laio.recruit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentStatisticsFragment extends BaseFragment implements IResponseListener {

	private EnrollmentStatisticsAdapter esAdapter;
	private CustomPullRefreshListView mOneListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.enrollmentstatistics, container, false);
		mOneListView = (CustomPullRefreshListView) view.findViewById(R.id.cprListView_enrollStatis);
		esAdapter = new EnrollmentStatisticsAdapter(getActivity(), mOneListView);

		// Runs on every view creation, so a recreated view starts with a new adapter and a fresh
		// request.
		loadData();

		return view;
	}

	private void loadData() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("ObjectType", 1);
			// StuUUID is sent as an empty string rather than left out.
			jo.put("StuUUID", "");
		} catch (JSONException e) {
			e.printStackTrace();

		}
		esAdapter.loadData(jo, (short)8743);
	}

}
