/*
 * Drop-down list of strings shown under an anchor view. Each showPopWindows call builds a new
 * ListView and PopupWindow from the current mList, so setList must come before it. mCallback is
 * read at click time, so a callback set after showing still applies. With a callback, the popup
 * stays open until the callback dismisses the window it receives; without one, any click dismisses
 * it.
 */
package com.fentetro.laio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在锚点下方弹出的文字列表(筛选用)，点击一项回调 ItemClickCallback，由回调决定是否关闭
 */
public class ListPopWindows
{
    private Context            mContext;
    private List<String>       mList = new ArrayList<String>();
    private ItemClickCallback  mCallback;
    private PopupWindow        mPopupWindow;

    public ListPopWindows(Context context)
    {
        this.mContext = context;
    }

    public void setList(List<String> list)
    {
        // null becomes an empty list, so the adapter never receives null.
        mList = list == null ? new ArrayList<String>() : list;
    }

    public void setItemCallBack(ItemClickCallback callback)
    {
        this.mCallback = callback;
    }

    /**
     * 在 anchor 下方显示
     */
    public void showPopWindows(View anchor)
    {
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.widgets_divider)));
        listView.setDividerHeight(1);
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mList));
        // 150 dp in pixels, truncated: density 2.0 gives 300 and density 2.625 gives 393.
        int width = (int) (mContext.getResources().getDisplayMetrics().density * 150);
        // Focusable, so the back key and touches go to the popup first.
        mPopupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (mCallback != null)
                {
                    mCallback.onItemClickCallback(mPopupWindow, parent, view, position, id);
                }
                else
                {
                    mPopupWindow.dismiss();
                }
            }
        });
        // Shown directly below the anchor at no offset.
        mPopupWindow.showAsDropDown(anchor);
    }

    /**
     * 列表项点击回调
     */
    public static interface ItemClickCallback
    {
        public void onItemClickCallback(PopupWindow popWindow, AdapterView<?> parent, View view, int position,
                long id);
    }
}
