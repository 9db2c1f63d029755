/*
 * Shows a read-only confirmation of the students selected for reporting and places the report
 * order. onCreate takes the selection from the intent, totals the amounts, and sends request 10387
 * with OpeType 0 to fetch the service fee. The pay button resends the same payload with OpeType 1
 * to create the order. messageBack branches on the reply: OpeType 0 fills the fee label and
 * OpeType 1 opens StuReportDetailActivity for the new order. A failure reply that carries an
 * existing unpaid order offers to open that order instead.
 */
package com.fentetro.laio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.StudentReportData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentReportActivity extends BaseTeaActivity {
    /**
     * Intent extra key under which the caller passes the selected StuListBean list as Parcelables.
     */
    public static final String CHECKED_DATA = "checked_data";
    public static final int REQUEST_REPORT_CODE = 16;
    private TextView tv_stu_num;
    private TextView tv_total_money;
    private TextView tv_service_amount;
    private ListView lv_content;
    private ArrayList<StudentReportData.StuListBean> checkedList;
    /**
     * Sum of the selected amounts, computed once in onCreate and sent as TotalAmount; it stays 0
     * for an empty selection.
     */
    private double totalMoney = 0;
    private MyReportAdapter mAdapter;
    private LinearLayout ll_bottom;
    private TextView layout_cancel;
    private TextView layout_pay;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        checkedList = intent.getParcelableArrayListExtra(CHECKED_DATA);
        setContentView(R.layout.activity_stu_report);
        lv_content = (ListView) findViewById(R.id.lv_content);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_stu_num = (TextView) findViewById(R.id.tv_stu_num);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_service_amount = (TextView) findViewById(R.id.tv_service_amount);
        layout_cancel = (TextView) findViewById(R.id.layout_cancel);
        layout_pay = (TextView) findViewById(R.id.layout_pay);
        // An empty selection hides the list and the cancel/pay bar, so no order can be placed, but
        // the fee request below is still sent.
        if (checkedList.size() == 0) {
            lv_content.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        } else {
            tv_stu_num.setText("上报人数: " + checkedList.size() + "人");
            // For example, amounts 150.5 and 200 give a total of 350.5.
            for (StudentReportData.StuListBean bean : checkedList) {
                totalMoney += bean.getAmount();
            }
            tv_total_money.setText("上报金额: " + Utils.toAccurate(totalMoney));
            mAdapter = new MyReportAdapter();
            lv_content.setAdapter(mAdapter);
            layout_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            layout_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportOrder(1);
                }
            });
        }
        // Runs in both branches, so the service fee is requested as soon as the screen opens.
        reportOrder(0);
    }

    /**
     * Serializes the whole selection, copying every bean field under its own key, plus the count,
     * total and opeType; 0 asks for a fee preview and 1 submits the order. The indicator is shown
     * and the request sent only if building the JSON did not throw.
     */
    private void reportOrder(int opeType){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("StuCount", checkedList.size());
            jsonObject.put("TotalAmount", totalMoney);
            jsonObject.put("OpeType", opeType);
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < checkedList.size(); i ++){
                StudentReportData.StuListBean bean = checkedList.get(i);
                JSONObject object = new JSONObject();
                object.put("StuID", bean.getStuID());
                object.put("Name", bean.getName());
                object.put("IDCardNum", bean.getIDCardNum());
                object.put("Phone", bean.getPhone());
                object.put("CarTypeID", bean.getCarTypeID());
                object.put("CarType", bean.getCarType());
                object.put("TeachTypeID", bean.getTeachTypeID());
                object.put("TeachType", bean.getTeachType());
                object.put("SBDanweiID", bean.getSBDanweiID());
                object.put("SBDanweiUUID", bean.getSBDanweiUUID());
                object.put("SBDanwei", bean.getSBDanwei());
                object.put("SBDanweiPhone", bean.getSBDanweiPhone());
                object.put("SFDanweiID", bean.getSFDanweiID());
                object.put("SFDanweiUUID", bean.getSFDanweiUUID());
                object.put("SFDanwei", bean.getSFDanwei());
                object.put("SFDanweiPhone", bean.getSFDanweiPhone());
                object.put("Amount", bean.getAmount());
                object.put("DanweiID", bean.getDanweiID());
                object.put("Danwei", bean.getDanwei());
                jsonArray.put(object);
            }
            jsonObject.put("StuList", jsonArray);
            Loading.show(this);
            DataLoadTask.getInstance().loadData((short) 10387, jsonObject.toString(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void messageBack(int requestId, String data) {
        // The wait dialog is closed before any branch, including replies passed on to the base
        // class.
        closeWaitDialog();
        switch (requestId) {
            case 10387:
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    if(jsonObject.getInt("Code") == 1){
                        // The reply's OpeType decides whether it answers the fee preview or the
                        // order submission.
                        if(jsonObject.getInt("OpeType") == 0){
                            double serviceAmount = 0;
                            // optInt yields 0 when ServicePayObj is absent, so the fee is read in
                            // that case too; any other value leaves the displayed fee at 0.
                            int ServicePayObj = jsonObject.optInt("ServicePayObj");
                            if(ServicePayObj == 0){
                                serviceAmount = jsonObject.optDouble("ServiceAmount");
                            }
                            tv_service_amount.setText("     服务费：" + Utils.toAccurate(serviceAmount));
                        }else if(jsonObject.getInt("OpeType") == 1){
                            // getInt and getString throw if these order fields are missing, which
                            // lands in the catch below without opening the detail screen.
                            int orderId = jsonObject.getInt("OrderId");
                            String orderNum = jsonObject.getString("OrderNum");
                            Intent intent = new Intent(this, StuReportDetailActivity.class);
                            intent.putExtra("param_key_1", orderId);
                            intent.putExtra("param_key_2", orderNum);
                            intent.putExtra("logOrder", false);
                            startActivity(intent);
                        }else{
                            showToastShortTime("未知错误");
                        }
                    }else{
                        // A failed reply with a nonzero OrderId and a non-empty OrderNum means an
                        // order is already pending, and the user may open it or leave this screen.
                        // The reply object is final so the dialog listener can still read it when
                        // tapped.
                        if(jsonObject.optInt("OrderId") != 0 && !TextUtils.isEmpty(jsonObject.optString("OrderNum"))){
                            showDialog("存在未付款的订单",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                int orderId = jsonObject.getInt("OrderId");
                                                String orderNum = jsonObject.getString("OrderNum");
                                                Intent intent = new Intent(StudentReportActivity.this, StuReportDetailActivity.class);
                                                intent.putExtra("param_key_1", orderId);
                                                intent.putExtra("param_key_2", orderNum);
                                                intent.putExtra("logOrder", false);
                                                startActivity(intent);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, "去处理",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    }, "取消");
                        }else{
                            // Other failures show the server's Content; if Content is missing, the
                            // exception is only logged.
                            showToastShortTime(jsonObject.getString("Content"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Request ids other than 10387 go to the base class.
                super.messageBack(requestId, data);
                break;
        }
    }

    @Override           //设置标题
    protected void setTitleFunc() {
        setTitle("上报确认");
    }

    @Override           //设置标题栏左右按钮
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override           //左右按钮监听
    protected void actionBarButtonCallBack(int index, View v, Event e) {
        switch (index) {
            case 0:
                finish();
                break;
        }
    }

    /**
     * Adapter over checkedList that reuses the selection row layout with its checkbox frame
     * hidden, since nothing can be changed on this screen.
     */
    private class MyReportAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return checkedList.size();
        }

        @Override
        public StudentReportData.StuListBean getItem(int i) {
            return checkedList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            StudentReportData.StuListBean item = getItem(position);
            // A row is inflated once and its views are cached in a ViewHolder tag; recycled rows
            // reuse the holder and have every field rebound below.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(StudentReportActivity.this).inflate(R.layout.item_wait_report_stu,null);
                holder.fl_iv_check_content = (FrameLayout) convertView.findViewById(R.id.fl_iv_check_content) ;
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name) ;
                holder.tv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone_num) ;
                holder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type) ;
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money) ;
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.fl_iv_check_content.setVisibility(View.GONE);
            holder.tv_name.setText(item.getName());
            holder.tv_phone_num.setText(item.getPhone());
            holder.tv_car_type.setText(item.getCarType());
            // The empty-string prefix turns whatever toAccurate returns into a String for setText.
            holder.tv_money.setText("" + Utils.toAccurate(item.getAmount()));
            return convertView;
        }
        class ViewHolder{
            FrameLayout fl_iv_check_content;
            TextView tv_name;
            TextView tv_phone_num;
            TextView tv_car_type;
            TextView tv_money;
        }
    }

}
