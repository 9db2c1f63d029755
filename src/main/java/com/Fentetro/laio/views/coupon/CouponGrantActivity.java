/*
 * Shows the coupons for a student given by the uuid extra. onCreate sends the request through
 * Coupon.get and shows a loading indicator. A reply on protocol 10640 is parsed into a Coupon, and
 * its TicketList feeds a CouponAdapter for the list. A reply on protocol 10641 shows its Content
 * in a dialog, and other protocols go to the base activity.
 */
package com.fentetro.laio.views.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.coupon.Coupon;
import com.fentetro.laio.model.coupon.CouponAdapter;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import java.util.regex.Pattern;

public class CouponGrantActivity extends BaseTeaActivity implements View.OnClickListener {
    public ListView listview;//优惠券列表
    /**
     * Static, so the student ID from the most recently created instance is shared by every
     * instance and can be read by other classes without a reference to the activity.
     */
    public static String studentId = "";//学生ID
    public CouponAdapter adapter;//适配器
    Pattern isNumberp = Pattern.compile("^\\d+");
    private String oldi = "";
    private Coupon coupon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list_activity);
        listview = findViewById(R.id.coupon_list);
        studentId = getIntent().getStringExtra("uuid");
        // The request is sent before Loading.show is called. Both handled reply branches close the
        // indicator.
        Coupon.get(this);//网络请求
        Loading.show(this);//加载
    }

    @Override
    protected void setTitleFunc() {
        setTitle("发券");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());//返回键
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event event) {
        if (index == 0) {
            finish();
        }
    }

    @Override
    public void messageBack(int protocolId, String data) {
        switch (protocolId) {
            case 10641:
                Loading.close();
                Utils.showDialog(this, Coupon.parseJson(data).getContent(), null);
                break;
            case 10640:
                Loading.close();
                // The adapter is rebuilt from scratch on each 10640 reply rather than updated.
                coupon = JSON.parseObject(data, Coupon.class);
                adapter = new CouponAdapter(coupon.TicketList, this);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            default:
                super.messageBack(protocolId, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }


}
