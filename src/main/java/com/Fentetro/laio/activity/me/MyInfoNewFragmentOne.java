/*
 * Shows the account tab: picture, account, name, phone and a multi-line info text with its second
 * segment partly masked. The data comes from ConfigallTea.coachInfoData, a static cache shared
 * with MyInfoNewFragmentTwo. When the cache is empty, a CMD_GET_COACH_INFO request goes out
 * through DataLoadTask, and messageBack parses the reply, fills the cache and renders it. Views
 * are looked up in onCreateView before loaddata runs, because loadview writes into them.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.LvView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoNewFragmentOne extends BaseFragment implements
        IResponseListener
{
    private ImageView mImgCoachPic;
    private TextView mTvCoachAccount;
    private TextView mTvCoachName;
    private TextView mTvCoachPhone;
    private LvView mLvViewStuEvaluate;
    private TextView mTxtCoachInfo;
    /**
     * Last parsed reply; the ConfigallTea cache holds the same object.
     */
    private CoachInfoData cidata;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View convertView = LayoutInflater.from(getActivity()).inflate(
                R.layout.myinfofragmentone, container, false);
        mImgCoachPic = (ImageView) convertView.findViewById(R.id.imgCoachPic);
        mTvCoachAccount = (TextView) convertView
                .findViewById(R.id.tvCoachAccount);
        mTvCoachName = (TextView) convertView.findViewById(R.id.tvCoachName);
        mTvCoachPhone = (TextView) convertView.findViewById(R.id.tvCoachPhone);
        mLvViewStuEvaluate = (LvView) convertView
                .findViewById(R.id.lvView_stu_evaluate);
        mTxtCoachInfo = (TextView) convertView.findViewById(R.id.txtCoachInfo);
        // Runs on every view creation, so coming back to this tab renders again, from the cache
        // when it is set.
        loaddata();
        return convertView;
    }

    private void loaddata()
    {
        // Either this fragment or MyInfoNewFragmentTwo may have filled the cache, whichever got a
        // reply first; once it is set, no new request is sent from here.
        if (ConfigallTea.coachInfoData != null)
        {
            loadview(ConfigallTea.coachInfoData);
        } else
        {
            getCoachInfo();
        }
    }

    public void getCoachInfo()
    {
        String masterUUID = ConfigallTea.UserUUID;
        // Without a user UUID no request goes out, and the views keep their layout defaults.
        if (TextUtils.isEmpty(masterUUID))
        {
            return;
        }
        JSONObject json = new JSONObject();
        try
        {
            json.put("ObjectType", ConfigallTea.ObjectType);
            json.put("MasterUUID", masterUUID);
        } catch (JSONException e)
        {
            // A failed put is only printed; the request below is still sent with whatever fields
            // were set.
            e.printStackTrace();
        }
        // The reply comes back later to messageBack of this fragment, which is passed in as the
        // listener.
        DataLoadTask.getInstance().loadData(
                CommandCode.CMD_GET_COACH_INFO, json.toString(),
                MyInfoNewFragmentOne.this);
    }

    public void loadview(CoachInfoData cidata)
    {
        if (cidata != null)
        {
            // The picture is loaded only for a non-empty URL; the default head icon is passed to
            // the loader.
            if (!TextUtils.isEmpty(cidata.MasterPicURL))
            {

                ImageLoaderUtil.displayImage(cidata.MasterPicURL, mImgCoachPic,
                        R.drawable.icon_default_head);
            }

            mTvCoachAccount.setText(cidata.MasterAccount);

            mTvCoachName.setText(cidata.MasterName);

            mTvCoachPhone.setText(cidata.MasterPhone);

            // A single segment with no <br> is shown as plain text. Otherwise the segments
            // present are rebuilt, up to the first five.
            String[] MasterInfoStr = cidata.MasterInfo.split("<br>");
            if (MasterInfoStr.length == 1)
            {

                mTxtCoachInfo.setText(cidata.MasterInfo);
            } else
            {
                // Mask part of the ID number, or the last digits of a phone number
                String temp = MasterInfoStr[1];
                // A 23-character second segment has characters 11 to 18 (eight of them) replaced
                // by eight asterisks.
                if (temp.length() == 23)
                {
                    temp = temp.substring(0, 11) + "********" + temp.substring(19);
                } else if (temp.length() > 8)
                {
                    // Any other second segment longer than 8 characters has its last four
                    // replaced: "abcdefgh1234" becomes "abcdefgh****". Segments of eight
                    // characters or fewer stay as they are.
                    temp = temp.substring(0, temp.length() - 4) + "****";
                }
                temp = MasterInfoStr[0] + "<br>" + temp;
                // Segments from index 2 are appended; with seven segments, only 2, 3 and 4 are
                // added, and 5 and 6 are dropped.
                for (int i = 2; i < Math.min(MasterInfoStr.length, 5); i++)
                {
                    temp = temp + "<br>" + MasterInfoStr[i];
                }
                mTxtCoachInfo.setText(Html.fromHtml(temp));
            }
        }
    }

    @Override
    public void messageBack(int what, String msg)
    {
        switch (what)
        {
            case CommandCode.CMD_GET_COACH_INFO:
                parseCoachInfo(msg);
                break;

            default:
                // Other command codes go to the base fragment's handling.
                super.messageBack(what, msg);
                break;
        }
    }

    public void parseCoachInfo(String msg)
    {
        cidata = JSON.parseObject(msg, CoachInfoData.class);
        // A null parse result leaves both the cache and the views unchanged.
        if (cidata != null)
        {
            ConfigallTea.coachInfoData = cidata;
            loadview(cidata);
        }
    }

}
