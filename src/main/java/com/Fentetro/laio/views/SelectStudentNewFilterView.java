/*
 * Builds a student search panel from the selectstudentnewfilter layout and hands its list to a
 * SelectStudentListAdapter. Every loadData call goes through that adapter, so the adapter receives
 * the list replies, and the listener methods here do nothing. Construction inflates the view,
 * wires the search button and the add icon, and requests the unfiltered list. The search button
 * resends the request with the typed text. The add icon starts AddStudentAccountActivity from the
 * host activity with request code 1090.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectStudentNewFilterView implements View.OnClickListener, IResponseListener {
    /**
     * Returned to the host activity's onActivityResult when AddStudentAccountActivity finishes.
     */
    public final static int REQUEST_CODE_SelectStudentNewFilterView = 1090;
    private View contentView;
    private Context mContext;
    private CustomPullRefreshListView pullListView;
    private SelectStudentListAdapter mListAdapter;
    private EditText searchEt;
    private ImageButton searchBtn;
    private ImageView iv_add;
    private ExamAppointActivity mActivity;


    public SelectStudentNewFilterView(Context context, ExamAppointActivity em) {
        super();
        this.mContext = context;
        mActivity = em;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.selectstudentnewfilter, null);
        initView();
    }

    public void initView() {
        pullListView = contentView.findViewById(R.id.pull_listView);

        // The adapter must exist before the loadData at the end of initView, which sends through
        // it.
        mListAdapter = new SelectStudentListAdapter(mContext, pullListView,mActivity);// 数据源建立

        searchEt = contentView.findViewById(R.id.edt_Search);

        searchBtn = contentView.findViewById(R.id.ibtn_Search);
        iv_add = contentView.findViewById(R.id.iv_add);

        searchBtn.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        loadData("");
    }

    /**
     * Content holds the search text, empty for the full list, and ShowStu is always 1. The request
     * goes out on protocol 9349.
     */
    public void loadData(String nameOrIDorPassword) {

        JSONObject json = new JSONObject();
        try {
            json.put("Content", nameOrIDorPassword);
            json.put("ShowStu",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mListAdapter.loadData(json, (short) 9349);

    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_Search:
                loadData(searchEt.getText().toString());
                break;
            case R.id.iv_add:
                Intent intent = new Intent(mContext, AddStudentAccountActivity.class);//跳转至活动
                mActivity.startActivityForResult(intent, SelectStudentNewFilterView.REQUEST_CODE_SelectStudentNewFilterView);
                break;
        }
    }


    @Override
    public void messageBack(int protocolID, String data) {

    }

    @Override
    public void messageBack(int protocolID, int arg1, int arg2) {

    }

    @Override
    public void messageBackFailed(int protocolID, String description) {

    }


}
