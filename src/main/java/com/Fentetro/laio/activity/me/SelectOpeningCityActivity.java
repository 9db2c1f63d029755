/*
 * Shows a list of cities fetched from the server and returns the DM of the tapped one to the
 * caller. onCreate binds MyAdapter over mCityList and sends request 24579 with CityType 2 through
 * DataLoadTask. messageBack parses the reply's CityList array into JasonCityData entries, appends
 * them to mCityList and refreshes the adapter. A tap puts that entry's DM under Result_Key with
 * RESULT_OK and finishes. The back button finishes with RESULT_CANCELED.
 */
package com.fentetro.laio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:选择已开通城市列表Activity
 */
public class SelectOpeningCityActivity extends BaseTeaActivity {
    private ListView listView;
    private MyAdapter myAdapter;
    /**
     * Filled only by messageBack. The adapter reads this list directly, so new entries appear once
     * notifyDataSetChanged runs.
     */
    private List<JasonCityData> mCityList = new ArrayList<JasonCityData>();
    /**
     * Extra key under which the chosen entry's int DM is returned to the calling activity.
     */
    public final static String Result_Key = "city_key";

    /**
     * One element of the reply's CityList array, with each field copied from the JSON key of the
     * same name.
     */
    public class JasonCityData extends BaseData {

        public int DM;
        public String MC;
        public double Lat;
        public double Lng;

        public JasonCityData(int dM, String mC, double lat, double lng) {
            DM = dM;
            MC = mC;
            Lat = lat;
            Lng = lng;
        }

    }

    public class JasonCityDataList {
        public String NoOpenURL;
        public int TotalCount;
        public List<JasonCityData> CityList = new ArrayList<JasonCityData>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_opening_city);

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(myAdapter = new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // getItem returns mCityList.get(position), so the tapped row and the returned
                // entry are the same index.
                JasonCityData itemCityData = (JasonCityData) myAdapter.getItem(position);
                intent.putExtra(Result_Key, itemCityData.DM);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        JSONObject jasonObject = new JSONObject();
        try {
            // The reply does not come back here; it arrives later in messageBack, matched by the
            // same id, 24579.
            jasonObject.put("CityType", 2);

            DataLoadTask.getInstance().loadData((short) 24579, jasonObject.toString(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void messageBack(int messageId, String message) {
        // Replies with other ids skip parsing, and every reply, this one included, is also passed
        // to the base class below.
        if (messageId == 24579) {
            try {
                JSONObject jasonObject = new JSONObject(message);
                JSONArray cityListJsonArray = jasonObject.getJSONArray("CityList");
                int length = cityListJsonArray.length();
                // Entries are appended rather than replacing the list, so a second reply with this
                // id would add its cities after the first set.
                for (int i = 0; i < length; i++) {
                    JSONObject object = cityListJsonArray.getJSONObject(i);
                    JasonCityData cityData = new JasonCityData(object.getInt("DM"), object.getString("MC"),
                            object.getDouble("Lat"), object.getDouble("Lng"));
                    mCityList.add(cityData);
                }
            } catch (JSONException e) {
                // A missing key or malformed JSON stops the loop, but cities parsed before the
                // failure stay in the list and are still shown.
                e.printStackTrace();
                Toast.makeText(this, "加载城市列表失败", Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on success and on failure alike, so the list always shows whatever was
                // parsed.
                myAdapter.notifyDataSetChanged();
            }
        }
        super.messageBack(messageId, message);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("选择城市");
    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
        // Id 0 is handled as back: the caller gets RESULT_CANCELED with no data.
        if (buttonId == 0) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mCityList == null) {
                return 0;
            }
            return mCityList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView rt;
            if (convertView == null) {
                // A new row is inflated from the platform's simple_list_item_1 layout and cast to
                // TextView. A recycled row came from this branch earlier, so the same cast below
                // holds.
                rt = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
            } else {
                rt = (TextView) convertView;
            }
            rt.setText(mCityList.get(position).MC);
            rt.setTextSize(15);
            return rt;
        }
    }

}
