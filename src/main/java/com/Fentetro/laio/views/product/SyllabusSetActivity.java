/*
 * Lets a teacher publish, edit or remove weekly timetable products, and mark cells as other
 * arrangements, on a grid of three time-of-day rows by seven day columns. Changing the week makes
 * SyllabusLayout call the date listener, which loads that week's products through Product. Replies
 * arrive in messageBack and are cached per week in weekSyllabusMap as Syllabus cells, which the
 * adapter then paints. Clicking a cell either opens an existing product, loading its detail into
 * the form through resetView, or toggles empty future days for a batch publish. submit and clean
 * send the form, and a successful reply clears every cache and reloads the grid.
 */
package com.fentetro.laio.views.product;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList.KeBiaoOtherPlan;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.member.MemberProtos.LoadAuthInfoRes;
import com.fentetro.laio.model.member.MemberProtos.TrainItem;
import com.fentetro.laio.model.member.MemberProtos.TrainListRes;
import com.fentetro.laio.model.member.Train;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.model.product.ProductProtos;
import com.fentetro.laio.model.product.ProductProtos.SDTestSubBuf;
import com.fentetro.laio.model.product.ProductProtos.SDTimeBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusDateBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusDetailRes;
import com.fentetro.laio.model.product.ProductProtos.SyllabusListBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusLoadRes;
import com.fentetro.laio.model.product.ProductProtos.SyllabusStdRes;
import com.fentetro.laio.model.product.ProductProtos.SyllabusTimeBuf;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.member.TrainActivity;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.laio.widget.OptionTab.OptionTabChangeListener;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;
import com.fentetro.sdk.widget.layout.AutoLinearLayout.OnChangeListener;
import com.fentetro.sdk.widget.table.SyllabusLayout;
import com.fentetro.sdk.widget.table.onTableClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-cell state codes used throughout: 1 is an empty unpublished cell, 5 is the selected cell, -1
 * is an other arrangement, and trainType + 2 (2 for multi-person, 3 for one-on-one) is a published
 * product.
 */
public class SyllabusSetActivity extends BaseTeaActivity implements View.OnClickListener 
{
	private Product product;				 // 产品相关接口

	private SyllabusLayout syllabusLl;

	private LinearLayout linearlayout_morepeople;
	/**多人*/
	private TextView multiTv; 
	/**一人*/
	private TextView oneTv;
	/**人数加减*/
	private ImageView addIv;
	private ImageView subIv;
	/**可约人数*/
	private EditText timeLongEt;

	private AutoLinearLayout testSubLl; /**科目*/
	private AutoLinearLayout timeLl;  /**时间*/

	/**场地*/
	private TextView trainingTv;
	private LinearLayout trainingGroundLl;

	private TextView subTv;
	private TextView cleanTv;

	/**
	 * Spacing in pixels from R.dimen.app_gap, used as chip padding and as the gap inside every
	 * AutoLinearLayout.
	 */
	private int gap;
	
	 
	/**
	 * 86,400,000 ms. Day arithmetic divides epoch milliseconds by this, so a date's column and the
	 * "days from today" value come from whole-day counts.
	 */
	private final long day = 24 * 3600 * 1000;
	/**
	 * df keys the weekly caches and is the date format sent to the server. dm parses a product's
	 * deadline, which includes hours and minutes.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	private Drawable checkedDrawable;
	private Drawable normalDrawable;

	String[] tabTitles = new String[] { "培训科目", "其他安排" };
	private OptionTab mOptionTab;
	private LinearLayout mQitaanpai;
	private LinearLayout mKebiaoanpai;

	 
	/**
	 * Null until the 10341 reply arrives. After that it also holds the locally appended "其他安排"
	 * entry with id -1.
	 */
	KeBiaoOtherPlanList mOtherPlan = null;
	AutoLinearLayout mOtherPlanReas = null;
	EditText mEtPlan = null;
	
	 
	/**
	 * A non-empty value means an existing product is being edited. submit treats it as update mode
	 * and clean needs it.
	 */
	private String timeTableUUID = "";			// 课程表UUID
	/**
	 * Set false when the grid moves to another week, so the previously selected cell, which is no
	 * longer on screen, is not repainted.
	 */
	private boolean isThisWeek = true;
	/**
	 * The existing product cell opened for editing. Its type field keeps the state it had before
	 * it was turned to 5, and that state is restored when another cell is clicked.
	 */
	private Syllabus resetSyllabus;				// 操作课程(课程表)
	private Date curBeginDate;					// 当前周开始日期
	private int tColor1 = Color.rgb(255, 255, 255);
	/**
	 * Row of the table, from 1 to 3. It indexes timeStr, timeOne, timeMulti and timeMultiPrase as
	 * timeFrame - 1, so it must stay in that range.
	 */
	private int timeFrame = 1;					// 上午
	/**
	 * Counts empty cells toggled to state 5 for a batch publish. While it is above zero, existing
	 * products cannot be opened and only one row may be used.
	 */
	private int selectedAllDay = 0;				// 已选择的未发布日期数
	/**
	 * Week-start date string mapped to a map from "row:col" to Syllabus, for example "2:3" for the
	 * afternoon of the third day.
	 */
	private Map<String, Map<String, Syllabus>> weekSyllabusMap = new HashMap<String, Map<String, Syllabus>>();//当前课程缓存
	/**
	 * Week keys whose load reply has already been stored, so returning to that week only repaints
	 * the grid and sends no new request.
	 */
	private Map<String, String> isLineMap = new HashMap<String, String>();

	/**
	 * Every cell created by getSyllabus across all weeks. In add mode, submit collects the state-5
	 * entries from this list.
	 */
	private List<Syllabus> syllabusList = new ArrayList<Syllabus>();
	/**
	 * Product detail replies keyed by week, row and column (curColKey), so reopening the same cell
	 * skips the detail request.
	 */
	private Map<String, SyllabusDetailRes> detailMap = new HashMap<String, SyllabusDetailRes>();
	
