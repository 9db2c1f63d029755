/*
 * Supplies the rows of a pull-to-refresh list of coach evaluations. Each row is inflated from one
 * layout, and its three text views are looked up once into a ViewHolder. An EvaluateInfoData then
 * fills them with the student name, time and comment. Server replies arrive as JSON text in
 * doReslut, are parsed into one page of items, and are appended to the list together with the
 * page's more flag.
 */
package com.fentetro.laio.activity.productdetails;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.data.BasePageResponseData;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;

/**
 * @类名 CoachEvaluateAdapter
 * @描述 教练评价列表适配器
 */
public class CoachEvaluateAdapter extends AbsPullListViewAdapter<EvaluateInfoData, CoachEvaluateAdapter.ViewHolder> {

    public int Type;

    public CoachEvaluateAdapter(Context context, PullToRefreshListView pullToRefreshListView, int type) {
        super(context, pullToRefreshListView);
        this.Type = type;
    }

    @Override
    public void onPullItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

    }

    @Override
    public View createItemView() {
        // A null parent means the layout is inflated without a parent ViewGroup, so it is not
        // attached to one at creation.
        return mInflater.inflate(R.layout.activity_coach_evaluate_item, null);
    }

    @Override
    public ViewHolder setItemHolder(View view) {
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.txtName = (TextView) view.findViewById(R.id.txtName);
        mViewHolder.txtTime = (TextView) view.findViewById(R.id.txtTime);
        mViewHolder.txtContent = (TextView) view.findViewById(R.id.txtContent);
        return mViewHolder;
    }

    @Override
    public void setItemViewContent(ViewHolder viewHolder, EvaluateInfoData item, int position) {
        // A null item skips binding, so the row keeps whatever texts it already held.
        if (item != null) {
            viewHolder.txtName.setText(item.StuName);
            viewHolder.txtTime.setText(item.Time);
            viewHolder.txtContent.setText(item.Comment);
        }

    }

    public class ViewHolder {
        TextView txtName;
        TextView txtTime;
        TextView txtContent;
    }


    @Override
    public void doReslut(int cmdId, String result) {

        // The anonymous TypeReference keeps the generic element type, so fastjson builds
        // EvaluateInfoData objects rather than plain maps. bean is used without a null check, so
        // the result must parse to an object.
        BasePageResponseData<EvaluateInfoData> bean = JSON.parseObject(result, new TypeReference<BasePageResponseData<EvaluateInfoData>>() {
        });

        addListData(bean.info, bean.more);

    }
}
