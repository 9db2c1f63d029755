/*
 * Shows, lets the user edit and shares award and discount amounts for up to three registration
 * types, using a list fetched from the server. onCreateView binds the views, hides the three
 * sections and the no-data label, wires the share button and sends request 8744. messageBack
 * parses the reply into rlData, and showView fills one section per RegType: 0 goes to slot 0, 1 to
 * slot 1 and 2 to slot 2 of the static arrays. The text watchers keep the edited values and change
 * flags in step with the fields. RecruitActivity reads the same static arrays to check and save
 * the amounts, so this state is shared with the activity and outlives the fragment.
 */
package com.fentetro.laio.recruit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;

public class InvitationAwardFragment extends BaseFragment implements IResponseListener {
    /**
     * Sections map to slots as follows: ll_Opoc is slot 0, ll_opocAfter is slot 1 and ll_Mpoc is
     * slot 2. A section becomes visible only when the reply holds the matching RegType.
     */
    private LinearLayout ll_Opoc, ll_Mpoc, ll_opocAfter;
    private TextView tv_serve_1, tv_serve_2, tv_serve_3, tv_Opoc_price, tv_Mpoc_price, tv_opocAfter_price,tv_nodata;
    private EditText et_Opoc_oldprice, et_Opoc_newprice, et_Mpoc_oldprice, et_Mpoc_newprice, et_opocAfter_oldprice, et_opocAfter_newprice;
    /**
     * Award amount from the server for each slot. The value -1 marks a slot with no loaded data,
     * and saveSetFunc skips such slots. RecruitActivity.onDestroy puts all three back to -1.
     */
    public static int[] oldprice = {-1, -1, -1};
    /**
     * Values currently typed into the award and discount fields. Empty text is stored as 0.
     */
    public static int[] oldpriceafter = {0, 0, 0};
    public static int[] newprice = {0, 0, 0};
    public static int[] newpriceafter = {0, 0, 0};
    /**
     * Server sale price and reserved amount per slot. saveSetFunc rejects a save when award plus
     * discount plus reserved is greater than the sale price.
     */
    public static int[] SalePrice = {0, 0, 0};
    public static int[] Reserved = {0, 0, 0};
    /**
     * A flag is true while its field's text differs, as a string, from the server value. If any
     * flag is true the save is sent. Example: server award 5, user types "05"; "05" is not "5", so
     * the flag turns true.
     */
    public static boolean[] oldpricechange = {false, false, false};
    public static boolean[] newpricechange = {false, false, false};
    /**
     * Assigned in onCreateView by casting the host activity. The cast fails if the host is not a
     * RecruitActivity.
     */
    RecruitActivity recruitActivity;
    /**
     * Last parsed reply, kept static so that RecruitActivity.share can read the share fields from
     * it.
     */
    public static RecruitListData rlData;
    private Widget_Button wb_wechat;
    /**
     * Set to 3 just before each share and back to 0 when the fragment is destroyed.
     */
    public static int shareImgOnlyThree = 0;//分享图片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.invitationaward, container, false);
        ll_Opoc = (LinearLayout) view.findViewById(R.id.ll_Opoc);
        ll_Mpoc = (LinearLayout) view.findViewById(R.id.ll_Mpoc);
        ll_opocAfter = (LinearLayout) view.findViewById(R.id.ll_opocAfter);
        tv_serve_1 = (TextView) view.findViewById(R.id.tv_serve_1);
        tv_serve_2 = (TextView) view.findViewById(R.id.tv_serve_2);
        tv_serve_3 = (TextView) view.findViewById(R.id.tv_serve_3);
        tv_Opoc_price = (TextView) view.findViewById(R.id.tv_Opoc_price);
        tv_Mpoc_price = (TextView) view.findViewById(R.id.tv_Mpoc_price);
        tv_opocAfter_price = (TextView) view.findViewById(R.id.tv_opocAfter_price);
        et_Opoc_oldprice = (EditText) view.findViewById(R.id.et_Opoc_oldprice);
        et_Opoc_newprice = (EditText) view.findViewById(R.id.et_Opoc_newprice);
        et_Mpoc_oldprice = (EditText) view.findViewById(R.id.et_Mpoc_oldprice);
        et_Mpoc_newprice = (EditText) view.findViewById(R.id.et_Mpoc_newprice);
        et_opocAfter_oldprice = (EditText) view.findViewById(R.id.et_opocAfter_oldprice);
        et_opocAfter_newprice = (EditText) view.findViewById(R.id.et_opocAfter_newprice);
        wb_wechat = (Widget_Button) view.findViewById(R.id.wb_wechat);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        // All sections and the no-data label stay hidden until showView knows from the reply which
        // types exist.
        ll_Opoc.setVisibility(View.GONE);
        ll_Mpoc.setVisibility(View.GONE);
        ll_opocAfter.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.GONE);

        recruitActivity = (RecruitActivity) getActivity();
        wb_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When any amount was edited, the amounts are saved first. Because showShareView
                // is true, the activity's reply handler opens sharing once the save succeeds.
                if (oldpricechange[0] || oldpricechange[1] || oldpricechange[2] || newpricechange[0] || newpricechange[1] || newpricechange[2]) {
                    recruitActivity.showShareView = true;
                    recruitActivity.saveSetFunc();
                } else {
                    // With nothing edited, sharing starts at once. It needs rlData and its
                    // ShareInfo; without them the click does nothing. A missing url or title
                    // becomes an empty string, and the message is the info followed by the url.
                    shareImgOnlyThree = 3;
                    if (!(rlData == null || rlData.ShareInfo == null)) {
                        String shareInfo = rlData.ShareInfo;
                        String shareUrl = rlData == null || rlData.ShareUrl == null ? "" : rlData.ShareUrl;
                        String shareTitle = rlData == null || rlData.ShareTitle == null ? "" : rlData.ShareTitle;
                        ((RecruitActivity) getActivity()).showShare(shareInfo + shareUrl, "",
                                shareTitle, "");
                    }
                }
            }
        });
        // The request is sent every time the view is created. The reply arrives in messageBack.
        loadData();
        return view;
    }

    /**
     * Attaches one watcher to each of the six fields. Each watcher writes only its own slot of a
     * change-flag array and of oldpriceafter or newpriceafter.
     */
    private void editChange() {

        et_Opoc_oldprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the text with the loaded value as strings, so deleting a digit and
                // typing it back clears the flag again. Empty text is stored as 0 and any other
                // text is parsed as an integer.
                oldpricechange[0] = !s.toString().equals(oldprice[0] + "");
                if (s.toString().equals("")) {
                    oldpriceafter[0] = 0;
                } else {
                    oldpriceafter[0] = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_Opoc_newprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the slot 0 discount, compared against newprice[0].
                newpricechange[0] = !s.toString().equals(newprice[0] + "");
                if (s.toString().equals("")) {
                    newpriceafter[0] = 0;
                } else {
                    newpriceafter[0] = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_opocAfter_oldprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The opocAfter fields write slot 1, which showView fills for RegType 1.
                oldpricechange[1] = !s.toString().equals(oldprice[1] + "");
                if (s.toString().equals("")) {
                    oldpriceafter[1] = 0;
                } else {
                    oldpriceafter[1] = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_opocAfter_newprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newpricechange[1] = !s.toString().equals(newprice[1] + "");
                if (s.toString().equals("")) {
                    newpriceafter[1] = 0;
                } else {
                    newpriceafter[1] = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_Mpoc_oldprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The Mpoc fields write slot 2, which showView fills for RegType 2.
                oldpricechange[2] = !s.toString().equals(oldprice[2] + "");
                if (s.toString().equals("")) {
                    oldpriceafter[2] = 0;
                } else {
                    oldpriceafter[2] = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_Mpoc_newprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newpricechange[2] = !s.toString().equals(newprice[2] + "");
                if (s.toString().equals("")) {
                    newpriceafter[2] = 0;
                } else {
                    newpriceafter[2] = Integer.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * RecruitActivity also calls this after a save reply so that the fields show the stored
     * values.
     */
    public void loadData() {

        DataLoadTask.getInstance().loadData((short) 8744, null, this);
    }

    @Override
    public void messageBack(int what, String msg) {
        // Only replies to request 8744 are handled; any other code is ignored.
        if (what == 8744) {
            rlData = JSON.parseObject(msg, RecruitListData.class);
            showView();
        }
    }

    private void showView() {
        // A null reply or an empty type list shows the no-data label and hides both the share
        // button and the activity's save button.
        if (rlData == null || rlData.RegTypeList.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            wb_wechat.setVisibility(View.GONE);
            recruitActivity.saveSet.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            wb_wechat.setVisibility(View.VISIBLE);
            recruitActivity.saveSet.setVisibility(View.VISIBLE);
            //判断各个栏位是否有数据，   0随到，    1灵活
            for (int i = 0; i < rlData.RegTypeList.size(); i++) {
                // An entry whose RegType is not 0, 1 or 2 is ignored, and a later entry with the
                // same type overwrites an earlier one. Example: a single entry with RegType 2,
                // award 10, discount 5 and sale price 100 shows the Mpoc section with ￥100 and the
                // texts "10" and "5", and sets oldprice[2] to 10. Slots 0 and 1 keep whatever they
                // held before.
                if (rlData.RegTypeList.get(i).RegType == 0) {
                    ll_Opoc.setVisibility(View.VISIBLE);
                    tv_Opoc_price.setText("￥" + rlData.RegTypeList.get(i).SalePrice);
                    et_Opoc_oldprice.setText(rlData.RegTypeList.get(i).AwardAmount + "");
                    et_Opoc_newprice.setText(rlData.RegTypeList.get(i).DiscountAmount + "");
                    oldprice[0] = rlData.RegTypeList.get(i).AwardAmount;
                    oldpriceafter[0] = rlData.RegTypeList.get(i).AwardAmount;
                    newprice[0] = rlData.RegTypeList.get(i).DiscountAmount;
                    newpriceafter[0] = rlData.RegTypeList.get(i).DiscountAmount;
                    SalePrice[0] = rlData.RegTypeList.get(i).SalePrice;
                    Reserved[0] = rlData.RegTypeList.get(i).ReservedAmount;
                }
                if (rlData.RegTypeList.get(i).RegType == 1) {
                    ll_opocAfter.setVisibility(View.VISIBLE);
                    tv_opocAfter_price.setText("￥" + rlData.RegTypeList.get(i).SalePrice);
                    et_opocAfter_oldprice.setText(rlData.RegTypeList.get(i).AwardAmount + "");
                    et_opocAfter_newprice.setText(rlData.RegTypeList.get(i).DiscountAmount + "");
                    oldprice[1] = rlData.RegTypeList.get(i).AwardAmount;
                    oldpriceafter[1] = rlData.RegTypeList.get(i).AwardAmount;
                    newprice[1] = rlData.RegTypeList.get(i).DiscountAmount;
                    newpriceafter[1] = rlData.RegTypeList.get(i).DiscountAmount;
                    SalePrice[1] = rlData.RegTypeList.get(i).SalePrice;
                    Reserved[1] = rlData.RegTypeList.get(i).ReservedAmount;
                }
                if (rlData.RegTypeList.get(i).RegType == 2) {
                    ll_Mpoc.setVisibility(View.VISIBLE);
                    tv_Mpoc_price.setText("￥" + rlData.RegTypeList.get(i).SalePrice);
                    et_Mpoc_oldprice.setText(rlData.RegTypeList.get(i).AwardAmount + "");
                    et_Mpoc_newprice.setText(rlData.RegTypeList.get(i).DiscountAmount + "");
                    oldprice[2] = rlData.RegTypeList.get(i).AwardAmount;
                    oldpriceafter[2] = rlData.RegTypeList.get(i).AwardAmount;
                    newprice[2] = rlData.RegTypeList.get(i).DiscountAmount;
                    newpriceafter[2] = rlData.RegTypeList.get(i).DiscountAmount;
                    SalePrice[2] = rlData.RegTypeList.get(i).SalePrice;
                    Reserved[2] = rlData.RegTypeList.get(i).ReservedAmount;
                }
            }
            // The watchers are attached after the fields are filled, so on the first load those
            // setText calls do not raise any flags. The reset below clears flags raised by
            // watchers attached during an earlier load.
            editChange();
            //重置修改标记
            oldpricechange[0] = false;
            oldpricechange[1] = false;
            oldpricechange[2] = false;
            newpricechange[0] = false;
            newpricechange[1] = false;
            newpricechange[2] = false;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the share marker so that later screens do not see the value 3.
        shareImgOnlyThree = 0;
    }

    @Override
    public void messageBack(int arg0, int result, int resultString) {

    }

    @Override
    public void messageBackFailed(int arg0, String arg1) {

    }

}