	private ProductProtos.SyllabusDetailRes resetDetail;// 修改课程
	private String curKey;						// 查询所需key，当前周开始日期
	private String curColKey;					// 当前格子key
	private int curRow = 0;
	private int curCol = 0;
	/**
	 * 0:多人培训
	 * 1:一人一课
	 */
	private int trainType = 0;
	
	
	
	
	////科目数据/////
	private String testSubId = "2";
	/**
	 * Column 0 is the subject id string sent to the server, and column 1 is the chip label. Chip
	 * position i maps to row i.
	 */
	private String[][] testSubStr = {
			{ "2,3", "学员自选" },//2，3科目都有
			{ "2", "科目二场地" },
			{ "3", "科目三道路" } };
	/**
	 * Slot chip labels per time frame. The one-hour slots for frame 1 are 7:00 to 12:00.
	 */
	private String[][] timeStr = {
			{ "7:00 - 8:00", "8:00 - 9:00", "9:00 - 10:00", "10:00 - 11:00", "11:00 - 12:00" },
			{ "12:00 - 13:00", "13:00 - 14:00", "14:00 - 15:00", "15:00 - 16:00", "16:00 - 17:00", "17:00 - 18:00" },
			{ "18:00 - 19:00", "19:00 - 20:00", "20:00 - 21:00", "21:00 - 22:00" } };
	
	/**
	 * Start hour of each slot, sent as the slot "num" for one-on-one products. Indexed the same
	 * way as timeStr.
	 */
	private Integer[][] timeOne = { 
			{ 7, 8, 9, 10, 11 },
			{ 12, 13, 14, 15, 16, 17 },
			{ 18, 19, 20, 21 } };
	/**
	 * Slot boundary times with one more entry per row than timeStr, so a selection ending at slot
	 * i ends at timeMulti[frame][i + 1].
	 */
	private String[][] timeMulti = { 
			{ "7:00", "8:00", "9:00", "10:00", "11:00", "12:00" },
			{ "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00" },
			{ "18:00", "19:00", "20:00", "21:00", "22:00" } };
	/**
	 * Hour values of timeMulti, used to turn a stored begin or end time back into a slot index.
	 */
	private Integer[][] timeMultiPrase = {
			{ 7, 8, 9, 10, 11, 12 }, 
			{ 12, 13, 14, 15, 16, 17, 18 },
			{ 18, 19, 20, 21, 22 } };
	
	/**
	 * Selected training-ground id. Zero means none, and submit refuses to send until one is set.
	 */
	private int trainId = 0;
	public List<TrainItem> trainList = new ArrayList<TrainItem>();
	
	
	/**
	 * 培训科目等信息
	 */
	public static class Syllabus 
	{
		private int type = 2;
		private int state = 1;
		private int leaveid;
		private int row;
		private int col;
		private int timeFrame;
		private Date date;

		private ProductProtos.SyllabusListBuf data; // 课程数据

		/**
		 * Sets type equal to state, so type keeps the cell's original state while state is changed
		 * to 5 on selection.
		 */
		public Syllabus(int state, int leaveid, int row, int col,
				int timeFrame, Date date, ProductProtos.SyllabusListBuf data) {
			super();
			this.state = state;
			this.leaveid = leaveid;
			this.row = row;
			this.col = col;
			this.timeFrame = timeFrame;
			this.date = date;
			this.data = data;
			this.type = state;
		}

		public int getLeaveid() {
			return leaveid;
		}

		public void setLeaveid(int leaveid) {
			this.leaveid = leaveid;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public int getRow() {
			return row;
		}

		public void setRow(int row) {
			this.row = row;
		}

		public int getCol() {
			return col;
		}

		public void setCol(int col) {
			this.col = col;
		}

		public int getTimeFrame() {
			return timeFrame;
		}

		public void setTimeFrame(int timeFrame) {
			this.timeFrame = timeFrame;
		}

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public ProductProtos.SyllabusListBuf getData() {
			return data;
		}

		public void setData(ProductProtos.SyllabusListBuf data) {
			this.data = data;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		product = new Product();

		setContentView(R.layout.syllabus_setting_activity);
		 
		gap = getResources().getDimensionPixelOffset(R.dimen.app_gap);
		findView();  
		

		checkedDrawable = getResources().getDrawable(R.drawable.radio_selected);
		normalDrawable = getResources().getDrawable(R.drawable.radio_normal);
		checkedDrawable
				.setBounds(0, 0, checkedDrawable.getMinimumWidth(),
						checkedDrawable.getMinimumHeight());
		normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(),
				normalDrawable.getMinimumHeight());

		// An intent extra of 0 (or a missing extra) keeps the default multi-person mode.
		int type = getIntent().getIntExtra("trainType", 0);
		if (type != 0) {
			trainType = type;
		}

		setTrain(trainType);

		addTestSub();
		// addTime needs timeFrame, which starts at 1, and it checks every slot chip of that row.
		addTime();
		
		if(trainType == 1)
		{
			setTrain(1);
		}
		else
		{
			// TypeforT flags of -1 hide a mode. When multi-person is disabled, the one-on-one mode
			// is forced.
			if(ConfigallTea.TypeforT[0]==-1)
			{
				linearlayout_morepeople.setVisibility(View.GONE);
				setTrain(1);
			}
			if(ConfigallTea.TypeforT[1]==-1)
			{
				oneTv.setVisibility(View.GONE);
			}
		}
		
		// The cached coach authorization is needed before picking a training ground. The reply
		// fills Member.authInfo in messageBack.
		if (Member.authInfo == null) {
			new Member().loadAuthInfo(this);
		}

		initTab();
		   
		// These two requests answer with 10345 (training grounds) and 10341 (other-arrangement
		// reasons).
		new Train().load(this);
		new KeBiaoOtherPlanList().load(this);
	}

