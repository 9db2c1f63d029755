/*
 * Shows one group of orders as a paged, pull-to-refresh list and opens an order's details when a
 * row is tapped. The group arrives as JSON in the fragment arguments. onCreate parses it and
 * builds the list view and adapter over a backing list, which the adapter reads directly. The list
 * view's refresh and load-more callbacks call getOrderList, which sends an asynchronous request
 * with the group and page number. messageBack then replaces or extends the list and advances page.
 * The group's GroupDM value decides which price lines, buttons and labels each row shows.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.model.order.OrderProtos;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.listview.pulllistview.PageListView;
import com.fentetro.sdk.widget.listview.pulllistview.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements ZrcListView.OnItemClickListener, PageListView.onCallBackListener, IResponseListener {
    /**
     * Backing list shared with the adapter: getView and onItemClick both index it by position, so
     * every change to it is followed by notifyDataSetChanged, as messageBack does.
     */
    private List<OrderProtos.OrderItem> list = new ArrayList<>();
    private OrderAdapter<OrderProtos.OrderItem> adapter;
    private PageListView listview;
    /**
     * Last page whose reply was applied; it starts at 1, is reset to 1 on refresh and is
     * incremented only when a load-more reply arrives.
     */
    private int page = 1;
    /**
     * Whether the server reported more pages; it is set true on refresh before any reply is known
     * and is then replaced by each reply's flag.
     */
    private boolean hasMore = false;
    private static final int NUM_PER_PAGE = 10;
    /**
     * Parsed in onCreate; its GroupDM value is sent with every request and selects the row branch
     * in getView.
     */
    private OrderProtos.OrderGroupItem groupData;
    private boolean canRefresh = false;

    public OrderListFragment() {
    }

    // groupData goes in the arguments, which the framework hands back when it recreates the
    // fragment.
    public OrderListFragment(OrderProtos.OrderGroupItem groupData) {
        super();
        Bundle args = new Bundle();
        args.putString("groupData", JSON.toJSONString(groupData));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false);
        // Arguments are set only by the one-argument constructor, so a fragment made with the
        // empty constructor and no arguments has nothing to read here.
        groupData = JSON.parseObject(getArguments().getString("groupData"), OrderProtos.OrderGroupItem.class);
        // When a view already exists, the list view and adapter are not built again.
        if (getView() != null) {
            return;
        }
        listview = new PageListView(getActivity());
        adapter = new OrderAdapter<>(getActivity(), R.layout.order_list_item, list);
        listview.setDivider(null);
        // Rows are spaced by the app_gap dimension instead of a drawn divider; the float pixel
        // size is truncated to an int.
        listview.setDividerHeight((int) getResources().getDimension(R.dimen.app_gap));
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        listview.setOnCallBackListener(this);
        setContentView(listview);
    }

    public void refresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the list view to refresh on every resume, not only the first one.
        listview.refresh();
    }

    @Override
    protected void setActionBarButtonFunc() {

    }

    @Override
    protected void setTitleFunc() {

    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
    }

    @Override
    public void messageBack(int code, int arg1, int arg2) {
    }

    @Override
    public void back(PageListView.RlState state) {
        // A refresh restarts from page 1 and assumes more pages until the reply says otherwise. A
        // load-more asks for the page after the last applied one, or, when the previous reply
        // reported no more, ends the load at once through failed(). For example, after pages 1 and
        // 2 have loaded, page is 2, so the next load-more requests 3.
        if (state == PageListView.RlState.REFRESH) {// 刷新
            page = 1;
            hasMore = true;
            getOrderList(page);
        } else if (state == PageListView.RlState.MORE) {// 加载更多
            if (hasMore) {
                getOrderList(page + 1);
            } else {
                listview.failed();
            }
        }
    }

    /**
     * Clamps the page to at least 1 and sends the group, fixed zero order and product types, the
     * page and the page size of 10. The reply comes back to this fragment through messageBack or
     * messageBackFailed.
     */
    private void getOrderList(int p) {
        if (p < 1)
            p = 1;
        // page is updated when the reply arrives, not when the request is sent.
        JSONObject object = new JSONObject();
        object.put("GroupDM", groupData.getGroupDM());
        object.put("OrderType", 0);
        object.put("ProType", 0);
        object.put("Page", p);
        object.put("PageNum", NUM_PER_PAGE);
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ORDERLIST_STU, object.toString(), this);
    }

    @Override
    public void messageBack(int code, String json) {
        // Only replies with this code are applied. The list's refreshing state tells a first-page
        // reply from a load-more reply: a refresh clears the old rows, and a load-more advances
        // page. For example, with page 1 a load-more requests 2; the reply arrives while not
        // refreshing, so page becomes 2 and its rows are appended.
        if (code == 10563) {// 获得订单列表
            if (listview.isRefreshing())
                list.clear();
            else
                page++;
            OrderProtos.OrderListRsp rsp = JSON.parseObject(json, OrderProtos.OrderListRsp.class);
            // This flag decides whether the next load-more in back sends a request.
            hasMore = rsp.isMore();
            list.addAll(rsp.getOrderList());
            adapter.notifyDataSetChanged();
            listview.success();
        }
    }

    @Override
    public void messageBackFailed(int code, String message) {
        // Any failure, whether from a refresh or a load-more, only ends the list's loading state;
        // the rows and page stay as they were.
        listview.failed();
    }

    @Override
    public void onItemClick(ZrcListView listView, View view, int position, long id) {
        // The position indexes the backing list directly. The order's id, type and accepted status
        // are passed to the details screen as extras.
        OrderProtos.OrderItem item = list.get(position);
        Intent mIntent = new Intent(getActivity(), MyOrderDetailsActivity.class);
        mIntent.putExtra("param_key", item.getId());

        mIntent.putExtra("param_key_two", item.getOrderType());

        mIntent.putExtra("param_key_three", item.getStatusAccepted());

        startActivity(mIntent);
    }

    /**
     * 从完整时间中截取第 11 个字符之后的时间部分
     */
    private String getTimeStr(String time) {
        // Keeps everything after the first 11 characters, so a value shaped yyyy-MM-dd HH:mm gives
        // HH:mm. A string shorter than 11 characters falls back to 00:00.
        if (time.length() >= 11) {
            return time.substring(11);
        } else
            return "00:00";
    }

    /**
     * Type 0 is always sign-up. A positive type with train type 2 is a trial, and type 5 otherwise
     * is simulation. Everything else falls through: type 3 is sparring and any other type is
     * training. Examples: (3, 1) gives sparring, (5, 2) gives trial, (4, 0) gives training, and a
     * negative type gives training.
     */
    private String getOrderTypeStr(int orderType, int trainType) {
        if (orderType == 0) {
            return "报名";
        } else if (orderType > 0) {
            if (2 == trainType) {
                return "体验";
            } else {
                if (5 == orderType && 2 != trainType) {
                    return "模拟";
                }
            }
        }
        if (3 == orderType) {
            return "陪练";
        } else
            return "培训";

    }

    /**
     * Maps registration types 0, 1 and 2 to their labels; any other value gives an empty label.
     */
    public static String getRegTypeStr(int regType) {
        if (regType == 0) {
            return "一人一车一费制";
        } else if (1 == regType) {
            return "一人一车先学后付";
        } else if (2 == regType) {
            return "多人一车一费制";
        } else {
            return "";
        }
    }

    /**
     * Binds each order to a recycled row view. It reads the fragment's list rather than its own
     * item accessor, and it resets most per-row visibility at the start of every bind.
     */
    private class OrderAdapter<T> extends ArrayAdapter<T> implements View.OnClickListener {
        private int resId;

        public OrderAdapter(Context context, int textViewResourceId, List<T> objects) {
            super(context, textViewResourceId, objects);
            resId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Handler handler;
            OrderProtos.OrderItem item = list.get(position);
            // A new row is inflated once, and its child views are found once and kept in a Handler
            // tag; recycled rows reuse that Handler.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(resId, null);
                handler = new Handler();

                // 订单编号
                handler.orderNumTv = (TextView) convertView.findViewById(R.id.order_num_tv);

                // 优惠券
                handler.couponTv = (TextView) convertView.findViewById(R.id.coupon_tv);
                handler.headIv = (ImageView) convertView.findViewById(R.id.head_iv);

                // 教练名称
                handler.nameTv = (TextView) convertView.findViewById(R.id.name_tv);

                // 附加信息 1
                handler.tv1 = (TextView) convertView.findViewById(R.id.tv_1);

                // 附加信息 2
                handler.tv2 = (TextView) convertView.findViewById(R.id.tv_2);
                handler.orderStateTv = (TextView) convertView.findViewById(R.id.order_state_tv);

                handler.moneyLl = (LinearLayout) convertView.findViewById(R.id.money_ll);
                handler.moneyAllTv = (TextView) convertView.findViewById(R.id.money_all_tv);
                handler.moneyPayTv = (TextView) convertView.findViewById(R.id.money_pay_tv);
                handler.moneyUnpayTv = (TextView) convertView.findViewById(R.id.money_unpay_tv);

                handler.payTitleTv = (TextView) convertView.findViewById(R.id.pay_title_tv);

                handler.payMoneyTv = (TextView) convertView.findViewById(R.id.pay_money_tv);

                handler.btnLl = (LinearLayout) convertView.findViewById(R.id.btn_ll);
                handler.btn1 = (TextView) convertView.findViewById(R.id.btn1);
                handler.btn2 = (TextView) convertView.findViewById(R.id.btn2);
                // Both buttons share this adapter as their click listener and carry their row
                // position in a tag that is set again on each bind.
                handler.btn1.setOnClickListener(this);
                handler.btn2.setOnClickListener(this);
                convertView.setTag(handler);
            } else {
                handler = (Handler) convertView.getTag();
            }
            handler.orderNumTv.setText("订单编号 " + item.getNum());
            ImageLoaderUtil.displaySmallSizeImage(item.getProPicUrl(), handler.headIv);
            // A recycled row may still show another order's state, so the coupon line, buttons and
            // money block are reset before the branches below turn parts back on. Settings that
            // depend only on the group, such as hiding the button bar outside group 3, need no
            // reset because the group is fixed for the fragment.
            handler.couponTv.setVisibility(View.GONE);
            handler.btn1.setTag(position);
            handler.btn2.setTag(position);

            handler.btn1.setVisibility(View.VISIBLE);
            handler.btn2.setVisibility(View.GONE);
            if (3 != groupData.getGroupDM())
                handler.btnLl.setVisibility(View.GONE);
            handler.btn2.setVisibility(View.GONE);
            handler.moneyLl.setVisibility(View.GONE);

            // Sign-up orders show coach, label and car type, then the registration type and order
            // time. Other orders add subject and model and the order time, then either a booked
            // time slot or, for train type 2, a validity range built from the first 11 characters
            // of the start and end.
            if (item.getOrderType() == 0) {
                handler.nameTv.setText(item.getCoachName() + " " + getOrderTypeStr(item.getOrderType(), -1) + " " + item.getCarType());

                handler.tv1.setText(getRegTypeStr(item.getRegType()));

                handler.tv2.setText("下单时间:" + item.getOrderTime());
            } else {
                handler.nameTv.setText(item.getCoachName() + " " + getOrderTypeStr(item.getOrderType(), item.getTrainType()) + " " + item.getCarType() + " " + item.getTestSub() + " "
                        + item.getCarModel());

                handler.tv1.setText("下单时间:" + item.getOrderTime());
                if (2 != item.getTrainType()) {
                    handler.tv2.setText("预约时段:" + item.getTrainStartTime() + "~" + getTimeStr(item.getTrainEndTime()));
                    handler.tv2.setVisibility(View.VISIBLE);
                } else {
                    handler.tv2.setText("有效期:" + item.getTrainStartTime().substring(0, 11) + "~" + item.getTrainEndTime().substring(0, 11));
                    handler.tv2.setVisibility(View.VISIBLE);
                }
            }

            // Order types 1 to 3 show their consumption code.
            if (item.getOrderType() > 0 && item.getOrderType() < 4) {
                handler.couponTv.setVisibility(View.VISIBLE);
                handler.couponTv.setText("消费码 " + item.getCustomerCode());
            }


            // In group 3, sign-up orders show total, deposit and balance, where balance is total
            // minus deposit. For example, with a total of 3000 and a deposit of 500, the row asks
            // for 500 while the deposit is unpaid and for 2500 after it is paid. Other orders ask
            // for the full total.
            if (3 == groupData.getGroupDM()) {
                if (item.getOrderType() == 0) {
                    handler.moneyLl.setVisibility(View.VISIBLE);

                    handler.moneyAllTv.setText("总价:" + item.getDealSum());
                    handler.moneyPayTv.setText("订金:" + item.getDeposit());
                    handler.moneyUnpayTv.setText("尾款:" + String.valueOf(item.getDealSum() - item.getDeposit()));

                    if (item.getPayDeposit() == 0) {
                        handler.payTitleTv.setText("待付订金:");
                        handler.payMoneyTv.setText(String.valueOf(item.getDeposit()));
                        handler.btn1.setText("支付订金");
                    } else {
                        handler.payTitleTv.setText("待付尾款:");
                        handler.payMoneyTv.setText(String.valueOf(item.getDealSum() - item.getDeposit()));
                        handler.btn1.setText("支付尾款");
                    }
                } else {
                    handler.payTitleTv.setText("需支付:");
                    handler.payMoneyTv.setText(String.valueOf(item.getDealSum()));
                    handler.btn1.setText("立即付款");
                }
            } else if (4 == groupData.getGroupDM()) {
                handler.payTitleTv.setText("");
                handler.payMoneyTv.setText("");
                if (2 == item.getTrainType())
                    handler.btn1.setText("体验完毕");
                else
                    handler.btn1.setText("立即联系");
            } else if (7 == groupData.getGroupDM()) {
                handler.payTitleTv.setText("");
                handler.payMoneyTv.setText("");
                // The review button shows only when the order type is not 5, the status is 2 and
                // the order has not been reviewed; otherwise both buttons are hidden.
                if (item.getOrderType() == 5 || item.getStatus() != 2 || item.getStatusAppraise() != 0) {
                    handler.btn1.setVisibility(View.GONE);
                    handler.btn2.setVisibility(View.GONE);
                } else {
                    handler.btn1.setText("立即评价");
                }
            } else if (2 == groupData.getGroupDM()) {
                if (item.getOrderType() == 0) {
                    handler.moneyLl.setVisibility(View.VISIBLE);

                    handler.moneyAllTv.setText("总价:" + item.getDealSum());
                    handler.moneyPayTv.setText("订金:" + item.getDeposit());
                    handler.moneyUnpayTv.setText("尾款:" + String.valueOf(item.getDealSum() - item.getDeposit()));
                }
                handler.payTitleTv.setVisibility(View.GONE);
                handler.payMoneyTv.setVisibility(View.GONE);
                handler.btn1.setText("撤销退款");
            } else if (8 == groupData.getGroupDM()) {
                handler.payTitleTv.setText("");
                handler.payMoneyTv.setText("");
                handler.btn1.setText("再次购买");
            }

            String s;
            // Statuses -7, -6 and -1 mean refunding, and -5 to -2 mean cancelled. Status 2 means
            // awaiting review until the order is reviewed, then completed. Status 0 means awaiting
            // payment and 1 means awaiting training; any other value shows as unknown.
            switch (item.getStatus()) {
                case -7:
                case -6:
                case -1:
                    s = "退款中";
                    break;
                case -5:
                case -4:
                case -3:
                case -2:
                    s = "已取消";
                    break;
                case 2:
                    s = (item.getStatusAppraise() == 0) ? "待评价" : "已完成";
                    break;
                case 0:
                    s = "待付款";
                    break;
                case 1:
                    s = "待培训";
                    break;
                default:
                    s = "未知";
                    break;
            }
            handler.orderStateTv.setText(s);
            return convertView;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Row view holder stored as the row's tag, so child views are looked up only when a row is
     * first inflated.
     */
    class Handler {
        TextView orderNumTv;
        TextView couponTv;
        ImageView headIv;
        TextView nameTv;
        TextView tv1;
        TextView tv2;
        TextView orderStateTv;

        LinearLayout moneyLl;
        TextView moneyAllTv;
        TextView moneyPayTv;
        TextView moneyUnpayTv;

        TextView payTitleTv;
        TextView payMoneyTv;

        LinearLayout btnLl;
        TextView btn1;
        TextView btn2;
    }
}
