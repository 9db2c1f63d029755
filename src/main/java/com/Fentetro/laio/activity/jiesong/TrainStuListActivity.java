/*
 * Shows a teacher's trainee students in a pull-to-refresh list with two tabs: waiting (StatusType
 * 1) and finished (StatusType 3). List pages are requested through the adapter with command 10295,
 * and the adapter's doReslut fills the rows. Every other server reply arrives in messageBack,
 * keyed by command number. Each row offers begin or end training and board or leave car actions,
 * chosen from the student's trainStatus and aboard values. Ending training opens a popup built
 * from comment, item and question lists that getLaioTrainDBinfo loads asynchronously from local
 * tables. Submitting the popup sends a TrainStuOver, and the 10307 reply closes the popup and
 * reloads the list.
 */
package com.fentetro.laio.activity.jiesong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.StartTrainingActivity;
import com.fentetro.laio.adapter.AbsPullListViewAdapter;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.JieSong.TrainOperation;
import com.fentetro.laio.data.db.TrainTeachCommentData;
import com.fentetro.laio.data.db.TrainTeachitemData;
import com.fentetro.laio.data.db.TrainTeachitemQuestionData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.fentetro.laio.widget.OptionTab;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.fentetro.laio.widget.pulltorefresh.PullToRefreshListView;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.BadgeView;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生列表
 *
 */
