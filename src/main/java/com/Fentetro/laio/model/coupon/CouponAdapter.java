/*
 * List adapter with one row per TicketDataList entry, showing the coupon's name, value, note and
 * scope, plus a quantity field with minus, plus and submit controls. Rows are recycled: each row's
 * four listeners are created once, stored as view tags, and pointed at the current position and
 * EditText on every getView. change() keeps the quantity field numeric by restoring the previous
 * text, or by setting "1" when the field is empty. Submit checks the quantity against
 * PerMaxQuantity, calls Coupon.grant for CouponGrantActivity.studentId and shows a loading
 * indicator.
 */
package com.fentetro.laio.model.coupon;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.coupon.CouponGrantActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;

import java.util.List;
import java.util.regex.Pattern;

public class CouponAdapter extends BaseAdapter {
    public List<TicketDataList> DataList;
    LayoutInflater listContainer;
    public Activity context;
    /**
     * Overwritten on every getView call; the listeners never read it.
     */
    ViewHolder viewHolder = new ViewHolder();
    /**
     * Used with matches(), so the whole string must be digits: "12" passes, while "1a", "-1" and
     * "" fail.
     */
    Pattern isNumberp = Pattern.compile("^\\d+");
    /**
     * Text before the latest edit, set by beforeTextChanged. One value is shared by all rows.
     */
    private String oldi = "";
    public CouponAdapter(List<TicketDataList> DataList, Activity context) {
        this.DataList = DataList;
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
    }

    public int getCount() {

        // A null list shows no rows.
        if (DataList == null) {
            return 0;
        }
        return DataList.size();
    }

    public Object getItem(int arg0) {

        if (DataList.size() == 0)
            return 0;
        return DataList.get(arg0);
    }

    public long getItemId(int arg0) {

        return arg0;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        SubOnClick sub = null;
        editTextChange et = null;
        AddOnClick add = null;
        submitOnClick submit = null;
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.coupon_list, null);
            // Keyed tags use the children's R.id values, which View.setTag(int, Object) requires
            // to be resource ids.
            viewHolder = new ViewHolder();
            viewHolder.tv_TicketName = (TextView) convertView.findViewById(R.id.tv_TicketName);
            viewHolder.tv_TicketValue = (TextView) convertView.findViewById(R.id.tv_TicketValue);
            viewHolder.tv_TicketContent = (TextView) convertView.findViewById(R.id.tv_TicketContent);
            viewHolder.tv_TicketPro = (TextView) convertView.findViewById(R.id.tv_TicketPro);
            viewHolder.sub_ll = (LinearLayout) convertView.findViewById(R.id.sub_ll);
            viewHolder.add_ll = (LinearLayout) convertView.findViewById(R.id.add_ll);
            viewHolder.coupon_num_et = (EditText) convertView.findViewById(R.id.coupon_num_et);
            viewHolder.submit_btn = (TextView) convertView.findViewById(R.id.submit_btn);
            sub = new SubOnClick();
            viewHolder.sub_ll.setOnClickListener(sub);
            add = new AddOnClick();
            viewHolder.add_ll.setOnClickListener(add);
            et = new editTextChange();
            viewHolder.coupon_num_et.addTextChangedListener(et);
            submit = new submitOnClick();
            viewHolder.submit_btn.setOnClickListener(submit);

