/*
 * Shows the certificate tab from the CardInfo field of the same coach data that
 * MyInfoNewFragmentOne uses. It reads the static ConfigallTea.coachInfoData cache first and
 * requests CMD_GET_COACH_INFO only when the cache is empty. The reply, handled in messageBack,
 * fills the cache for both fragments and is then rendered. Rendering splits CardInfo on <br>,
 * masks the second segment and rebuilds up to eight segments as HTML.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.me.CoachInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoNewFragmentTwo extends BaseFragment implements
        IResponseListener
{
    private TextView mTxtCarCardInfo;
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
                R.layout.myinfofragmenttwo, container, false);
        mTxtCarCardInfo = (TextView) convertView
                .findViewById(R.id.txtCarCardInfo);
        loaddata();
        return convertView;
    }

    private void loaddata()
    {
        // Either fragment may already have filled the cache, in which case no request goes out.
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
        // With no UUID no request is sent, and the text keeps its layout default.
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
            // A failed put is only printed; the request is still sent.
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(
                CommandCode.CMD_GET_COACH_INFO, json.toString(),
                MyInfoNewFragmentTwo.this);
    }

    public void loadview(CoachInfoData cidata)
    {
        if (cidata != null)
        {
            String[] cardInfoStr = cidata.CardInfo.split("<br>");


            // One segment is shown as is. Otherwise the <br>-separated segments present are
            // rebuilt, at most eight of them.
            if (cardInfoStr.length == 1)
            {
                mTxtCarCardInfo.setText(cidata.CardInfo);

            } else
            {
                // Mask part of the ID number, or the last digits of a phone number
                String temp = cardInfoStr[1];
                // A 24-character second segment keeps characters 0 to 11 and 20 onward, and the
                // eight in between, 12 to 19, become eight asterisks, so the length stays 24.
                if (temp.length() == 24)
                {
                    temp = temp.substring(0, 12) + "********" + temp.substring(20);
                } else if (temp.length() > 9)
                {
                    // A segment longer than 9 but not 24 has its last four characters replaced:
                    // "0123456789" becomes "012345****". Nine characters or fewer stay as they
                    // are.
                    temp = temp.substring(0, temp.length() - 4) + "****";
                }
                temp = cardInfoStr[0] + "<br>" + temp;
                // Appends segments 2 to 7; with ten segments, 8 and 9 are left out.
                for (int i = 2; i < Math.min(cardInfoStr.length, 8); i++)
                {
                    temp = temp + "<br>" + cardInfoStr[i];
                }
                mTxtCarCardInfo.setText(Html.fromHtml(temp));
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
                super.messageBack(what, msg);
                break;
        }
    }

    public void parseCoachInfo(String msg)
    {
        cidata = JSON.parseObject(msg, CoachInfoData.class);
        if (cidata != null)
        {
            // Storing the reply in the shared cache lets MyInfoNewFragmentOne render later without
            // sending its own request.
            ConfigallTea.coachInfoData = cidata;
            loadview(cidata);
        }
    }

}
