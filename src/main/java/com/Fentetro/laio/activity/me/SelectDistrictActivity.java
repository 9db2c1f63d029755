/*
 * Lists the districts of the city passed in "param_key" and returns the tapped one to the caller
 * under "result_key" with RESULT_OK. initView binds the click handler first, then initData fills
 * the list. The data comes from the static district cache on BasicInformationFragment when that is
 * non-empty, otherwise from PublicDBManager's district query for the city, which also refills the
 * cache. The inner DistrictAdapter shows each district's MC value in a reused row view.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.applypublist.BasicInformationFragment;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.List;

/**
 * 地区选择
 */
public class SelectDistrictActivity extends BaseTeaActivity {
    private ListView mlistView;
    private List<DistrictData> mDistrictList;
    private DistrictAdapter mDistrictAdapter;
    private CityData cityData=null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_distict);
        cityData=(CityData)getIntent().getSerializableExtra("param_key");
        initView();
        initData();
    }

    private void initData(){
        // Without a city the list stays empty and no query runs.
        if(cityData==null) return;
        showWaitDialog();
        mDistrictList=BasicInformationFragment.mDistrictList;
        // A non-empty cache is used as it is; only a null or empty cache triggers the database
        // query.
        if(BasicInformationFragment.mDistrictList!=null&&BasicInformationFragment.mDistrictList.size()!=0){
            closeWaitDialog();
            mDistrictAdapter=new DistrictAdapter(SelectDistrictActivity.this,mDistrictList);
            mlistView.setAdapter(mDistrictAdapter);
        }else{
           PublicDBManager.getInstance(this).getDistrictByCity(cityData, new DBCallBack<DistrictData>() {
               @Override
               public void onCallBackList(List<DistrictData> list) {
                   closeWaitDialog();
                   mDistrictList=list;
                   BasicInformationFragment.mDistrictList=mDistrictList;
                   mDistrictAdapter=new DistrictAdapter(SelectDistrictActivity.this,mDistrictList);
                   mlistView.setAdapter(mDistrictAdapter);
               }
           });
        }
    }

    private void initView()
    {
        mlistView = (ListView) findViewById(R.id.listView_School);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                        long arg3)
                {
                    Intent intent=new Intent();
                    // Rows exist only after initData has set mDistrictAdapter, so it is non-null
                    // whenever an item can be tapped.
                    intent.putExtra("result_key",mDistrictAdapter.getItem(arg2));
                    setResult(RESULT_OK,intent);
                    finish();
                }
        });
    }

    @Override
    protected void setTitleFunc()
    {
        setTitle("区域列表");
    }

    @Override
    protected void setActionBarButtonFunc()
    {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int requestID, View v, Event e)
    {
        switch(requestID){
            case 0:
                // Request ID 0 ends the screen with RESULT_CANCELED, which SelectCityActivity's
                // onActivityResult does not forward.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Adapter over a district list that may be null: getCount reports 0 and getItem returns null
     * for a null list, and each item's ID is simply its position.
     */
    class DistrictAdapter extends BaseAdapter{
        List<DistrictData> districtList;
        LayoutInflater inflater;
        Context context;

        DistrictAdapter(Context context, List<DistrictData> districtList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.districtList = districtList;
        }

        @Override
        public int getCount() {
            return (districtList ==null)?0: districtList.size();
        }

        @Override
        public DistrictData getItem(int i) {
            return (districtList!=null)? districtList.get(i):null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered and keeps its TextView in a
            // ViewHolder tag, so reused rows skip the findViewById lookup.
            if(view==null){
                view=inflater.inflate(R.layout.activity_select_school_item,null);
                holder=new ViewHolder();
                holder.text=(TextView)view.findViewById(R.id.txt_school_item);
                view.setTag(holder);
            }else{
                holder=(ViewHolder)view.getTag();
            }
            holder.text.setText(districtList.get(i).getMC());
            return view;
        }

        class ViewHolder{
            TextView text;
        }
    }
}
