/*
 * A horizontal row with a spinner and two stacked labels, used as either header or footer;
 * isHeader only changes which prompt reset shows. PullToRefreshBase moves it through reset,
 * releaseToRefresh and refreshing as a pull goes on, and setLastUpdatedLabel shows or hides the
 * second line.
 */
package com.fentetro.laio.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

/**
 * 下拉刷新/上拉加载的头部和尾部：进度圈 + 提示文字 + 最后更新时间
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout
{
    private final boolean   isHeader;
    private final ProgressBar progressBar;
    private final TextView  txtLabel;
    private final TextView  txtSubLabel;

    public LoadingLayout(Context context, boolean isHeader)
    {
        super(context);
        this.isHeader = isHeader;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // 24dp in pixels, used as the spinner's width and height and, halved, as its right margin.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams lpPb = new LinearLayout.LayoutParams(size, size);
        lpPb.rightMargin = size / 2;
        progressBar.setLayoutParams(lpPb);
        progressBar.setIndeterminate(true);
        // INVISIBLE keeps the spinner's space, so the labels do not shift when it appears.
        progressBar.setVisibility(View.INVISIBLE);
        addView(progressBar);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        txtLabel = new TextView(context);
        txtLabel.setTextSize(14);
        txtLabel.setTextColor(Color.DKGRAY);
        txtSubLabel = new TextView(context);
        txtSubLabel.setTextSize(12);
        txtSubLabel.setTextColor(Color.GRAY);
        // Hidden until setLastUpdatedLabel receives non-empty text.
        txtSubLabel.setVisibility(View.GONE);
        texts.addView(txtLabel);
        texts.addView(txtSubLabel);
        addView(texts);
        reset();
    }

    /** 恢复为初始提示 */
    public void reset()
    {
        progressBar.setVisibility(View.INVISIBLE);
        // The spinner is hidden again here because refreshing is the only method that shows it.
        txtLabel.setText(isHeader ? R.string.widgets_ptr_pull_label : R.string.widgets_ptr_pull_up_label);
    }

    /** 拉动距离已足够，松开即刷新 */
    public void releaseToRefresh()
    {
        txtLabel.setText(R.string.widgets_ptr_release_label);
    }

    /** 正在刷新 */
    public void refreshing()
    {
        progressBar.setVisibility(View.VISIBLE);
        txtLabel.setText(R.string.widgets_ptr_refreshing_label);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label)
    {
        if (TextUtils.isEmpty(label))
        {
            txtSubLabel.setVisibility(View.GONE);
        }
        else
        {
            txtSubLabel.setText(label);
            txtSubLabel.setVisibility(View.VISIBLE);
        }
    }
}
