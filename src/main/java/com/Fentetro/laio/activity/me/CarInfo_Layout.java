/*
 * Builds one car row by inflating a layout into itself, then filling the name and HTML-formatted
 * details text.
 */
package com.fentetro.laio.activity.me;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

public class CarInfo_Layout extends LinearLayout {

    public CarInfo_Layout(Context context, String name, String carinfo) {
        super(context);
        // attachToRoot true makes this LinearLayout the parent, so findViewById below finds the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.activity_car_info_layout, this, true);
        TextView txtCarName = (TextView) findViewById(R.id.carinfo_layout_txtCarName);
        TextView txtCarInfo = (TextView) findViewById(R.id.carinfo_layout_txtCarInfo);
        txtCarName.setText(name);
        // &nbsp; is swapped for a full-width space before HTML parsing. carinfo must not be null.
        txtCarInfo.setText(Html.fromHtml(carinfo.replaceAll("&nbsp;", "　")));
    }
}
