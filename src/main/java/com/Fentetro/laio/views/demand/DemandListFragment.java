/*
 * Shows one tab of demand items as a paged, pull-to-refresh list, where the tab index ptype picks
 * the server status to query. onCreate builds a PageListView over the shared list and asks for
 * page 1; back() turns refresh and load-more gestures into page requests. messageBack handles
 * replies by code: 10354 appends a page, 10357 opens CompetingOrderActivity with a demand's
 * detail, and 10359 shows a delete result and reloads. Each row button carries its position as a
 * tag, and onClick acts on the item by tab: fetch detail, offer dial or SMS, or delete. Every
 * reload clears list before asking for page 1, because the page reply appends.
 */
package com.fentetro.laio.views.demand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.model.demand.Demand;
import com.fentetro.laio.model.demand.DemandProtos;
import com.fentetro.laio.model.sys.Msg;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.listview.pulllistview.PageListView;
import com.fentetro.sdk.widget.popupwindow.OptionPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DemandListFragment extends BaseFragment implements PageListView.onCallBackListener, View.OnClickListener,
        IResponseListener {
    /**
     * Sent as PageNum with every request, so each page holds up to 10 items.
     */
    private static final int PAGE_NUM_DEFAULT = 10;

    private BaseTeaActivity act = null;
    private PageListView listview;
    private DemandAdapter<DemandProtos.DemandItem> adapter;
    private List<DemandProtos.DemandItem> list = new ArrayList<>();
    private Demand demand;
    /**
     * Tab index read from the arguments; it indexes both status and the adapter's btnNames, so
     * only 0 to 3 are valid.
     */
    private int ptype = 0;
    // server-side demand status for each ptype
    private int[] status = {
            0, 1, -2, 2
    };
    /**
     * Set when a request is sent, not when its reply arrives; MORE asks for page + 1 from here.
     */
    private int page = 1;

    public DemandListFragment() {
    }

    // ptype goes in the arguments, which the framework hands back when it recreates the fragment.
    public DemandListFragment(int ptype) {
        Bundle args = new Bundle();
        args.putInt("ptype", ptype);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false);
        ptype = getArguments().getInt("ptype");

        act = (BaseTeaActivity) getActivity();
        // If a content view already exists, the list, adapter and first request are not built
        // again.
        if (getView() != null) {
            return;
        }

        demand = new Demand();
        listview = new PageListView(getActivity());
        adapter = new DemandAdapter<DemandProtos.DemandItem>(getActivity(), R.layout.demand_list_item, list);

        listview.setDivider(null);
        listview.setDividerHeight((int) getResources().getDimension(R.dimen.app_gap));
        listview.setAdapter(adapter);
        listview.setOnCallBackListener(this);
        setContentView(listview);

        // Empties the shared list so the 10354 reply, which appends, starts from nothing.
        list.clear();
        getListFromServer(1, PAGE_NUM_DEFAULT);
    }

    /**
     * No bounds check: a ptype outside 0 to 3 throws; for example ptype 2 gives status -2.
     */
    private int getStatus(int index) {
        return status[index];
    }

    /**
     * Sends {DemandStatus, Page, PageNum} under code 10354, and the reply comes back to
     * messageBack; for example ptype 1 and page 3 send DemandStatus 1, Page 3, PageNum 10. A page
     * below 1 is sent as 1.
     */
    private void getListFromServer(int page, int pageNum) {
        if (page < 1)
            page = 1;
        this.page = page;

        JSONObject object = new JSONObject();
        object.put("DemandStatus", getStatus(ptype));
        object.put("Page", page);
        object.put("PageNum", pageNum);
        DataLoadTask.getInstance().loadData((short) 10354, object.toString(), this);
    }

    @Override
    protected void setTitleFunc() {
    }

    @Override
    protected void setActionBarButtonFunc() {
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event e) {
    }

    @Override
    public void back(PageListView.RlState s) {
        // REFRESH empties the list at once and resets paging; MORE asks for the next page only if
        // the last reply said there was more, otherwise it just ends the list's loading state; any
        // other state reloads page 1.
        switch (s) {
        case REFRESH:
            list.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            hasMore = true;
            getListFromServer(1, PAGE_NUM_DEFAULT);
            break;
        case MORE:
            if (hasMore) {
                getListFromServer(page + 1, PAGE_NUM_DEFAULT);
            } else {
                listview.success();
            }
            break;
        default:
            list.clear();
            getListFromServer(1, PAGE_NUM_DEFAULT);
            break;
        }
    }

    /**
     * Set from each page reply's isMore; starts false, and REFRESH sets it true so load-more works
     * before the first reply arrives.
     */
    private boolean hasMore = false;

    @Override
    public void messageBack(int code, String msg) {
        // Closed for every reply, including ones handed on to the activity.
        Loading.close();
        switch (code) {
        case 10359:
            DemandProtos.delRes res = JSON.parseObject(msg, DemandProtos.delRes.class);
            // act, as the reply may come after a tab switch has detached this fragment.
            Toast.makeText(act, res.getContent(), Toast.LENGTH_SHORT).show();
            // The list is reloaded from page 1 whatever the delete result says.
            list.clear();
            adapter.notifyDataSetChanged();
            getListFromServer(1, PAGE_NUM_DEFAULT);
            break;
        case 10354:
            DemandProtos.DemandListRsp model = JSON.parseObject(msg, DemandProtos.DemandListRsp.class);
            // Pages accumulate: after replies for pages 1 and 2 the list holds up to 20 items.
            hasMore = model.isMore();
            list.addAll(model.getDemandList());
            adapter.notifyDataSetChanged();
            listview.success();

            // 刷新数据后去除消息提示
            Msg.setReadMsg(act, 12);
            break;
        case 10357:
            // After a tab switch the reply finds this fragment detached; it can start no screen then.
            if (getActivity() == null)
                break;
            DemandProtos.DemandDetailRsp demandDetailRsp = JSON.parseObject(msg, DemandProtos.DemandDetailRsp.class);
            // The instance gives the class for the Intent; the reload after the screen returns is
            // done in onActivityResult for request code 10.
            CompetingOrderActivity activity = new CompetingOrderActivity();
            activity.setOnBackListener(new CompetingOrderActivity.onBackListener() {

                @Override
                public void back() {
                    list.clear();
                    getListFromServer(1, PAGE_NUM_DEFAULT);
                }
            });
            Intent intent = new Intent(getActivity(), activity.getClass());
            // The raw detail JSON goes to the new screen unparsed, and request code 10 matches the
            // check in onActivityResult.
            intent.putExtra("data", msg);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 10);
            break;
        default:
            act.messageBack(code, msg);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from request 10 causes a full reload from page 1.
        if (requestCode == 10) {
            list.clear();
            adapter.notifyDataSetChanged();
            getListFromServer(1, PAGE_NUM_DEFAULT);
        }
    }

    @Override
    public void messageBackFailed(int code, String msg) {
        // The failure goes to the activity; calling failed() ends the list's pull or load state.
        act.messageBackFailed(code, msg);
        Loading.close();
        listview.failed();
    }

    @Override
    public void messageBack(int oper, int total, int now) {
        Loading.close();
        act.messageBack(oper, total, now);
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position set in getView; a position past the list's end, as after a
        // clear, is ignored.
        if (Integer.valueOf(v.getTag().toString()) >= list.size()) {
            return;
        }
        DemandProtos.DemandItem item = list.get((Integer) v.getTag());
        switch (v.getId()) {
        case R.id.sub_btn:
            // Tab 0 fetches the detail, whose 10357 reply opens the competing screen; tabs 1 and 3
            // offer dial, SMS or cancel for the buyer's number; any other tab deletes the item.
            switch (ptype) {
            case 0:// 待抢单
                getDemandDetail(item.getDemandUUID(), this);
                Loading.show(getActivity());
                break;
            case 1:
            case 3:// 已完成
                OptionPopupWindow.show(getActivity(), new String[] {
                        "拨号", "短信", "取消"
                }, new OptionPopupWindow.onSetChangeItemListener() {

                    @Override
                    public void onClick(View v, int pos) {
                        OptionPopupWindow.closeWithAnim();
                        if (pos == 0)
                            Tel.getInstence().dial(getActivity(), item.getBuyerTel());
                        else
                            Sms.getInstence().send(getActivity(), item.getBuyerTel(), "");
                    }
                });
                break;
            default:// 抢单失败
                demand.del(this, item.getDemandUUID());
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Static so other screens can ask for a demand's detail; the reply comes to the given listener
     * with code 10357.
     */
    public static void getDemandDetail(String UUID, IResponseListener listener) {
        JSONObject data = new JSONObject();
        data.put("DemandUUID", UUID);
        DataLoadTask.getInstance().loadData((short) 10357, data.toString(), listener);
    }

    /**
     * Reads list and ptype straight from the fragment, so every row's button label follows the
     * current tab.
     */
    private class DemandAdapter<T> extends ArrayAdapter<T> {
        private int resId;
        private String[] typeNames = {
                "报名", "培训", "", "陪练"
        };
        private String[] stateNames = {
                "抢单失败", "已取消", "待抢单", "抢单中", "已完成"
        };
        private String[] btnNames = {
                "立即抢单", "立即联系", " 删  除 ", "立即联系"
        };
        /**
         * Six colors for five state names; only indexes 0 to 4 are reached by setState.
         */
        private int[] stateColors = {
                Color.GRAY, Color.GRAY, Color.RED, getResources().getColor(R.color.tc_style2), Color.BLUE, Color.GREEN
        };

        public DemandAdapter(Context context, int resource, List<T> objects) {
            super(context, resource, objects);
            resId = resource;
        }

        /**
         * type indexes typeNames, so only 0 to 3 are valid; type 0 hides the time row.
         */
        private void setTitle(Handler hld, int type) {
            hld.titleTv.setText(typeNames[type]);
            if (type == 0) {
                hld.timeTv.setVisibility(View.GONE);
            } else {
                hld.timeTv.setVisibility(View.VISIBLE);
            }
        }

        // demand status starts at -2, so shift it to an array index
        private void setState(Handler hld, int state) {
            // For example status -2 gives index 0, "抢单失败" in gray, and status 2 gives index 4,
            // "已完成" in blue.
            hld.stateTv.setText(stateNames[state + 2]);
            hld.stateTv.setTextColor(stateColors[state + 2]);
        }

        private void setSubBtn(Handler hld) {
            // The label depends on the tab, not the item: ptype 0 shows "立即抢单".
            hld.subBtn.setText(btnNames[ptype]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A position past the list's end returns convertView unchanged, which may be null.
            if (position >= list.size())
                return convertView;
            DemandProtos.DemandItem item = list.get(position);

            Handler hld = null;
            // Rows are inflated once and reused through the holder in the tag; the click listener
            // is set only at inflation.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(resId, null);

                hld = new Handler();
                hld.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                hld.addrTv = (TextView) convertView.findViewById(R.id.location_tv);
                hld.testTv = (TextView) convertView.findViewById(R.id.test_tv);
                hld.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
                hld.outTimeTv = (TextView) convertView.findViewById(R.id.out_time_tv);
                hld.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
                hld.subBtn = (TextView) convertView.findViewById(R.id.sub_btn);
                hld.subBtn.setOnClickListener(DemandListFragment.this);

                convertView.setTag(hld);
            } else
                hld = (Handler) convertView.getTag();

            // Rebound every time, because a reused row may now show a different item.
            hld.subBtn.setTag(position);
            setSubBtn(hld);
            setTitle(hld, item.getProType());
            setState(hld, item.getDemandStatus());
            hld.addrTv.setText(item.getAddr());
            hld.testTv.setText(item.getDemandName());

            // Repeats setTitle's visibility choice and also fills in the time text.
            if (item.getProType() == 0) {
                hld.timeTv.setVisibility(View.GONE);
            } else {
                hld.timeTv.setVisibility(View.VISIBLE);
                hld.timeTv.setText("时间:" + item.getTrainIntro());
            }
            hld.outTimeTv.setText("过期时间:" + item.getDeadTime());

            return convertView;
        }
    }

    /**
     * Holds a row's views and is stored as that row's tag so reuse skips findViewById.
     */
    class Handler {
        TextView titleTv, addrTv, testTv, timeTv, stateTv, outTimeTv, subBtn;
    }
}
