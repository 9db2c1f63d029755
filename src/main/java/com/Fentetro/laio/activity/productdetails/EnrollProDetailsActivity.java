/*
 * Shows one enrollment product in a two-part scrolling page, filled by several server requests
 * whose replies all arrive in messageBack. onCreate reads the product id from the intent, and
 * initView wires the views and fires the product-detail request and the comment request. When the
 * detail reply arrives, it is parsed into listdata, which triggers the standards request, and the
 * page is rebuilt by reloadview. The fragment tabs, the location and comment screens, and the
 * service toggle all read listdata, so they depend on that first reply. The two OptionTab bars
 * mirror each other and share one list of four fragments, indexed by tab position.
 */
package com.fentetro.laio.activity.productdetails;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.ShareContentData;
import com.fentetro.laio.fragment.FragmentProductDetail;
import com.fentetro.laio.fragment.FragmentServiceProtocol;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.sdk.LvView;
import com.fentetro.sdk.map.BaiduMapActivity;
import com.fentetro.sdk.scrollview.ScrollViewContainer;
import com.fentetro.sdk.scrollview.ScrollViewOver;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives view clicks and tab changes from both option bars.
 */
public class EnrollProDetailsActivity extends BaseTeaActivity implements View.OnClickListener, OptionTab.OptionTabChangeListener {
    private TextView addr1, addr1_enroll, addr3, tv_train_content, subscription_privce_tv, price_tv;
    private LvView lv;
    private RatingBar rb_lv;
    private TextView lvTv, added_server_tv, comment_more_btn;
    private AutoLinearLayout added_server_al;
    private LinearLayout feature_al, feature_line;
    private LinearLayout location_ll;
    private LinearLayout comment_ll;
    private LinearLayout ll_add;
    private ImageView imgCoachPhoto;
    private Drawable locationIco, yesIco, upIco, downIco;
    private OptionTab optionTab;
    private OptionTab optionTabTop;
    private ScrollViewContainer scrollViewContainer;
    /**
     * Set by the 9299 reply; read later when opening the full comment list, where it may still be
     * null.
     */
    public EvaluateData evaluateData;
    /**
     * Read from the intent and set to -3 when the extra is missing.
     */
    private int Status = 0;
    /**
     * Filled from ConfigallTea.UserUUID rather than from the intent. It is the owner id for both
     * the comment request and the share request.
     */
    private String teacherUUID = "";
    private List<BaseFragment> mfragmentList = new ArrayList<BaseFragment>();
    /**
     * Tab titles in the same order as mfragmentList, so the title at index i belongs to the
     * fragment at index i.
     */
    private String[] strArray = {"产品简介", "产品内容", "退费规则", "学员保障"};
    /**
     * Stays null until the detail reply parses successfully.
     */
    public EnrollProData listdata;
    private int proId = 0;
    /**
     * Built by reloadview as a joined list of service names. It is the text shown on
     * added_server_tv while the service chips are collapsed.
     */
    private String serviceStr = "";
    private FragmentManager fragmentManager = getSupportFragmentManager();
    // 分享相关
    private ShareContentData mShareContentData;
    /**
     * ReqType and RequestType are passed unchanged to every FragmentServiceProtocol.loadData call
     * in switchFragment.
     */
    private int ReqType = 1;
    private int RequestType = 0;
    private ScrollViewOver topScrollviewOver;

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean restoreOnCreateStatus) {
        // Passes true to the base class no matter which flag was received.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_product_enroll_detail);
        if (getIntent() != null) {
            Status = getIntent().getIntExtra("Status", -3);
            proId = getIntent().getIntExtra("proId", 0);
            teacherUUID = ConfigallTea.UserUUID;
        }
        initView();
    }

    private void initView() {
        subscription_privce_tv = (TextView) findViewById(R.id.subscription_privce_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        feature_line = (LinearLayout) findViewById(R.id.feature_line);
        feature_al = (LinearLayout) findViewById(R.id.feature_al);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        addr1 = (TextView) findViewById(R.id.addr1);
        addr1_enroll = (TextView) findViewById(R.id.addr1_enroll);
        addr3 = (TextView) findViewById(R.id.addr3);
        lv = (LvView) findViewById(R.id.lv);
        rb_lv = (RatingBar) findViewById(R.id.rb_lv);
        lvTv = (TextView) findViewById(R.id.lv_tv);
        added_server_tv = (TextView) findViewById(R.id.added_server_tv);
        added_server_al = (AutoLinearLayout) findViewById(R.id.added_server_al);
        added_server_al.setGap(this.getResources().getDimensionPixelOffset(R.dimen.app_gap));
        location_ll = (LinearLayout) findViewById(R.id.location_ll);
        comment_ll = (LinearLayout) findViewById(R.id.comment_ll);
        comment_more_btn = (TextView) findViewById(R.id.comment_more_btn);
        comment_more_btn.setOnClickListener(this);
        added_server_tv.setOnClickListener(this);

        yesIco = this.getResources().getDrawable(R.drawable.yes_small_ico);
        yesIco.setBounds(0, 0, yesIco.getMinimumWidth(), yesIco.getMinimumHeight());

        locationIco = this.getResources().getDrawable(R.drawable.location_ico);
        locationIco.setBounds(0, 0, locationIco
                .getMinimumWidth(), locationIco.getMinimumHeight());

        upIco = this.getResources().getDrawable(R.drawable.up_ico);
        upIco.setBounds(0, 0, upIco.getMinimumWidth(), upIco.getMinimumHeight());
        downIco = this.getResources().getDrawable(R.drawable.down_ico);
        downIco.setBounds(0, 0, downIco.getMinimumWidth(), downIco
                .getMinimumHeight());


        imgCoachPhoto = (ImageView) findViewById(R.id.img_toach_photo);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgCoachPhoto.getLayoutParams();
        // Sizes the cover image to the full screen width at a 4:3 ratio, for example 1080 px wide
        // gives 1080 * 3 / 4 = 810 px high.
        layoutParams.width = ConfigallTea.screenWidth;
        layoutParams.height = ConfigallTea.screenWidth * 3 / 4;
        imgCoachPhoto.setLayoutParams(layoutParams);

        tv_train_content = (TextView) findViewById(R.id.tv_train_content);
        tv_train_content.setOnClickListener(this);

        optionTab = (OptionTab) findViewById(R.id.option_tab);
        optionTab.setOptionTabChangeListener(this);
        optionTabTop = (OptionTab) findViewById(R.id.option_tab_top);
        optionTabTop.setOptionTabChangeListener(this);
        topScrollviewOver = (ScrollViewOver) findViewById(R.id.top_scrollview);
        topScrollviewOver.autoHeight();
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.scrollViewContainer);
        // The top copy of the tab bar is hidden while the container reports it is at the top. It
        // is shown once the user scrolls away, so a tab bar stays reachable.
        scrollViewContainer.setOnScrollListener(new ScrollViewContainer.OnScrollListener() {

            @Override
            public void isTop(boolean isTop) {
                if (isTop) {
                    optionTabTop.setVisibility(View.GONE);
                } else {
                    optionTabTop.setVisibility(View.VISIBLE);
                }
            }
        });
        // Fragments and titles must exist before the replies arrive, because reloadview ends by
        // selecting a tab.
        initFragmentAndOptionTab();
        detail();
        Comment();
    }

    /**
     * Builds four fragments: one FragmentProductDetail and three separate FragmentServiceProtocol
     * instances. switchFragment later loads each instance with a different content index.
     */
    private void initFragmentAndOptionTab() {
        BaseFragment fragment1 = new FragmentProductDetail();// 产品简介
        BaseFragment fragment2 = new FragmentServiceProtocol();// 产品内容
        BaseFragment fragment3 = new FragmentServiceProtocol();// 退费规则
        BaseFragment fragment4 = new FragmentServiceProtocol();// 学员保障
        mfragmentList.add(fragment1);
        mfragmentList.add(fragment2);
        mfragmentList.add(fragment3);
        mfragmentList.add(fragment4);
        optionTab.setTitle(strArray);
        optionTabTop.setTitle(strArray);
    }

    /**
     * Asks for the product with ProType 0 and the intent's proId. The reply is handled under
     * CMD_GET_COACH_PRO_DETAILS in messageBack.
     */
    private void detail() {
        Loading.show(this);
        JSONObject object = new JSONObject();
        try {
            object.put("ProType", 0);
            object.put("ProId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_COACH_PRO_DETAILS, object.toString(), this);
    }

    /**
     * Requests page 1 with 4 comments for teacherUUID under code 9299. At most 3 of them are
     * drawn, and a 4th shows that more exist.
     */
    private void Comment() {
        Loading.show(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MasterUUID", teacherUUID);
            jsonObject.put("Type", 2);
            jsonObject.put("ObjectType", 1);
            jsonObject.put("Page", 1);
            jsonObject.put("PageNum", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData((short) 9299, jsonObject.toString(), this);
    }

    /**
     * Rebuilds the product section from listdata and does nothing before a detail reply has been
     * parsed.
     */
    private void reloadview() {
        if (listdata == null) {
            return;
        }

        ImageLoaderUtil.displayBigSizeImage(listdata.CarPicUrl, imgCoachPhoto);
        tv_train_content.setText(listdata.CoachName + "  " + listdata.Name);
        String priceStr = "￥" + listdata.Deposit
                + "订金(总价："
                + (listdata.SalePrice == listdata.SalePriceMax ? "￥"
                + listdata.SalePriceMax : "￥"
                + listdata.SalePrice + " - ￥"
                + listdata.SalePriceMax) + ")";
        ll_add.setVisibility(View.GONE);
        addr1_enroll.setText("已教学" + listdata.DealNo + "人");
        subscription_privce_tv.setText("￥" + listdata.Deposit);
        // Without a maximum, the plain SalePrice is shown. Otherwise a range is shown when the two
        // prices differ, for example 3000 and 3500 give "￥3000 - ￥3500", and a single price is
        // shown when they are equal.
        if (listdata.SalePriceMax == null) {
            price_tv.setText("订金(总价：" + listdata.SalePrice + ")");
        } else {
            price_tv.setText("订金(总价："
                    + (!listdata.SalePrice.equals(listdata.SalePriceMax) ? "￥" + listdata.SalePrice + " - ￥" + listdata.SalePriceMax : "￥" + listdata.SalePrice) + ")");
        }

        added_server_al.removeAllViews();
        // Each service gets a chip, and its name is appended after a separator. For names A and B,
        // serviceStr becomes "、A、B", and the substring below trims it to "A、B".
        for (VasData d : listdata.VasList) {
            addService(added_server_al, d);
            serviceStr += "、" + d.Name;
        }
        if (listdata.VasList.size() > 0) {
            serviceStr = serviceStr.substring(1, serviceStr.length());
        } else {
            // With no services, the placeholder text and the down arrow are set. onClick then
            // ignores taps because the list is empty.
            serviceStr = "暂无增值服务";
            added_server_tv.setCompoundDrawables(null, null, downIco, null);
        }
        added_server_tv.setText(serviceStr);

        location_ll.removeAllViews();
        // Each address row is inserted at its own index, so the rows keep the order of
        // AddrRegList.
        for (int i = 0; i < listdata.AddrRegList.size(); i++) {
            addLocation(location_ll, listdata.AddrRegList.get(i), i);
        }
        if (listdata.AddrRegList.size() > 0) {
            location_ll.setVisibility(View.VISIBLE);
        }
        // Runs last so that listdata is already set when a tab selection leads into
        // switchFragment.
        optionTab.setSelection(0);
    }

    /**
     * Numbers each standard from the 1-based index passed by the 10512 handler, for example
     * "1.text".
     */
    private void addFeature(LinearLayout views, String s, int index) {//主特色
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources()
                .getDimension(R.dimen.ts_desc));
        tv.setPadding(5, 5, 5, 5);
        tv.setText(index + "." + s);
        views.addView(tv);
    }

    /**
     * Builds one bordered chip for a service. Padding uses the same app_gap dimension that
     * initView set as the container's gap.
     */
    private void addService(AutoLinearLayout views, VasData d) {
        int paddingWidth = this.getResources().getDimensionPixelOffset(R.dimen.app_gap);
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources()
                .getDimension(R.dimen.ts_desc));
        tv.setTextColor(this.getResources().getColor(R.color.tc_style2));
        tv.setBackgroundResource(R.drawable.group_orange_border_white_body);
        tv.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
        tv.setText(d.Name);
        views.addView(tv);
    }

    /**
     * Inflates one address row. The divider is hidden on the first row, and the title counts from
     * 1.
     */
    private void addLocation(LinearLayout views, AddrRegData addrData, int index) {
        View view = getLayoutInflater().inflate(R.layout.product_detail_location_item, null);
        View line = view.findViewById(R.id.line);
        TextView titleTv = (TextView) view.findViewById(R.id.addr_title_tv);
        TextView addrTv = (TextView) view.findViewById(R.id.added_server_tv);
        if (index == 0) {
            line.setVisibility(View.GONE);
        }
        titleTv.setTextColor(Color.argb(255, 249, 113, 53));
        titleTv.setText("招生地址" + (index + 1));
        addrTv.setText(addrData.Addr);
        views.addView(view, index);
        // The row index is stored as the tag. The click handler parses it back and looks up the
        // coordinates from listdata, not from the captured addrData.
        addrTv.setTag(index);
        addrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = Integer.parseInt(v.getTag().toString());
                Intent map = new Intent(EnrollProDetailsActivity.this, BaiduMapActivity.class);
                map.putExtra("lati", listdata.AddrRegList.get(index).Lat);
                map.putExtra("longi", listdata.AddrRegList.get(index).Lng);
                // Passes the address's latitude and longitude with enable set to false.
                map.putExtra("enable", false);
                startActivity(map);
            }
        });
    }

    /**
     * Inflates one comment row showing the student name, the time and the text. Rows are appended
     * in call order.
     */
    private void addComment(LinearLayout views, EvaluateInfoData d) {
        View view = getLayoutInflater().inflate(R.layout.order_comment_item, null);
        TextView titleTv = (TextView) view.findViewById(R.id.name_tv);
        TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
        TextView commentTv = (TextView) view.findViewById(R.id.comment_tv);
        titleTv.setText(d.StuName);
        timeTv.setText(d.Time);
        commentTv.setText(d.Comment);
        views.addView(view);
    }

    @Override
    public void messageBack(int reqType, String response) {
        super.messageBack(reqType, response);
        switch (reqType) {
            case CommandCode.CMD_GET_COACH_PRO_DETAILS:
                Loading.close();
                // Parsed with fastjson. A null result stops here, so no standards request is sent
                // and the view is not rebuilt.
                listdata = JSON.parseObject(response, EnrollProData.class);
                if (listdata == null) {
                    break;
                }
                JSONObject object = new JSONObject();
                try {
                    // The standards request (10512) needs RegType from this reply, so it can only
                    // be sent after the details arrive.
                    object.put("RegType", listdata.RegType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DataLoadTask.getInstance().loadData((short) 10512, object.toString(), this);
                if (response != null && !response.equals("")) {
                    reloadview();
                }

                break;
            case 9299:// 综合评论
                Loading.close();
                evaluateData = JSON.parseObject(response, EvaluateData.class);
                // CreditRank is turned into a float through its string form before setting the
                // rating bar, and the bar is left unchanged when it is absent.
                if (evaluateData.CreditRank != null) {
                    BigDecimal decimal = new BigDecimal(String.valueOf(evaluateData.CreditRank));
                    rb_lv.setRating(decimal.floatValue());
                }
                lvTv.setText("");
                comment_ll.removeAllViews();
                if (evaluateData.info.size() > 0) {
                    comment_ll.setVisibility(View.VISIBLE);
                }
                // The "more" button is hidden only for 1 to 3 comments. With 0 it stays visible
                // with a placeholder text, and with 4 it stays as a link to the full list.
                if (evaluateData.info.size() > 3 || evaluateData.info.size() <= 0) {
                } else {
                    comment_more_btn.setVisibility(View.GONE);
                }
                if (evaluateData.info.size() == 0) {
                    comment_more_btn.setText("暂无评论");
                }
                // 最多显示3条评论
                for (int i = 0; i < (evaluateData.info.size() > 3 ? 3 : evaluateData.info.size()); i++) {
                    addComment(comment_ll, evaluateData.info.get(i));
                }
                break;
            case 10512:// 招生标准
                Loading.close();
                StandardsData standardsdata = JSON.parseObject(response,
                        StandardsData.class);
                // Standards are renumbered from 1. The list and its divider are shown only when at
                // least one entry exists.
                feature_al.removeAllViews();
                for (int i = 0; i < standardsdata.StandardList.size(); i++) {
                    addFeature(feature_al, standardsdata.StandardList.get(i),
                            i + 1);
                }
                if (standardsdata.StandardList.size() > 0) {
                    feature_al.setVisibility(View.VISIBLE);
                    feature_line.setVisibility(View.VISIBLE);
                }
                break;
            case 9333:// 获取分享内容详情
                // The reply to the request sent by getShareContent.
                parseShareContent(response);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("报名产品详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int btId, View v, Event e) {
        // Button id 0 closes the activity.
        switch (btId) {
            case 0:
                finish();
                break;
        }
    }

    /**
     * 分享产品
     */
    private void shardProduct() {
        getShareContent();
    }

    /**
     * 获取分享内容
     */
    private void getShareContent() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileType", 1);
            jsonObject.put("ObjectType", 1);
            jsonObject.put("ProId", proId);
            jsonObject.put("CoachAccUUID", teacherUUID);   //教练UUID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData((short) 9333, jsonObject.toString(), this);
    }


    /**
     * Stores the parsed share data both in the activity field and in the shared ConfigallTea
     * field. It then shares one enroll entry chosen by Func.getRandomPositon from the size of that
     * list, together with enrolltitle.
     */
    public void parseShareContent(String response) {
        closeWaitDialog();
        ConfigallTea.ShareContentData = mShareContentData = JSON.parseObject(response, ShareContentData.class);
        int position = Func.getRandomPositon(ConfigallTea.ShareContentData.enroll.size());
        showShare(ConfigallTea.ShareContentData.enroll.get(position).info, "", ConfigallTea.ShareContentData.enrolltitle, "");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.added_server_tv:
                // Toggles between the collapsed summary text with a down arrow and the expanded
                // chips with empty text and an up arrow. This only happens when services exist.
                if (listdata != null && listdata.VasList.size() > 0) {
                    if (added_server_al.getVisibility() == View.VISIBLE) {
                        added_server_al.setVisibility(View.GONE);
                        added_server_tv.setText(serviceStr);
                        added_server_tv.setCompoundDrawables(null, null, downIco, null);
                    } else {
                        added_server_al.setVisibility(View.VISIBLE);
                        added_server_tv.setText("");
                        added_server_tv.setCompoundDrawables(null, null, upIco, null);
                    }
                }
                break;
            case R.id.comment_more_btn:
                // The comment list screen needs the coach picture and name from listdata, so it is
                // not opened before the details have loaded.
                if (listdata == null) {
                    Toast.makeText(EnrollProDetailsActivity.this, "商品信息未获取成功", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent commentIntent = new Intent(this, CoachEvaluateListActivity.class);
                commentIntent.putExtra("param_key", 1);
                commentIntent.putExtra("param_key_two", teacherUUID);
                commentIntent.putExtra("headUrl", listdata.CarPicUrl);
                commentIntent.putExtra("name", listdata.CoachName);
                commentIntent.putExtra("exp", evaluateData != null ? evaluateData.CreditRank : null);
                startActivity(commentIntent);
                break;
            case R.id.tv_train_content:
                // Jumps to the second tab and scrolls the container to its lower part.
                optionTab.setSelection(1);
                scrollViewContainer.toDown();
                break;
        }
    }

    @Override
    public void onOptionTabChangeListener(View parentView, int position) {
        try {
            switch (parentView.getId()) {
                case R.id.option_tab:
                    optionTabTop.setSelectionWithoutListener(position);
                    break;
                case R.id.option_tab_top:
                    optionTab.setSelectionWithoutListener(position);
                    break;
            }
            BaseFragment fragment = mfragmentList.get(position);
            fragmentManager.beginTransaction()
                    .replace(R.id.layout_container, fragment)
                    .commitAllowingStateLoss();
            switchFragment(fragment, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 loads the product intro text. Positions 1 to 3 load FragmentServiceProtocol with
     * content indexes 0, 1 and 2, along with ReqType, RequestType and the product Id.
     */
    private void switchFragment(BaseFragment fragment, int position) {
        switch (position) {
            case 0:// 产品简介
                if (fragment instanceof FragmentProductDetail) {
                    ((FragmentProductDetail) fragment).loadData(listdata.Intro);
                }
                break;
            case 1:// 产品内容
                if (fragment instanceof FragmentServiceProtocol) {
                    ((FragmentServiceProtocol) fragment).loadData(ReqType,
                            0,
                            RequestType, listdata.Id);
                }
                break;
            case 2:// 退费规则
                if (fragment instanceof FragmentServiceProtocol) {
                    ((FragmentServiceProtocol) fragment).loadData(ReqType,
                            1, RequestType,
                            listdata.Id);
                }
                break;
            case 3:// 学员保障
                if (fragment instanceof FragmentServiceProtocol) {
                    ((FragmentServiceProtocol) fragment).loadData(ReqType,
                            2,
                            RequestType, listdata.Id);
                }
                break;
        }
    }
}
