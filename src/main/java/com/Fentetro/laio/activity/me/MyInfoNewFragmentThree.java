/*
 * Shows the car tab. On each view creation it sends CMD_GET_CAR_INFO through DataLoadTask with no
 * parameters. messageBack parses the reply into CarDocInfoData and renders its CarInfo as HTML.
 * Nothing is cached, so every return to this tab sends a new request.
 */
package com.fentetro.laio.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.data.me.CarDocInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;

public class MyInfoNewFragmentThree extends BaseFragment implements
        IResponseListener
{
    private TextView mTxtCarDocInfo;
    private CarDocInfoData cdidata;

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
                R.layout.myinfofragmentthree, container, false);
        mTxtCarDocInfo = (TextView) convertView
                .findViewById(R.id.txtCarDocInfo);
        loaddata();
        return convertView;
    }

    private void loaddata()
    {
        getCarInfo();
    }

    public void getCarInfo()
    {
        // No request body is passed for this command; the reply goes to messageBack of this
        // fragment.
        DataLoadTask.getInstance().loadData(
                CommandCode.CMD_GET_CAR_INFO, null,
                MyInfoNewFragmentThree.this);
    }

    public void loadview(CarDocInfoData cdidata)
    {
        // CarInfo goes through Html.fromHtml, so tags such as <br> become line breaks.
        mTxtCarDocInfo.setText(Html.fromHtml(cdidata.CarInfo));
    }

    @Override
    public void messageBack(int what, String msg)
    {
        switch (what)
        {
            case CommandCode.CMD_GET_CAR_INFO:
                parseCarInfo(msg);
                break;

            default:
                // Other codes fall back to the base fragment.
                super.messageBack(what, msg);
                break;
        }
    }

    public void parseCarInfo(String msg)
    {
        cdidata = JSON.parseObject(msg, CarDocInfoData.class);
        // A null parse result leaves the text view unchanged.
        if (cdidata != null)
        {
            loadview(cdidata);
        }
    }

}
