/*
 * Bottom sheet of centered option rows with a separate Cancel row, built anew on every
 * showPopWindows call. A vertical LinearLayout holds the ListView and the Cancel TextView. Its
 * divider-colored background shows only through the 6 dp gap above Cancel, which draws a strip
 * between the two. The PopupWindow spans the full width at the bottom of parent. Cancel always
 * dismisses; an option click goes to the callback, which decides whether to dismiss, or the popup
 * dismisses directly when no callback is set.
 */
package com.fentetro.laio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的操作选项(如"修改")加"取消"，点击一项回调 ItemClickCallback，由回调决定是否关闭
 */
public class OptionPopWindows
{
    private Context           mContext;
    private List<String>      mList;
    private ItemClickCallback mCallback;
    private PopupWindow       mPopupWindow;

    public OptionPopWindows(Context context, List<String> list)
    {
        this.mContext = context;
        // A null list becomes an empty one. The list is read only when the popup is built, so
        // changes made before showPopWindows still appear.
        this.mList = list == null ? new ArrayList<String>() : list;
    }

    public void setItemCallBack(ItemClickCallback callback)
    {
        this.mCallback = callback;
    }

    /**
     * 在 parent 底部显示
     */
    public void showPopWindows(View parent)
    {
        float dp = mContext.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(mContext.getResources().getColor(R.color.widgets_divider));

        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.widgets_divider)));
        listView.setDividerHeight(1);
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // The cast holds because the root of simple_list_item_1 is a TextView, whose text
                // is then centered.
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setGravity(Gravity.CENTER);
                return v;
            }
        });
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(mContext);
        cancel.setText(R.string.widgets_dialog_cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(16);
        cancel.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * dp));
        lpCancel.topMargin = (int) (6 * dp);
        content.addView(cancel, lpCancel);

        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // Transparent, so the window paints no color of its own but still has a background for
        // outside-touch dismissal.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPopupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (mCallback != null)
                {
                    // The popup stays open unless the callback dismisses popWindow.
                    mCallback.onItemClickCallback(mPopupWindow, parent, view, position, id);
                }
                else
                {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 选项点击回调
     */
    public static interface ItemClickCallback
    {
        public void onItemClickCallback(PopupWindow popWindow, AdapterView<?> parent, View view, int position,
                long id);
    }
}
