/*
 * Shows a title-less dialog, 60% of the screen wide, with one text field and cancel and confirm
 * buttons. init runs from every constructor: it inflates the layout, sizes the window and finds
 * the three views. The caller passes one listener that serves both buttons, telling them apart by
 * view id, and reads the typed text with getEditText. The context passed in is cast to Activity to
 * read the screen width.
 */
package com.fentetro.laio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

public class CustomAddSchoolDialog extends Dialog {
    private Context context;

    protected CustomAddSchoolDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public CustomAddSchoolDialog(Context context, int defStyle) {
        super(context, defStyle);
        init(context);
    }

    public CustomAddSchoolDialog(Context context) {
        // A theme of 0 makes Dialog use its default theme.
        this(context, 0);
    }

    EditText ed_add;
    TextView tvCancel, tvConfirm;
    private View view;

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_addschool, null);
        // Android requires window features to be requested before content is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        // Uses 60% of the display width; for example, a 1080-pixel-wide screen gives a 648-pixel
        // dialog.
        dialogParams.width = (int) (dm.widthPixels * 0.6);
        getWindow().setAttributes(dialogParams);

        getWindow().setContentView(view);

        ed_add = (EditText) view.findViewById(R.id.ed_add);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    public String getEditText() {
        if (ed_add != null) {
            return ed_add.getText().toString();
        }

        // Returns null only when the field was not found in the layout.
        return null;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        // The same listener is attached to both buttons, so it must check the clicked view's id to
        // know which action to take.
        if (tvCancel != null) {
            tvCancel.setOnClickListener(listener);
        }
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(listener);
        }
    }
}
