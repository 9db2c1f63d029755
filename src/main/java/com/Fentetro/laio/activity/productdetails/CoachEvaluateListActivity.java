/*
 * Shows every evaluation for one coach. onCreate reads the coach id, avatar URL, name and rating
 * from the launching Intent. initView then fills the header, builds the list adapter and calls
 * CMD_getData, which hands a JSON request to that adapter to load the rows. The fields set in
 * onCreate must be in place before initView runs, because both the header and the request read
 * them.
 */
package com.fentetro.laio.activity.productdetails;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.sdk.LvView;
import com.fentetro.sdk.widget.base.Event;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * @类名 CoachEvaluateListActivity
 * @描述 教练评价列表（查看全部）
 */
public class CoachEvaluateListActivity extends BaseTeaActivity {
    private ImageView headIv;
    private TextView nameTv;
    private LvView lvView;
    private CoachEvaluateAdapter mAdapter;
    private CustomPullRefreshListView mListView;
    public String MasterUUID = "";
    /**
     * 评价类型
     */
    public int Type = 1;

    private String headUrl;
    private String name;
    RatingBar rb_lv;
    private Double exp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_coach_evaluate_list);
        Intent intent = getIntent();
        // Type is forced to 2 regardless of the field's default, before the adapter and the
        // request read it.
        Type = 2;
        MasterUUID = intent.getStringExtra("param_key_two");
        headUrl = intent.getStringExtra("headUrl");
        name  = intent.getStringExtra("name");
        // A missing extra yields 0, so the rating bar then shows no stars.
        exp=intent.getDoubleExtra("exp",0);
        Log.e("tag","exp:"+exp);
        initView();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("教练评价");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        // Only id 0 closes the screen; other ids are ignored.
        if (id == 0) {
            finish();
        }
    }

    public void initView() {
        headIv = (ImageView) findViewById(R.id.head_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        lvView = (LvView) findViewById(R.id.lv);
        rb_lv=(RatingBar) findViewById(R.id.rb_lv);
        mListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView_CoachEva);
        mAdapter = new CoachEvaluateAdapter(this, mListView, Type);
        ImageLoaderUtil.displayImage(headUrl, headIv);
        nameTv.setText(name);
        // The double goes through its decimal string into BigDecimal and then to float, e.g. 4.5
        // becomes "4.5" and then 4.5f.
        BigDecimal mBigDecimal = new BigDecimal(String.valueOf(exp));
        rb_lv.setRating(mBigDecimal.floatValue());
        // The request is sent only after mAdapter exists, since CMD_getData calls into it.
        CMD_getData();
    }


    public void CMD_getData() {
        JSONObject obj = new JSONObject();

        // A failed put is only logged, and the request still goes out with whatever fields were
        // already added.
        try {
            obj.put("MasterUUID", MasterUUID);
            obj.put("Type", Type);
            obj.put("ObjectType", ConfigallTea.ObjectType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter performs the load itself, and its doReslut override is where the reply's
        // JSON becomes rows.
        mAdapter.loadData(obj, (short) 9299);
    }

}
