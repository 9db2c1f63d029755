/*
 * Feeds an expandable list in which each group is a test subject and its children are the
 * charge-standard entries for that subject. setmList regroups a flat list into two parallel lists.
 * grouplist holds subject names in order of first appearance, and list holds the entries for each
 * subject at the same index. The two must stay in step, because group views read names from
 * grouplist while child counts and child views read list. Each child row shows the train name, a
 * review-status label and three service lines built by the two getServiceString overloads.
 */
package com.fentetro.laio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetro.laio.data.parse.ChargeStandardListInfoData;
import com.fentetro.laio.data.parse.PriceListData;
import com.fentetro.laio.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件说明：收费标准Adapter <br/>
 * 特性说明：<br/>
 * 1、显示收费标准 <br/>
 */
public class ChargeStandardListAdapter extends BaseExpandableListAdapter {
    Context context;
    LayoutInflater inflater;
    List<String> grouplist;
    List<List<ChargeStandardListInfoData>> list;

    public ChargeStandardListAdapter(Context mContext) {
        super();
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    public void setmList(List<ChargeStandardListInfoData> list) {
        // A null argument keeps the previous groups and does not notify.
        if (list != null) {
            grouplist = new ArrayList<String>();
            this.list = new ArrayList<List<ChargeStandardListInfoData>>();
            Map<String, List<ChargeStandardListInfoData>> map = new HashMap<String, List<ChargeStandardListInfoData>>();
            // Example: entries with subjects A, B, A give grouplist [A, B] and list [[first A,
            // second A], [B]], with entries keeping their input order inside a group. The HashMap
            // only collects entries; order comes from grouplist, because HashMap iteration order
            // is not defined.
            for (ChargeStandardListInfoData chInfo : list) {
                List<ChargeStandardListInfoData> tmp = null;
                // contains scans the whole list, so each entry costs time in proportion to the
                // number of subjects seen so far.
                if (!grouplist.contains(chInfo.getTestSub())) {
                    grouplist.add(chInfo.getTestSub());
                }
                if (!map.containsKey(chInfo.getTestSub())) {
                    tmp = new ArrayList<ChargeStandardListInfoData>();
                    tmp.add(chInfo);
                    map.put(chInfo.getTestSub(), tmp);
                } else {
                    tmp = map.get(chInfo.getTestSub());
                    tmp.add(chInfo);
                }
            }
            for (String strName : grouplist) {
                this.list.add(map.get(strName));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // Before the first setmList call both lists are null, so no groups are shown.
        if (grouplist == null) {
            return 0;
        }
        return grouplist.size();
    }

    @Override
    public int getChildrenCount(int groupposition) {

        if (list == null) {
            return 0;
        }
        List<ChargeStandardListInfoData> tmp = list.get(groupposition);
        if (tmp == null) {
            return 0;
        }
        return tmp.size();
    }

    @Override
    public List<ChargeStandardListInfoData> getGroup(int groupPosition) {
        if (list == null) {
            return null;
        }
        return list.get(groupPosition);
    }

    @Override
    public ChargeStandardListInfoData getChild(int groupPosition, int childPosition) {
        if (list == null) {
            return null;
        }
        List<ChargeStandardListInfoData> tmp = list.get(groupPosition);
        if (list == null) {
            return null;
        }
        return tmp.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child ids repeat across groups, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        ViewHolder vh;
        View view;
        // A new row is inflated without a parent; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.activity_charge_standard_list_item, null);
            vh.textName = (TextView) view.findViewById(R.id.txt_Name);
            vh.imgState = (ImageView) view.findViewById(R.id.img_State);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        String bean = grouplist.get(groupPosition);
        vh.textName.setText(bean);
        // The arrow image is set on every call, because isExpanded changes as the user opens and
        // closes groups and a recycled view carries its old image.
        if (isExpanded) {
            vh.imgState.setBackgroundResource(R.drawable.sanjiao_up);
        } else {
            vh.imgState.setBackgroundResource(R.drawable.sanjiao_down);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder cvh;
        View view;
        if (convertView == null) {
            cvh = new ChildViewHolder();
            view = inflater.inflate(R.layout.activity_charge_standard_list_item2, null);
            cvh.textName = (TextView) view.findViewById(R.id.txt_Name);
            cvh.textState = (TextView) view.findViewById(R.id.txt_Status);
            cvh.txtService1 = (TextView) view.findViewById(R.id.txt_Service1);
            cvh.txtService2 = (TextView) view.findViewById(R.id.txt_Service2);
            cvh.txtService3 = (TextView) view.findViewById(R.id.txt_Service3);
            view.setTag(cvh);
        } else {
            view = convertView;
            cvh = (ChildViewHolder) view.getTag();
        }
        ChargeStandardListInfoData chinfo = list.get(groupPosition).get(childPosition);
        cvh.textName.setText(chinfo.getTrainName());
        // Status 0, -1 and 1 map to pending-review, not-passed and passed labels. Any other value
        // sets no text, so the label keeps whatever the view showed before.
        switch (chinfo.getCheckStatus()) {
            case 0:
                cvh.textState.setText("待审核");
                break;
            case -1:
                cvh.textState.setText("未通过");
                break;
            case 1:
                cvh.textState.setText("已通过");
                break;
        }
        List<PriceListData> priceDatas = chinfo.getPriceList();
        // With no prices, every line gets the placeholder; with one or two prices, the missing
        // lines get it; with three or more, only the first three prices are shown. Example: two
        // prices fill lines one and two, and line three shows the placeholder built with "三".
        if (priceDatas == null || priceDatas.size() == 0) {
            cvh.txtService1.setText(getServiceString("一"));
            cvh.txtService2.setText(getServiceString("二"));
            cvh.txtService3.setText(getServiceString("三"));
        } else {
            switch (priceDatas.size()) {
                case 1:
                    cvh.txtService1.setText(getServiceString("一", priceDatas.get(0).getPrice(),
                            priceDatas.get(0).getSalePrice(), priceDatas.get(0).getUnit()));
                    cvh.txtService2.setText(getServiceString("二"));
                    cvh.txtService3.setText(getServiceString("三"));
                    break;
                case 2:
                    cvh.txtService1.setText(getServiceString("一", priceDatas.get(0).getPrice(),
                            priceDatas.get(0).getSalePrice(), priceDatas.get(0).getUnit()));
                    cvh.txtService2.setText(getServiceString("二", priceDatas.get(1).getPrice(),
                            priceDatas.get(1).getSalePrice(), priceDatas.get(1).getUnit()));
                    cvh.txtService3.setText(getServiceString("三"));
                    break;
                case 3:
                    cvh.txtService1.setText(getServiceString("一", priceDatas.get(0).getPrice(),
                            priceDatas.get(0).getSalePrice(), priceDatas.get(0).getUnit()));
                    cvh.txtService2.setText(getServiceString("二", priceDatas.get(1).getPrice(),
                            priceDatas.get(1).getSalePrice(), priceDatas.get(1).getUnit()));
                    cvh.txtService3.setText(getServiceString("三", priceDatas.get(2).getPrice(),
                            priceDatas.get(2).getSalePrice(), priceDatas.get(2).getUnit()));
                    break;
                default:
                    cvh.txtService1.setText(getServiceString("一", priceDatas.get(0).getPrice(),
                            priceDatas.get(0).getSalePrice(), priceDatas.get(0).getUnit()));
                    cvh.txtService2.setText(getServiceString("二", priceDatas.get(1).getPrice(),
                            priceDatas.get(1).getSalePrice(), priceDatas.get(1).getUnit()));
                    cvh.txtService3.setText(getServiceString("三", priceDatas.get(2).getPrice(),
                            priceDatas.get(2).getSalePrice(), priceDatas.get(2).getUnit()));
                    break;

            }

        }
        return view;
    }

    /**
     * A unit count of 1 is left blank, and any other count is written out; the same text fills two
     * slots in the charge_service_one format, one after price and one after priceVip. Example:
     * unit 3 passes "3" to both slots, and unit 1 passes empty text to both. number is the numeral
     * for the line's position.
     */
    public String getServiceString(String number, double price, double priceVip, int frequency) {
        String freTemp = "";
        if (frequency != 1) {
            freTemp = frequency + "";
        }
        return context.getString(R.string.charge_service_one, number, price, freTemp, priceVip,
                freTemp);
    }

    /**
     * Placeholder for a service line without a price, built from charge_service_two with only the
     * line's numeral.
     */
    public String getServiceString(String number) {
        return context.getString(R.string.charge_service_two, number);

    }

    class ViewHolder {
        TextView textName;
        ImageView imgState;
    }

    class ChildViewHolder {
        TextView textName;
        TextView textState;
        TextView txtService1;
        TextView txtService2;
        TextView txtService3;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Child rows report themselves as not selectable.
        return false;
    }

}
