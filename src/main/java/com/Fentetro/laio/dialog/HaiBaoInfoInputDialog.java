/*
 * Shows a full-height popup form for a name, phone number, school name and address, and saves and
 * reads those values in SharedPreferences under keys that include the current user's phone number.
 * Saved values fill the form when a saved name exists; otherwise the name, phone and school come
 * from ConfigallTea and the address stays empty. One TextWatcher on the name, phone and school
 * fields attaches the caller's click listener to the OK button only while all three pass their
 * length rules, and removes it otherwise. Cancel only dismisses the popup.
 */
package com.fentetro.laio.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.teacher.R;

import java.util.ArrayList;

public class HaiBaoInfoInputDialog extends PopupWindow {

    /**
     * Used to open the preferences, to inflate the layout and to read the window's display width.
     */
    Activity mContext;

    private View view;

    private Button btn_ok;

    private Button btn_cancel;

    private View.OnClickListener mClickListener;

    public EditText text_name;

    public EditText text_phone;

    public EditText text_school;

    public EditText text_address;

    /**
     * Reassigned on every read and save, so it always points at the same private preferences file.
     */
    public SharedPreferences pre;

    SharedPreferences.Editor editor;

    /**
     * 读取已保存的姓名、手机号、驾校名称、地址
     *
     * @return List 列表，未保存姓名时为空
     */
    public ArrayList<String> infoFromUserDefaults() {

        // Each key is "haiBaoInfoKey" plus the user's phone plus a field suffix, so each phone
        // number has its own saved record.
        ArrayList<String> data = new ArrayList<String>();

        pre = mContext.getSharedPreferences("com.bofsfot.teacher",
                Context.MODE_PRIVATE);
        String value_name = pre.getString("haiBaoInfoKey"
                + ConfigallTea.getUserPhone() + "name", "");
        String value_phone = pre.getString("haiBaoInfoKey"
                + ConfigallTea.getUserPhone() + "phone", "");
        String value_school = pre.getString("haiBaoInfoKey"
                + ConfigallTea.getUserPhone() + "school", "");
        String value_address = pre.getString("haiBaoInfoKey"
                + ConfigallTea.getUserPhone() + "address", "");

        // The name decides whether anything is returned: the list holds exactly four entries
        // (name, phone, school, address) or none. A record whose name is empty counts as absent,
        // even if its other fields are set.
        if (value_name != null && !value_name.isEmpty()) {
            data.add(value_name);
            data.add(value_phone);
            data.add(value_school);
            data.add(value_address);
        }
        return data;
    }

    /**
     * Writes the fields in the same order that infoFromUserDefaults reads them. An empty list is
     * ignored, and a list whose size is not 4 is dropped without a write. commit() writes
     * synchronously.
     */
    public void saveInfoToUserDefaults(ArrayList<String> userInfo) {
        if (userInfo.isEmpty()) {
            return;
        }
        pre = mContext.getSharedPreferences("com.bofsfot.teacher",
                Context.MODE_PRIVATE);
        editor = pre.edit();
        if (userInfo.size() == 4) {
            editor.putString("haiBaoInfoKey"
                    + ConfigallTea.getUserPhone() + "name", userInfo.get(0));
            editor.putString("haiBaoInfoKey"
                    + ConfigallTea.getUserPhone() + "phone", userInfo.get(1));
            editor.putString("haiBaoInfoKey"
                    + ConfigallTea.getUserPhone() + "school", userInfo.get(2));
            editor.putString("haiBaoInfoKey"
                    + ConfigallTea.getUserPhone() + "address", userInfo.get(3));
            editor.commit();
        }

    }

    public HaiBaoInfoInputDialog(Activity context, View.OnClickListener clickListener) {
        super();

        this.mContext = context;
        this.mClickListener = clickListener;

        String name = "";
        String phone = "";
        String school = "";
        String address = "";

        this.view = LayoutInflater.from(mContext).inflate(
                R.layout.haibao_info_input_dialog, null);
        ArrayList<String> userInfo = infoFromUserDefaults();
        // A non-empty list always has four entries, so indexes 0 to 3 are in range.
        if (userInfo != null && userInfo.size() > 0) {
            name = userInfo.get(0);
            phone = userInfo.get(1);
            school = userInfo.get(2);
            address = userInfo.get(3);
        } else {
            // If reading MasterName throws, the name stays empty.
            try {
                if (ConfigallTea.infoData.MasterName != null
                        && !TextUtils.isEmpty(ConfigallTea.infoData.MasterName)) {
                    name = ConfigallTea.infoData.MasterName;
                }
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(ConfigallTea.getUserPhone())) {
                phone = ConfigallTea.getUserPhone();
            }

            if (!TextUtils.isEmpty(ConfigallTea.infoData.MasterSchoolName)) {
                school = ConfigallTea.infoData.MasterSchoolName;
            }
        }

        text_name = (EditText) this.view.findViewById(R.id.input_name);
        text_phone = (EditText) this.view.findViewById(R.id.input_phone);
        text_school = (EditText) this.view.findViewById(R.id.input_school);
        text_address = (EditText) this.view.findViewById(R.id.input_address);

        text_name.setText(name);
        text_phone.setText(phone);
        text_school.setText(school);
        text_address.setText(address);

        this.setOutsideTouchable(false);

        // Address is not watched and not validated. For example, "Li" (2 chars), an 11-digit phone
        // and "abc" (3 chars) enable OK; changing the school to "ab" removes the listener, so
        // tapping OK then does nothing.
        TextWatcher edit_watch = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i("ContentValues", "onTextChanged: " + s);
                //如果三个输入框都进行了相应的输入，“确定”按钮可以点击
                if (text_name.getText().toString().length() >= 2
                        && text_phone.getText().toString().length() == 11
                        && text_school.getText().toString().length() > 2) {
                    // btn_ok is assigned further down. The watcher is added only after the setText
                    // calls above, so filling the form does not fire it while btn_ok is still
                    // null.
                    btn_ok.setOnClickListener(mClickListener);
                } else {
                    btn_ok.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is added after the fields are filled, so filling them does not trigger
        // validation.
        text_name.addTextChangedListener(edit_watch);
        text_phone.addTextChangedListener(edit_watch);
        text_school.addTextChangedListener(edit_watch);

        // 设置弹出窗体的View
        this.setContentView(view);
        Window window = mContext.getWindow();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        window.getAttributes();
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的宽
        this.setWidth((int) (display.getWidth()));

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // Applies the same rules as the watcher to the filled-in values, because filling the form
        // did not fire the watcher.
        if (name.length() >= 2 && phone.length() == 11 && school.length() > 2) {
            btn_ok.setOnClickListener(mClickListener); // 确定按钮的事件监听
        } else {
            btn_ok.setOnClickListener(null);
        }

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup must be focusable so its EditTexts can take keyboard input.
        this.setFocusable(true);
    }

}