	/**
	 * Switches between the training-subject form (index 0) and the other-arrangement form (index
	 * 1). submit branches on the same index.
	 */
	private void initTab() {
		mQitaanpai = (LinearLayout) findViewById(R.id.ll_xiuxi_anpai);
		mKebiaoanpai = (LinearLayout) findViewById(R.id.ll_setkebiao_anpai);

		mOptionTab = (OptionTab) findViewById(R.id.option_tab_top);
		mOptionTab.setTitle(tabTitles);
		mOptionTab
				.setOptionTabChangeListener(new OptionTabChangeListener() {
					@Override
					public void onOptionTabChangeListener(View v, int index) {
						try {
							switch (index) {
							case 0:
								mQitaanpai.setVisibility(View.GONE);
								mKebiaoanpai.setVisibility(View.VISIBLE);
								break;

							case 1:
								mQitaanpai.setVisibility(View.VISIBLE);
								mKebiaoanpai.setVisibility(View.GONE);
								break;

							default:
								break;
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private AutoLinearLayout.OnChangeListener otherPlanListener = new OnChangeListener() {
		@Override
		public void change(View view, int pos,
				com.fentetro.sdk.widget.layout.AutoLinearLayout.ChangeState state) {
			if (state == AutoLinearLayout.ChangeState.CHECKED) {
				setTestSubStyle(view, true);
			} else if (state == AutoLinearLayout.ChangeState.NORMAL) {
				setTestSubStyle(view, false);
			}
		}
	};
	/**
	 * Paints a cell from the current week's cache. An empty cell with no recycled view returns
	 * null and only gets background state 1. Otherwise a TextView is created or reused.
	 */
	private SyllabusLayout.SyllabusAdapter adapter = new SyllabusLayout.SyllabusAdapter() {
		@Override
		public View getView(int row, int col, View cellView) {
			Syllabus item = null;
			if (weekSyllabusMap.containsKey(curKey)) {
				item = weekSyllabusMap.get(curKey).get(row + ":" + col);
			}
			if (item == null && cellView == null) {
				syllabusLl.setColBackgroundColor(row, col, 1);
				return null;
			}
			TextView tv;
			if (cellView == null) {
				tv = new TextView(SyllabusSetActivity.this);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.ts_note));
				tv.setTextColor(tColor1);
				tv.setGravity(Gravity.CENTER);
				cellView = tv;
			} else {
				tv = (TextView) cellView;
			}
			if (item == null) {
				tv.setText("");
				syllabusLl.setColBackgroundColor(row, col, 1);
			} else {
				tv.setTextColor(tColor1);
				if (item.getData() != null) {
					if (item.getState() == -1) {
						// Before the reason list has loaded, a generic label is shown. After it
						// loads, the label is the reason whose id equals the cell's leaveid.
						if (mOtherPlan == null) {
							tv.setText("其他\n安排");
						} else {
							for (KeBiaoOtherPlan item1 : mOtherPlan.getInfo()) {
								if (item1.getId() == item.getLeaveid()) {
									tv.setText(item1.getName());
									// These reason names are drawn in black instead of the default
									// white text.
									if (tv.getText().equals("休息") || tv.getText().equals("车辆维修") || tv.getText().equals("车辆保养") || tv.getText().equals("丧假") || tv.getText().equals("婚假") || tv.getText().equals("事假") || tv.getText().equals("其他安排")) {
										tv.setTextColor(Color.BLACK);
									}
								}
							}
						}
					} else {
						// Shows subjects, then used/total quota summing both the people and the
						// lesson-hour counters, then the unit: 人数 for multi-person and 学时 for
						// one-on-one.
						tv.setText(SyllabusManagerActivity.getSubStr(item.getData().getTestSubList())
								+ "\n"
								+ (item.getData().getQuotaUsed() +item.getData().getTrainQuotaUsed())
								+ "/"
								+ (item.getData().getQuotaTotal() +item.getData().getTrainQuotaTotal())
								+ "\n"
								+ (item.getData().getTrainType() == 0 ? "人数" : "学时"));
					}
				} else {
					tv.setText("");
				}
				// The background follows the state code, so a selected cell (5) is painted
				// differently from its original state.
				syllabusLl.setColBackgroundColor(row, col, item.getState());
			}
			return cellView;
		}
	};
	private SyllabusLayout.onDateChangeListener syllabusListener = new SyllabusLayout.onDateChangeListener() {
		@Override
		public void date(Date beginDate, Date endDate) {
			try {
				curBeginDate = df.parse(df.format(beginDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			curKey = df.format(curBeginDate);
			// Creates the empty map for the new week before any reply arrives.
			getWeekMap();
			isThisWeek = false;
			if (!isLineMap.containsKey(curKey)) {
				Loading.show(SyllabusSetActivity.this);
				// The reply is handled under code 10338 in messageBack, which stores the cells
				// under curKey and marks the week loaded.
				product.syllabusLoad(SyllabusSetActivity.this,
						df.format(beginDate), df.format(endDate), "");
			} else {
				syllabusLl.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 课表各个模式操作实现
	 */
	private onTableClickListener tabclickListener = new onTableClickListener()
	{
		@Override
		public void click(int row, int col, View cellView) 
		{
			// 第一行与第一列不参与点击
			if (row != 0 && col != 0) 
			{
				curRow = row;
				curCol = col;
				
				// Creates and caches a state-1 cell when nothing exists at this position, so item
				// is never null here.
				Syllabus item = getSyllabus(row, col);
				// 进课表页面默认点击状态
				subTv.setEnabled(true);
				cleanTv.setEnabled(true);
				
				// 是包日 初始化不能修改和清空
				if(item.data!=null && item.data.getFromDP() == 1)
				{
					Toast.makeText(SyllabusSetActivity.this, "统一投放学时不能自己更改哦", Toast.LENGTH_SHORT).show();
					// 包日的时候不能点确定和清空
					subTv.setEnabled(false);
					cleanTv.setEnabled(false);
				}
				else
				{
					subTv.setEnabled(true);
					cleanTv.setEnabled(true);
				}
				
				if(item.getState()==5)  
					mOptionTab.setEnabled(true);
				
				// Existing product or other-arrangement cell: open it for editing. Clicking the
				// cell that is already selected (state 5) does nothing further.
				if (item.getType() == 2  
						|| item.getType() == 3  
						|| item.getState() == -1) 
				{
					if (selectedAllDay > 0) 
					{
						Toast.makeText(SyllabusSetActivity.this, "请先取消已选择的未发布日期的表格", Toast.LENGTH_SHORT).show();
						return;
					}
					// Restore the previously opened cell to its original state, and repaint it
					// only if it is still on screen.
					if (resetSyllabus != null) {
						resetSyllabus.setState(resetSyllabus.getType());
						if (isThisWeek) {
							syllabusLl.setColBackgroundColor(resetSyllabus.getRow(), resetSyllabus.getCol(), resetSyllabus.getState());
						}
					}
					isThisWeek = true;
					if (item.getState() != 5) {
						item.setState(5);
						syllabusLl.setColBackgroundColor(row, col, 5);
						timeTableUUID = item.getData().getUUID();
						resetSyllabus = item;
						curColKey = curKey + ":" + row + ":" + col;
						// A cached detail fills the form at once. Otherwise it is requested and
						// resetView runs from the 10339 reply. Either way the slots and subject
						// are locked.
						if (detailMap.containsKey(curColKey)) {
							resetView();
							timeLl.setEnabled(false);
							testSubLl.setEnable(false, "培训科目不能修改");
						} else {
							
							timeLl.setEnabled(false);
							testSubLl.setEnable(false, "培训科目不能修改");
							Loading.show(SyllabusSetActivity.this);
							product.syllabusDetail(
									SyllabusSetActivity.this, timeTableUUID,
									"", 0);
						}
					}
				} 
				else 
				{
					Date toDay = syllabusLl.getToDay();
					// Day offset of the clicked column from today, in whole days. For example, if
					// the week starts yesterday, column 1 gives -1 and is refused, and column 3
					// gives 1.
					int t = (int) (new Date(curBeginDate.getTime()
							+ (col - 1) * day).getTime() / day - toDay
							.getTime() / day);
					if (t < 0) // 计算与今天相差的天数
					{
						Toast.makeText(SyllabusSetActivity.this, "不能发布今天及过去时间的产品",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// A batch may hold days from only one row, because one timeFrame and one set
					// of slots are sent for all of them.
					if (timeFrame != row && selectedAllDay > 0) 
					{
						Toast.makeText(SyllabusSetActivity.this, "只能选择上午、下午或晚上相同时段的日期", Toast.LENGTH_SHORT).show();
						return;
					}
					// Rebuilds the slot chips when the row changes or when leaving edit mode, so a
					// previously opened product's locks and choices are cleared.
					if (timeFrame != row || timeTableUUID.length() > 0) 
					{
						timeFrame = row;
						addTime();
					}
					if (resetSyllabus != null) {
						resetSyllabus.setState(resetSyllabus.getType());
						if (isThisWeek) {
							syllabusLl.setColBackgroundColor(resetSyllabus.getRow(), resetSyllabus.getCol(), resetSyllabus.getState());
						}
						resetSyllabus = null;
					}
					isThisWeek = true;
					timeTableUUID = "";
					timeLl.cleanEnable();

					testSubLl.setEnable(true, null);
					// Toggles the empty cell. A first click selects it (1 to 5), a second click
					// deselects it. The counter never drops below zero.
					if (item.getState() == 1) 
					{
						selectedAllDay++;
						item.setState(5);
						syllabusLl.setColBackgroundColor(row, col, 5);
					} 
					else if (item.getState() == 5) 
					{
						selectedAllDay = selectedAllDay > 0 ? selectedAllDay - 1: 0;
						item.setState(1);
						syllabusLl.setColBackgroundColor(row, col, 1);
					}
					
					// 重置界面和重置状态
					resetTrainView();
					
					// 清空其他安排
					mOtherPlanReas.cleanChecked();
					mEtPlan.setText("");
				}
			}
		}
	};

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.multi_tv:
				
				// While an existing product is open, its training mode stays fixed.
				if(resetSyllabus!=null)
				{
					Toast.makeText(SyllabusSetActivity.this, "培训模式不能修改", Toast.LENGTH_SHORT).show();
				}
				else
				{
					setTrain(0);
				}
				break;
			case R.id.one_tv:
				
				if(resetSyllabus!=null)
				{
					Toast.makeText(SyllabusSetActivity.this, "培训模式不能修改", Toast.LENGTH_SHORT).show();
				}
				else
				{
					setTrain(1);
				}
				break;
			case R.id.time_long_add:
				// Number-of-people stepper: +1 and -1, clamped to the range 1 to 99 by
				// setTimeLongView.
				setTimeLongView(true, 1);
				break;
			case R.id.time_long_sub:
				setTimeLongView(true, -1);
				break;
			case R.id.training_ground_ll:
				if(resetSyllabus!=null)// 是修改才验证不能修改trainId
				{
					Toast.makeText(SyllabusSetActivity.this, "训练场不能修改", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Without cached authorization the picker is not opened. A reload is started
					// instead and the user is asked to retry.
					if (Member.authInfo == null) {
						new Member().loadAuthInfo(this);
						Toast.makeText(SyllabusSetActivity.this, "教练认证信息加载失败，请重试", Toast.LENGTH_SHORT).show();
						return;
					}
					// The result comes back in onActivityResult with request code 20001.
					startActivityForResult(new Intent(SyllabusSetActivity.this,
							TrainActivity.class), 20001);
				}
				break;
			case R.id.sub_tv:
				submit();
				break;
			case R.id.clean_tv:
				clean();
				break;
		}
	}

	private void findView() 
	{
		syllabusLl = (SyllabusLayout) findViewById(R.id.syllabus_ll);
		syllabusLl.setAdapter(adapter);
		syllabusLl.setOnDateChangeListener(syllabusListener);
		syllabusLl.setOnTableClickListener(tabclickListener);
		

		// 多人一人
		linearlayout_morepeople = (LinearLayout) findViewById(R.id.linearlayout_morepeople);
		multiTv = (TextView) findViewById(R.id.multi_tv);
		multiTv.setOnClickListener(this);
		oneTv = (TextView) findViewById(R.id.one_tv);
		oneTv.setOnClickListener(this);

		// 场次
		addIv = (ImageView) getView().findViewById(R.id.time_long_add);
		subIv = (ImageView) getView().findViewById(R.id.time_long_sub);
		timeLongEt = (EditText) getView().findViewById(R.id.time_long_et);
		addIv.setOnClickListener(this);
		subIv.setOnClickListener(this);

		testSubLl = (AutoLinearLayout) findViewById(R.id.test_sub_ll);
		// Subject chips allow only one choice and slot chips allow many. submit reads only the
		// first selected subject.
		testSubLl.setState(AutoLinearLayout.CheckState.RADIO);
		testSubLl.setGap(gap);
		testSubLl.setOnChangeListener(testSubListener);

		timeLl = (AutoLinearLayout) findViewById(R.id.time_ll);
		timeLl.setState(AutoLinearLayout.CheckState.MULTI);
		timeLl.setGap(gap);
		timeLl.setOnChangeListener(timeListener);
		// 场地
		trainingTv = (TextView) findViewById(R.id.training_tv);
		trainingGroundLl = (LinearLayout) findViewById(R.id.training_ground_ll);
		trainingGroundLl.setOnClickListener(this);
		// 提交清空
		subTv = (TextView) findViewById(R.id.sub_tv);
		subTv.setOnClickListener(this);
		cleanTv = (TextView) findViewById(R.id.clean_tv);
		cleanTv.setOnClickListener(this);
		
		mOtherPlanReas = (AutoLinearLayout) findViewById(R.id.test_sub_xiuxi);
		mOtherPlanReas.setState(AutoLinearLayout.CheckState.RADIO);
		mOtherPlanReas.setGap(gap);
		mOtherPlanReas.setOnChangeListener(otherPlanListener);
		mEtPlan = (EditText) findViewById(R.id.et_plan);
	}

	/**
	 * Returns the current week's cell map, creating and registering an empty one the first time a
	 * week key is seen.
	 */
	private Map<String, Syllabus> getWeekMap() {
		Map<String, Syllabus> map = weekSyllabusMap.get(curKey);
		if (map == null) {
			map = new HashMap<String, SyllabusSetActivity.Syllabus>();
			weekSyllabusMap.put(curKey, map);
		}
		return map;
	}

	// 取点击格子的课程，没有则新建
	private Syllabus getSyllabus(int row, int col) {
		String key = row + ":" + col;
		Map<String, Syllabus> map = getWeekMap();
		Syllabus result = map.get(key);
		if (result == null) {
			// The new cell's date is week start plus (col - 1) days, and its time frame equals its
			// row.
			result = new Syllabus(1, 0, row, col, row, new Date(curBeginDate.getTime() + (col - 1) * day), null);
			map.put(key, result);
			syllabusList.add(result);
		}

		return result;
	}

	private void addTestSub() 
	{
		testSubLl.removeAllViews();
		for (int i = 0; i < testSubStr.length; i++) 
		{
			addTextView(testSubLl, testSubStr[i][1]);
		}
	}
	 
	/**
	 * Shared styling for every chip: white text on the highlight colour when checked, gray text
	 * with a gray border otherwise.
	 */
	private void setTestSubStyle(View v, boolean selected) 
	{
		if (selected) 
		{
			((TextView) v).setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
			v.setBackgroundColor(getResources().getColor(R.color.tc_style2));
		} 
		else
		{
			((TextView) v).setTextColor(getResources().getColor(R.color.tc_gray));
			v.setBackgroundResource(R.drawable.group_gray_border_gray_body);
		}
	}

	/**
	 * Adds one chip in the unchecked style. AutoLinearLayout reports its position in the order it
	 * was added.
	 */
	private void addTextView(AutoLinearLayout al, String content) 
	{
		TextView tv = new TextView(this);
		tv.setText(content);
		
		tv.setPadding(gap, gap, gap, gap);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_note));
		setTestSubStyle(tv, false);
		al.addView(tv);
	}
	
	private AutoLinearLayout.OnChangeListener testSubListener = new OnChangeListener() 
	{
		@Override
		public void change(View view, int pos, com.fentetro.sdk.widget.layout.AutoLinearLayout.ChangeState state) 
		{
			if (state == AutoLinearLayout.ChangeState.CHECKED) 
				setTestSubStyle(view, true);
			else if (state == AutoLinearLayout.ChangeState.NORMAL) 
				setTestSubStyle(view, false);
		}
	};
	
	private AutoLinearLayout.OnChangeListener timeListener = new OnChangeListener() 
	{
		@Override
		public void change(View view, int pos, com.fentetro.sdk.widget.layout.AutoLinearLayout.ChangeState state) 
		{
			if (state == AutoLinearLayout.ChangeState.CHECKED) 
				setTestSubStyle(view, true);
			else if (state == AutoLinearLayout.ChangeState.NORMAL) 
				setTestSubStyle(view, false);
		}
	};

	/**
	 * Rebuilds the slot chips for the current timeFrame and checks all of them. Frame 2 gives six
	 * chips, from "12:00 - 13:00" to "17:00 - 18:00".
	 */
	private void addTime() 
	{
		timeLl.removeAllViews();
		for (int i = 0; i < timeStr[timeFrame - 1].length; i++) 
		{
			addTextView(timeLl, timeStr[timeFrame - 1][i]);
			timeLl.setChecked(i);
		}
	}

	/**
	 * Type 0 enables the people field and stepper. Any other value selects one-on-one and disables
	 * them.
	 */
	private void setTrain(int type) 
	{
		trainType = type;
		if(type == 0)
		{
			timeLongEt.setEnabled(true);
			multiTv.setCompoundDrawables(checkedDrawable, null, null, null);
			oneTv.setCompoundDrawables(normalDrawable, null, null, null);
			addIv.setEnabled(true);
			subIv.setEnabled(true);
		}
		else
		{
			timeLongEt.setEnabled(false);
			multiTv.setCompoundDrawables(normalDrawable, null, null, null);
			oneTv.setCompoundDrawables(checkedDrawable, null, null, null);
			addIv.setEnabled(false);
			subIv.setEnabled(false);
		}
	}
	
	/**
	 * 根据人数加减按钮是否可用重置培训模式
	 */
	public void resetTrain()
	{
		// The mode is taken from the stepper's enabled state, which setTrain sets, instead of the
		// trainType field.
		if (addIv.isEnabled() && subIv.isEnabled()) {
			trainType = 0;
		} else
			trainType = 1;
	}

	/**
	 * Adds add to the typed value, treating empty text as 0, then clamps it to 1 to 99. For
	 * example, empty plus 1 writes "1" and 99 plus 1 writes "99". The text is rewritten when
	 * result is true or when clamping happened.
	 */
	public void setTimeLongView(boolean result, int add) 
	{
		String values = timeLongEt.getText().toString();
		int value = 0;
		if (values != null && values.length() > 0) 
		{
			value = Integer.valueOf(values);
		}
		value += add;

		if (value < 1) 
		{
			value = 1;
			result = true;
		} 
		else if (value > 99) 
		{
			value = 99;
			result = true;
		}

		if (result) 
		{
			timeLongEt.setText(value + "");
		}
	}

	public void submit() 
	{
		// Update mode sends only the opened cell's date. Add mode sends the date of every cell
		// selected for the batch.
		boolean isUpdate = timeTableUUID.length() > 0;
		List<SyllabusDateBuf> list = new ArrayList<SyllabusDateBuf>();
		if (isUpdate) //修改
		{
			if(resetSyllabus!=null)
			{
				SyllabusDateBuf buf = new SyllabusDateBuf();
				buf.setDate(df.format(resetSyllabus.getDate()));
				list.add(buf);
			}
		} 
		else // 添加
		{
			for (Syllabus item : syllabusList) 
			{
				if (item.getState() == 5) 
				{
					SyllabusDateBuf buf = new SyllabusDateBuf();
					buf.setDate(df.format(item.getDate()));
					list.add(buf);
				}
			}
		}
		if (list.size() <= 0) 
		{
			Toast.makeText(SyllabusSetActivity.this, "请选择课表", Toast.LENGTH_SHORT).show();
			return;
		}
		// 点击的是课时安排
		if (mOptionTab.getSelectionIndex() == 0) 
		{
			// For multi-person updates, the entered seat limit may not fall below the quota
			// already booked.
			if (isUpdate && trainType == 0 && timeLongEt.getText().length() > 0 && Integer.parseInt(timeLongEt.getText().toString()) < resetDetail.getQuotaUsed()) 
			{
				Toast.makeText(SyllabusSetActivity.this, "您的可约人数小于已预约人数", Toast.LENGTH_SHORT).show();
				return;
			}
			List<Integer> selTestSub = testSubLl.getSelected();
			if (selTestSub.size() <= 0) 
			{
				Toast.makeText(SyllabusSetActivity.this, "请选择培训科目", Toast.LENGTH_SHORT).show();
				return;
			}
			// The chip position maps to the id string, for example 0 gives "2,3".
			testSubId = testSubStr[selTestSub.get(0)][0];

			String timeBegin = null;
			String timeEnd = null;
			List<SyllabusTimeBuf> timeList = new ArrayList<SyllabusTimeBuf>();
			resetTrain();
			if (trainType == 0) //多人培训
			{
				List<Integer> selTime = timeLl.getSelected();
				if (selTime.size() <= 0) 
				{
					Toast.makeText(SyllabusSetActivity.this, "请选择培训时段", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 选中时段下标之和小于首尾之间所有下标之和则不连续
				int selectedSum = 0;
				for (Integer t : selTime) {
					selectedSum += t;
				}
				int rangeSum = 0;
				for (int i = selTime.get(0); i <= selTime.get(selTime.size() - 1); i++) {
					rangeSum += i;
				}
				if (selectedSum < rangeSum) {
					Toast.makeText(SyllabusSetActivity.this, "请选择连续培训时段", Toast.LENGTH_SHORT).show();
					return;
				}

				// For example, frame 1 with slots 0..2 gives begin "7:00" and end timeMulti[0][3]
				// = "10:00".
				timeBegin = timeMulti[timeFrame - 1][selTime.get(0)];
				timeEnd = timeMulti[timeFrame - 1][selTime.get(selTime.size() - 1) + 1];
				if (timeLongEt.getText() == null || timeLongEt.getText().length() <= 0 || Integer.parseInt(timeLongEt.getText().toString()) <= 0) 
				{
					Toast.makeText(SyllabusSetActivity.this, "请设置可约人数", Toast.LENGTH_SHORT).show();
					return;
				}
			} 
			else if (trainType == 1) 
			{
				List<Integer> selTime = timeLl.getSelected();
				if (selTime.size() <= 0) {
					Toast.makeText(SyllabusSetActivity.this, "请选择培训时段", Toast.LENGTH_SHORT).show();
					return;
				}
				if (isUpdate) 
				{
					// Update sends every old slot with status 0, switches the ones still selected
					// to 1 by start hour, and adds newly chosen hours with id 0 and status 1.
					Map<Integer, SyllabusTimeBuf> timeMap = new HashMap<Integer, SyllabusTimeBuf>();
					// 修改课程表时,先把原有时段按未选中返回
					for (int i = 0; i < resetDetail.getTimeList().size(); i++) 
					{
						SDTimeBuf sdTime = resetDetail.getTimeList().get(i);
						SyllabusTimeBuf timeBuf = new SyllabusTimeBuf();
						timeBuf.setId(sdTime.getId());
						timeBuf.setNum(sdTime.getNum());
						timeBuf.setStatus(0);
						timeMap.put(sdTime.getNum(), timeBuf);
						timeList.add(timeBuf);
					}
					for (Integer index : selTime) 
					{
						int num = timeOne[timeFrame - 1][index];
						if (timeMap.containsKey(num)) 
						{
							timeMap.get(num).setStatus(1);
						} 
						else 
						{
							SyllabusTimeBuf timeBuf = new SyllabusTimeBuf();
							timeBuf.setId(0);
							timeBuf.setNum(num);
							timeBuf.setStatus(1);
							timeMap.put(num, timeBuf);
							timeList.add(timeBuf);
						}
					}

				}
				else 
				{
					for (Integer index : selTime) 
					{
						SyllabusTimeBuf timeBuf = new SyllabusTimeBuf();
						timeBuf.setId(0);
						timeBuf.setNum(timeOne[timeFrame - 1][index]);
						timeBuf.setStatus(1);
						timeList.add(timeBuf);
					}
				}
			}
			// Multi-person mode sends the typed people count. One-on-one mode sends 0 and the
			// per-slot list.
			int limitNum = trainType == 0 ? Integer.valueOf(timeLongEt.getText().toString()).intValue() : 0;
			if(trainId==0)
			{
				Toast.makeText(SyllabusSetActivity.this, "请选择训练场", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Sent as a publish or update. The 10336 reply shows the server message and, on code
			// 1, resets the page.
			product.syllabusSet(SyllabusSetActivity.this, 
								1, 
							    timeTableUUID, 
							    trainType, 
							    testSubId, 
							    timeFrame, 
							    1, 
							    0, 
							    trainId, 
							    null, 
							    limitNum, 
							    timeBegin, 
							    timeEnd, 
							    list, 
							    timeList, 
							    0, 
							    "");
			Loading.show(SyllabusSetActivity.this);
		} 
		else if (mOptionTab.getSelectionIndex() == 1)
		{
			// Radio selection, so at most one position is returned. It indexes mOtherPlan's list,
			// including the appended -1 entry.
			List seltimeReas = mOtherPlanReas.getSelected();// 单选，只返回一个值
			int selReas = 0;
			if (seltimeReas.size() > 0) 
			{
				KeBiaoOtherPlan resStUp = mOtherPlan.getInfo().get((Integer) seltimeReas.get(0));
				selReas = resStUp.getId();
			}
			else
			{
				Toast.makeText(SyllabusSetActivity.this, "请选择其他安排类型", Toast.LENGTH_SHORT).show();
				return;
			}
			String etString = mEtPlan.getText().toString();
			// The locally added "其他安排" choice (id -1) requires a typed reason.
			if(selReas == -1)// 其他安排
			{
				if (etString.isEmpty()) 
				{
					Toast.makeText(SyllabusSetActivity.this, "请选择输入原因", Toast.LENGTH_SHORT).show();
					mEtPlan.requestFocus();
					return;
				}
			}
			
			// Other arrangements are sent with train type -1, no time range and an empty slot
			// list, plus the reason id and text.
			product.syllabusSet(SyllabusSetActivity.this,
								1,
								timeTableUUID, 
								-1, 
								testSubId,
								timeFrame, 
								1,
								0, 
								trainId, 
								null,
								trainType == 0 && timeLongEt.getText().length() > 0 ? Integer.valueOf(timeLongEt.getText().toString()).intValue() : 0,
								"", 
								"", 
								list,
								new ArrayList<SyllabusTimeBuf>(), 
								selReas, 
								etString);
			Loading.show(SyllabusSetActivity.this);
		}
	}

	public void clean() 
	{
		// Needs an opened existing product whose detail has loaded.
		if(timeTableUUID==null||resetSyllabus==null||resetDetail==null)// 判断修改课程表和课程表详情是否加载成功
		{
			Toast.makeText(SyllabusSetActivity.this, "请选择要删除的产品", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Multi-person products cannot be removed once any quota is used. One-on-one products
		// cannot be removed once any slot has enable above 1.
		if(resetDetail.getTrainType()==0)
		{
			if(resetDetail.getQuotaUsed()>0)
			{
				Toast.makeText(SyllabusSetActivity.this, "该产品已被预约不能删除", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		else 
		{
			List<SDTimeBuf> timeList = resetDetail.getTimeList();
			for(SDTimeBuf obj : timeList)
			{
				 if(obj.getEnable()>1)
				 {
					 Toast.makeText(SyllabusSetActivity.this, "该产品已售出不能删除", Toast.LENGTH_SHORT).show();
					 return;
				 }
			}
		}
		// The server reply is handled under 10337.
		product.syllabusSoldOut(this,timeTableUUID);
	}
	/**
	 * Fills the form from the cached detail of the opened cell. It sets mode, row, subject, slots,
	 * people, ground and other-arrangement fields, then picks the matching tab.
	 */
	private void resetView() 
	{
		resetDetail = detailMap.get(curColKey);
		boolean isOverDate = false;
		
		if(resetDetail==null) return;
		 
		// 训练模式
		trainType = resetDetail.getTrainType();

		timeFrame = resetDetail.getClassTimeTypeId();
		testSubLl.cleanChecked();
		List<SDTestSubBuf> tsl = resetDetail.getTestSubList();
		// Two subjects means both, which is chip 0 ("学员自选"). Otherwise each subject id is matched
		// against column 0 of testSubStr.
		if (tsl.size() == 2) 
		{
			testSubLl.setChecked(0);
			 
		} 
		else 
		{
			for (SDTestSubBuf obj : tsl)
			{
				for (int i = 0; i < testSubStr.length; i++) 
				{
					if (testSubStr[i][0].equalsIgnoreCase(obj.getId())) 
					{
						testSubLl.setChecked(i);
						break;
					}
				}
			}
		}
		
		// 判断是不是过期时间
		try
		{
			// A past deadline disables submit and clear. An unparsable deadline leaves them as
			// they are.
			Date date = dm.parse(resetDetail.getDeadTime());	
			if(date!=null && date.before(new Date()))
			{
				//时间已经过去
				isOverDate = true;	
				subTv.setEnabled(false);
				cleanTv.setEnabled(false);
			}
		}
		catch (ParseException e) 
		{
		}

		// Rebuilding for the detail's time frame checks every chip, so the checks and enables are
		// cleared before the stored slots are applied.
		addTime();
		timeLl.cleanChecked();
		timeLl.cleanEnable();
		if (resetDetail.getTrainType() == 0) // 多人
		{ 
			// 对时间段进行设置
			int timeFromInt = Integer.parseInt(resetDetail.getTrainBeginTime().split(":")[0]);
			int timeEndInt = Integer.parseInt(resetDetail.getTrainEndTime().split(":")[0]);
			int timeFromIndex = 0;
			int timeEndIndex = 0;
			for (int i = 0; i < timeMultiPrase[timeFrame - 1].length; i++) 
			{
				if (timeMultiPrase[timeFrame - 1][i] == timeFromInt) 
				{
					timeFromIndex = i;
				}
				if (timeMultiPrase[timeFrame - 1][i] == timeEndInt) 
				{
					timeEndIndex = i;
				}
			}
			for (int i = timeFromIndex; i < timeEndIndex; i++) 
			{
				timeLl.setChecked(i);
				// 过期时段不能修改
				if (isOverDate) 
				{
					TextView lockItem = (TextView) timeLl.getChildAt(i);
					lockItem.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
					lockItem.setBackgroundColor(getResources().getColor(R.color.tc_gray));
					timeLl.setEnable(i, false, null);
				}
				
			}
		} 
		else if (resetDetail.getTrainType() == 1) // 一人一课 ，可以选时间段
		{ 
			// 对时间段进行设置
			for (SDTimeBuf timeObj : resetDetail.getTimeList()) 
			{
				for (int i = 0; i < timeOne[timeFrame - 1].length; i++) 
				{
					if (timeOne[timeFrame - 1][i] == timeObj.getNum()) 
					{
						timeLl.setChecked(i);
						// 是否锁定
						if (timeObj.getEnable() >= 1 &&! isOverDate)
						{
							if(timeObj.getEnable()>1)
							{
								// 已预约的时段
								TextView lockItem = (TextView) timeLl.getChildAt(i);
								lockItem.setTextColor(Color.rgb(101,160,68));
								lockItem.setBackgroundResource(R.drawable.table_col_selected);
								timeLl.setEnable(i, false, null);
							}
						} 
						else 
						{
							// 锁定的时段
							TextView lockItem = (TextView) timeLl.getChildAt(i);
							lockItem.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
							lockItem.setBackgroundColor(getResources().getColor(R.color.tc_gray));
							timeLl.setEnable(i, false, null);
						}
					}
				}

			}
		}
		
		
		setTrain(resetDetail.getTrainType());
		// 设置人数
		if (trainType == 0) 
		{
			timeLongEt.setText(resetDetail.getQuotaTotal() + "");
		}
		// 设置场地
		trainId = resetDetail.getTrainSiteId();
		trainingTv.setText(resetDetail.getTrainSiteName());
		// 重置其他安排界面
		mOtherPlanReas.cleanChecked();
		mOptionTab.setEnabled(true);
		subTv.setEnabled(true);
		// 是其他安排有其他原因的情况
		if(resetDetail.getTrainType() == -1 && mOtherPlan!=null)// 课表类型的类型是-1显示为其他安排
		{
			for (int i = 0; i < mOtherPlan.getInfo().size(); i++) 
			{
				KeBiaoOtherPlan item = mOtherPlan.getInfo().get(i);
				if(item.getId() == resetDetail.getLeaveId())
				{
					mOtherPlanReas.setChecked(i);
					break;
				}
			}
			
			mEtPlan.setText(resetDetail.getLeaveDesc());
			mOptionTab.setSelection(1);
			mOptionTab.setEnabled(false);
			subTv.setEnabled(false);
			
			return;
		}
		mOptionTab.setSelection(0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reply from the training-ground picker. A null intent, for example after backing out,
		// keeps the current ground, but the list is reloaded in both cases.
		if (requestCode == 20001) 
		{
			if (data != null) 
			{
				int id = data.getIntExtra("id", 0);
				trainId = id;
				String name = data.getStringExtra("name");
				trainingTv.setText(name);
			}
			new Train().load(this);
		}
	}
	
	/**
	 * 重置操作界面
	 */
	public void resetTrainView()
	{
		//重置训练场
		if(trainList.size()<=0)
		{
			trainId = 0;
			trainingTv.setText("");
		}
		else // 把默认的训练场选择上
		{
			boolean isSet=false;
			for (TrainItem item : trainList) 
			{
				if(item.getIsDefault()==1)
				{
					 isSet=true;
					 trainId = item.getId();
					 trainingTv.setText(item.getName());
					 break;
				}
			}
			
			if(!isSet)
			{
				TrainItem item = trainList.get(0);
				trainId = item.getId();
				trainingTv.setText(item.getName());
			}
		}
	}
	
	@Override
	public void messageBack(int id, String json) 
	{
		// Every reply closes the loading dialog before it is handled.
		Loading.close();
		switch (id) 
		{
			case CommandCode.CMD_APPLY_GET_PUBLIST_FILL_INFO: // 教练认证信息
				Member.authInfo = JSON.parseObject(json, LoadAuthInfoRes.class);
				break;
			case 10338: { // 课表加载
				SyllabusLoadRes res = JSON.parseObject(json,
						SyllabusLoadRes.class);
				// The reply is stored under the week current when it arrives. Each entry's column
				// is the whole-day offset from the week start plus 1, and its row is its
				// time-frame id.
				Map<String, Syllabus> fcMap = weekSyllabusMap.get(curKey);
				if (fcMap == null) {
					fcMap = new HashMap<String, Syllabus>();
					weekSyllabusMap.put(curKey, fcMap);
				}
				try { 
						for (SyllabusListBuf obj : res.getInfo()) {
							Date date = df.parse(obj.getTrainDate());
							int col = (int) (((date.getTime() - curBeginDate.getTime())) / day) + 1;
							int row = obj.getClassTimeTypeId();
							
							String key = row + ":" + col;
							// 是不是其他安排
							if (obj.getTrainType() == -1) {
								// Other arrangements keep state -1. Products map trainType to
								// state trainType + 2, so 0 gives 2 and 1 gives 3.
								fcMap.put(key, new Syllabus(obj.getTrainType(), obj.getLeaveId(), row, col, row, date, obj));
							} else {
								fcMap.put(key, new Syllabus(obj.getTrainType() + 2, obj.getLeaveId(), row, col, row,
												date, obj));
							}
						}
					} 
				catch (ParseException e) 
				{
					e.printStackTrace();
				}
				isLineMap.put(curKey, curKey);
				syllabusLl.notifyDataSetChanged();
			}
				break;
			case 10339: { // 课表详情
				SyllabusDetailRes res = JSON.parseObject(json,
						SyllabusDetailRes.class);
				// Stored under the cell key that was current when the request was sent from the
				// click handler.
				detailMap.put(curColKey, res);
				resetView();
			}
				break;
			case 10336: { // 课表设置
				SyllabusStdRes res = JSON.parseObject(json, SyllabusStdRes.class);
				Utils.showDialog(SyllabusSetActivity.this, res.getContent());
				// On success, every cached week, cell and detail is dropped and the edit selection
				// is cleared, so refrish reloads the grid from the server.
				if (1 == res.getCode()) {
					selectedAllDay = 0;
					weekSyllabusMap.clear();
					isLineMap.clear();
					syllabusList.clear();
					detailMap.clear();
					resetSyllabus = null;
					resetDetail = null;
					timeTableUUID = "";
					syllabusLl.refrish();
				}
			}
				break;
			case 10337: { // 课表删除
				SyllabusStdRes res = JSON.parseObject(json, SyllabusStdRes.class);
				Utils.showDialog(SyllabusSetActivity.this, res.getContent());
				if (1 == res.getCode()) 
				{
					selectedAllDay = 0;
					weekSyllabusMap.clear();
					isLineMap.clear();
					syllabusList.clear();
					detailMap.clear();
					resetSyllabus = null;
					resetDetail = null;
					timeTableUUID = "";
					// After a successful removal the mode field is set to one-on-one. Tab and
					// subject locks are released whether or not removal succeeded.
					trainType = 1;
					syllabusLl.refrish();
				}
				mOptionTab.setEnabled(true);
				testSubLl.cleanEnable();   // 清除置灰
			}
				break;
			case 10341: // 其他安排列表
			{
				// The list is rebuilt with a local id -1 entry appended. The grid is repainted so
				// other-arrangement cells show reason names.
				mOtherPlan = JSON.parseObject(json, KeBiaoOtherPlanList.class);
				mOtherPlanReas.removeAllViews();	// 防止子view重复问题
				// 其他原因自己添加
				KeBiaoOtherPlan item = new KeBiaoOtherPlan();
				item.setId(-1);
				item.setName("其他安排");
				mOtherPlan.getInfo().add(item);
				for (int i = 0; i < mOtherPlan.getInfo().size(); i++) 
				{
					addTextView(mOtherPlanReas, mOtherPlan.getInfo().get(i).getName());
				}
				syllabusLl.notifyDataSetChanged();
			}
			break;
			case 10345: // 训练场列表
			{
				TrainListRes res = JSON.parseObject(json, TrainListRes.class);
				// Replaces the cached list used by resetTrainView to choose a default ground.
				trainList.clear();
				trainList.addAll(res.getTrainSiteList());
			}
			break;
			default:
				super.messageBack(id, json);
				break;
		}
	}

	@Override
	public void messageBackFailed(int id, String str) {
		// Failed requests also close the loading dialog and show the server's message.
		super.messageBackFailed(id, str);
		Loading.close();
		Toast.makeText(SyllabusSetActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void setTitleFunc() {
		setTitle("我的课表设置");
	}

	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int buttonId, View ButtonView,
			Event event) 
	{
		// Button 0 is the back button added in setActionBarButtonFunc.
		switch (buttonId) 
		{
			case 0:
				finish();
				break;
	
			default:
				break;
		}
	}
}
