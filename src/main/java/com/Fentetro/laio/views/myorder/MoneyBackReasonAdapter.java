/*
 * Lists refund reasons with a check icon drawn at the right end of each row, and tapping a row's
 * name toggles its check. Reasons are copied into an internal list, and the checked ones are kept
 * in a second list. setList empties both lists, so checks never carry over to a new data set.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款原因列表: one row per reason; a tap checks or unchecks it, and getCheckList gives the
 * checked ones for the refund application (10549).
 */
public class MoneyBackReasonAdapter extends BaseAdapter {
    private Context context;
    /**
     * checkList only ever holds items taken from this list, because taps add from it and setList
     * clears both.
     */
    private List<MyOrdMoneyBackReasonData> list = new ArrayList<MyOrdMoneyBackReasonData>();
    private List<MyOrdMoneyBackReasonData> checkList = new ArrayList<MyOrdMoneyBackReasonData>();
    private Drawable selectedDown;
    private Drawable selectedNormal;

    public MoneyBackReasonAdapter(Context context) {
        this.context = context;
        selectedDown = context.getResources().getDrawable(R.drawable.selected_down);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
        // its minimum size here once.
        selectedDown.setBounds(0, 0, selectedDown.getMinimumWidth(), selectedDown.getMinimumHeight());
        selectedNormal = context.getResources().getDrawable(R.drawable.selected_normal);
        selectedNormal.setBounds(0, 0, selectedNormal.getMinimumWidth(), selectedNormal.getMinimumHeight());
    }

    public void setList(List<MyOrdMoneyBackReasonData> list) {
        this.list.clear();
        this.checkList.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public List<MyOrdMoneyBackReasonData> getCheckList() {
        return checkList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyOrdMoneyBackReasonData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_cancle_item, null);
            nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            // The listener is attached once per inflated row. It reads the position from the tag,
            // so a recycled row toggles the reason it currently shows.
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrdMoneyBackReasonData item = list.get((Integer) v.getTag());
                    // The reason bean does not override equals, so matching is by object identity.
                    // Two objects with the same Id count as different reasons.
                    if (checkList.contains(item)) {
                        checkList.remove(item);
                    } else {
                        checkList.add(item);
                    }
                    // Redraws the list so the tapped row's icon swaps.
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        MyOrdMoneyBackReasonData item = list.get(position);
        // The tag is reset on every bind, so a tap always sees the row's current position.
        nameTv.setTag(position);
        nameTv.setText(item.Reason);
        nameTv.setCompoundDrawables(null, null, checkList.contains(item) ? selectedDown : selectedNormal, null);
        return convertView;
    }
}
