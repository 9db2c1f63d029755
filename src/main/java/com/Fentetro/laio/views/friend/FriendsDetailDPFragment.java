/*
 * Shows one student's detail page: it fills the profile from FriendsDetailActivity.stu and
 * requests five record sets for FriendsDetailActivity.stuDPId: business flow, finance, exams,
 * training and reach marks. Each request passes this fragment as the listener, and messageBack
 * routes each reply by its command code to one of the five views in a tab bar. Training records
 * arrive in pages: scrolling to the bottom while the training tab is selected asks for the next
 * page, and the text is appended to what is already shown. The action bar deletes the student
 * after a confirmation, or opens an edit screen. The contact rows open in-app messages, SMS, a
 * phone call or coupon granting.
 */
package com.fentetro.laio.views.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsContentActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.laio.model.member.Student;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.coupon.CouponGrantActivity;
import com.fentetro.sdk.scrollview.ScrollViewOver;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Sms;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;
import com.fentetro.sdk.widget.imageview.RoundImageView;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;
import com.fentetro.sdk.widget.tabbar.SimpleTabBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 学员详情
 *
 */
public class FriendsDetailDPFragment extends BaseFragment implements View.OnClickListener, IResponseListener {
    private RoundImageView headIv;
    private TextView nameTv, couponTv

    ;

    private TextView idcardTv, regTypeTv, subjectTv, carTypeTv, schoolTv, noteTv;
    private TextView msgTv, bizTv, moneyTv, examTv, trainTv, reachTv;
    /**
     * Titles are paired by index with the views passed to setContents: business flow, finance,
     * exams, training and reach marks, in that order.
     */
    private String[] tabTitles = {"业务流程", "财务信息", "考试记录", "培训记录", "达标记录"};
    private LinearLayout msg_ll, sms_ll, tel_ll;
    private TextView couponBtn;

    private ScrollViewOver scroll;
    private AutoLinearLayout proAll;
    private SimpleTabBar tabbarSt;

    /**
     * The training page last requested; it starts at 1 and only the bottom-scroll listener raises
     * it.
     */
    private int trainPn = 1;
    /**
     * trainMore holds the "more" flag from the last training reply and is cleared before each page
     * request, so repeated bottom events cannot send a second request while one is pending.
     * isTrain tracks whether the training tab is selected.
     */
    private boolean trainMore = false, isTrain = false;
    /**
     * Training HTML accumulated across all pages loaded so far; it is never reset, so each page is
     * appended to the previous ones.
     */
    private String trainContent = "";


