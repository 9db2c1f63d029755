/*
 * Shows a teacher's weekly timetable grid with a list of student appointments below it, and fills
 * both from server replies delivered to messageBack by request code. When the grid reports a new
 * week, the matching reply (10338) is stored in a per-week map keyed by the week's start date and
 * then by cell "row:col". Tapping a lesson cell requests its detail (10339), which is cached under
 * a week-and-cell key and rendered into the header text and the appointment list. Replies are
 * filed under whatever curKey and curColDataKey hold when they arrive, so those fields must be set
 * before each request is sent. The release-type reply (10340) fills shared static settings that
 * the action-bar callback reads before opening SyllabusSetActivity.
 */
package com.fentetro.laio.views.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.activity.index.TeacherGetRecruitAndTraining;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.KeBiaoOtherPlanList;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.model.product.ProductProtos.SDAppointBuf;
import com.fentetro.laio.model.product.ProductProtos.SDTestSubBuf;
import com.fentetro.laio.model.product.ProductProtos.SDTimeBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusDetailRes;
import com.fentetro.laio.model.product.ProductProtos.SyllabusListBuf;
import com.fentetro.laio.model.product.ProductProtos.SyllabusLoadRes;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.product.SyllabusSetActivity.Syllabus;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.table.SyllabusLayout;
import com.fentetro.sdk.widget.table.SyllabusLayout.onDateChangeListener;
import com.fentetro.sdk.widget.table.onTableClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusManagerActivity extends BaseTeaActivity implements View.OnClickListener
{
    /**
     * Converts a date difference into a grid column offset; 86,400,000 still fits in an int before
     * widening.
     */
    private final long _day = 86400 * 1000; // 一天的毫秒数

    private Product _product;

    private SyllabusLayout _syllabusLl;
    private ListView listLv;
    private TextView detailTv;
    private KeBiaoOtherPlanList mOtherPlan;
    private ScheduleData sd;

    /**
     * The same pattern formats request dates and week keys, and a format-then-parse round trip
     * drops the time of day.
     */
    private SimpleDateFormat _df = new SimpleDateFormat("yyyy-MM-dd");
    
    private Date curBeginDate;
    private Date curEndDate;
    /**
     * Week key, the week's start date formatted, which selects the inner map of weekSyllabusMap.
     */
    private String curKey;
    /**
     * Week key plus "row:col", for example "<week>:3:2", used as the detailMap key for the tapped
     * cell.
     */
    private String curColDataKey;
    /**
     * Cell last highlighted with state 5; on the next accepted click its state goes back to its
     * type.
     */
    private Syllabus _resetSyllabus;
    private String _timeTableUUID = "";
    /**
     * True while the highlighted cell belongs to the week the grid shows; a week change sets it
     * false so the old cell is not repainted on the wrong week.
     */
    private boolean _isThisWeek = true;
    /**
     * Stays false until the first 10340 reply after Recruit_Training is processed; later 10340
     * replies are ignored while it is true.
     */
    private boolean _isTypeforT;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        _product = new Product();
        
        listLv = new ListView(this);
        // The list is the whole content view (-1 is MATCH_PARENT for both sizes), so the grid
        // scrolls as a list header above the appointment rows.
        setContentView(listLv, new ViewGroup.LayoutParams(-1, -1));
        
        View header = getLayoutInflater().inflate(R.layout.syllabus_manager_activity, null);
    
        _syllabusLl = ((SyllabusLayout)header.findViewById(R.id.syllabus_ll));
        _syllabusLl.setAdapter(adapter);
        _syllabusLl.setOnDateChangeListener(syllabusListener);
        _syllabusLl.setOnTableClickListener(tabclickListener);
        detailTv = (TextView)header.findViewById(R.id.detail_tv);
        
        // The header is added before setAdapter, which older ListView versions require.
        listLv.addHeaderView(header);
        // The adapter holds the same detailList object, so resetView refills it in place and only
        // has to call notifyDataSetChanged.
        detailAdapter = new DetailAdapter(R.layout.syllabus_train_detail_item, detailList);
        listLv.setAdapter(detailAdapter);
		Recruit_Training();
		new KeBiaoOtherPlanList().load(this);
	}

	//招生和培训开放请求
    private void Recruit_Training() {
        JSONObject object = new JSONObject();
        try {
            object.put("ReleaseType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        _isTypeforT = false;
        DataLoadTask.getInstance().loadData((short) 10340, object.toString(), this);
    }
    
	@Override
    protected void onRestart()
    {
        super.onRestart();
        // Clears both caches so that returning to this screen reloads the current week; the reload
        // runs only after the date listener has set a week range.
        weekSyllabusMap.clear();
        detailMap.clear();
        if (curBeginDate != null && curEndDate != null)
        {
            Loading.show(SyllabusManagerActivity.this);
            _product.syllabusLoad(SyllabusManagerActivity.this, _df.format(curBeginDate),
                    _df.format(curEndDate), "");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Week key mapped to a map from "row:col" to the cell's Syllabus.
     */
    private Map<String, Map<String, Syllabus>> weekSyllabusMap = new HashMap<String, Map<String,Syllabus>>();
    /**
     * Detail replies keyed by curColDataKey, so a reloaded cell can be redrawn without asking the
     * server again.
     */
    private Map<String, SyllabusDetailRes> detailMap = new HashMap<String, SyllabusDetailRes>();
    private List<SDAppointBuf> detailList = new ArrayList<SDAppointBuf>();
    /**
     * Supplies one view per grid cell from the current week's map; each branch also sets the cell
     * background from the cell's state.
     */
    private SyllabusLayout.SyllabusAdapter adapter =  new SyllabusLayout.SyllabusAdapter(){
		@Override
		public View getView(int row, int col, View convertView) {
			Syllabus sdd = null;
			if(weekSyllabusMap.containsKey(curKey))sdd = weekSyllabusMap.get(curKey).get(row+":"+col);
	    	// An empty cell with no view to reuse gets background state 1 and no view at all.
	    	if(sdd==null&&convertView==null){
                _syllabusLl.setColBackgroundColor(row, col, 1);
                return null;
	    	}
	    	if(convertView==null){
	    		TextView tv=new TextView(SyllabusManagerActivity.this);
	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ts_note));
	    		tv.setTextColor(Color.BLACK);
	    		tv.setGravity(Gravity.CENTER);
	    		convertView=tv;
	    	}
	    	// A reused view for an empty cell has its text cleared so it doesn't keep a previous
	    	// week's label.
	    	if(sdd==null){
	    		((TextView)convertView).setText("");
                _syllabusLl.setColBackgroundColor(row, col, 1);
	    	}else{
	    	    if(sdd.getData()!=null){
	    	        // State -1 marks an "other arrangement": the label comes from the plan whose
	    	        // id equals the cell's leave id, with a generic two-line label until the plan
	    	        // list arrives.
	    	        if(sdd.getState() == -1){
                        if(mOtherPlan == null){
                            ((TextView)convertView).setText("其他\n安排");
                        }else{
                            for(KeBiaoOtherPlanList.KeBiaoOtherPlan plan : mOtherPlan.getInfo()){
                                if(plan.getId() == sdd.getLeaveid()){
                                    ((TextView)convertView).setText(plan.getName());
                                }
                            }
                        }
	    	        }else{
	    	         ((TextView)convertView).setText(getSubStr( sdd.getData().getTestSubList())+"\n"+ (sdd.getData().getQuotaUsed() + sdd.getData().getTrainQuotaUsed()) + "/" + (sdd.getData().getQuotaTotal() + sdd.getData().getTrainQuotaTotal())+"\n"+
                            (sdd.getData().getTrainType()==0 ? "人数" : "学时"));
	    	        }
	    	    }else{
	    	        ((TextView)convertView).setText("");
	    	    }
                // Uses the cell's own state, so a selected cell (state 5) keeps its highlight when
                // the grid redraws.
                _syllabusLl.setColBackgroundColor(row, col, sdd.getState());
	    	}
	    	TextView tv=(TextView)convertView;
	    	// Lesson labels contain "科" or "/", and only those are switched to white text.
	    	if(tv.getText().toString().contains("/")||tv.getText().toString().contains("科"))
	    		tv.setTextColor(Color.WHITE);
	    	return convertView;
		}
	};
	
    /**
     * Called by the grid with the range of the week now shown.
     */
    private onDateChangeListener syllabusListener = new onDateChangeListener()
    {
        @Override
        public void date(Date startDate, Date endDate)
        {
            try
            {
                // Normalises the start to midnight; if parsing fails, curBeginDate keeps its
                // previous value.
                curBeginDate = _df.parse(_df.format(startDate));
            }
            catch (Exception e)
            {
            }
            curKey = _df.format(curBeginDate);
            curEndDate = endDate;
            _isThisWeek = false;
            // A cached week is only redrawn; otherwise the range is requested and the reply fills
            // the map under curKey.
            if (weekSyllabusMap.containsKey(curKey))
            {
                _syllabusLl.notifyDataSetChanged();
            }
            else
            {
                Loading.show(SyllabusManagerActivity.this);
                _product.syllabusLoad(SyllabusManagerActivity.this, _df.format(startDate),
                        _df.format(endDate), "");
            }
        }
    };
    
    /**
     * Handles taps on grid cells: selects a lesson cell and requests its detail.
     */
    private onTableClickListener tabclickListener = new onTableClickListener()
    {
        @Override
        public void click(int row, int col, View convertView)
        {
            // Row 0 and column 0 are header cells.
            if (row == 0 || col == 0)
                return;
            Syllabus syllabus = getSyllabus(row, col);
            // Types 2, 3 and 4 are lesson cells (train types 0 to 2 shifted by 2 in messageBack);
            // state -1 cells are accepted as well.
            if (syllabus != null
                    && (syllabus.getType() == 2 || syllabus.getType() == 3 || syllabus.getType() == 4||syllabus.getState()==-1))
            {
                // Un-highlights the previous selection, but repaints it only if no week change
                // happened since it was selected.
                if (_resetSyllabus != null)
                {
                    _resetSyllabus.setState(_resetSyllabus.getType());
                    if (_isThisWeek)
                    {
                        _syllabusLl.setColBackgroundColor(_resetSyllabus.getRow(), _resetSyllabus.getCol(), _resetSyllabus.getState());
                    }
                }
                _isThisWeek = true;
                // Tapping the already selected cell does nothing; otherwise the cell is
                // highlighted, remembered and its detail requested by timetable UUID.
                if (syllabus.getState() != 5)
                {
                    syllabus.setState(5);
                    _syllabusLl.setColBackgroundColor(row, col, 5);
                    _timeTableUUID = syllabus.getData().getUUID();
                    _resetSyllabus = syllabus;
                    curColDataKey = curKey + ":" + row + ":" + col;
                    Loading.show(SyllabusManagerActivity.this);
                    _product.syllabusDetail(SyllabusManagerActivity.this, _timeTableUUID, "", 1);
                }
            }
        }
    };
    
    /**
     * Builds "科" followed by the subject ids, then turns digits into Chinese numerals. The pairs
     * are replaced first, so ids 3 then 2 give "科32", which becomes "科二三" rather than "科三二". An
     * empty list gives just "科".
     */
    public static String getSubStr(List<SDTestSubBuf> list){
        String str = "科";
        for (SDTestSubBuf testSubBuf:list)
        {
            str += testSubBuf.getId();
        }
         str = str.replace("32", "二三").replace("23", "二三").replace("2", "二").replace("3", "三");
         return str;
    }
    
    /**
     * Returns null when the current week isn't loaded or the cell has no entry.
     */
    private SyllabusSetActivity.Syllabus getSyllabus(int row, int col)
    {
        String colDataKey = row + ":" + col;
        Map<String, Syllabus> map = weekSyllabusMap.get(curKey);
        if (map == null)
            return null;
        Syllabus syllabus = map.get(colDataKey);
        return syllabus;
    }
    /**
     * Writes the cached detail for the selected cell into the summary text and the appointment
     * list; returns early if no detail is cached.
     */
    private void resetView()
    {
        SyllabusDetailRes data = detailMap.get(curColDataKey);
        if (data == null)
            return;
        String tv = "";
        // Train type -1: the matching plan's name with the leave description, or a generic heading
        // while the plan list isn't loaded.
        if(data.getTrainType()==-1){
            if(mOtherPlan == null){
                tv =   "其他安排：\n"+data.getLeaveDesc();
            }else{
                for(KeBiaoOtherPlanList.KeBiaoOtherPlan plan : mOtherPlan.getInfo()){
                    if(plan.getId() == data.getLeaveId()){
                        tv += plan.getName()+"\n"+data.getLeaveDesc();
                    }
                }
            }
        }
        // Train type 0: date, total, booked and remaining, for example total 10 and used 4 give
        // remaining 6.
        if (data.getTrainType()==0)
        {
            String begintime = data.getTrainBeginTime();
            String EndTime = data.getTrainEndTime();
           tv =  data.getTrainDate()+ "\t总人数：" + data.getQuotaTotal() + "，\t已约 "
                    + data.getQuotaUsed() + "，\t剩余 " + (data.getQuotaTotal() - data.getQuotaUsed());
        }
        else if (data.getTrainType() == 1)
        {
            int qty = 0;
            String sTime = "";
            int i=0;
            // Counts a time slot as sold only when its enable value is above 1.
            for (SDTimeBuf sdTimeBuf:data.getTimeList()){
                if(sdTimeBuf.getEnable()>=1){
                    if(sdTimeBuf.getEnable()>1){
                        qty +=1;
                    }
                }
                sTime += data.getTimeList().get(i).getName() + " ";
                i++;
            }
            tv = tv + "一人一车 ";
            if (sTime.length() > 0)
                sTime.substring(0, sTime.length() - 1);
             // Total hours is the number of time slots, so 8 slots with 3 sold read 总学时 8, 已售 3,
             // 未售 5; this rebuilds tv from scratch.
             tv = data.getTrainDate() + "\t总学时: " + data.getTimeList().size()
                    + "，";
             tv = tv +  "\t已售 " + qty + "，";
             tv = tv +  "\t未售 " + (data.getTimeList().size() - qty);
        }
        else if (data.getTrainType()==2)
        {
             // Train type 2: total adds both quotas, and unsold is (quotaTotal - quotaUsed) +
             // (trainQuotaTotal - trainQuotaUsed), for example (6-2)+(4-1) = 7.
             tv = tv +  data.getTrainDate() + "\t总学时: "
                    + (data.getQuotaTotal()+data.getTrainQuotaTotal()) + "，";
             tv = tv +  "已售一人一车: " + data.getQuotaUsedY() + "，";
             tv = tv +  "已售多人一车: " + data.getQuotaUsedD() + "，";
             tv = tv +  "未售 " + (data.getQuotaTotal()-data.getQuotaUsed()+data.getTrainQuotaTotal()-data.getTrainQuotaUsed());
        }
        
        detailTv.setText(tv);
        // The list is replaced with the reply's appointments, and the adapter is told because it
        // shares this list.
        detailList.clear();
        detailList.addAll(data.getAppointList());
        detailAdapter.notifyDataSetChanged();
    }
    
    private DetailAdapter detailAdapter;
    
    /**
     * Shows one appointment per row, with phone and message buttons that this activity handles in
     * onClick.
     */
    class DetailAdapter extends BaseAdapter{

        private int resId;
        private List<SDAppointBuf> list;
        
        public DetailAdapter(int resId, List<SDAppointBuf> list){
            this.resId = resId;
            this.list = list;
        }
        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            SDAppointBuf item = (SDAppointBuf) getItem(position);
            DetailHandler h;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(resId, null);
                h = new DetailHandler();
                h.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                h.telLl = (LinearLayout) convertView.findViewById(R.id.tel_ll);
                h.msgLl = (LinearLayout) convertView.findViewById(R.id.msg_ll);
                
                h.telLl.setOnClickListener(SyllabusManagerActivity.this);
                h.msgLl.setOnClickListener(SyllabusManagerActivity.this);
                
                convertView.setTag(h);
            }else{
                h = (DetailHandler) convertView.getTag();
            }
            // Adds the train type name only when the ScheduleData parse has appointments, reading
            // them by the same position, so both parses of one reply must list appointments in the
            // same order.
            if(sd == null||sd.AppointList.size() == 0) {
                h.nameTv.setText(item.getTrainTime() + " " + item.getBuyerName());
            }else{
                h.nameTv.setText(item.getTrainTime() + " " + item.getBuyerName()+" "+getTrainTypeName(sd.AppointList.get(position).TrainType));
            }

            // The row position is stored on both buttons so onClick can find the appointment in
            // detailList.
            h.telLl.setTag(position);
            h.msgLl.setTag(position);
            
            return convertView;
        }
    }
    
    class DetailHandler{
        public TextView nameTv;
        public LinearLayout telLl;
        public LinearLayout msgLl;
    }

    /**
     * Reads the position back from the tag. The phone button dials the buyer; the message button
     * opens SmsContentActivity with the buyer's UUID, name and type 4 as a short.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tel_ll:
            {
                int index = Integer.parseInt(v.getTag().toString());
                SDAppointBuf item = detailList.get(index);
                Tel.getInstence().dial(SyllabusManagerActivity.this, item.getBuyerTel());
            }
                break;
            case R.id.msg_ll:
            {
                int index = Integer.parseInt(v.getTag().toString());
                SDAppointBuf item = detailList.get(index);
                Intent intent = new Intent(SyllabusManagerActivity.this, SmsContentActivity.class);
                intent.putExtra("FromM", item.getBuyerUUID());
                intent.putExtra("ShowName", item.getBuyerName());
                intent.putExtra("Type", (short) 4);
                startActivity(intent);
            }
                break;
        }
    }
	@Override
	protected void setTitleFunc() {
	  setTitle("查看学员预约");
	}
	

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}
	/**
	 * Index 0 closes the screen. Index 1 opens SyllabusSetActivity only when the release-type list
	 * has entries; otherwise it shows the server's NoTypeContent in a dialog with an empty
	 * handler.
	 */
	@Override
	protected void actionBarButtonCallBack(int index, View v, Event event) {
		if(index==0){
			finish();
		}else if(index==1){
            if (ConfigallTea.teaGetRecruitAndTraining.TypeList == null || ConfigallTea.teaGetRecruitAndTraining.TypeList.size() == 0) {
                if(ConfigallTea.teaGetRecruitAndTraining.TypeList == null || ConfigallTea.teaGetRecruitAndTraining.TypeList.size()==0){
                    Utils.showDialog(SyllabusManagerActivity.this, ConfigallTea.teaGetRecruitAndTraining.NoTypeContent, "知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }                            
                            });
                }
                return;
            }
			Intent intent=new Intent(SyllabusManagerActivity.this,SyllabusSetActivity.class);
			startActivity(intent);
		}
	}
	
    @Override
    public void messageBack(int what, String msg)
    {
        switch (what)
        {
            // Week timetable: entries go into the map for curKey. Column is days since the week
            // start plus one, so a start on Monday and a date on Wednesday give 2 days and column
            // 3. Row is the class time type id. Types other than -1 are shifted by 2 (0→2, 1→3,
            // 2→4) to match the click filter.
            case 10338:
                Loading.close();
                SyllabusLoadRes res;
				res = JSON.parseObject(msg, SyllabusLoadRes.class);
				Map<String, Syllabus> syllabusMap = weekSyllabusMap.get(curKey);
				if(syllabusMap==null) {
					syllabusMap = new HashMap<String, Syllabus>();
				    weekSyllabusMap.put(curKey, syllabusMap);
				}
				// A date parse failure stops the loop, but entries already added are kept and the
				// grid still redraws.
				try
				{
					for(SyllabusListBuf buf : res.getInfo())
					{
						Date currDate = _df.parse(buf.getTrainDate());
						int col = (int) ((currDate.getTime() - curBeginDate.getTime()) / _day) + 1;
						int row = buf.getClassTimeTypeId();
						int rowType = row;
						String colDataKey = row + ":" + col;
                        if(buf.getTrainType().intValue() == -1){
                            syllabusMap.put(
                                    colDataKey,
                                    new Syllabus(buf.getTrainType(), buf.getLeaveId(),row, col, rowType, currDate, buf));
                        }else{
                            syllabusMap.put(
                                    colDataKey,
                                    new Syllabus(buf.getTrainType()+2, buf.getLeaveId(),row, col, rowType, currDate, buf));	
                        }
					}
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
                _syllabusLl.notifyDataSetChanged();
                break;
            // The reply is parsed twice: ScheduleData supplies the per-appointment TrainType for
            // the list rows, and SyllabusDetailRes supplies the summary. It is stored under the
            // cell key set when the cell was tapped.
            case 10339:
                Loading.close();
                sd = JSON.parseObject(msg, ScheduleData.class);
                SyllabusDetailRes data = JSON.parseObject(msg, SyllabusDetailRes.class);
                detailMap.put(curColDataKey, data);
                resetView();
                break;
			// Processed once per Recruit_Training call. Both TypeforT slots are reset to -1, then
			// slot 0 is set when an entry contains "0" and slot 1 when it contains "1". Because of
			// the else-if, an entry containing both digits sets only slot 0.
			case 10340:
				if(ConfigallTea.teaGetRecruitAndTraining!=null&&_isTypeforT){
					return;
				}
				ConfigallTea.TypeforT[0]=-1;
				ConfigallTea.TypeforT[1]=-1;
				_isTypeforT=true;
				ConfigallTea.teaGetRecruitAndTraining= JSON.parseObject(msg, TeacherGetRecruitAndTraining.class);
				for(int i=0;ConfigallTea.teaGetRecruitAndTraining.TypeList!=null&&i<ConfigallTea.teaGetRecruitAndTraining.TypeList.size();i++){
					if((ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i)).contains("0"))
					{
						ConfigallTea.TypeforT[0]=0;
					}
					else if((ConfigallTea.teaGetRecruitAndTraining.TypeList.get(i)).contains("1"))
					{
						
						ConfigallTea.TypeforT[1]=1;
					}
				}
				break;
            // Appends a plan with id -1 named 其他安排 so that leave id -1 also gets a label, then
            // redraws the grid with the names.
            case 10341:
                mOtherPlan = JSON.parseObject(msg, KeBiaoOtherPlanList.class);
                KeBiaoOtherPlanList.KeBiaoOtherPlan createOtherPlan = new KeBiaoOtherPlanList.KeBiaoOtherPlan();
                createOtherPlan.setId(-1);
                createOtherPlan.setName("其他安排");
                mOtherPlan.getInfo().add(createOtherPlan);
                _syllabusLl.notifyDataSetChanged();
               break;
            // Unhandled codes go to the base activity.
            default:
                super.messageBack(what, msg);
                break;
        }
    }
    

    /**
     * Any failed request closes the loading indicator and shows the server's error text.
     */
    @Override
    public void messageBackFailed(int oper, String ErrStr)
    {
        super.messageBackFailed(oper, ErrStr);
        Loading.close();
        Toast.makeText(this, ErrStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps train types 0 to 3 to display names; any other value gives an empty string.
     */
    public String getTrainTypeName(int trainType)
    {
        switch (trainType)
        {
            case 0:
                return "多人一车";
            case 1:
                return "一人一车";
            case 2:
                return "学车体验";
            case 3:
                return "自营模式";
        }
        return "";
    }
}
