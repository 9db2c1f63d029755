/*
 * Read-only coach profile screen. initView binds the views and shows cached coach data from
 * ConfigallTea.coachInfoData; if there is no cache, it requests the data. It then requests the car
 * document info on every visit. messageBack passes each command code to its parser. parseCoachInfo
 * stores its result in the shared cache before loadView fills the views, so a later visit skips
 * that request. loadView splits the coach and card info on "<br>", masks the second segment and
 * shows the result as HTML.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.me.CarDocInfoData;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.LvView;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息 驾考教练查看我的信息
 */
public class MyInfoNewActivity extends BaseTeaActivity {
    private ImageView mImgCoachPic;
    private TextView mTvCoachAccount;
    private TextView mTvCoachName;
    private TextView mTvCoachPhone;
    private LvView mLvViewStuEvaluate;
    private TextView mTxtCoachInfo;
    private TextView mTxtCarCardInfo;
    private TextView mTxtCarDocInfo;
    private int ObjectType = 1;

    @Override
    public void messageBack(int tcpCMD, String mJSONDATA) {
        switch (tcpCMD) {
            case CommandCode.CMD_GET_COACH_INFO:
                parseCoachInfo(mJSONDATA);
                break;
            case CommandCode.CMD_GET_CAR_INFO: {// 10019教练登录后获取车辆协议
                parseCarInfo(mJSONDATA);
                break;
            }
            default:
                super.messageBack(tcpCMD, mJSONDATA);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_new);
        initView();
    }

    public void initView() {
        mImgCoachPic = (ImageView) findViewById(R.id.imgCoachPic);
        mTvCoachAccount = (TextView) findViewById(R.id.tvCoachAccount);
        mTvCoachName = (TextView) findViewById(R.id.tvCoachName);
        mTvCoachPhone = (TextView) findViewById(R.id.tvCoachPhone);
        mLvViewStuEvaluate = (LvView) findViewById(R.id.lvView_stu_evaluate);
        mTxtCoachInfo = (TextView) findViewById(R.id.txtCoachInfo);
        mTxtCarCardInfo = (TextView) findViewById(R.id.txtCarCardInfo);
        mTxtCarDocInfo = (TextView) findViewById(R.id.txtCarDocInfo);
        // Cached data from an earlier load is shown without a request.
        if (ConfigallTea.coachInfoData != null) {
            loadView(ConfigallTea.coachInfoData);
        } else {
            getCoachInfo();
        }
        // Sent whether or not coach data was cached.
        getCarInfo();
    }

    public void loadView(CoachInfoData coachInfoData) {
        if (coachInfoData != null) {
            if (!TextUtils.isEmpty(coachInfoData.MasterPicURL)) {
                ImageLoaderUtil.displayImage(coachInfoData.MasterPicURL,
                        mImgCoachPic, R.drawable.icon_default_head);
            }
            mTvCoachAccount.setText(coachInfoData.MasterAccount);
            mTvCoachName.setText(coachInfoData.MasterName);
            mTvCoachPhone.setText(coachInfoData.MasterPhone);
            mLvViewStuEvaluate.setLv(Member.getLv(coachInfoData.MasterRecommendIndex));

            String info = "";
            // A single segment with no "<br>" is shown as plain text. Otherwise up to five
            // segments are read, and segment 1 is masked.
            String[] coachInfo = coachInfoData.MasterInfo.split("<br>");
            if (coachInfo.length == 1) {
                info = coachInfoData.MasterInfo;
                mTxtCoachInfo.setText(info);
            } else {
                String coachPhone = coachInfo[1];
                // At exactly 23 characters, the characters from index 11 up to the last four are
                // replaced by eight asterisks. For example, substring(11, 19) is 8 characters. In
                // the other case the last four characters become "****".
                if (coachPhone.length() == 23) {
                    coachPhone = coachPhone.substring(0, 11) + "********"
                            + coachPhone.substring(coachPhone.length() - 4);
                } else if (coachPhone.length() > 8) {
                    // Example: a 12-char segment keeps its first 8 chars plus "****". A segment of
                    // 8 or fewer chars is shown unmasked.
                    coachPhone = coachPhone.substring(0, coachPhone.length() - 4) + "****";
                }
                info = coachInfo[0] + "<br>" + coachPhone;
                // With 7 segments, indexes 0 to 4 are kept and 5 and 6 are dropped.
                for (int i = 2; i < Math.min(coachInfo.length, 5); i++) {
                    info += "<br>" + coachInfo[i];
                }
                // The single-segment case above skips fromHtml, so any markup in it shows as
                // literal text.
                mTxtCoachInfo.setText(Html.fromHtml(info));
            }
            // 车牌 车型等信息
            String cartInfo = "";
            // Same masking as the coach info, but with up to eight segments read and the thresholds
            // moved by one: length 24, from index 12, or longer than 9.
            String[] carInfo = coachInfoData.CardInfo.split("<br>");
            if (carInfo.length == 1) {
                cartInfo = coachInfoData.CardInfo;
                mTxtCarCardInfo.setText(cartInfo);
            } else {
                String carPhone = carInfo[1];
                if (carPhone.length() == 24) {
                    carPhone = carPhone.substring(0, 12) + "********"
                            + carPhone.substring(carPhone.length() - 4);
                } else if (carPhone.length() > 9) {
                    carPhone = carPhone.substring(0, carPhone.length() - 4) + "****";
                }
                cartInfo = carInfo[0] + "<br>" + carPhone;
                // Indexes up to 7 are kept, so a ninth segment and beyond are dropped.
                for (int i = 2; i < Math.min(carInfo.length, 8); i++) {
                    cartInfo += "<br>" + carInfo[i];
                }
                mTxtCarCardInfo.setText(Html.fromHtml(cartInfo));
            }
        }
    }

    /**
     * 10017 教练端查看自己信息
     */
    public void getCoachInfo() {
        String mUUID = ConfigallTea.UserUUID;
        // Without a user UUID nothing is sent and no wait dialog is shown, so the coach fields
        // stay empty.
        if (TextUtils.isEmpty(mUUID)) return;
        JSONObject mJSON = new JSONObject();
        try {
            mJSON.put("ObjectType", ConfigallTea.ObjectType);// 对象类型
            mJSON.put("MasterUUID", mUUID);// 名师UUID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_COACH_INFO, mJSON.toString(), this);
    }

    /**
     * 设置教练端个人信息显示界面
     */
    public void parseCoachInfo(String result) {
        closeWaitDialog();
        CoachInfoData mResultData = JSON.parseObject(result, CoachInfoData.class);
        if (mResultData != null) {
            // Storing the result lets later visits load from the cache in initView.
            ConfigallTea.coachInfoData = mResultData;
            loadView(mResultData);
        }
    }

    /**
     * 10019 教练登录后获取车辆协议
     */
    public void getCarInfo() {
        showWaitDialog();
        // The request has no body; the reply is handled by parseCarInfo.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_CAR_INFO, null, this);
    }

    public void parseCarInfo(String result) {
        closeWaitDialog();
        CarDocInfoData carDocInfoData = JSON.parseObject(result, CarDocInfoData.class);
        if (carDocInfoData != null) {
            // CarInfo is rendered as HTML, so its tags become formatting rather than text.
            mTxtCarDocInfo.setText(Html.fromHtml(carDocInfoData.CarInfo));
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的信息");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int ID, View view, Event mEvent) {
        if (ID == 0) {
            this.finish();
        }
    }


}
