/*
 * Shows one student's record to a coach: a base-info block plus five panels (flow, finance, exam,
 * training, sign-in) chosen by the option bar's tag. Each panel's request is built by a data
 * object and sent through DataLoadTask with this activity as the callback, and the reply returns
 * to messageBack keyed by command code. messageBack parses the JSON, shows only the matching panel
 * and fills it. The base-info reply chains the flow request. Two nested scroll views share a
 * gesture detector: the recorded swipe direction and the inner view's scroll position decide which
 * one takes the touch.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.data.index.MyStudentExamInfoData;
import com.fentetro.laio.data.index.MyStudentFinanceInfoData;
import com.fentetro.laio.data.index.MyStudentFlowInfoData;
import com.fentetro.laio.data.index.MyStudentInfoData;
import com.fentetro.laio.data.index.MyStudentReachMarkData;
import com.fentetro.laio.data.index.MyStudentTrainingInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Link;
import com.fentetro.laio.widget.Widget_OptionBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStudentInfoActivity extends BaseActivity {
	/**
	 * Read from the "StudentId" intent extra, 0 when absent; every request in this class is built
	 * with it.
	 */
	private int StudentId;
	/**
	 * Set from the base-info reply; the send button requires a non-empty username from it before
	 * opening the message screen.
	 */
	private MyStudentInfoData mInfoData;
	/**
	 * Created lazily by Send_GetStudentTrainingInfo and kept for the activity's life, so the
	 * training reply renders from its infoList.
	 */
	private MyStudentTrainingInfoData mTrainingData;
	private String showname;
	Widget_Image_Text_Btn myinfo_btnReturn;
	RelativeLayout myinfo_layTitle;
	Widget_OptionBar myinfo_optionBar;
	ScrollView myinfo_scrollAll;
	ScrollView myinfo_scrollChild;
	LinearLayout myinfo_layChild;
	LinearLayout myinfo_layFlow;
	LinearLayout myinfo_layFinance;
	LinearLayout myinfo_layExam;
	LinearLayout myinfo_layTrain;
	LinearLayout myinfo_layReachmark;
	RelativeLayout myinfo_layBase;
	Widget_Button myinfo_btnSend;
	TextView myinfo_txtTitle;
	TextView myinfo_txtBase;
	TextView myinfo_txtFlow;
	TextView myinfo_txtFinance;
	TextView myinfo_txtReachmark;
	ImageView myinfo_imgStuPicURL;
	TableLayout myinfo_tableExam;
	/**
	 * Panel order fixes the tab indices used by setLayoutVisiable and the option bar tag: 0 flow,
	 * 1 finance, 2 exam, 3 training, 4 sign-in.
	 */
	LinearLayout[] relativeLayout;
	/**
	 * One shared TableRow layout, assigned in onCreate and reused for every exam cell, header
	 * cells included.
	 */
	TableRow.LayoutParams lp;

	@Override
	public void messageBack(int what, String msg) {
		super.messageBack(what, msg);
		switch (what) {
		case CommandCode.CMD_COACH_GETSTUDENTBASEINFO:// 学员基本信息

			try {
				JSONObject js = new JSONObject(msg);
				mInfoData = MyStudentInfoData.initData(js);
				// The break leaves the whole switch, so a null parse result also skips the chained
				// flow request below.
				if (mInfoData == null) {
					break;
				}
				// HTML non-breaking-space entities become a full-width space before Html.fromHtml
				// renders the markup; the same replacement is used for flow, finance and sign-in
				// text.
				myinfo_txtBase.setText(Html.fromHtml(mInfoData.getStudentInfo().replace("&nbsp;", "　")));
				if (mInfoData.getStuPicURL() != null && !mInfoData.getStuPicURL().trim().equals("")) {
					ImageLoaderUtil.displayImage(mInfoData.getStuPicURL(), myinfo_imgStuPicURL, R.drawable.icon_default_head);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the try, so the flow request still goes out when the base-info JSON fails
			// to parse.
			Send_GetStudentFlowInfo();
			break;
		case CommandCode.CMD_COACH_GETSTUDENTFLOWINFO:// 流程信息
			// Only shows the flow panel if the option bar still reads tab 0, so a late flow reply
			// does not hide a tab picked since; a null tag fails this test.
			if (Integer.valueOf(0).equals(myinfo_optionBar.getTag())) {
				setLayoutVisiable(0);
			}
			try {
				JSONObject js = new JSONObject(msg);
				MyStudentFlowInfoData data = MyStudentFlowInfoData.initData(js);
				if (data != null) {
					myinfo_txtFlow.setText(Html.fromHtml(data.getStudentInfo().replace("&nbsp;", "　")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CommandCode.CMD_COACH_GETSTUDENTFINANCEINFO:// 财务信息
			setLayoutVisiable(1);
			try {
				JSONObject js = new JSONObject(msg);
				MyStudentFinanceInfoData data = MyStudentFinanceInfoData.initData(js);
				if (data != null) {
					myinfo_txtFinance.setText(Html.fromHtml(data.getStudentInfo().replace("&nbsp;", "　")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CommandCode.CMD_COACH_GETSTUDENTEXAMINFO:// 考试信息
			setLayoutVisiable(2);
			try {
				// Clearing and re-adding the header first keeps repeated exam replies from
				// stacking rows.
				myinfo_tableExam.removeAllViews();
				setExamTableTitle();
				JSONObject jsonObjs = new JSONObject(msg);
				List<MyStudentExamInfoData.Info> infoList = MyStudentExamInfoData.initDataList(jsonObjs);
				// Each exam becomes one row of three cells in header order: date, subject, grade.
				for (int i = 0; i < infoList.size(); i++) {
					MyStudentExamInfoData.Info info = infoList.get(i);
					TableRow tbr = new TableRow(this);
					// The gray row shows through the 1-pixel margins around the white cells,
					// drawing grid lines between them.
					tbr.setBackgroundColor((getResources().getColor(R.color.bg_gray_light)));

					TextView tv1 = new TextView(this);
					tv1.setText(info.getTestDate());
					tv1.setTextSize(16);
					tv1.setBackgroundColor(0xffffffff);
					tv1.setPadding(2, 2, 2, 2);
					tv1.setGravity(Gravity.LEFT);
					tbr.addView(tv1, lp);

					TextView tv2 = new TextView(this);
					tv2.setText(info.getTestSub());
					tv2.setTextSize(16);
					tv2.setBackgroundColor(0xffffffff);
					tv2.setPadding(2, 2, 2, 2);
					tv2.setGravity(Gravity.LEFT);
					tbr.addView(tv2, lp);

					TextView tv3 = new TextView(this);
					tv3.setText(info.getGrade());
					tv3.setTextSize(16);
					tv3.setBackgroundColor(0xffffffff);
					tv3.setPadding(2, 2, 2, 2);
					tv3.setGravity(Gravity.LEFT);
					tbr.addView(tv3, lp);

					myinfo_tableExam.addView(tbr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case CommandCode.CMD_COACH_GETSTUDENTTRAININGINFO:// 学员培训信息
			// The training panel is rebuilt from the full infoList on every reply, which also
			// removes the previous "more" link.
			myinfo_layTrain.removeAllViews();
			setLayoutVisiable(3);
			try {
				JSONObject jsonObjs = new JSONObject(msg);
				mTrainingData.addDataInfoList(jsonObjs);

				for (int i = 0; i < mTrainingData.infoList.size(); i++) {
					MyStudentTrainingInfoData.Info info = mTrainingData.infoList.get(i);
					TextView tv = new TextView(this);
					tv.setText(Html.fromHtml(info.getTrainingInfo()));
					tv.setTextSize(16);
					myinfo_layTrain.addView(tv);

					View view = new View(this);
					// This local lp shadows the table field; it gives a full-width 1-pixel divider
					// with 5-pixel gaps above and below.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					lp.setMargins(0, 5, 0, 5);
					view.setBackgroundColor(getResources().getColor(R.color.bg_gray_light));
					myinfo_layTrain.addView(view, lp);
				}
				// While the data object reports more, a fresh link is appended whose click
				// requests the next page with isMore true.
				if (mTrainingData.isMore()) {
					Widget_Link myinfo_linkTrain = new Widget_Link(this);
					myinfo_linkTrain.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Send_GetStudentTrainingInfo(true);
						}
					});
					myinfo_linkTrain.setText("点击查看更多");
					myinfo_linkTrain.setTextSize(16);
					myinfo_linkTrain.setGravity(Gravity.CENTER);
					myinfo_layTrain.addView(myinfo_linkTrain);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CommandCode.CMD_COACH_GETSTUDENTREACHMARKINFO:// 签到信息
			setLayoutVisiable(4);
			try {
				// Entries are joined with a trailing <br> each; an empty list leaves the sign-in
				// text empty.
				String tmpStr = "";
				List<MyStudentReachMarkData.Info> infoList = MyStudentReachMarkData.initDataList(new JSONObject(msg));
				for (int i = 0; i < infoList.size(); i++) {
					MyStudentReachMarkData.Info info = infoList.get(i);
					tmpStr += info.getReachMarkInfo() + "<br>";
				}
				myinfo_txtReachmark.setText(Html.fromHtml(tmpStr.replace("&nbsp;", "　")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_student_info);

		Intent intent = getIntent();
		StudentId = intent.getIntExtra("StudentId", 0);
		showname = intent.getStringExtra("Name");

		myinfo_btnReturn = (Widget_Image_Text_Btn) findViewById(R.id.myinfo_btnReturn);
		myinfo_btnReturn.setOnClickListener(onClickListener);
		myinfo_layTitle = (RelativeLayout) findViewById(R.id.myinfo_layTitle);
		myinfo_optionBar = (Widget_OptionBar) findViewById(R.id.myinfo_optionBar);
		myinfo_scrollAll = (ScrollView) findViewById(R.id.myinfo_scrollAll);
		myinfo_scrollChild = (ScrollView) findViewById(R.id.myinfo_scrollChild);
		myinfo_layChild = (LinearLayout) findViewById(R.id.myinfo_layChild);
		myinfo_layFlow = (LinearLayout) findViewById(R.id.myinfo_layFlow);
		myinfo_layFinance = (LinearLayout) findViewById(R.id.myinfo_layFinance);
		myinfo_layExam = (LinearLayout) findViewById(R.id.myinfo_layExam);
		myinfo_layTrain = (LinearLayout) findViewById(R.id.myinfo_layTrain);
		myinfo_layReachmark = (LinearLayout) findViewById(R.id.myinfo_layReachmark);

		// The array order here is what makes tag values 0 to 4 map to these panels.
		relativeLayout = new LinearLayout[] { myinfo_layFlow, myinfo_layFinance, myinfo_layExam, myinfo_layTrain, myinfo_layReachmark };
		myinfo_btnSend = (Widget_Button) findViewById(R.id.myinfo_btnSend);
		myinfo_txtTitle = (TextView) findViewById(R.id.myinfo_txtTitle);
		myinfo_txtBase = (TextView) findViewById(R.id.myinfo_txtBase);
		myinfo_txtFlow = (TextView) findViewById(R.id.myinfo_txtFlow);
		myinfo_txtFinance = (TextView) findViewById(R.id.myinfo_txtFinance);
		myinfo_txtReachmark = (TextView) findViewById(R.id.myinfo_txtReachmark);
		myinfo_imgStuPicURL = (ImageView) findViewById(R.id.myinfo_imgStuPicURL);
		myinfo_tableExam = (TableLayout) findViewById(R.id.myinfo_tableExam);

		myinfo_btnSend.setOnClickListener(onClickListener);
		myinfo_optionBar.setOnClickListener(onClickListener);

		myinfo_txtTitle.setText(showname);
		// Heights are unknown until layout, so this only registers pre-draw listeners.
		setLayoutContentHeight();

		// No wait dialog here; the reply fills the header block and then triggers the flow
		// request.
		Send_GETSTUDENTBASEINFO();

		myinfo_scrollAll.setOnTouchListener(onTouchListener);
		myinfo_scrollChild.setOnTouchListener(onTouchListener);

		// Posted so the scroll runs after layout, when the outer view has content to move to its
		// bottom.
		myinfo_scrollAll.post(new Runnable() {

			@Override
			public void run() {
				myinfo_scrollAll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		// Both scroll views' touch listener feeds every event to this detector.
		mGestureDetector = new GestureDetector(this, onGestureListener);

		// Cells wrap their width and fill the row height; the 1-pixel margins form the table's
		// grid lines.
		lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
		lp.setMargins(1, 1, 1, 1);

		// 默认请求流程信息
		myinfo_optionBar.performClick();
	}

	/** 设置布局显示隐藏 */
	private void setLayoutVisiable(int index) {
		// An index outside 0 to 4 hides every panel.
		for (int i = 0; i < relativeLayout.length; i++) {
			if (i == index) {
				relativeLayout[i].setVisibility(View.VISIBLE);
			} else {
				relativeLayout[i].setVisibility(View.GONE);
			}
		}
	}

	/** 学员基本信息 */
	public void Send_GETSTUDENTBASEINFO() {
		// Object type 1 is sent here and in the other requests except training; if building the
		// JSON throws, content stays null and nothing is sent.
		MyStudentInfoData data = new MyStudentInfoData();
		data.setStudentId(StudentId);
		data.setObjectType(1);
		String content = null;
		try {
			content = data.getMyStudentInfoData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTBASEINFO, content, this);
		}
	}

	/** 获取学员流程信息 */
	public void Send_GetStudentFlowInfo() {
		// Shows no wait dialog itself; the option bar's tab 0 case shows one before calling this,
		// the base-info chain does not.
		MyStudentFlowInfoData data = new MyStudentFlowInfoData();
		data.setStudentId(StudentId);
		data.setObjectType(1);
		String content = null;
		try {
			content = data.getMyStudentFlowInfoData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTFLOWINFO, content, this);
		}
	}

	/** 获取学员财务信息 */
	public void Send_GetStudentFinanceInfo() {
		// The dialog is shown before building, so it is up even when a JSON error means no request
		// is sent.
		showWaitDialog();
		MyStudentFinanceInfoData data = new MyStudentFinanceInfoData();
		data.setStudentId(StudentId);
		data.setObjectType(1);
		String content = null;
		try {
			content = data.getMyStudentFinanceInfoData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTFINANCEINFO, content, this);
		}
	}

	/** 获取学员考试信息 */
	public void Send_GetStudentExamInfo() {
		showWaitDialog();
		MyStudentExamInfoData data = new MyStudentExamInfoData();
		data.setStudentId(StudentId);
		data.setObjectType(1);
		String content = null;
		try {
			content = data.getMyStudentExamInfoData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTEXAMINFO, content, this);
		}
	}

	/** 获取签到信息 */
	public void Send_GetStudentReachMarkInfo() {
		showWaitDialog();
		MyStudentReachMarkData data = new MyStudentReachMarkData();
		data.setStudentId(StudentId);
		data.setObjectType(1);
		String content = null;
		try {
			content = data.getMyStudentExamReachMarkData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (content != null) {
			DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTREACHMARKINFO, content, this);
		}
	}

	/** 获取培训信息 */
	public void Send_GetStudentTrainingInfo(boolean isMore) {
		showWaitDialog();
		// Created only once, so the object keeps its paging state across tab switches and "more"
		// clicks. Training uses ConfigallTea.ObjectType where the other requests use 1.
		if (mTrainingData == null) {
			mTrainingData = new MyStudentTrainingInfoData();
			mTrainingData.setStudentId(StudentId);
			mTrainingData.setObjectType(ConfigallTea.ObjectType);
		}

		// isMore picks the next-page request from the kept paging state; false asks again from the
		// start.
		try {
			String content;
			if (isMore) {
				content = mTrainingData.getNextDataInfoList();
			} else {
				content = mTrainingData.getDataInfoList();
			}
			if (content != null) {
				DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETSTUDENTTRAININGINFO, content, this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the bold header row; called after removeAllViews so it is always the table's first row.
	 */
	private void setExamTableTitle() {
		TableRow tbr = new TableRow(this);

		TextView tv1 = new TextView(this);
		tv1.setText("考试日期");
		tv1.setTextSize(16);
		tv1.setBackgroundColor(0xffffffff);
		tv1.setPadding(2, 2, 2, 2);
		tv1.getPaint().setFakeBoldText(true);
		tv1.setGravity(Gravity.LEFT);
		tbr.addView(tv1, lp);

		TextView tv2 = new TextView(this);
		tv2.setText("考试科目");
		tv2.setTextSize(16);
		tv2.setBackgroundColor(0xffffffff);
		tv2.setPadding(2, 2, 2, 2);
		tv2.getPaint().setFakeBoldText(true);
		tv2.setGravity(Gravity.LEFT);
		tbr.addView(tv2, lp);

		TextView tv3 = new TextView(this);
		tv3.setText("考试成绩");
		tv3.setTextSize(16);
		tv3.setBackgroundColor(0xffffffff);
		tv3.setPadding(2, 2, 2, 2);
		tv3.getPaint().setFakeBoldText(true);
		tv3.setGravity(Gravity.LEFT);
		tbr.addView(tv3, lp);

		myinfo_tableExam.addView(tbr);
	}

	/**
	 * These flags make each height be read once; the listeners stay registered but do nothing
	 * after that.
	 */
	boolean layTitlehasMeasured = false;
	boolean layBarhasMeasured = false;
	int layTitleHeight = 0;
	int layBarHeight = 0;

	/**
	 * Sizes the panel container so it fills the screen below the title and bar: height =
	 * screenHeight - title - bar - status bar, e.g. 1920 - 144 - 120 - 75 = 1581 px. The bar
	 * listener is added only after the title is measured, so both heights are known when
	 * computing.
	 */
	private void setLayoutContentHeight() {

		// 1. 获取要设置的视图组件的空间
		ViewTreeObserver layTitlevto = myinfo_layTitle.getViewTreeObserver();
		layTitlevto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!layTitlehasMeasured) {
					int hei = myinfo_layTitle.getHeight();
					// A zero height means layout has not happened yet; returning true lets the
					// frame draw and the check repeats on the next pass.
					if (hei == 0) {
						return true;
					}
					layTitlehasMeasured = true;
					layTitleHeight = hei;
					// 2. 获取相应的两个组件的高度
					ViewTreeObserver layBarvto = myinfo_optionBar.getViewTreeObserver();
					layBarvto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							if (!layBarhasMeasured) {
								int hei = myinfo_optionBar.getHeight();
								if (hei == 0) {
									return true;
								}
								layBarhasMeasured = true;
								layBarHeight = hei;
								// 3. 计算高度
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConfigallTea.screenHeight - layTitleHeight - layBarHeight
										- Func.getStatusBarHeight(MyStudentInfoActivity.this));
								// 5 dp side and bottom margins; the negative 1 dp top margin pulls
								// the container up by 1 dp toward the bar.
								lp.setMargins(Func.dip2px(MyStudentInfoActivity.this, 5), Func.dip2px(MyStudentInfoActivity.this, -1), Func.dip2px(MyStudentInfoActivity.this, 5), Func.dip2px(
										MyStudentInfoActivity.this, 5));
								// 4. 更改高度
								myinfo_layChild.setLayoutParams(lp);
							}
							return true;
						}
					});
				}
				return true;
			}
		});
	}

	// 上下滑动控制

	GestureDetector mGestureDetector;

	/**
	 * The outer scroll view just feeds the gesture detector; the inner one also decides whether
	 * the outer may intercept the touch.
	 */
	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean tureOrFalse = false;
			switch (v.getId()) {
			case R.id.myinfo_scrollAll:
				tureOrFalse = mGestureDetector.onTouchEvent(event);
				break;
			case R.id.myinfo_scrollChild:
				// A scrollY of 0 or less counts as the inner view being at its top.
				if (v.getScrollY() <= 0) {
					childTop = true;
				} else {
					childTop = false;
				}
				// 子视图在顶部且向下滑动时，交由外层滚动视图处理
				if (childTop && !DirectionUP) {
					myinfo_scrollAll.requestDisallowInterceptTouchEvent(false);
				} else {
					// Otherwise the inner view keeps the gesture, so it scrolls its own content.
					myinfo_scrollAll.requestDisallowInterceptTouchEvent(true);
				}
				// DirectionUP is updated here after the intercept decision, so that decision uses
				// the direction from earlier events.
				tureOrFalse = mGestureDetector.onTouchEvent(event);
				break;
			}
			return tureOrFalse;
		}
	};

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myinfo_btnReturn:
				finish();
				break;
			case R.id.myinfo_btnSend:
				// A missing or empty username means the student cannot receive messages, so a
				// prompt is shown and the button turned gray instead.
				if (mInfoData != null && mInfoData.getUsername() != null && !mInfoData.getUsername().equals("")) {
					Intent intent = new Intent(MyStudentInfoActivity.this, SmsContentActivity.class);
					intent.putExtra("FromM", mInfoData.getUsername());
					intent.putExtra("ShowName", showname);
					// Type is passed as a short, so the receiving screen has to read it as a short
					// extra.
					intent.putExtra("Type", (short) 4);
					startActivity(intent);
				} else {
					showPrompt("温馨提示", "此学员没有注册，不能参与交流！");
					myinfo_btnSend.setBackgroundColor(Color.GRAY);
				}

				break;
			case R.id.myinfo_optionBar:
				// The option bar's tag holds the selected tab index, 0 to 4 as in the panel array.
				switch ((Integer) v.getTag()) {
				case 0:
					mylog.e("myinfo_optionBar===>>0");
					// Flow is the one request whose send method shows no dialog, so the click
					// shows it here.
					showWaitDialog();
					Send_GetStudentFlowInfo();
					break;
				case 1:
					Send_GetStudentFinanceInfo();
					break;
				case 2:
					Send_GetStudentExamInfo();
					break;
				case 3:
					Send_GetStudentTrainingInfo(false);
					break;
				case 4:
					Send_GetStudentReachMarkInfo();
					break;
				}
				break;
			}
		}
	};

	/**
	 * Shared between the touch listener, which reads them, and the gesture listener, which sets
	 * DirectionUP.
	 */
	boolean childTop = true;
	boolean DirectionUP = false;

	private OnGestureListener onGestureListener = new OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		// Compares the current point with the down point: down at y 800, now at 650 gives -150, so
		// DirectionUP is true; zero or positive sets it false. Returning false leaves scrolling to
		// the view.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e2 != null && e1 != null) {
				if (e2.getY() - e1.getY() < 0) {
					// 上滑
					DirectionUP = true;
				} else {
					// 下滑或不动
					DirectionUP = false;
				}
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		// Same direction test as onScroll on the fling's start and end points; returning true
		// makes the touch listener report the fling as handled.
		@Override
		public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float velocityX, float velocityY) {
			// 上下滑动事件
			if (paramMotionEvent2 != null && paramMotionEvent1 != null) {
				if (paramMotionEvent2.getY() - paramMotionEvent1.getY() < 0) {
					// 上滑
					DirectionUP = true;
				} else {
					// 下滑或不动
					DirectionUP = false;
				}
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

	};

}
