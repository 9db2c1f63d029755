/*
 * A business-menu screen with four entries, each of which opens its detail activity only when the
 * shared ConfigallTea.schoolStatusData reports BindStatus 1, and otherwise shows a dialog leading
 * to the school-account screen. When that screen returns RESULT_OK, a status request goes out
 * through DataLoadTask with this fragment as callback. The reply comes back into messageBack, is
 * parsed, and is stored in the shared field, so the next click sees the new status. The layout is
 * inflated in onCreateView, and views are looked up and wired in onResume.
 */
package com.fentetro.laio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.business.BaoCgFailedStudentActivity;
import com.fentetro.laio.activity.business.BaoKaiXueTiJianDaoQiActivity;
import com.fentetro.laio.activity.business.CgRegistSuccessStudentActivity;
import com.fentetro.laio.activity.business.HeBiaoTiJianDaoQiActivity;
import com.fentetro.laio.activity.me.SchoolAccountManagerActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.data.me.BindingSchoolStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;

/**
 * 数据中心->更多业务
 */
public class FragmentBusiness extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Set to the host activity in onCreate, then used for inflation and for starting the detail
	 * activities.
	 */
	Context context;

	private View view;

	MyLog mylog = new MyLog(getClass());
	/**
	 * Pairs the startActivityForResult call in tipDailog with the matching case in
	 * onActivityResult.
	 */
	private final int Request_Code_Bangding_School = 8;

	// ~ 控件变量
	private Widget_Multi_Text_Button layout_sjzx_baokaixuetijiandaoqi;
	private Widget_Multi_Text_Button layout_sjzx_hebiaotijiandaoqi;
	private Widget_Multi_Text_Button layout_sjzx_cheguanzhucechenggongxueyuan;
	private Widget_Multi_Text_Button layout_sjzx_baokaixueshibaixueyuan;

	@Override
	public void messageBack(int code, String result) {
		// Only the binding-status reply is handled; replies with any other code are ignored.
		switch (code) {
		case CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS:
			parseBindingSchoolState(result);
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false lets the container attach the view itself; the context used here was set
		// in onCreate.
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_shu_ju_zhong_xin, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so views are looked up and listeners reassigned each time; this
		// relies on getView() being the view returned by onCreateView.
		initView();
	}

	public void initView() {
		// INVISIBLE hides the back button but keeps its space in the title bar.
		getView().findViewById(R.id.title_back).setVisibility(View.INVISIBLE);
		((TextView) getView().findViewById(R.id.title))
				.setText(R.string.business);

		layout_sjzx_baokaixuetijiandaoqi = (Widget_Multi_Text_Button) getView()
				.findViewById(R.id.layout_sjzx_baokaixuetijiandaoqi);
		layout_sjzx_hebiaotijiandaoqi = (Widget_Multi_Text_Button) getView()
				.findViewById(R.id.layout_sjzx_hebiaotijiandaoqi);
		layout_sjzx_cheguanzhucechenggongxueyuan = (Widget_Multi_Text_Button) getView()
				.findViewById(R.id.layout_sjzx_cheguanzhucechenggongxueyuan);
		layout_sjzx_baokaixueshibaixueyuan = (Widget_Multi_Text_Button) getView()
				.findViewById(R.id.layout_sjzx_baokaixueshibaixueyuan);

		layout_sjzx_baokaixuetijiandaoqi.setOnClickListener(this);
		layout_sjzx_hebiaotijiandaoqi.setOnClickListener(this);
		layout_sjzx_cheguanzhucechenggongxueyuan.setOnClickListener(this);
		layout_sjzx_baokaixueshibaixueyuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_sjzx_baokaixuetijiandaoqi:// 报考学车体检到期 查看
			// A status that was never loaded (null) or any BindStatus other than 1, such as 0,
			// goes to the dialog instead.
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				context.startActivity(new Intent(context,
						BaoKaiXueTiJianDaoQiActivity.class));
			} else {
				tipDailog();// 设置默认驾校弹框
			}
			break;
		case R.id.layout_sjzx_hebiaotijiandaoqi:// 核表体检 到期 查看
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				context.startActivity(new Intent(context,
						HeBiaoTiJianDaoQiActivity.class));
			} else {
				tipDailog();
			}
			break;
		case R.id.layout_sjzx_cheguanzhucechenggongxueyuan:// 车管注册成功 查看
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				context.startActivity(new Intent(context,
						CgRegistSuccessStudentActivity.class));
			} else {
				tipDailog();
			}
			break;
		case R.id.layout_sjzx_baokaixueshibaixueyuan:// 报考失败学员 查看
			if (ConfigallTea.schoolStatusData != null
					&& ConfigallTea.schoolStatusData.BindStatus == 1) {
				context.startActivity(new Intent(context,
						BaoCgFailedStudentActivity.class));
			} else {
				tipDailog();// 设置默认驾校弹框
			}
			break;
		default:
			break;

		}

	}

	   //~ 写一个弹框方法
		public void tipDailog() {
			// Asks the user to set a default school account before viewing business data; the cast
			// below requires the host activity to be a BaseActivity.
			String content = "请设置默认驾校账号，再查看业务相关数据";
			((BaseActivity) getActivity()).showDialog(content,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(),
									SchoolAccountManagerActivity.class);
							// Calling the fragment's own startActivityForResult routes the result
							// back to this fragment's onActivityResult.
							startActivityForResult(intent, Request_Code_Bangding_School);
						}
					});
		}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled return leaves ConfigallTea.schoolStatusData as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Request_Code_Bangding_School:// 绑定驾校后 刷新状态
				// Re-fetches the status after binding, so the clicks in onClick can pass the
				// BindStatus check.
				getBindingSchoolState();
				break;
			}
		}
	}

	/**
	 * 获取当前绑定的驾校账号状态
	 */
	public void getBindingSchoolState() {
		// No parameters are sent, and this fragment receives the reply through messageBack.
		DataLoadTask.getInstance().loadData(
				CommandCode.CMD_GET_BANGDING_SCHOOL_STATUS, null,
				FragmentBusiness.this);
	}

	public void parseBindingSchoolState(String result) {
		BindingSchoolStatusData data = JSON.parseObject(result,
				new TypeReference<BindingSchoolStatusData>() {
				});
		// Replaces the shared static value that every BindStatus check in onClick reads.
		ConfigallTea.schoolStatusData = data;
	}

}