    /**
     * Copy of FriendsDetailActivity.stu taken in initData; stays null if the activity had no
     * student, and then no requests are sent.
     */
    Student student;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friends_detail_dp_activity);

        scroll = (ScrollViewOver) getView().findViewById(R.id.scroll);


        headIv = (RoundImageView) getView().findViewById(R.id.head_iv);
        nameTv = (TextView) getView().findViewById(R.id.name_tv);
        couponTv = (TextView) getView().findViewById(R.id.coupon_tv);
        idcardTv = (TextView) getView().findViewById(R.id.idcard_tv);
        regTypeTv = (TextView) getView().findViewById(R.id.reg_type_tv);
        subjectTv = (TextView) getView().findViewById(R.id.subject_tv);
        carTypeTv = (TextView) getView().findViewById(R.id.car_type_tv);
        schoolTv = (TextView) getView().findViewById(R.id.school_tv);
        noteTv = (TextView) getView().findViewById(R.id.note_tv);
        msgTv = (TextView) getView().findViewById(R.id.msg_tv);
        bizTv = (TextView) getView().findViewById(R.id.biz_tv);
        moneyTv = (TextView) getView().findViewById(R.id.money_tv);
        examTv = (TextView) getView().findViewById(R.id.exam_tv);
        trainTv = (TextView) getView().findViewById(R.id.train_tv);
        reachTv = (TextView) getView().findViewById(R.id.reach_tv);
        msg_ll = (LinearLayout) getView().findViewById(R.id.msg_ll);
        sms_ll = (LinearLayout) getView().findViewById(R.id.sms_ll);
        tel_ll = (LinearLayout) getView().findViewById(R.id.tel_ll);


        couponBtn = (TextView) getView().findViewById(R.id.coupon_btn);

        msg_ll.setOnClickListener(this);
        sms_ll.setOnClickListener(this);
        tel_ll.setOnClickListener(this);
        couponBtn.setOnClickListener(this);

        tabbarSt = (SimpleTabBar) getView().findViewById(R.id.tabbar_st);
        // Views are given in the same order as tabTitles, so tab position 3 is trainTv, which the
        // listener below relies on.
        tabbarSt.setContents(new View[]{bizTv, moneyTv, examTv, trainTv, reachTv});
        tabbarSt.setTitles(tabTitles);
        tabbarSt.setSelectedListener(new SimpleTabBar.SelectedListener() {
            @Override
            public void selected(View view, int pos) {
                // 第 4 个标签为培训记录
                isTrain = pos == 3;
            }
        });

        // Listeners are attached before initData sends requests, so the views are ready when
        // replies come back through messageBack.
        initData();

    }

    private void initData() {
        // The student is read from a static field on the host activity, so it must be set before
        // this fragment is created.
        student = FriendsDetailActivity.stu;
        if (student != null) {
            ImageLoaderUtil.displayImage(student.getHead(), headIv, R.drawable.icon_default_headstu);
            nameTv.setText(student.getName());
            couponTv.setText("已发券" + student.getCouponTotalAmout() + "张  剩余券" + student.getCouponResAmout() + "张");
            idcardTv.setText(student.getIdCard());
            regTypeTv.setText(Student.getRegType(student.getRegType()));
            subjectTv.setText(student.getStateName());
            carTypeTv.setText(student.getCarType());
            schoolTv.setText(student.getSchoolName());
            noteTv.setText(student.getRemark());

            // All five requests use the same id and go out together; replies can arrive in any
            // order because messageBack switches on the command code.
            Student.bizFlow(this,FriendsDetailActivity.stuDPId);
            Student.money(this,FriendsDetailActivity.stuDPId);
            Student.exam(this,FriendsDetailActivity.stuDPId);
            Student.train(this,FriendsDetailActivity.stuDPId,trainPn);
            Student.reach(this,FriendsDetailActivity.stuDPId);


            // 在培训记录标签下滚动到底部时加载下一页
            scroll.setOnScrollViewToListener(new ScrollViewOver.OnScrollViewToListener() {
                @Override
                public void isBottom(boolean isBottom) {
                    // Needs all three conditions: the bottom was reached, the training tab is
                    // showing and the last reply said more pages exist. Clearing trainMore first
                    // blocks duplicates until the next training reply sets it again.
                    if (isBottom && isTrain && trainMore) {
                        trainMore = false;
                        Student.train(FriendsDetailDPFragment.this,FriendsDetailActivity.stuDPId, ++trainPn);
                    }
                }
                @Override
                public void isTop(boolean isTop) {}
                @Override
                public void isLeft(boolean isLeft) {}

                @Override
                public void isRight(boolean isRight) {}
            });
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员详情");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        addRightButton(new TextButton(getActivity(), 99, "删除"));
        addRightButton(new TextButton(getActivity(), 100, "编辑"));
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View button, Event event) {
        switch (buttonId) {
            case 0:
                // Id 0 closes the host activity; 99 and 100 match the TextButtons added in
                // setActionBarButtonFunc.
                getActivity().finish();
                break;
            case 99:
                // The id is captured before the dialog opens, so the delete uses the student shown
                // when the button was pressed.
                final int studentid = FriendsDetailActivity.stu.getId();
                Utils.showDialog(getActivity(), "确认删除学员吗？", "删除", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Friends.delFrag(FriendsDetailDPFragment.this,studentid);
                        // The loading indicator opened here is closed in the 9344 branch of
                        // messageBack or in messageBackFailed.
                        Loading.show(getActivity(), "正在提交");
                    }
                }, null);
                break;
            case 100:
                Student student = FriendsDetailActivity.stu;
                Intent intent = new Intent(getActivity(), FriendsAddInputActivity.class);
                // The edit screen receives the whole Student object under the key "stu".
                intent.putExtra("stu", student);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void messageBack(int what, String responseBody) {
        try {
            // Both keys are read once up front: flow and finance show "StudentInfo" as HTML, while
            // exams, training and reach marks parse "info" as a JSON array. Any exception while
            // parsing ends the handling of this reply, and the views keep their current text.
            JSONObject testObject = new JSONObject(responseBody);
            String stuInfo = null, info = null;
            if (testObject.has("StudentInfo")) {
                stuInfo = testObject.getString("StudentInfo");
            }
            if (testObject.has("info")) {
                info = testObject.getString("info");
            }
            switch (what) {
                case CommandCode.CMD_COACH_GETSTUDENTFLOWINFO:
                    // A blank HTML string leaves the view's current text in place.
                    if (!stuInfo.trim().equals("")) {
                        bizTv.setText(Html.fromHtml(stuInfo));
                    }
                    break;
                case CommandCode.CMD_COACH_GETSTUDENTFINANCEINFO:
                    if (!stuInfo.trim().equals("")) {
                        moneyTv.setText(Html.fromHtml(stuInfo));
                    }
                    break;
                case CommandCode.CMD_COACH_GETSTUDENTEXAMINFO:
                    // Each exam becomes three lines (subject, grade, date), and a blank line
                    // separates exams. With two exams the text is block1 + "<br><br>" + block2.
                    JSONArray examArray = new JSONArray(info);
                    String examContent = "";
                    for (int i = 0; i < examArray.length(); i++) {
                        JSONObject jsonObject = examArray.getJSONObject(i);
                        String testSub = jsonObject.getString("TestSub");
                        String testDate = jsonObject.getString("TestDate");
                        String grade = jsonObject.getString("Grade");
                        if (i != 0) {
                            examContent += "<br><br>";
                        }
                        examContent += "考试科目：" + testSub + "<br>";
                        examContent += "考试成绩：" + grade + "<br>";
                        examContent += "考试时间：" + testDate;
                    }
                    if (examContent.trim().length() > 0) {
                        examTv.setText(Html.fromHtml(examContent));
                    }
                    break;
                case CommandCode.CMD_COACH_GETSTUDENTTRAININGINFO:
                    JSONArray trainArray = new JSONArray(info);
                    for (int i = 0; i < trainArray.length(); i++) {
                        // No separator goes before the first entry of page 1. On any later page a
                        // separator goes before every entry, including its first, so it joins
                        // cleanly onto earlier pages. For example, page 1 with A and B gives
                        // "A<br><br>B", and page 2 with C appends "<br><br>C".
                        if (trainPn != 1 || i != 0) {
                            trainContent += "<br><br>";
                        }
                        JSONObject jsonObject = trainArray.getJSONObject(i);
                        trainContent += jsonObject.getString("TrainingInfo");
                    }
                    // The "more" flag is read only after all entries are appended. It re-enables
                    // the bottom-scroll request for the next page.
                    trainMore = testObject.getBoolean("more");
                    if (trainContent.trim().length() > 0) {
                        trainTv.setText(Html.fromHtml(trainContent));
                    }
                    break;
                case CommandCode.CMD_COACH_GETSTUDENTREACHMARKINFO:
                    JSONArray reachArray = new JSONArray(info);
                    String reachContent = "";
                    // Reach-mark entries are joined with a blank line between them; the text is
                    // rebuilt on every reply rather than appended.
                    for (int i = 0; i < reachArray.length(); i++) {
                        JSONObject jsonObject = reachArray.getJSONObject(i);
                        if (i != 0) {
                            reachContent += "<br><br>";
                        }
                        reachContent += jsonObject.getString("ReachMarkInfo");
                    }
                    if (reachContent.trim().length() > 0) {
                        reachTv.setText(Html.fromHtml(reachContent));
                    }
                    break;
                case 9344:
                    // This branch is the only one that closes the loading indicator, which the
                    // delete confirmation opens. The body is parsed by Friends.prase: code 0 just
                    // shows the message, while any other code shows a dialog whose confirm button
                    // sets MyStudentClassActivity.needRefresh and closes the activity.
                    Loading.close();
                    Friends msg = Friends.prase(responseBody);
                    if (msg.getCode() == 0) {
                        Utils.showDialog(getActivity(), msg.getMsg(), null);
                    } else {
                        Utils.showDialog(getActivity(), msg.getMsg(), "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyStudentClassActivity.needRefresh = 2;
                                getActivity().finish();
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void messageBack(int what, int accountID, int code) {

    }

    @Override
    public void messageBackFailed(int what, String msg) {
        // Any failed request closes the loading indicator and shows the failure text, including
        // the five record requests that never opened it.
        Loading.close();
        Utils.showDialog(getActivity(), msg, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_ll:
                // In-app messages need getVerity() equal to 1, and state ids 6, 7 and 8 block
                // them. The dialog texts name these states as withdrawn, graduated and suspended.
                // The checks run in order, so the first match decides the message shown.
                if (FriendsDetailActivity.stu.getVerity()!=1) {
                    Utils.showDialog(getActivity(), "该学员还未注册，不能给该学员发送消息！", null);
                    return;
                }else {
                    if (FriendsDetailActivity.stu.getStateId()==6) {
                        Utils.showDialog(getActivity(),"该学员已退学，不能给该学员发送消息！",null);
                        return;
                    }
                    if (FriendsDetailActivity.stu.getStateId()==7) {
                        Utils.showDialog(getActivity(),"该学员已毕业，不能给该学员发送消息！",null);
                        return;
                    }
                    if (FriendsDetailActivity.stu.getStateId()==8) {
                        Utils.showDialog(getActivity(),"该学员业务暂停，不能给该学员发送消息！",null);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), SmsContentActivity.class);
                    // SmsContentActivity is given the student's uuid as "FromM", the name as
                    // "ShowName" and a short Type of 4.
                    intent.putExtra("FromM", FriendsDetailActivity.stu.getUuid());
                    intent.putExtra("ShowName", FriendsDetailActivity.stu.getName());
                    intent.putExtra("Type", (short) 4);
                    startActivity(intent);
                }
                break;
            case R.id.sms_ll:
                // SMS and phone use the field copy and do nothing when it is null, unlike the
                // message and coupon rows, which read FriendsDetailActivity.stu directly.
                if (student != null) {
                    // The SMS opens with the student's phone number and an empty body.
                    Sms.getInstence().send(getActivity(), student.getTel(), "");
                }
                break;
            case R.id.tel_ll:
                if (student != null) {
                    Tel.getInstence().dial(getActivity(), student.getTel());
                }
                break;
            case R.id.coupon_btn:
                // Coupon granting uses the same registration and state checks as messaging, then
                // passes only the student's uuid to CouponGrantActivity.
                if (FriendsDetailActivity.stu.getVerity()!=1) {
                    Utils.showDialog(getActivity(), "该学员还未注册，不能给该学员发券！", null);
                    return;
                }else {
                    if (FriendsDetailActivity.stu.getStateId()==6) {
                        Utils.showDialog(getActivity(),"该学员已退学，不能给该学员发券！",null);
                        return;
                    }
                    if (FriendsDetailActivity.stu.getStateId()==7) {
                        Utils.showDialog(getActivity(),"该学员已毕业，不能给该学员发券！",null);
                        return;
                    }
                    if (FriendsDetailActivity.stu.getStateId()==8) {
                        Utils.showDialog(getActivity(),"该学员业务暂停，不能给该学员发券！",null);
                        return;
                    }
                    Intent intentCoupon = new Intent(getActivity(), CouponGrantActivity.class);
                    intentCoupon.putExtra("uuid", FriendsDetailActivity.stu.getUuid());
                    startActivity(intentCoupon);
                }
                break;
        }
    }
}
