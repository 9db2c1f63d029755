/*
 * Shows one message's details from intent extras: the name, text and time are set directly, and
 * the detail row appears only when the Key extra is non-empty. Tapping the detail row routes by
 * the Type extra. Type 11 opens an order detail screen with an id parsed from Key, types 1 and 2
 * treat Key as an app link or a web address, and other types do nothing.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.OrdGrpDetailsData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.SkipTools;
import com.fentetro.laio.views.WebActivity;
import com.fentetro.sdk.widget.base.Event;

public class ListDetailsActivity extends BaseTeaActivity {

    String ShowName;
    String Msg;
    String Time;
    String Detail;
    String Key;
    String Title;
    TextView tv_listdetails_ordernum, tv_listdetails_msg, tv_listdetails_time, tv_listdetails_detail;
    int Type;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.listdetailsactivity);

        Intent intent = getIntent();
        ShowName = intent.getStringExtra("ShowName");
        Msg = intent.getStringExtra("Msg");
        Time = intent.getStringExtra("Time");
        Key = intent.getStringExtra("Key");
        Title = intent.getStringExtra("Title");
        Detail = intent.getStringExtra("Detail");
        // Type defaults to 0 when the extra is absent, and the detail click handler ignores that
        // value.
        Type = intent.getIntExtra("Type", 0);

        tv_listdetails_ordernum = (TextView) findViewById(R.id.tv_listdetails_ordernum);

        tv_listdetails_msg = (TextView) findViewById(R.id.tv_listdetails_msg);

        tv_listdetails_time = (TextView) findViewById(R.id.tv_listdetails_time);

        tv_listdetails_detail = (TextView) findViewById(R.id.tv_listdetails_detail);

        tv_listdetails_ordernum.setText(ShowName);

        tv_listdetails_msg.setText(Msg);

        tv_listdetails_time.setText(Time);

        // An empty Key hides the detail row, so it cannot be tapped.
        if (Key.length() == 0) {
            tv_listdetails_detail.setVisibility(View.GONE);
        } else {
            tv_listdetails_detail.setVisibility(View.VISIBLE);
            tv_listdetails_detail.setText(Detail);
        }

        tv_listdetails_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Type == 11) {
                    // The order id is the text between the second and third '=', cut at the first
                    // '&'. Example: "a=b=42&c=d" splits into a, b, 42&c and d; element 2 is
                    // "42&c", and its part before '&' parses to 42.
                    String[] split = Key.split("=");
                    String string = split[split.length - 1];

                    String string2 = split[2];
                    String[] split2 = string2.split("&");
                    int id = Integer.parseInt(split2[0]);

                    Intent intent = new Intent(ListDetailsActivity.this, OrderDetailsActivity.class);
                    // The order is opened with OrderType 1, and the second and third parameters
                    // are passed as 0 and 2.
                    OrdGrpDetailsData mData = new OrdGrpDetailsData();
                    mData.Id = id;
                    mData.OrderType = 1;
                    intent.putExtra("param_key", mData);
                    intent.putExtra("param_key_two", 0);
                    intent.putExtra("param_key_three", 2);
                    startActivity(intent);
                } else if (Type == 1 || Type == 2) {

                    if (Key.contains("m=0x")) {
                        SkipTools.parseUrlorKey(Key, getApplicationContext());
                    } else if (!Key.startsWith("http://") && !Key.startsWith("https://")) {
                        Key = "http://" + Key;

                        Intent intent = new Intent(ListDetailsActivity.this, WebActivity.class);
                        intent.putExtra("url", Key);
                        ListDetailsActivity.this.startActivity(intent);
                    } else {

                        Intent intent = new Intent(ListDetailsActivity.this, WebActivity.class);
                        intent.putExtra("url", Key);
                        ListDetailsActivity.this.startActivity(intent);
                    }
                }
            }
        });

       // setTitleFunc is empty, so this call alone sets the title, from the Title extra.
       setTitle(Title);
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int identifier, View v, Event e) {
        if (identifier == 0) {
            // Result code 0 is RESULT_CANCELED.
            setResult(0);
            finish();
        }
    }

}
