/*
 * Static helpers for showing Android dialogs and popups. Every AlertDialog variant fills an
 * AlertDialog.Builder and hands it to the private show, which skips a finishing Activity.
 * Otherwise show creates and shows the dialog and stores it in mDialog so closeDialog can dismiss
 * it later. The progress dialog lives in its own slot, mWaitDialog, and is reused while it shows
 * on the same context. Each slot holds one reference, so showing another alert replaces mDialog
 * without dismissing the earlier one.
 */
package com.fentetro.laio.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.fentetro.laio.teacher.R;

/**
 * 对话框工具：提示框、确认框、选项框、等待框和底部弹出窗
 */
public class DialogUtils
{
    /** 最近一次显示的对话框，closeDialog 关闭它 */
    private static Dialog         mDialog;
    /** 等待框 */
    private static ProgressDialog mWaitDialog;

    /**
     * 只有一个"确定"按钮的提示框，点击关闭
     */
    public static void showCancleDialog(Context context, String title, String msg)
    {
        // Uses the app's OK string and a null listener; an AlertDialog button still dismisses its
        // dialog after a click.
        showCancleDialog(context, title, msg, context.getString(R.string.widgets_dialog_ok), null);
    }

    /**
     * 只有一个按钮的提示框；listener 为 null 时点击只关闭
     */
    public static void showCancleDialog(Context context, String title, String msg, String btnText,
            DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(btnText, listener);
        show(context, builder);
    }

    /**
     * 提示框，内容居左显示(长文本)
     */
    public static void showCustomCancleDialog(Context context, String title, String msg)
    {
        // Gives the same dialog as showCancleDialog(context, title, msg): one OK button with the
        // default layout.
        showCancleDialog(context, title, msg);
    }

    /**
     * 两个按钮的提示框：posText 在右，negText 在左
     */
    public static void showCustomContentDialog(Context context, String title, String msg, String posText,
            DialogInterface.OnClickListener posListener, String negText,
            DialogInterface.OnClickListener negListener)
    {
        // negText is passed as text1 and posText as text2, with cancelable true, so posText lands
        // on the positive button.
        showDialog(context, title, msg, true, negText, negListener, posText, posListener);
    }

    /**
     * 两个按钮的对话框：text1 在左，text2 在右，各自回调自己的监听(null 只关闭)
     */
    public static void showDialog(Context context, String title, String msg, String text1,
            DialogInterface.OnClickListener listener1, String text2,
            DialogInterface.OnClickListener listener2)
    {
        showDialog(context, title, msg, true, text1, listener1, text2, listener2);
    }

    /**
     * 两个按钮的对话框；cancelable 为 false 时不能用返回键或点外部关闭
     */
    public static void showDialog(Context context, String title, String msg, boolean cancelable, String text1,
            DialogInterface.OnClickListener listener1, String text2,
            DialogInterface.OnClickListener listener2)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        // text1 goes to the negative slot and text2 to the positive slot; their on-screen order
        // follows the platform's button layout.
        builder.setNegativeButton(text1, listener1);
        builder.setPositiveButton(text2, listener2);
        show(context, builder);
    }

    /**
     * 选项列表对话框
     */
    public static void showItemDialog(Context context, String title, String[] items,
            DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, listener);
        // Runs only on a back-key or outside-touch cancel; picking an item dismisses the dialog
        // without calling it.
        builder.setOnCancelListener(cancelListener);
        show(context, builder);
    }

    /**
     * 显示等待框；已显示时只换文字
     */
    public static void showWaitingDialog(Context context, String msg)
    {
        // Reuse needs the same context as well as a showing dialog. Otherwise the old dialog is
        // dismissed first, so only one wait dialog is ever tracked.
        if (mWaitDialog != null && mWaitDialog.isShowing() && mWaitDialog.getContext() == context)
        {
            mWaitDialog.setMessage(msg);
            return;
        }
        closeWaitDialog();
        // A finishing Activity can no longer attach a window, so nothing is shown and mWaitDialog
        // stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing())
        {
            return;
        }
        mWaitDialog = new ProgressDialog(context);
        mWaitDialog.setMessage(msg);
        // The back key cancels it but outside touches do not. A cancelled dialog stops showing, so
        // the next call builds a new one.
        mWaitDialog.setCancelable(true);
        mWaitDialog.setCanceledOnTouchOutside(false);
        mWaitDialog.show();
    }

    public static void showWaitingDialog(Context context, int resId)
    {
        showWaitingDialog(context, context.getString(resId));
    }

    /**
     * 关闭等待框，没有显示时什么也不做
     */
    public static void closeWaitDialog()
    {
        if (mWaitDialog != null)
        {
            // dismiss can throw once the dialog's window is gone, for example after its Activity
            // was destroyed; the reference is cleared either way.
            try
            {
                mWaitDialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mWaitDialog = null;
        }
    }

    /**
     * 关闭最近一次显示的对话框
     */
    public static void closeDialog()
    {
        if (mDialog != null)
        {
            try
            {
                mDialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mDialog = null;
        }
    }

    /**
     * 在 parent 底部弹出 popupWindow(内容为 contentView)，点击外部或返回键关闭
     */
    public static void showPopWindows(final PopupWindow popupWindow, View contentView, View parent)
    {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background drawable, together with focus and outside-touch, lets a tap
        // outside or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Swaps the content only when it differs, so a reused popup keeps its current view.
        if (popupWindow.getContentView() != contentView)
        {
            popupWindow.setContentView(contentView);
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private static void show(Context context, AlertDialog.Builder builder)
    {
        if (context instanceof Activity && ((Activity) context).isFinishing())
        {
            return;
        }
        // Overwrites mDialog without dismissing an earlier dialog, which closeDialog can then no
        // longer reach.
        mDialog = builder.create();
        mDialog.show();
    }
}
