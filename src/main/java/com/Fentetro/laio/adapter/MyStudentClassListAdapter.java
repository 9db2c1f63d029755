/*
 * Lists a class's students, and the row tap branches on two global flags in ConfigallTea. In
 * examination mode, the tap writes the student's name, ID card and phone into form fields through
 * a javascript: URL and toggles menu. In invitation-award mode, a verified student triggers a
 * request whose reply text appears in a dialog. Otherwise the tap opens FriendsDetailActivity with
 * the student's CACId and StuDPId. The flags are read at tap and bind time, so a change takes
 * effect on the next tap or rebind.
 */
package com.fentetro.laio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.data.index.MyStudentClassListData;
import com.fentetro.laio.data.index.MyStudentClassListInfoData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.ExaminationActivity;
import com.fentetro.laio.views.friend.FriendsDetailActivity;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 班级学员
 */
public class MyStudentClassListAdapter
        extends
        AbsPullListViewAdapter<MyStudentClassListInfoData, MyStudentClassListAdapter.ViewHolder> {

    public MyStudentClassListAdapter(Context context, PullToRefreshListView l) {
        super(context, l);
    }


    @Override
    public void onPullItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        MyStudentClassListInfoData data = getItem(position);
        // isExamination is checked first, so it takes precedence when both flags are set.
        if (ConfigallTea.isExamination) {
            // 将学员信息填入网页表单，值经转义后作为 JS 字符串字面量
            ExaminationActivity.nb.loadUrl("javascript: $(\"#stuname\").val("
                    + JSONObject.quote(String.valueOf(data.Name)) + ");$(\"#stuidcardnum\").val("
                    + JSONObject.quote(String.valueOf(data.IDCardNum)) + ");$(\"#stumobile\").val("
                    + JSONObject.quote(String.valueOf(data.Phone)) + ");");
            ExaminationActivity.menu.toggle();
        } else if (ConfigallTea.isInvitationAward) {
            // Only a HasVerify of exactly 1 shares. Any other value shows the not-registered
            // dialog. mContext must be an Activity for the cast.
            if (data.HasVerify == 1)
                ForwordInfo(data.StuUUID);
            else
                Utils.showDialog((Activity) mContext, "该学员尚未注册！无法分享", null);
        } else {
            Intent intent = new Intent(mContext, FriendsDetailActivity.class);
            intent.putExtra("id", data.CACId);
            intent.putExtra("stuDPId", data.StuDPId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends StuUUID as a JSON object, with 8742 as the first argument to loadData. The reply's
     * Content field is shown in a dialog, and the dialog is empty when Content is absent.
     */
    private void ForwordInfo(String StuUUID) {
        try {
            JSONObject param = new JSONObject();
            param.put("StuUUID", StuUUID);
            DataLoadTask.getInstance().loadData((short) 8742,
                    param.toString(), new IResponseListener() {

                        // Both the failure callback and the int-only callback do nothing, so a
                        // failed request shows no message.
                        @Override
                        public void messageBackFailed(int code, String data) {
                        }

                        @Override
                        public void messageBack(int code, int busCode, int reqtag) {
                        }

                        @Override
                        public void messageBack(int code, String data) {
                            try {
                                JSONObject obj = new JSONObject(data);
                                String Content;
                                if (obj.has("Code")) {
                                    obj.getInt("Code");
                                }
                                if (obj.has("Content")) {
                                    Content = obj.getString("Content");
                                } else {
                                    Content = "";
                                }

                                Utils.showDialog((Activity) mContext, Content, null);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
        }
    }

    @Override
    public View createItemView() {
        return mInflater.inflate(R.layout.activity_my_student_class_list_item,
                null);
    }

    @Override
    public ViewHolder setItemHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.txtName = (TextView) view.findViewById(R.id.txtName);
        holder.txtPhone = (TextView) view.findViewById(R.id.txtPhone);
        holder.txtVisit = (TextView) view.findViewById(R.id.txtVisit);
        holder.imgVisited = (ImageView) view.findViewById(R.id.imgVisited);
        holder.imgTag = (ImageView) view.findViewById(R.id.imgTag);
        return holder;
    }

    @Override
    public void setItemViewContent(ViewHolder holder,
                                   final MyStudentClassListInfoData data, int position) {
        // Name is preferred, then NickName. If both are empty, the name is cleared.
        if (!TextUtils.isEmpty(data.Name)) {
            holder.txtName.setText(data.Name);
        } else if (!TextUtils.isEmpty(data.NickName)) {
            holder.txtName.setText(data.NickName);
        } else {
            holder.txtName.setText("");
        }
        holder.txtPhone.setText(data.Phone);
        // A HasVerify of 0 shows the invite text and hides the verified icon, and any non-zero
        // value does the reverse. Outside examination mode, exactly one of the two is visible.
        if (data.HasVerify != 0) {
            holder.imgVisited.setVisibility(View.VISIBLE);
        } else {
            holder.imgVisited.setVisibility(View.GONE);
        }

        if (data.HasVerify == 0) {
            holder.txtVisit.setVisibility(View.VISIBLE);
        } else {
            holder.txtVisit.setVisibility(View.GONE);
        }
        // Examination mode hides all three indicators. imgTag is only ever hidden here and never
        // made visible again.
        if (ConfigallTea.isExamination) {
            holder.txtVisit.setVisibility(View.GONE);
            holder.imgVisited.setVisibility(View.GONE);
            holder.imgTag.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind and captures this row's data, so a recycled row
        // texts the student it currently shows.
        holder.txtVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String AutoSchoolName = "";
                // When infoData or MasterName is missing or empty, the name in the message is left
                // blank.
                if (ConfigallTea.infoData != null
                        && ConfigallTea.infoData.MasterName != null
                        && !ConfigallTea.infoData.MasterName.isEmpty()) {
                    AutoSchoolName = ConfigallTea.infoData.MasterName;
                }

                Sms.getInstence()
                        .send((Activity) mContext,
                                data.Phone,
                                "我是" + AutoSchoolName
                                        + "教练，想添加您为我的学员，但您还未注册学员账号，快下载App(http://download.example/app )进行注册吧！");
            }
        });
    }

    @Override
    public void doReslut(int requestCode, String json) {
        MyStudentClassListData data = JSON.parseObject(json,
                MyStudentClassListData.class);
        // The parsed info rows are appended together with the more flag that drives paging.
        addListData(data.info, data.more);

    }

    class ViewHolder {
        TextView txtName, txtPhone, txtVisit;
        ImageView imgVisited, imgTag;
    }
}
