/*
 * Lists the teacher's students grouped by type and lets the user open a group, search, or add
 * students. Grouped totals come from command 5446 sent through DataLoadTask with this activity as
 * listener. messageBack parses the reply and setList feeds the adapter; an empty list shows an
 * add-student view. Adding goes through a popup that starts contacts import or manual input with
 * request code 10, and a successful return reloads. The static needRefresh counter, also read by
 * MyStudentClassListActivity, makes each screen reload when it resumes.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.adapter.MyStudentClassAdapter;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.MyStudentClassData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.views.friend.FriendsAddContactsActivity;
import com.fentetro.laio.views.friend.FriendsAddInputActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.popupwindow.OptionPopupWindow;

import java.util.List;

/**
 * 我的学员列表界面
 */
public class MyStudentClassActivity extends BaseTeaActivity implements View.OnClickListener {
    /**
     * Shared pending-refresh counter: this screen reloads and decrements it when above 0, while
     * MyStudentClassListActivity does so only when above 1. For example, at 2 with the list screen
     * in front, the list screen reloads and leaves 1, then this screen reloads on return and
     * leaves 0.
     */
    public static int needRefresh = 0;

    private ListView mLvClassStu;
    private MyStudentClassAdapter mAdapter;
    private EditText searchEt;
    private ImageButton searchBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_my_student_class);
        mLvClassStu = findViewById(R.id.list_Student);
        LinearLayout mLayEmpty = findViewById(R.id.llay_empty);
        mAdapter = new MyStudentClassAdapter(this);
        mLvClassStu.setAdapter(mAdapter);
        mLvClassStu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyStudentClassActivity.this, MyStudentClassListActivity.class);
                // Opens the tapped group by its StuType with an empty Condition, so the list
                // screen loads the whole group.
                intent.putExtra("StudentType", mAdapter.getItem(position).StuType);
                intent.putExtra("Condition", "");
                startActivity(intent);
            }
        });

        ImageView mImgEmpty = mLayEmpty.findViewById(R.id.img_Empty_data);
        TextView mTvEmpty = mLayEmpty.findViewById(R.id.tv_Empty_data);
        mImgEmpty.setImageResource(R.drawable.icon_add_stu_tip);
        String tip = getString(R.string.add_student_tip);
        // Colours the text from just after the first comma to the end. With no comma, indexOf
        // gives -1, so the span starts at 0 and covers the whole tip.
        int index = tip.indexOf(",");
        SpannableString styledText = new SpannableString(tip);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_blue)), index + 1, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvEmpty.setText(styledText);
        // Both the empty-state image and its text open the same add-student popup.
        mImgEmpty.setOnClickListener(onClickListener);
        mTvEmpty.setOnClickListener(onClickListener);
        // The empty layout shows whenever the adapter holds no rows, including after setList has
        // cleared the list.
        mLvClassStu.setEmptyView(mLayEmpty);

        searchEt = findViewById(R.id.edt_Search);
        searchBtn = findViewById(R.id.ibtn_Search);
        searchBtn.setOnClickListener(this);
        getStudentTotalList();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addFriendPopWindow();
        }
    };


    private void addFriendPopWindow() {
        OptionPopupWindow
                .show(MyStudentClassActivity.this, new String[]{"通讯录导入", "手动输入", "取消"}, new OptionPopupWindow.onSetChangeItemListener() {
                    @Override
                    public void onClick(View view, int item) {
                        switch (item) {
                            case 0:
                                // Both add paths use request code 10, so onActivityResult treats
                                // their results the same way.
                                startActivityForResult(
                                        new Intent(MyStudentClassActivity.this, FriendsAddContactsActivity.class), 10);
                                OptionPopupWindow.close();
                                break;
                            case 1:
                                startActivityForResult(
                                        new Intent(MyStudentClassActivity.this, FriendsAddInputActivity.class), 10);
                                OptionPopupWindow.close();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from an add screen reloads; a cancelled add keeps the current
        // list.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            getStudentTotalList();
        }
    }

    /**
     * Shows the loading indicator and clears the adapter so old rows vanish during the request. It
     * then sends command 5446 with no body; the reply reaches messageBack under the same id, which
     * closes the indicator.
     */
    private void getStudentTotalList() {
        Loading.show(this);
        mAdapter.clearList();
        DataLoadTask.getInstance().loadData((short) 5446, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume takes at most one pending refresh off the counter.
        if (needRefresh > 0) {
            getStudentTotalList();
            needRefresh--;
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("我的学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
        // The add button, which is id 1 in the callback, is only added when CoachType is 2.
        if (ConfigallTea.CoachType == 2) {
            addRightButton(Config.abAdd.clone());
        }
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event event) {
        switch (id) {
            case 0:
                finish();
                break;
            case 1:
                addFriendPopWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the groups whose StuNo is below 1, and if that covers every entry the list is cleared
     * so the empty view shows. For example, StuNo values 0, 0, 0 clear the list, while 0, 2, 0
     * keep it. A null list goes to the adapter unchanged.
     */
    private void setList(List<MyStudentClassData.Info> list) {
        if (list != null) {
            int yxStuCount = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).StuNo < 1)
                    yxStuCount++;
            }
            if (yxStuCount >= list.size())
                list.clear();
        }
        mAdapter.setList(list);
    }

    @Override
    public void messageBack(int pushId, String jsonData) {
        switch (pushId) {
            case 5446: {
                // The indicator is closed before parsing, so a parse failure does not leave it
                // showing.
                Loading.close();
                try {
                    // Any exception from parsing or from a null result is logged, and the adapter
                    // stays empty from the clear in getStudentTotalList.
                    MyStudentClassData moneyDetailData = JSON.parseObject(jsonData, MyStudentClassData.class);
                    setList(moneyDetailData.info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                // Responses for other ids go to the base class.
                super.messageBack(pushId, jsonData);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_Search:
                Intent intent = new Intent(MyStudentClassActivity.this, MyStudentClassListActivity.class);
                // Search opens the list screen with StudentType 0 and the raw, untrimmed input as
                // the condition.
                intent.putExtra("StudentType", 0);
                intent.putExtra("Condition", searchEt.getText().toString());
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