public class TrainStuListActivity extends BaseTeaActivity implements
        IResponseListener, OnClickListener {
    // 请求 添加学生
    private final int Request_Add_Stu = 4;
    /**
     * Request code used when StartTrainingActivity is opened; onActivityResult does not check
     * request codes and reloads whenever result_key is 1.
     */
    private final int Request_Code_Start_Train = 5;

    /**
     * Owns the loaded rows and the paging state; created in initView before any load is requested.
     */
    MyStudentClassListAdapter mListAdapter;
    CustomPullRefreshListView mPullListView;

    TrainOperation.TrainStuList mTrainStuList = null;
    /**
     * Filled by the 10296 reply. While it is null, every row hides its boarding and begin/end
     * buttons, and CanPause on it decides whether a started training shows the boarding toggle.
     */
    TrainOperation.TrainStuClassTypeList mTrainStuClassTypeList = null;

    /**
     * Kept so refreshRightTopButton can remove this exact button before it decides whether to add
     * it again.
     */
    View addStu;

    /**
     * True while the waiting tab is active; it picks StatusType 1 or 3 on refresh and decides
     * whether the add-student button is shown.
     */
    boolean isWait = true;

    /**
     * Index 0 is the waiting tab label and index 1 the finished tab label; changeView and
     * setBtnStyle use the same indices.
     */
    private TextView[] tvarr = new TextView[2];
    /**
     * Underline indicators under each tab label, shown for the selected index and made invisible
     * for the other.
     */
    private View[] viewarr = new View[2];
    /**
     * When non-null after a successful end-training reply, this student is started through
     * stuStartTrain instead of the list being refreshed, and the field is then cleared.
     */
    private TrainOperation.TrainStu wantStart = null;// 要开始训练的人

    /**
     * Subject tab strip inside the popup; its selection index picks the matching panel in mLLlist.
     */
    OptionTab optiontab;

    /**
     * One panel per subject tab. Index 0 is tagged 2 and index 1 is tagged 3, and these tags are
     * later sent as the subject id.
     */
    List<LinearLayout> mLLlist = new ArrayList<LinearLayout>();

    /**
     * Null whenever no popup is showing. The outside-tap handler and the 10307 success branch both
     * dismiss the popup and reset this field.
     */
    PopupWindow popupWindow = null;

    /**
     * Anchor parent that DialogUtils uses to show the popup.
     */
    LinearLayout mLLayParent;

    /**
     * Popup container whose scview child holds the panel of the currently selected tab.
     */
    LinearLayout llSuper;

    /**
     * Comment rows split by testSubId 0, 2 and 3; each stays null until its database callback has
     * run.
     */
    List<TrainTeachCommentData> teachCommentList0, teachCommentList2,
            teachCommentList3;// 评语
    /**
     * Item rows split the same way; the list for the panel's subject is stored as the tag of that
     * panel's item layout.
     */
    List<TrainTeachitemData> teachitemList0, teachitemList2, teachitemList3;// 完成项目
    /**
     * Every non-deleted question row. Inside the popup its isDel field doubles as the ticked flag:
     * 1 means ticked and 0 means not ticked.
     */
    List<TrainTeachitemQuestionData> teachitemQuestionList;// 还需完善项目

    /**
     * Builds the views, which also requests the first waiting page. It then asks the server for
     * the class type list (reply 10296) and starts the database loads, so the end-training popup
     * has its data when needed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);

        // Starts with an empty list object so the field is never null before the first 10295
        // reply.
        mTrainStuList = new TrainOperation.TrainStuList();

        initView();
        TrainOperation.LoadTrainStuClassTypeList(this);
        getLaioTrainDBinfo();

    }

    /**
     * Inflates the layout, wires the tab labels and the pull-to-refresh callbacks to the adapter,
     * and then loads the waiting tab.
     */
    private void initView() {
        setContentView(R.layout.activity_train_list);

        mLLayParent = (LinearLayout) findViewById(R.id.mLLayParent);

        mPullListView = (CustomPullRefreshListView) findViewById(R.id.pull_listView);
        tvarr[0] = (TextView) findViewById(R.id.tv_wait);
        tvarr[1] = (TextView) findViewById(R.id.tv_finish);

        viewarr[0] = findViewById(R.id.view_1);
        viewarr[1] = findViewById(R.id.view_2);

        // The adapter is given the list view because it drives paging and refresh completion for
        // it.
        mListAdapter = new MyStudentClassListAdapter(this, mPullListView);

        mPullListView.setAdapter(mListAdapter);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        // Only pull-down is allowed at first; doReslut switches to BOTH once the server reports
        // more pages.
        mPullListView.setMode(Mode.PULL_FROM_START);

        mPullListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down reloads the tab that is currently selected, through isWait.
                        refreshDataList();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up asks the adapter for the page after the last one it loaded.
                        mListAdapter.loadNextData();
                    }
                });

        tvarr[0].setOnClickListener(this);
        tvarr[1].setOnClickListener(this);

        // Initial load uses StatusType 1, which matches the defaults isWait = true and curIndex =
        // 0.
        loadData(1);
    }

    /**
     * 初始化数据
     */
    private void loadData(int StatusType) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("StatusType", StatusType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mListAdapter.loadData(jsonObject, (short) 10295);
    }

    /**
     * Runs for both the add-student and start-training screens. Returning without an intent (for
     * example after pressing back) does nothing, and only result_key 1 triggers a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null)
            return;

        int result = data.getIntExtra("result_key", 0);
        if (result == 1) {
            // Calls the adapter's reload overload that takes only the command, with no new
            // StatusType object.
            this.mListAdapter.loadData((short) 10295);
        }
    }

    /**
     * Maps the current tab onto the server's status filter: waiting gives 1 and finished gives 3.
     */
    private void refreshDataList() {
        if (isWait) {
            loadData(1);
        } else {
            loadData(3);
        }
    }

    @Override
    public void messageBack(int command, String parames) {
        super.messageBack(command, parames);
        // The loading indicator is closed before the switch, so it closes for every command,
        // including ones that are not handled.
        Loading.close();
        switch (command) {
            case 10295: // 学员列表
                // The rows are drawn from the adapter's own list, which doReslut fills; this parse
                // only stores a copy and asks the list to redraw.
                mTrainStuList = JSON.parseObject(parames,
                        TrainOperation.TrainStuList.class);
                mListAdapter.notifyDataSetChanged();
                break;
            // Both boarding commands share one handler. The server's message is always shown, and
            // only code 1 reloads the tab so the row's aboard state and button label update.
            case 10304: // 上车/下车
            case 10305:
                TrainOperation.TrainOperationCommonBack trainOperationCommonBack = JSON.parseObject(parames, TrainOperation.TrainOperationCommonBack.class);
                Toast.makeText(this, trainOperationCommonBack.getContent(), Toast.LENGTH_LONG).show();
                if (trainOperationCommonBack.getCode() == 1) {
                    refreshDataList();
                }
                break;
            // End-training reply. On code 1 the popup is dismissed and nulled first, and then
            // either the pending student is started or the list is refreshed. A failure code
            // leaves the popup open so the teacher can retry.
            case 10307: // 结束培训
                TrainOperation.TrainOperationCommonBack trainOperationCommonBack2 = JSON.parseObject(parames, TrainOperation.TrainOperationCommonBack.class);
                Toast.makeText(this, trainOperationCommonBack2.getContent(), Toast.LENGTH_LONG).show();
                if (trainOperationCommonBack2.getCode() == 1) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                    if (wantStart != null) {
                        stuStartTrain(wantStart);
                        wantStart = null;
                    } else {
                        refreshDataList();
                    }
                }
                break;
            case 10296: // 培训类型列表
                // Once class types arrive, the redraw makes each row show its begin/end and
                // boarding buttons.
                mTrainStuClassTypeList = JSON.parseObject(parames,
                        TrainOperation.TrainStuClassTypeList.class);
                mListAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("培训学员列表");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // The left back button reports buttonId 0 to actionBarButtonCallBack, which finishes the
        // activity.
        addLeftButton(Config.abBack.clone());

        // Right button registered with id 2, which actionBarButtonCallBack turns into opening the
        // add-student screen.
        addStu = addRightButton(2, new ImageTextButton(this, 10, "添加学员+",
                null));
    }

    /**
     * Always removes the current add button first, so switching tabs never stacks duplicates, and
     * adds it back only on the waiting tab.
     */
    private void refreshRightTopButton() {
        removeActionBarButton(addStu);
        if (isWait) {
            addStu = addRightButton(2, new ImageTextButton(this, 10, "添加学员+",
                    null));
        }
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View buttonView,
                                           Event event) {
        if (buttonId == 0) {
            finish();
        } else if (buttonId == 2) {
            // Opened for a result; a result_key of 1 in the returned intent makes onActivityResult
            // reload the list.
            startActivityForResult(new Intent(this, TrainStuAddStuActivity.class), Request_Add_Stu);
        }

    }

    /**
     * 改变学生状态 开始培训
     */
    private void stuStartTrain(TrainOperation.TrainStu item) {

        if (item.getStatus() == 2) {
            // Shown before the request; messageBack closes it when a reply arrives.
            Loading.show(this);
            TrainOperation.TrainStuBeginClass stuBeginClass = new TrainOperation.TrainStuBeginClass();
            stuBeginClass.setOrderId(item.getOrderId());
            stuBeginClass.setBuyerUUID(item.getBuyerUUID());
            TrainOperation.LoadTrainStuBeginClass(stuBeginClass, TrainStuListActivity.this);
        } else if (item.getStatus() == 1) {
            Intent intent = new Intent(getView().getContext(),
                    StartTrainingActivity.class);
            startActivityForResult(intent, Request_Code_Start_Train);
        }
    }

    /**
     * 显示提交数据的对话框
     */
    public boolean showPopWindows(final TrainOperation.TrainStu studata) {
        if (teachCommentList2 == null || teachitemList2 == null || teachitemQuestionList == null) {
            getLaioTrainDBinfo();
            showToastLongTime("数据正在更新，请稍后再试！");
            return false;
        }
        // Clears the ticked flag on every question, so ticks from an earlier popup do not come
        // back when items are reselected.
        if (teachitemQuestionList != null) {
            for (TrainTeachitemQuestionData trainTeachitemQuestionData : teachitemQuestionList) {
                trainTeachitemQuestionData.setIsDel(0);
            }
        }
        // Panels from any previous popup are dropped before new ones are built.
        mLLlist.clear();
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_train_list_over, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        optiontab = (OptionTab) contentView.findViewById(R.id.optiontab);
        llSuper = (LinearLayout) contentView.findViewById(R.id.llSuper);
        LinearLayout llout = (LinearLayout) contentView
                .findViewById(R.id.out_ll);
        llout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // The first panel is the one already inside contentView. The loop inflates another copy of
        // the layout for each further title and detaches its ll_kemu, because a view that still
        // has a parent cannot be added to scview. With two titles this yields two panels.
        mLLlist.add((LinearLayout) contentView.findViewById(R.id.ll_kemu));//默认第一个
        for (int i = 0; i < tabTitle.length - 1; i++) {
            View addcontentView = LayoutInflater.from(this).inflate(
                    R.layout.activity_train_list_over, null);
            LinearLayout ll_kemu = (LinearLayout) addcontentView.findViewById(R.id.ll_kemu);
            ((ViewGroup) ll_kemu.getParent()).removeView(ll_kemu);
            mLLlist.add(ll_kemu);
        }
        // Tags 2 and 3 select which subject's lists fill each panel in the switch below and become
        // the TestSubId on submit.
        mLLlist.get(0).setTag(2);
        mLLlist.get(1).setTag(3);
        optiontab.setTitle(tabTitle);
        optiontab.setTextSize(20);
        // Switching tabs puts the chosen panel into scview and resets that panel's state. It
        // clears the item selection, removes the question checkboxes, sets every item badge back
        // to 0, clears every question's ticked flag and drops the collected tag, so nothing from
        // the other tab can be submitted.
        optiontab.setOptionTabChangeListener(new OptionTab.OptionTabChangeListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onOptionTabChangeListener(View v, int position) {
                ViewGroup viewGroup = (ViewGroup) llSuper.findViewById(R.id.scview);
                viewGroup.removeAllViews();
                viewGroup.addView(mLLlist.get(position));
                AutoLinearLayout autoLLkemu = (AutoLinearLayout) mLLlist.get(position).findViewById(R.id.autoLLkemu);
                autoLLkemu.cleanChecked();
                LinearLayout autochengdu = (LinearLayout) mLLlist.get(position).findViewById(R.id.autoLLchengdu);
                autochengdu.removeAllViews();
                // The code expects each item to be a FrameLayout whose child 0 is the text and
                // child 1 the badge; addTrainContent and setTestSubStyle use the same layout.
                for (int i0 = 0; i0 < autoLLkemu.getChildCount(); i0++) {
                    ((BadgeView) ((FrameLayout) autoLLkemu.getChildAt(i0)).getChildAt(1)).setBadgeCount(0);
                }
                for (TrainTeachitemQuestionData trainTeachitemQuestionData : teachitemQuestionList) {
                    trainTeachitemQuestionData.setIsDel(0);
                }
                autochengdu.setTag(null);
            }
        });
        //参数配置
        for (LinearLayout view : mLLlist) {

            // Each panel is emptied and refilled, so reopening the popup never duplicates rows.
            final AutoLinearLayout autoLLkemu = (AutoLinearLayout) view.findViewById(R.id.autoLLkemu);
            RadioGroup autoLLpingyu = (RadioGroup) view.findViewById(R.id.autoLLpingyu);
            final LinearLayout autochengdu = (LinearLayout) view.findViewById(R.id.autoLLchengdu);
            autoLLkemu.removeAllViews();
            autoLLpingyu.removeAllViews();
            autochengdu.removeAllViews();
            // RADIO state means only one item in the panel is selected at a time.
            autoLLkemu.setState(AutoLinearLayout.CheckState.RADIO);
            // Selecting an item highlights it and rebuilds the question checkboxes for that item's
            // id, looked up through the item list stored as the layout's tag. Deselecting only
            // removes the highlight.
            autoLLkemu.setOnChangeListener(new AutoLinearLayout.OnChangeListener() {
                @Override
                public void change(final View view, final int index, AutoLinearLayout.ChangeState state) {
                    if (state == AutoLinearLayout.ChangeState.CHECKED) {
                        final List<TrainTeachitemData> tdata = (List<TrainTeachitemData>) autoLLkemu.getTag();
                        setTestSubStyle(view, true);
                        autochengdu.removeAllViews();
                        for (final TrainTeachitemQuestionData ques : teachitemQuestionList) {
                            // Matches questions to the selected item by value; a null id matches
                            // only another null id.
                            if (java.util.Objects.equals(ques.getTrainItemId(), tdata.get(index).getId())) { // Integers: == compared references
                                final CheckBox cb = createCheckBox(ques.getName(), ques);
                                autochengdu.addView(cb);
                                // The box is ticked from isDel before its listener is attached.
                                // Restoring a tick when an item is selected again therefore does
                                // not add the question twice or raise the badge again.
                                if (ques.getIsDel() == 1) {
                                    cb.setChecked(true);
                                }
                                // The collected list is created lazily and stored as autochengdu's
                                // tag; ticking adds the question, sets isDel to 1 and raises the
                                // item's badge by one, and unticking does the reverse. Example:
                                // tick two questions under one item and the badge reads 2 with two
                                // entries in the list. Ticks made under different items build up
                                // in the same list.
                                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        TrainTeachitemQuestionData data = (TrainTeachitemQuestionData) compoundButton.getTag();
                                        List<TrainTeachitemQuestionData> curData;
                                        if (autochengdu.getTag() == null) {
                                            curData = new ArrayList<>();
                                            autochengdu.setTag(curData);
                                        } else {
                                            curData = (List<TrainTeachitemQuestionData>) autochengdu.getTag();
                                        }
                                        if (b) {
                                            data.setIsDel(1);
                                            curData.add(data);
                                            ((BadgeView) ((FrameLayout) view).getChildAt(1)).setBadgeCount(((BadgeView) ((FrameLayout) view).getChildAt(1)).getBadgeCount() + 1);
                                        } else {
                                            data.setIsDel(0);
                                            curData.remove(data);
                                            ((BadgeView) ((FrameLayout) view).getChildAt(1)).setBadgeCount(((BadgeView) ((FrameLayout) view).getChildAt(1)).getBadgeCount() - 1);
                                        }
                                    }
                                });
                            }
                        }
                    } else if (state == AutoLinearLayout.ChangeState.NORMAL) {
                        setTestSubStyle(view, false);
                    }
                }
            });
            // The panel tag set above picks the subject; a panel tagged 2 or 3 gets that subject's
            // comment radio buttons and item texts, and each list is stored as the tag of its
            // layout.
            int tag = (int) view.getTag();
            switch (tag) {
                case 2:
                    for (final TrainTeachCommentData commentData : teachCommentList2) {
                        final RadioButton rb = createRadioButton(commentData.getName());
                        // The radio button id is the comment id, so getCheckedRadioButtonId on
                        // submit gives the comment id directly.
                        rb.setId(commentData.getId());
                        autoLLpingyu.addView(rb);
                    }
                    autoLLpingyu.setTag(teachCommentList2);
                    for (final TrainTeachitemData teachitemData : teachitemList2) {
                        addTrainContent(autoLLkemu, teachitemData.getName());
                    }
                    autoLLkemu.setTag(teachitemList2);
                    break;
                case 3:
                    for (final TrainTeachCommentData commentData : teachCommentList3) {
                        final RadioButton rb = createRadioButton(commentData.getName());
                        rb.setId(commentData.getId());
                        autoLLpingyu.addView(rb);
                    }
                    autoLLpingyu.setTag(teachCommentList3);
                    for (final TrainTeachitemData teachitemData : teachitemList3) {
                        addTrainContent(autoLLkemu, teachitemData.getName());
                    }
                    autoLLkemu.setTag(teachitemList3);
                    break;
                case 0:
                    for (final TrainTeachCommentData commentData : teachCommentList0) {
                        final RadioButton rb = createRadioButton(commentData.getName());
                        rb.setId(commentData.getId());
                        autoLLpingyu.addView(rb);
                    }
                    autoLLpingyu.setTag(teachCommentList0);
                    // For subject 0 there are no items to list; the first eight children of the
                    // item container's parent are hidden.
                    for (int i = 0; i < 8; i++) {
                        ((ViewGroup) autoLLkemu.getParent()).getChildAt(i).setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 显示窗口
        DialogUtils.showPopWindows(popupWindow, contentView, mLLayParent);
        // 弹出窗口操作
        setButtonAction(contentView, optiontab, studata);
        //限制单科目培训
        if (studata.getTrainType() == 2) {
            optiontab.setSelectionWithoutListener(2);
            optiontab.setEnabled(false);
        } else {
            List<Integer> noEnableList = new ArrayList<>();
            noEnableList.add(2);
            optiontab.setNoEnableList(noEnableList);
        }
        return true;

    }

    /**
     * 弹出窗口操作
     *
     * @param view
     * @param optiontab
     * @param studata
     */

    private void setButtonAction(final View view, final OptionTab optiontab, final TrainOperation.TrainStu studata) {

        Widget_Image_Text_Btn btn_bottom_one = (Widget_Image_Text_Btn) view
                .findViewById(R.id.btn_bottom_one);
        btn_bottom_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainOperation.TrainStuOver stuOver;
                LinearLayout mLLkemu = mLLlist.get(optiontab.getSelectionIndex());

                AutoLinearLayout autoLLkemu = (AutoLinearLayout) mLLkemu.findViewById(R.id.autoLLkemu);
                RadioGroup autoLLpingyu = (RadioGroup) mLLkemu.findViewById(R.id.autoLLpingyu);

                LinearLayout autochengdu = (LinearLayout) mLLkemu.findViewById(R.id.autoLLchengdu);

                EditText etRemark = (EditText) view.findViewById(R.id.etRemark);
                List<TrainTeachitemQuestionData> data = null;
                // The tag is null if no box has been ticked since the popup opened or the tab
                // changed. Ticking and then unticking leaves an empty list that is not null, which
                // still passes the check below.
                if (autochengdu.getTag() != null) {
                    data = (List<TrainTeachitemQuestionData>) autochengdu.getTag();
                }
                if (autoLLkemu.getSelected().size() == 0) {
                    showPrompt("请选择本次培训内容");
                    return;
                } else if (optiontab.getSelectionIndex() != 2 && data == null) {
                    showPrompt("请选择掌握程度");
                    return;
                } else if (autoLLpingyu.getCheckedRadioButtonId() == -1) {
                    showPrompt("请选择教学综合评语");
                    return;
                }
                stuOver = new TrainOperation.TrainStuOver();

                // Sends only the ids of questions still flagged as ticked.
                stuOver.getTeachItemQueList().addAll(findAllCheck(autochengdu));
                stuOver.setTeachCmtId(autoLLpingyu.getCheckedRadioButtonId());
                stuOver.setOrderId(studata.getOrderId());
                stuOver.setBuyerUUID(studata.getBuyerUUID());
                // The panel tag (2 or 3) is sent as the subject id.
                stuOver.setTestSubId((Integer) mLLkemu.getTag());
                stuOver.setTeachCmtDesc(etRemark.getText().toString());

                // The indicator stays up until messageBack receives the reply.
                Loading.show(TrainStuListActivity.this);
                TrainOperation.LoadTrainStuOver(stuOver, TrainStuListActivity.this);
            }
        });

    }

    /**
     * 收集已勾选项目的ID
     *
     * @param linearLayout 以勾选项目列表为tag的布局
     * @return 已勾选项目ID列表
     */
    private List<Integer> findAllCheck(ViewGroup linearLayout) {
        List<Integer> result = new ArrayList<Integer>();
        List<TrainTeachitemQuestionData> data = (List<TrainTeachitemQuestionData>) linearLayout.getTag();
        for (TrainTeachitemQuestionData questionData : data) {
            if (questionData.getIsDel() == 1) {
                result.add(questionData.getId());
            }
        }
        return result;
    }

    /**
     * Child 0 of the FrameLayout is the item text. A selected item gets white text on a tc_style2
     * background, and an unselected one gets tc_style2 text on the bordered drawable, which
     * restores addTrainContent's initial look.
     */
    private void setTestSubStyle(View view, boolean isCheck) {
        FrameLayout viewGroup = (FrameLayout) view;
        if (isCheck) {
            ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(com.fentetro.sdk.R.color.RGB_FFF));
            viewGroup.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.tc_style2));

        } else {
            ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.tc_style2));
            viewGroup.getChildAt(0).setBackgroundResource(R.drawable.group_orange_border_white_body);
        }


    }

    /**
     * Adds one selectable item text, padded by app_gap on each side, and attaches a badge that
     * starts at 0 and counts the ticked questions for that item.
     */
    private void addTrainContent(AutoLinearLayout lLayout, String descs) {
        int pad = getResources().getDimensionPixelOffset(R.dimen.app_gap);
        TextView tv = new TextView(this);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size read from the ts_desc dimension, which
        // is already in pixels, is applied without scaling again.
        tv.setTextSize(Integer.valueOf(0), getResources().getDimension(R.dimen.ts_desc));
        tv.setTextColor(getResources().getColor(R.color.tc_style2));
        tv.setBackgroundResource(R.drawable.group_orange_border_white_body);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(descs);
        lLayout.addView(tv);
        BadgeView badgeView = new BadgeView(this);
        badgeView.setTargetView(tv);
        badgeView.setBadgeCount(0);
    }

    /**
     * 创建CheckBox
     *
     * @param mString
     *            text
     * @return checkBox
     */
    private CheckBox createCheckBox(String mString, Object tag) {
        CheckBox mCheckBox = new CheckBox(this);
        mCheckBox.setText(mString);
        mCheckBox.setButtonDrawable(R.drawable.selector_checkbox_mul);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mCheckBox.setPadding(0, 3, 10, 0);
        mCheckBox.setTextSize(14);
        mCheckBox.setGravity(Gravity.TOP);
        mCheckBox.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.black));
        mCheckBox.setLayoutParams(layoutParams);
        mCheckBox.setTag(tag);
        return mCheckBox;
    }

    /**
     * 创建RadioButton
     *
     * @param mString
     *            text
     * @return RadioButton
     */
    private RadioButton createRadioButton(String mString) {
        RadioButton mRadioButton = new RadioButton(this);
        mRadioButton.setText(mString);
        mRadioButton.setButtonDrawable(R.drawable.selector_checkbox_mul);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRadioButton.setLayoutParams(layoutParams);
        mRadioButton.setGravity(Gravity.TOP);
        mRadioButton.setPadding(0, 3, 10, 0);
        mRadioButton.setTextSize(14);
        mRadioButton.setTextColor(getResources().getColor(com.fentetro.sdk.R.color.black));
        return mRadioButton;
    }

    /**
     * 获取教学评语和科目
     */
    public void getLaioTrainDBinfo() {
        PublicDBManager.getInstance(this).queryList(TrainTeachCommentData.class,
                "laio_train_teachcomment",
                new DBCallBack<TrainTeachCommentData>() {
                    @Override
                    public void onCallBackList(List<TrainTeachCommentData> list) {
                        teachCommentList0 = new ArrayList<>();
                        teachCommentList2 = new ArrayList<>();
                        teachCommentList3 = new ArrayList<>();
                        for (TrainTeachCommentData trainTeachCommentData : list) {
                            if (trainTeachCommentData.getIsDel() == 0) {
                                switch (trainTeachCommentData.getTestSubId()) {
                                    case 0:
                                        teachCommentList0.add(trainTeachCommentData);
                                        break;
                                    case 2:
                                        teachCommentList2.add(trainTeachCommentData);
                                        break;
                                    case 3:
                                        teachCommentList3.add(trainTeachCommentData);
                                        break;
                                }
                            }
                        }
                    }
                });
        PublicDBManager.getInstance(this).queryList(TrainTeachitemData.class,
                "laio_train_teachitem",
                new DBCallBack<TrainTeachitemData>() {
                    @Override
                    public void onCallBackList(List<TrainTeachitemData> list) {
                        teachitemList0 = new ArrayList<>();
                        teachitemList2 = new ArrayList<>();
                        teachitemList3 = new ArrayList<>();
                        for (TrainTeachitemData trainTeachitemData : list) {
                            if (trainTeachitemData.getIsDel() == 0) {
                                switch (trainTeachitemData.getTestSubId()) {
                                    case 0:
                                        teachitemList0.add(trainTeachitemData);
                                        break;
                                    case 2:
                                        teachitemList2.add(trainTeachitemData);
                                        break;
                                    case 3:
                                        teachitemList3.add(trainTeachitemData);
                                        break;
                                }
                            }
                        }
                    }
                });
        PublicDBManager.getInstance(this).queryList(TrainTeachitemQuestionData.class,
                "laio_train_teachitem_question",
                new DBCallBack<TrainTeachitemQuestionData>() {
                    @Override
                    public void onCallBackList(List<TrainTeachitemQuestionData> list) {
                        teachitemQuestionList = new ArrayList<>();
                        for (TrainTeachitemQuestionData trainTeachitemQuestionData : list) {
                            if (trainTeachitemQuestionData.getIsDel() == 0) {
                                teachitemQuestionList.add(trainTeachitemQuestionData);
                            }
                        }
                    }
                });
    }

    /**
     * 标题
     */
    String[] tabTitle = new String[]{
            "科目二",
            "科目三"
    };

    /**
     * Tab label clicks first end any refresh animation in progress, then load the chosen status,
     * restyle the tabs, update isWait and then the action bar button. refreshRightTopButton reads
     * isWait, so isWait must be set before it runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wait:
                mPullListView.onRefreshComplete();
                loadData(1);
                changeView(0);
                isWait = true;
                refreshRightTopButton();
                break;
            case R.id.tv_finish:
                mPullListView.onRefreshComplete();
                loadData(3);
                changeView(1);
                isWait = false;
                refreshRightTopButton();
                break;
        }
    }

    /**
     * Index of the highlighted tab label; 0 matches the waiting tab loaded at startup.
     */
    int curIndex = 0;

    /**
     * Does nothing when the tab is already selected. Otherwise it highlights the new tab and dims
     * the old one: going from 0 to 1 styles tab 1 as selected, dims tab 0 and sets curIndex to 1.
     */
    private void changeView(int index) {
        if (curIndex == index)
            return;

        setBtnStyle(index, true);
        setBtnStyle(curIndex, false);

        curIndex = index;
    }

    /**
     * A negative index is ignored. The selected tab gets orange text and a visible underline, and
     * the other tab gets gray text and an invisible underline.
     */
    private void setBtnStyle(int index, boolean isSele) {
        if (index < 0)
            return;

        if (isSele) {
            tvarr[index].setTextColor(getResources().getColor(
                    R.color.bg_orange));
            viewarr[index].setVisibility(View.VISIBLE);
        } else {
            tvarr[index].setTextColor(getResources()
                    .getColor(R.color.tc_gray));
            viewarr[index].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 学生列表适配器
     *
     */
    private class MyStudentClassListAdapter
            extends
            AbsPullListViewAdapter<TrainOperation.TrainStu, MyStudentClassListAdapter.ViewHolder> {
        /**
         * These labels also act as state keys: the click handlers compare a button's text,
         * ignoring case, against them to decide what to do, so changing a label changes the
         * behaviour too.
         */
        String mBeginStr = "开始培训";
        String mEndStr = "结束培训";
        String mOverStr = "培训已完成";
        String mInCar = "上车";
        String mOutCar = "下车";

        public MyStudentClassListAdapter(Context context,
                                         PullToRefreshListView listView) {
            super(context, listView);
        }

        /**
         * Parses one page of students. When the page is the first one, old rows are cleared so a
         * refresh replaces the list instead of appending to it. Pull-up stays enabled only while
         * the server reports more pages.
         */
        @Override
        public void doReslut(int CmdIndex, String Data) {

            TrainOperation.TrainStuList list = JSON.parseObject(Data,
                    TrainOperation.TrainStuList.class);

            if (Page == PAGE_START_NUM) {
                mList.clear();
            }
            if (list.isMore()) {
                mPullListView.setMode(Mode.BOTH);
            } else {
                mPullListView.setMode(Mode.PULL_FROM_START);
            }

            addListData(list.getStulist(), false);
        }

        @Override
        public View createItemView() {
            View v = mInflater
                    .inflate(R.layout.activity_train_list_item, null);

            return v;
        }

        @Override
        public ViewHolder setItemHolder(View v) {
            ViewHolder holder = new ViewHolder();
            holder.txtName = (TextView) v.findViewById(R.id.txtName);
            holder.tvTrainGroup = (TextView) v.findViewById(R.id.tv_train_group);
            holder.txtInCar = (TextView) v.findViewById(R.id.txtInCar);
            holder.txtTime = (Chronometer) v.findViewById(R.id.txtTime);
            holder.txtBeginTrain = (TextView) v.findViewById(R.id.txtBeginTrain);
            holder.txtTrainType = (TextView) v.findViewById(R.id.txtTrainType);
            holder.tv_data = (TextView) v.findViewById(R.id.tv_data);
            holder.tv_error = (TextView) v.findViewById(R.id.tv_error);
            holder.tv_stu_drive_process = (TextView) v.findViewById(R.id.tv_stu_drive_process);//查看行车纪录
            return holder;
        }

        /**
         * Binds one row. The server's trainStatus decides which buttons appear and what they say;
         * aboard decides whether the timer runs. Every visibility is set on each call, because row
         * views are reused for other students.
         */
        @Override
        public void setItemViewContent(ViewHolder holder,
                                       final TrainOperation.TrainStu item, int pos) {
            String str = item.getBuyerName() + "    " + item.getTrainName() + " " +
                    item.getCarType();
            // The whole line is first colored dark gray (51), and everything after the buyer name
            // is then recolored lighter (102). For buyer "AB", only the first two characters stay
            // dark.
            SpannableString response = new SpannableString(str);
            response.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)),
                    0, str.length(), 18);
            response.setSpan(new ForegroundColorSpan(Color.rgb(102,102,102)),
                    item.getBuyerName().length(), str.length(), 18);
            holder.txtName.setText(response);
            //培训分组
            if (item.getTrainGroupType() == 1) {
                holder.tvTrainGroup.setText("培训分组：" + item.getTrainGroupName());
                holder.tvTrainGroup.setVisibility(View.VISIBLE);
            } else {
                holder.tvTrainGroup.setText("");
                holder.tvTrainGroup.setVisibility(View.GONE);
            }
            holder.txtTime.setText(item.getTrainedTimeStr());
            holder.txtTrainType.setText("培训模式：" +  item.getTrainTypeStr());
            holder.tv_data.setText("培训日期：" +  item.getTrainTimes());
            // 设置开始计时时间
            holder.txtTime.setBase(SystemClock.elapsedRealtime()
                    - (item.getTrainedSecond() * 1000));
            holder.txtTime.setText(StringUtil.Inter2HourTime(item
                    .getTrainedSecond()));
            // A new listener is set on each bind, so value starts again at -1. The first tick
            // derives the elapsed seconds from the base, and each later tick adds one, shown in
            // Inter2HourTime format.
            holder.txtTime
                    .setOnChronometerTickListener(new OnChronometerTickListener() {
                        long value = -1;

                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            if (value == -1) {
                                value = (SystemClock.elapsedRealtime() - chronometer
                                        .getBase()) / 1000;
                            } else {
                                value++;
                            }
                            chronometer.setText(StringUtil.Inter2HourTime(value));
                        }
                    });
            //查看行车纪录的点击监听
            holder.tv_stu_drive_process.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mAc, TrainCourseProcessActivity.class);
                    intent.putExtra("BuyerUUID", item.getBuyerUUID());
                    startActivity(intent);
                }
            });
            // 设置运行状态
            // 正常：灰色，隐藏异常提示；异常：红色，显示异常信息
            if (item.getAbnormalStatus() == 0) {
                holder.txtTime.setTextColor(getResources().getColor(R.color.tc_gray));
                holder.tv_error.setVisibility(View.GONE);
            } else {
                holder.txtTime.setTextColor(Color.RED);
                holder.tv_error.setVisibility(View.VISIBLE);
                holder.tv_error.setText(item.getAbnormalMsg());
            }

            if (item.getAboard() == 1) {
                holder.txtTime.start();
            } else {
                holder.txtTime.stop();
            }
            // Finished trainings show the server's time text instead of the computed time.
            if (item.getTrainStatus() == 3) {
                holder.txtTime.setText(item.getTrainedTimeStr());
            }

            if (mTrainStuClassTypeList == null) {
                holder.txtInCar.setVisibility(View.GONE);
                holder.txtBeginTrain.setVisibility(View.GONE);
            } else {
                // Both buttons are made visible again here, because a reused row may have hidden
                // them for a previous student.
                holder.txtInCar.setVisibility(View.VISIBLE);
                holder.txtBeginTrain.setVisibility(View.VISIBLE);

                // The student is stored on each button, so the click handlers act on the student
                // currently bound to that reused row.
                holder.txtInCar.setTag(item);
                holder.txtBeginTrain.setTag(item);
                // Status 0 offers begin training. Status 2 offers end training plus a board or
                // leave toggle when the class type allows pausing. Status 3 shows a disabled
                // completed label and stops the timer. Any other status hides the begin/end
                // button.
                switch (item.getTrainStatus().intValue()) {
                    case 0:
                        holder.txtBeginTrain.setText(mBeginStr);
                        holder.txtBeginTrain.setEnabled(true);
                        holder.txtInCar.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.txtBeginTrain.setText(mEndStr);
                        holder.txtBeginTrain.setEnabled(true);
                        if (mTrainStuClassTypeList.CanPause(item.getTrainType())) {

                            if (item.getAboard() == 0) {
                                holder.txtInCar.setText(mInCar);
                            } else {
                                holder.txtInCar.setText(mOutCar);
                            }
                        } else {
                            holder.txtInCar.setVisibility(View.GONE);
                        }

                        break;
                    case 3:
                        holder.txtBeginTrain.setVisibility(View.VISIBLE);
                        holder.txtBeginTrain.setEnabled(false);
                        holder.txtBeginTrain.setText(mOverStr);
                        holder.txtInCar.setVisibility(View.GONE);
                        holder.txtTime.stop();
                        break;
                    default:
                        holder.txtBeginTrain.setVisibility(View.GONE);
                        break;
                }

                // Sends aboard 1 when the label is the board text and 0 when it is the leave text.
                // The 10304/10305 reply then refreshes the list.
                holder.txtInCar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TrainOperation.TrainStu trainStu = (TrainOperation.TrainStu) v.getTag();

                        TrainOperation.TrainStuStopOrGoon stopGoon = new TrainOperation.TrainStuStopOrGoon();

                        stopGoon.setBuyerUUID(trainStu.getBuyerUUID());
                        stopGoon.setOrderId(trainStu.getOrderId());

                        TextView textView = (TextView) v;

                        if (textView.getText().toString()
                                .equalsIgnoreCase(mInCar)) {
                            stopGoon.setAboard(1);
                        } else if (textView.getText().toString()
                                .equalsIgnoreCase(mOutCar)) {
                            stopGoon.setAboard(0);
                        }
                        TrainOperation.LoadTrainStuStopOrGoon(stopGoon, TrainStuListActivity.this);
                    }
                });

                // The begin label routes to stuStartTrain and the end label opens the popup; the
                // disabled completed label does neither.
                holder.txtBeginTrain.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrainOperation.TrainStu trainStu = (TrainOperation.TrainStu) v.getTag();
                        TextView textView = (TextView) v;
                        if (textView.getText().toString()
                                .equalsIgnoreCase(mBeginStr)) {
                            stuStartTrain(trainStu);
                        } else if (textView.getText().toString()
                                .equalsIgnoreCase(mEndStr)) {
                            showPopWindows(trainStu);
                        }
                    }
                });
            }

        }

        /**
         * Holds the views of one row so setItemViewContent can bind a reused row without looking
         * them up again.
         */
        class ViewHolder {
            // 姓名
            TextView txtName;
            // 分组
            TextView tvTrainGroup;
            // 上车下车
            TextView txtInCar;
            // 时间
            Chronometer txtTime;
            // 开始培训
            TextView txtBeginTrain;
            // 培训模式
            TextView txtTrainType;
            //培训日期
            TextView tv_data;
            //查看行车纪录
            TextView tv_stu_drive_process;
            //异常提示
            TextView tv_error;
        }

        /**
         * 返回正在上车训练的学生
         *
         * @return 正在训练的学生，没有则为null
         */
        private TrainOperation.TrainStu nowInTrain() {
            for (TrainOperation.TrainStu item : mList) {
                if (item.getAboard() == 1) {
                    return item;
                }
            }

            return null;
        }


    }
}
