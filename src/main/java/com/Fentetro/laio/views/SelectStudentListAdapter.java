/*
 * Backs a pull-to-refresh list of students for ExamAppointActivity. Replies to list requests
 * arrive in doReslut, which appends the rows and keeps a login script template from the same
 * reply. Tapping a row fills that template with the student's ID number and password, runs it in
 * the activity's browser, then toggles the activity's menu. Each row masks the ID number. Rows
 * with a nonzero AppointId show an icon whose tap sends protocol 9348 with that AppointId, and the
 * list reloads when the reply's Code is 1.
 */
package com.fentetro.laio.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.config.ExceptionType;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.browser.NSBrowser;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectStudentListAdapter extends
        AbsPullListViewAdapter<SelectStudentListInfoData, SelectStudentListAdapter.ViewHolder> {
    /**
     * Host activity whose nb browser and menu are driven by row taps.
     */
    private ExamAppointActivity getmContext;
    /**
     * Script template with #1# and #2# placeholders, overwritten by each doReslut, so it always
     * comes from the latest list reply.
     */
    private String javacode = "";

    public SelectStudentListAdapter(Context context,
                                    PullToRefreshListView pullListView,ExamAppointActivity mContext) {
        super(context, pullListView);
        getmContext=mContext;

    }

    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        SelectStudentListInfoData sslid=getItem(position);
        // The script is injected only when NSBrowser.isFinish is set, but the menu toggles either
        // way.
        if (NSBrowser.isFinish) {
            // The login script template stays untouched; placeholders are filled in a copy
            String js = javacode.replace("#1#", escapeJsString(sslid.StuIDCardNum));
            js = js.replace("#2#", escapeJsString(sslid.StuPwd));
            getmContext.nb.loadUrl("javascript:"+js);
        }
        getmContext.menu.toggle();

    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Characters beyond 0xFFFF are already surrogate pairs in a Java string, so each
                // half gets its own escape, which JavaScript reads back as the same pair.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public View createItemView() {
        return mInflater.inflate(R.layout.selectstudentlist_item, null);
    }

    @Override
    public ViewHolder setItemHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.txtName = (TextView) convertView.findViewById(R.id.txtName);
        vh.txtID = (TextView) convertView.findViewById(R.id.txtID);
        vh.imgTag = (ImageView) convertView.findViewById(R.id.imgTag);
        return vh;
    }

    @Override
    public void setItemViewContent(ViewHolder vh,
                                   SelectStudentListInfoData item, int position) {
        // INVISIBLE rather than GONE keeps the icon's space, so rows lay out the same whether or
        // not an appointment exists.
        if(item.AppointId==0){
            vh.imgTag.setVisibility(View.INVISIBLE);
        }else{
            vh.imgTag.setVisibility(View.VISIBLE);
        }
        vh.txtName.setText(item.StuName);
        String s="";
        // An 18-character number hides characters 6 to 13, e.g. "110101199001011234" becomes
        // "110101********1234". A number of 4 to 17 characters hides its last four, e.g. "AB123"
        // becomes "A****". Numbers of 3 characters or fewer show as blank.
        if(item.StuIDCardNum.length()==18){
            s=item.StuIDCardNum.substring(0, 6)+"********"+item.StuIDCardNum.substring(14);
        }else if(item.StuIDCardNum.length()>3){
            s=item.StuIDCardNum.substring(0, item.StuIDCardNum.length()-4)+"****";
        }
        vh.txtID.setText(s);
        // A new listener is set on every bind, so a recycled row's icon always acts on the item it
        // currently shows.
        vh.imgTag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteItem(
                        new IResponseListener() {
                            @Override
                            public void messageBack(int protocolID, String data) {
                                // Loading.close runs for every reply before the protocol is
                                // checked.
                                Loading.close();
                                switch (protocolID) {
                                    case 9348:
                                        JSONObject json;
                                        // Code defaults to 0, so a reply without Code, or one that
                                        // fails to parse, counts as a failure and only shows
                                        // Content.
                                        int code=0;
                                        String content="";
                                        try {
                                            json = new JSONObject(data);
                                            if (json.has("Code"))
                                                code = json.getInt("Code");
                                            if (json.has("Content"))
                                                content= json.getString("Content");
                                        } catch (JSONException e) {
                                            // content stays empty on malformed replies
                                            content="";
                                        }
                                        if(code==1){
                                            // Reloads with an empty search string, the same
                                            // request SelectStudentNewFilterView sends when it is
                                            // built.
                                            loadData("");
                                            Utils.showDialog((Activity)mContext, content,null);
                                        }else{
                                            Utils.showDialog((Activity)mContext, content,null);
                                        }
                                        break;
                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void messageBackFailed(int protocolID, String description) {
                                Loading.close();
                                Utils.showDialog((Activity)mContext, description,null);
                            }

                            @Override
                            public void messageBack(int arg0, int arg1, int arg2) {

                            }
                        },
                        item.AppointId);

            }
        });
    }

    /**
     * Builds the same body as SelectStudentNewFilterView.loadData, with Content carrying the
     * search text and ShowStu set to 1, and sends it on protocol 9349 through the inherited
     * loadData.
     */
    private void loadData(String nameOrIDorPassword) {

        JSONObject json = new JSONObject();
        try {
            json.put("Content", nameOrIDorPassword);
            json.put("ShowStu",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadData(json, (short) 9349);

    }

    class ViewHolder {
        TextView txtName;
        TextView txtID;
        ImageView imgTag;
    }

    /**
     * Sends protocol 9348 with only AppointId, and the reply goes to the given listener. If
     * building or sending throws, the listener is handed a failure through Utils.rFailed with
     * ExceptionType.getName(10001) instead.
     */
    public void deleteItem(IResponseListener listener, int AppointId) {
        try {

            JSONObject json = new JSONObject();
            json.put("AppointId", AppointId);
            DataLoadTask.getInstance().loadData((short) 9348,
                    json.toString(), listener);
        } catch (Exception e) {
            Utils.rFailed(listener, 9348,
                    ExceptionType.getName(10001));
        }
    }

    @Override
    public void doReslut(int protocol, String data) {
        // Parses the reply with fastjson. javacode is replaced by this reply's logininitjs, and
        // info is appended together with the more flag.
        SelectStudentListData sslidata = JSON.parseObject(data,SelectStudentListData.class);
        javacode = sslidata.logininitjs;
        addListData(sslidata.info, sslidata.more);
    }
}