            convertView.setTag(viewHolder);
            convertView.setTag(viewHolder.sub_ll.getId(), sub);
            convertView.setTag(viewHolder.add_ll.getId(), add);
            convertView.setTag(viewHolder.coupon_num_et.getId(), et);
            convertView.setTag(viewHolder.submit_btn.getId(), submit);
        } else {
            // For a recycled row, gets back the holder and listeners stored when the row was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
            sub = (SubOnClick) convertView.getTag(viewHolder.sub_ll.getId());
            add = (AddOnClick) convertView.getTag(viewHolder.add_ll.getId());
            et = (editTextChange) convertView.getTag(viewHolder.coupon_num_et.getId());
            submit = (submitOnClick) convertView.getTag(viewHolder.submit_btn.getId());
        }
        viewHolder.tv_TicketName.setText(DataList.get(position).TicketName);
        viewHolder.tv_TicketValue.setText(DataList.get(position).TicketValue + "元优惠券");
        viewHolder.tv_TicketContent.setText("注:" + DataList.get(position).TicketContent);
        viewHolder.tv_TicketPro.setText("适用:" + DataList.get(position).TicketPro);
        // Re-pointing the reused listeners is what makes a recycled row act on its current item
        // rather than on the item it showed before.
        sub.setPosition(position, viewHolder.coupon_num_et);
        add.setPosition(position, viewHolder.coupon_num_et);
        et.setPosition(position, viewHolder.coupon_num_et);
        submit.setPosition(position, viewHolder.coupon_num_et);
        return convertView;
    }

    public class ViewHolder {
        TextView tv_TicketName;
        TextView tv_TicketValue;
        TextView tv_TicketContent;
        TextView tv_TicketPro;
        LinearLayout sub_ll;
        LinearLayout add_ll;
        EditText coupon_num_et;
        TextView submit_btn;
    }

    class submitOnClick implements View.OnClickListener {
        int position;
        EditText edit;

        public void setPosition(int position, EditText edit) {
            this.position = position;
            this.edit = edit;
        }

        @Override
        public void onClick(View v) {

            // Empty text counts as 0. Digits beyond int range are over the coupon's limit.
            String msg = edit.getText().toString();
            int num;
            // Empty text rarely gets here, because change() resets an empty field to "1" as soon
            // as it is cleared.
            if (msg == null || msg.length() <= 0) {
                num = Integer.valueOf("0");
            } else {
                try {
                    num = Integer.valueOf(msg);
                } catch (NumberFormatException e) {
                    Utils.showDialog(context, "该优惠券最多只能发放" + DataList.get(position).PerMaxQuantity + "张", null);
                    return;
                }
            }

            // With PerMaxQuantity 5, entering 6 shows the limit dialog and sends nothing, while
            // entering 5 sends a grant of 5.
            if (num > DataList.get(position).PerMaxQuantity) {
                Utils.showDialog(context, "该优惠券最多只能发放" + DataList.get(position).PerMaxQuantity + "张", null);
                return;
            }

            // The result arrives through the activity's IResponseListener, as set up in
            // Coupon.grant.
            Coupon.grant(context, DataList.get(position).TicketReleaseUUID, CouponGrantActivity.studentId, num);
            Loading.show(context, "正在提交");
        }
    }

    /**
     * Calling setText here fires the same watcher again. That call passes either digits or "1",
     * which both pass the checks, so the re-entry changes nothing and stops.
     */
    private void change(String msg, EditText edit) {

        if (msg != null && msg.length() > 0) {
            if (!isNumberp.matcher(msg).matches()) {
                // For example, with "12" typed as "12a", oldi holds "12" and the field goes back
                // to "12".
                edit.setText(oldi);
            }
        } else {
            // Clearing the field sets it to "1", which is also the lowest value the minus button
            // allows.
            edit.setText("1");
        }

    }

    class editTextChange implements TextWatcher {
        int position;
        EditText edit;

        public void setPosition(int position, EditText edit) {
            this.position = position;
            this.edit = edit;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            change(s.toString(), edit);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the text before each edit, so change() has a value to restore.
            oldi = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    class AddOnClick implements View.OnClickListener {
        int position;
        EditText edit;

        public void setPosition(int position, EditText edit) {
            this.position = position;
            this.edit = edit;
        }

        @Override
        public void onClick(View v) {
            String msg = edit.getText().toString();
            // Cleans the text first, so a non-numeric field is restored before the increment. For
            // example, "3" becomes "4". No upper limit is applied here; submit checks
            // PerMaxQuantity.
            change(msg, edit);

            int num;
            try {
                num = 1 + Integer.valueOf(edit.getText().toString());
            } catch (NumberFormatException e) {
                // This path is taken when the digits exceed the int range, and the field is then
                // left unchanged.
                return;
            }

            edit.setText(num + "");
        }

    }

    class SubOnClick implements View.OnClickListener {
        int position;
        EditText edit;

        public void setPosition(int position, EditText edit) {
            this.position = position;
            this.edit = edit;
        }

        @Override
        public void onClick(View v) {
            String msg = edit.getText().toString();
            change(msg, edit);

            int num;
            try {
                num = Integer.valueOf(edit.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // Never goes below 1: "1" stays at "1" and "2" becomes "1".
            if (num > 1)
                edit.setText((num - 1) + "");
        }
    }
}
