/*
 * Builds one bottom tab from a layout resource and finds its icon, title and badge by walking the
 * inflated view tree. Any part the layout lacks is created here with fixed dp sizes. setResource
 * stores the normal and selected icons and shows the normal look. setSelected and setNormal then
 * swap the icon, the title colour and the view's selected state, and setCnt shows or hides the
 * badge. The title's colour at construction time is kept as its normal colour.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.teacher.R;

/**
 * 底部标签栏的一个标签：图标 + 文字 + 右上角未读数。
 * 布局 layoutRes 中第一个 ImageView 作图标、第一个 TextView 作文字、第二个 TextView 作未读数；
 * 布局中没有的部分由本类补上。
 */
public class IndexTabBarView extends FrameLayout
{
    private int      normalIconRes;
    private int      selectedIconRes;
    private ImageView imgIcon;
    private TextView txtTitle;
    private TextView txtCnt;
    private int      normalTextColor;
    private int      selectedTextColor;

    public IndexTabBarView(Context context, int layoutRes)
    {
        super(context);
        // The layout's own root params are replaced by match-parent ones, so its content fills
        // this frame.
        View content = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        findParts(content);

        // Converts the dp sizes below to pixels. For example, 26 dp is 78 px at density 3.
        float dp = getResources().getDisplayMetrics().density;
        if (imgIcon == null || txtTitle == null)
        {
            // Missing parts go into the inflated root when it is a ViewGroup, and otherwise into
            // this frame beside it.
            ViewGroup group = content instanceof ViewGroup ? (ViewGroup) content : this;
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, (int) (4 * dp), 0, (int) (4 * dp));
            // Only the parts that findParts did not find are added, so the box may hold just one
            // of them.
            if (imgIcon == null)
            {
                imgIcon = new ImageView(context);
                box.addView(imgIcon, new LinearLayout.LayoutParams((int) (26 * dp), (int) (26 * dp)));
            }
            if (txtTitle == null)
            {
                txtTitle = new TextView(context);
                txtTitle.setTextSize(12);
                txtTitle.setGravity(Gravity.CENTER);
                box.addView(txtTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            group.addView(box, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The badge is created only when the layout has no second TextView. It is 16 dp high, sits
        // at the top, and is pushed 22 dp right of centre by its left margin.
        if (txtCnt == null)
        {
            txtCnt = new TextView(context);
            txtCnt.setTextColor(Color.WHITE);
            txtCnt.setTextSize(10);
            txtCnt.setGravity(Gravity.CENTER);
            txtCnt.setMinWidth((int) (16 * dp));
            txtCnt.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(getResources().getColor(R.color.widgets_badge));
            // A corner radius of 8 dp is half the 16 dp height, which gives the badge fully
            // rounded ends.
            badge.setCornerRadius(8 * dp);
            txtCnt.setBackground(badge);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * dp),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.leftMargin = (int) (22 * dp);
            lp.topMargin = (int) (2 * dp);
            addView(txtCnt, lp);
        }
        // The badge starts hidden whether it was found or created, and stays hidden until setCnt
        // gets a positive count.
        txtCnt.setVisibility(GONE);
        // By this point txtTitle is never null, because it was either found or created above.
        normalTextColor = txtTitle.getCurrentTextColor();
        selectedTextColor = getResources().getColor(R.color.widgets_tab_selected);
    }

    /**
     * Walks the tree depth-first in child order. The first ImageView becomes the icon, the first
     * TextView the title and the second TextView the badge; any later ones are ignored. A subclass
     * such as ImageButton or Button counts as its base type.
     */
    private void findParts(View v)
    {
        if (v instanceof ImageView)
        {
            if (imgIcon == null)
            {
                imgIcon = (ImageView) v;
            }
        }
        else if (v instanceof TextView)
        {
            if (txtTitle == null)
            {
                txtTitle = (TextView) v;
            }
            else if (txtCnt == null)
            {
                txtCnt = (TextView) v;
            }
        }
        else if (v instanceof ViewGroup)
        {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
            {
                findParts(g.getChildAt(i));
            }
        }
    }

    /**
     * 设置普通/选中时的图标和文字，显示为普通状态
     *
     * @return 本标签
     */
    public View setResource(int normalIconRes, int selectedIconRes, String text)
    {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        txtTitle.setText(text);
        // Called after the icon ids are stored, so the normal icon is the one shown. Returning
        // this lets the caller add the tab in the same expression.
        setNormal();
        return this;
    }

    /** 设置未读数，小于等于 0 时不显示，超过 99 显示 99+ */
    public void setCnt(int cnt)
    {
        if (cnt <= 0)
        {
            txtCnt.setVisibility(GONE);
        }
        else
        {
            // For example, 5 shows "5" and 100 shows "99+".
            txtCnt.setText(cnt > 99 ? "99+" : String.valueOf(cnt));
            txtCnt.setVisibility(VISIBLE);
        }
    }

    /** 选中样式 */
    public void setSelected()
    {
        // An icon id of 0, whether before setResource or passed in as 0, leaves the current image
        // as it is.
        if (selectedIconRes != 0)
        {
            imgIcon.setImageResource(selectedIconRes);
        }
        txtTitle.setTextColor(selectedTextColor);
        // This is View's boolean overload, not the method above, so state-list drawables in the
        // layout follow the selected state.
        setSelected(true);
    }

    /** 普通样式 */
    public void setNormal()
    {
        if (normalIconRes != 0)
        {
            imgIcon.setImageResource(normalIconRes);
        }
        txtTitle.setTextColor(normalTextColor);
        setSelected(false);
    }
}
