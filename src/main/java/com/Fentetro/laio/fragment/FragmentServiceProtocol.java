/*
 * Requests html content from the server and shows it in a WebView. loadData builds a request
 * object and sends it through DataLoadTask with this fragment as listener. messageBack stores the
 * Content of a 10502 reply in mContent. The view and mContent may arrive in either order:
 * showContent runs from both onCreateView and messageBack, and draws only when both are present.
 */
package com.fentetro.laio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品内容 / 退费规则 / 学员保障 tab of a product or order detail: loads the protocol (10502) of
 * ProtocolType 0/1/2 for a product (Type 0, Id = product ID) or a bought order (Type 1, Id = order
 * ID, with the order's OrderType when it is not an enrollment order) and shows its html Content.
 */
public class FragmentServiceProtocol extends BaseFragment {
    private WebView mWebView;
    private String mContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_protocol, container, false);
        mWebView = (WebView) view.findViewById(R.id.protocol_web);
        showContent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView = null;
    }

    public void loadData(int ReqType, int ProtocolType, int Type, int Id) {
        loadData(ReqType, ProtocolType, Type, Id, null);
    }

    /**
     * Builds {ReqType, ProtocolType, FindList: [{Type, Id, OrderType}]}. For loadData(r, 1, 1, 88,
     * 3), FindList is [{Type 1, Id 88, OrderType 3}]; a null OrderType leaves that key out.
     */
    public void loadData(int ReqType, int ProtocolType, int Type, int Id, Integer OrderType) {
        JSONObject req = new JSONObject();
        try {
            req.put("ReqType", ReqType);
            req.put("ProtocolType", ProtocolType);
            JSONObject find = new JSONObject();
            find.put("Type", Type);
            find.put("Id", Id);
            if (OrderType != null) {
                find.put("OrderType", OrderType);
            }
            req.put("FindList", new JSONArray().put(find));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_ENROLL_PRO_PROTOCOL, req.toString(), this);
    }

    @Override
    public void messageBack(int what, String json) {
        if (what == 10502) {
            try {
                // A missing Content key gives an empty string; unparseable json leaves the
                // previous mContent as it was.
                mContent = new JSONObject(json).optString("Content", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showContent();
        }
    }

    private void showContent() {
        if (mWebView != null && mContent != null) {
            // No base URL is given, so relative links in Content have no host to resolve against.
            mWebView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
        }
    }
}
