/*
 * Shows one student's details: the header fields come from the student held in a static field on
 * FriendsDetailActivity, and the test projects are grouped under four subject slots. initData
 * starts a request through Pro.pro, whose reply fills proList in messageBack, and a local database
 * query that fills infoMap. initProData joins the two and is called from both paths; it returns
 * while infoMap is still empty, so whichever source arrives second draws the list. Click and
 * action-bar handlers check the student's registration and state before messaging or granting
 * coupons, text or dial the student, open the editor, or send a delete request whose reply also
 * lands in messageBack.
 */
package com.fentetro.laio.views.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.TestSubInfoData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.laio.model.member.Pro;
import com.fentetro.laio.model.member.Student;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.coupon.CouponGrantActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;
import com.fentetro.sdk.widget.imageview.RoundImageView;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsDetailLaioFragment extends BaseFragment implements
        View.OnClickListener, IResponseListener {

    private RoundImageView headIv;

    private TextView nameTv, regTypeTv, subjectTv, couponTv, idcardTv, msgTv;
    private LinearLayout msg_ll, sms_ll, tel_ll;
    private TextView couponBtn;

    /**
     * A title and a container for each of four subject slots. initProData indexes both by a
     * project's subjectId minus one, so subject 1 uses slot 0 and subject 4 uses slot 3.
     */
    private TextView subt[] = new TextView[4];
    private AutoLinearLayout sub[] = new AutoLinearLayout[4];
    /**
     * Pixel spacing read from the DP_5 dimension and passed to each container's setGap.
     */
    private int gap;

    /**
     * proList holds the projects from the latest TestInfoList reply. infoMap holds local project
     * descriptions keyed by id, which initProData looks up by each project's projectId.
     */
    private List<Pro> proList = new ArrayList<Pro>();
    private Map<Integer, TestSubInfoData> infoMap = new HashMap<Integer, TestSubInfoData>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_detail_laio_activity);

        headIv = (RoundImageView) getView().findViewById(R.id.head_iv);
        nameTv = (TextView) getView().findViewById(R.id.name_tv);

        couponTv = (TextView) getView().findViewById(R.id.coupon_tv);
        idcardTv = (TextView) getView().findViewById(R.id.idcard_tv);
        regTypeTv = (TextView) getView().findViewById(R.id.reg_type_tv);
        subjectTv = (TextView) getView().findViewById(R.id.subject_tv);
        msgTv = (TextView) getView().findViewById(R.id.msg_tv);
        gap = getResources().getDimensionPixelOffset(R.dimen.DP_5);
        
        subt[0] = (TextView) getView().findViewById(R.id.subt_1);
        subt[1] = (TextView) getView().findViewById(R.id.subt_2);
        subt[2] = (TextView) getView().findViewById(R.id.subt_3);
        subt[3] = (TextView) getView().findViewById(R.id.subt_4);

        sub[0]  = (AutoLinearLayout) getView().findViewById(R.id.sub_1);
        sub[1]  = (AutoLinearLayout) getView().findViewById(R.id.sub_2);
        sub[2]  = (AutoLinearLayout) getView().findViewById(R.id.sub_3);
        sub[3]  = (AutoLinearLayout) getView().findViewById(R.id.sub_4);
        sub[0].setGap(gap);
        sub[1].setGap(gap);
        sub[2].setGap(gap);
        sub[3].setGap(gap);

        msg_ll = (LinearLayout) getView().findViewById(R.id.msg_ll);
        sms_ll = (LinearLayout) getView().findViewById(R.id.sms_ll);
        tel_ll = (LinearLayout) getView().findViewById(R.id.tel_ll);
        couponBtn = (TextView) getView().findViewById(R.id.coupon_btn);

        msg_ll.setOnClickListener(this);
        sms_ll.setOnClickListener(this);
        tel_ll.setOnClickListener(this);
        couponBtn.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The student comes from a static field, not from fragment arguments, so it must be set
        // before this fragment is created. The click and action-bar handlers read the same field
        // without a null check.
        Student stu = FriendsDetailActivity.stu;

        if (stu != null) {
            ImageLoaderUtil.displayImage(stu.getHead(), headIv,
                    R.drawable.icon_default_headstu);
            nameTv.setText(stu.getName());
            couponTv.setText("已发券" + stu.getCouponTotalAmout() + "张  剩余券"
                    + stu.getCouponResAmout() + "张");
            idcardTv.setText(stu.getIdCard());
            regTypeTv.setText(Student.getRegType(stu.getRegType()));
            subjectTv.setText(stu.getStateName());
            
            // Requests this student's projects with this fragment as listener. The 10324 branch of
            // messageBack parses the reply into proList.
            Pro.pro(this, stu.getUuid(), 0);
        }
        
        // The table is queried only while the map is empty, so descriptions already loaded are
        // reused.
        if(infoMap.size() <= 0){
            PublicDBManager.getInstance(getActivity()).queryList(TestSubInfoData.class, "laio_testsub_info", new DBCallBack<TestSubInfoData>() {
                @Override
                public void onCallBackList(List<TestSubInfoData> list) {
                    // With a null list nothing is stored and initProData is not called from here.
                    // A later network reply then also returns early, so no projects are drawn.
                    if(list != null){
                        for (TestSubInfoData data : list) {
                            infoMap.put(data.getId(), data);
                        }
                        initProData();
                    }
                }
            });
        }
    }

    private void initProData() {
        // Returns while descriptions are missing. The database callback calls this method again
        // once they are loaded.
        if(infoMap.size() <= 0){
            return ;
        }
        
        // msgTv shows whenever proList is empty, for example when the database answers before the
        // network reply or when TestInfoList has no entries.
        if(proList.size() <= 0){
            msgTv.setVisibility(View.VISIBLE);
        }else{
            msgTv.setVisibility(View.GONE);
        }
        
        Map<Integer,List<Pro>> pproListMap = new HashMap<Integer,List<Pro>>();
        
        for (Pro pro : proList) {
            // Projects whose projectId has no description are skipped.
            TestSubInfoData data = infoMap.get(pro.getProjectId());
            if (data == null) {
                continue;
            }
            TextView textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.friends_prosubject_item, null);
            // The label is the description's item text followed by the count. For example, item
            // "A" with subjectCnt 3 reads "A3".
            textView.setText(data.getItem() + pro.getSubjectCnt());
            
            // subjectId must be between 1 and 4 to stay inside the four-slot arrays. Adding a
            // project makes that slot's title and container visible.
            subt[pro.getSubjectId() - 1].setVisibility(View.VISIBLE);
            sub[pro.getSubjectId() - 1].addView(textView);
            sub[pro.getSubjectId() - 1].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void messageBack(int mode, String msg) {
        // 10324: test project list query, 9344: student delete
        if (mode == 10324) {
            try {
                // If TestInfoList is missing, the exception is thrown before proList is cleared,
                // so the previous list and its views remain.
                JSONObject jsonobject = new JSONObject(msg);
                JSONArray details = jsonobject.getJSONArray("TestInfoList");
                proList.clear();
                
                for (int i = 0; i < details.length(); i++) {
                    proList.add(Pro.prase((JSONObject) details.get(i)));
                }
                initProData();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (mode == 9344) {
            // Closes the loading indicator opened when the delete was confirmed.
            Loading.close();
            Friends stu = Friends.prase(msg);
            // A code of 0 only shows the server message. Any other code shows the message with a
            // confirm button; pressing it sets MyStudentClassActivity.needRefresh to 2 and closes
            // the host activity.
            if (stu.getCode() == 0) {
                Utils.showDialog(getActivity(), stu.getMsg(), null);
            } else {
                Utils.showDialog(getActivity(), stu.getMsg(), "确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyStudentClassActivity.needRefresh = 2;
                                getActivity().finish();

                            }

                        });

            }
        }
    }


    @Override
    public void messageBackFailed(int mode, String error) {
        // Any failed request, including the project query, closes the loading indicator and shows
        // the error text in a dialog.
        Loading.close();
        Utils.showDialog(getActivity(), error, null);
    }

    @Override
    public void messageBack(int id, int arg1, int arg2) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_ll:
                // Messaging is allowed only when verity is 1 and stateId is not 6, 7 or 8. Each
                // refused case shows its own dialog: not registered, withdrawn, graduated or
                // suspended.
                if (FriendsDetailActivity.stu.getVerity() != 1) {
                    Utils.showDialog(getActivity(), "该学员还未注册，不能给该学员发送消息！",
                            null);
                } else if (FriendsDetailActivity.stu.getStateId() == 6) {
                    Utils.showDialog(getActivity(), "该学员已退学，不能给该学员发送消息！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 7) {
                    Utils.showDialog(getActivity(), "该学员已毕业，不能给该学员发送消息！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 8) {
                    Utils.showDialog(getActivity(), "该学员业务暂停，不能给该学员发送消息！", null);
                } else {
                    Intent intent = new Intent(getActivity(),
                            SmsContentActivity.class);
                    // Opens the chat screen with the student's uuid as FromM, the name as
                    // ShowName, and Type 4 passed as a short.
                    intent.putExtra("FromM", FriendsDetailActivity.stu.getUuid());
                    intent.putExtra("ShowName", FriendsDetailActivity.stu.getName());
                    intent.putExtra("Type", (short) 4);
                    startActivity(intent);
                }
                break;
            case R.id.sms_ll:
                // Opens texting to the student's phone number with an empty message body.
                Sms.getInstence().send(getActivity(), FriendsDetailActivity.stu.getTel(),
                        "");
                break;
            case R.id.tel_ll:
                Tel.getInstence().dial(getActivity(), FriendsDetailActivity.stu.getTel());
                break;
            case R.id.coupon_btn:

                // Uses the same checks as messaging, with coupon-specific dialog text. When all
                // checks pass, the coupon screen receives the student's uuid.
                if (FriendsDetailActivity.stu.getVerity() != 1) {
                    Utils.showDialog(getActivity(), "该学员还未注册，不能给该学员发券！",
                            null);
                } else if (FriendsDetailActivity.stu.getStateId() == 6) {
                    Utils.showDialog(getActivity(), "该学员已退学，不能给该学员发券！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 7) {
                    Utils.showDialog(getActivity(), "该学员已毕业，不能给该学员发券！", null);
                } else if (FriendsDetailActivity.stu.getStateId() == 8) {
                    Utils.showDialog(getActivity(), "该学员业务暂停，不能给该学员发券！", null);
                } else {
                    Intent intent = new Intent(getActivity(),
                            CouponGrantActivity.class);
                    intent.putExtra("uuid", FriendsDetailActivity.stu.getUuid());
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The right buttons use ids 99 for delete and 100 for edit, which actionBarButtonCallBack
        // switches on.
        addLeftButton(Config.abBack.clone());
        addRightButton(new TextButton(getActivity(), 99, "删除"));
        addRightButton(new TextButton(getActivity(), 100, "编辑"));
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        switch (buttonId) {
            // Button id 0 finishes the host activity.
            case 0:
                getActivity().finish();
                break;
            case 99:

                // The id is copied into a final local so the dialog's listener can use it.
                final int studentid = FriendsDetailActivity.stu.getId();
                Utils.showDialog(getActivity(), "确认删除学员吗？", "删除", "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the delete request with this fragment as listener. The
                                // loading indicator shown next is closed in messageBackFailed or
                                // in the 9344 branch of messageBack.
                                Friends.delFrag(FriendsDetailLaioFragment.this, studentid);

                                Loading.show(getActivity(), "正在提交");

                            }

                        }, null);


                break;
            case 100:
                Student stu = FriendsDetailActivity.stu;
                Intent intent = new Intent(getActivity(),
                        FriendsAddInputActivity.class);

                // Passes the whole Student to FriendsAddInputActivity under the key "stu" for
                // editing.
                intent.putExtra("stu", stu);

                startActivity(intent);
                break;
        }
    }
}
