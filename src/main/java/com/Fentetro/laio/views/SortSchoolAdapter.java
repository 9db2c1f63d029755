/*
 * Shows ContactSortModel rows as names, and puts a letter header on the first row of each letter
 * group. A row's section is the upper-cased first char of its sort letters. getPositionForSection
 * scans the list from the top for the first row in that section. A header appears only where a row
 * is the first of its section, so rows that share a letter must be adjacent to read as one group.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentetro.laio.data.me.ContactSortModel;
import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音首字母排好序的驾校列表，每个字母的第一行显示字母标题
 */
public class SortSchoolAdapter extends BaseAdapter
{
    private List<ContactSortModel> mList;
    private Context                mContext;

    public SortSchoolAdapter(Context context, List<ContactSortModel> list)
    {
        this.mContext = context;
        // The caller's list is kept as given, and a null list becomes an empty one so getCount
        // returns 0.
        this.mList = list == null ? new ArrayList<ContactSortModel>() : list;
    }

    /**
     * 换数据并刷新
     */
    public void updateListView(List<ContactSortModel> list)
    {
        this.mList = list == null ? new ArrayList<ContactSortModel>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widgets_sort_school_item, null);
            holder = new ViewHolder();
            holder.txtCatalog = (TextView) convertView.findViewById(R.id.widgets_sort_catalog);
            holder.txtName = (TextView) convertView.findViewById(R.id.widgets_sort_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactSortModel model = mList.get(position);
        // 该字母的第一行显示字母标题
        if (position == getPositionForSection(getSectionForPosition(position)))
        {
            holder.txtCatalog.setVisibility(View.VISIBLE);
            holder.txtCatalog.setText(model.getSortLetters());
        }
        else
        {
            holder.txtCatalog.setVisibility(View.GONE);
        }
        holder.txtName.setText(model.getName());
        return convertView;
    }

    /**
     * 该行的分组字母(大写后首字母的 char 值)
     */
    public int getSectionForPosition(int position)
    {
        String letters = mList.get(position).getSortLetters();
        // The char widens to int, so "b…" gives 66, the code of 'B'.
        return letters == null || letters.length() == 0 ? -1 : letters.toUpperCase().charAt(0);
    }

    /**
     * 首字母为 section 的第一行，没有时返回 -1
     */
    public int getPositionForSection(int section)
    {
        // This is a linear scan, and getView calls it for every bound row.
        for (int i = 0; i < getCount(); i++)
        {
            String sortStr = mList.get(i).getSortLetters();
            if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Cached in the row's tag, so each row looks up its views only once.
     */
    static class ViewHolder
    {
        TextView txtCatalog;
        TextView txtName;
    }
}
