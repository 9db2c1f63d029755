/*
 * Form screen for adding a new student or editing one passed in as the "stu" extra. A fixed list
 * fills the registration-type spinner, and rows of laio_stustatus ordered by SeqType fill the
 * subject spinner. An edited student's values are copied into the fields, and some fields are
 * locked. The save button runs submit, which checks the input, sends Friends.edit and shows a
 * loading indicator. The reply comes back through messageBack as protocol 10273. isChange records
 * a successful save, so that leaving through back or the dialog returns RESULT_OK.
 */
package com.fentetro.laio.views.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.StuStatusData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.model.member.Friends;
import com.fentetro.laio.model.member.Student;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.TextButton;

import java.util.ArrayList;
import java.util.List;

public class FriendsAddInputActivity extends BaseTeaActivity {
    private EditText nameEt;
    private EditText phoneEt;
    private EditText idCardEt;
    private Spinner regTypeSp;
    private Spinner subjectSp;
    /**
     * Backed by jectList, which holds only the display names; adapterList holds the matching rows
     * in the same order, so a spinner position indexes both lists.
     */
    private ArrayAdapter<String> subjectAdapter;
    private ArrayAdapter<String> regAdapter;

    /**
     * Stays 0 for a new student and is set from the edited student's id in initDta; it is sent as
     * the first Friends field on save.
     */
    private long friendsId = 0;

    Student student;
    private List<StuStatusData> adapterList = new ArrayList<>();
    private List<String> regList = new ArrayList<>();
    private List<String> jectList = new ArrayList<>();
    private boolean isChange = false;

    /**
     * Spinner positions 0 to 3; getRegTypeSelected and getSelectedRegType convert these positions
     * to and from stored reg-type codes.
     */
    private void initRegList() {
        regList.add("未设置");
        regList.add("多人一车一费制");
        regList.add("一人一车一费制");
        regList.add("一人一车先学后付");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_add_input_activity);
        nameEt = (EditText) findViewById(R.id.name_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        idCardEt = (EditText) findViewById(R.id.idcard_et);
        regTypeSp = (Spinner) findViewById(R.id.reg_type_sp);
        subjectSp = (Spinner) findViewById(R.id.subject_sp);
        initRegList();
        regAdapter = new ArrayAdapter<String>(this, R.layout.text_item, R.id.text, regList);
        regTypeSp.setAdapter(regAdapter);
        subjectAdapter = new ArrayAdapter<String>(this, R.layout.text_item, R.id.text, jectList);
        subjectSp.setAdapter(subjectAdapter);
        // The subject list loads asynchronously. The subject selection is set once it arrives,
        // so it can match against the loaded list.
        PublicDBManager.getInstance(this).queryList(StuStatusData.class, "laio_stustatus", null, null, "SeqType asc", new DBCallBack<StuStatusData>() {
            @Override
            public void onCallBackList(List<StuStatusData> bean) {
                if (bean != null) {
                    adapterList = bean;
                    for (StuStatusData data : bean) {
                        jectList.add(data.getMC());
                    }
                    subjectAdapter.notifyDataSetChanged();
                    if (student != null) {
                        // The loop does not break, so if several rows share the student's state
                        // id, the last of them ends up selected.
                        for (int i = 0; i < adapterList.size(); i++) {
                            if (adapterList.get(i).getId() == student.getStateId()) {
                                subjectSp.setSelection(i);
                            }
                        }
                    }
                }
            }
        });
        // Read after the query is started; a callback that ran before this line would see student
        // as null and skip setting the selection.
        student = (Student) getIntent().getSerializableExtra("stu");
        // This first call fills the text fields before the subject list exists. The subject
        // selection waits for the callback.
        initDta();
    }

    /**
     * Edit mode when a student was passed, add mode otherwise. In add mode only the default
     * registration type is set.
     */
    private void initDta() {
        if (student != null) {
            friendsId = student.getId();
            setTitle("编辑学员");
            String nameString;
            if (student.getNickName() != null && student.getNickName().length() > 0) {
                nameString = student.getNickName();
            } else {
                nameString = student.getName();
            }
            // Cuts a bracketed suffix off the shown name, e.g. "Li(x)" becomes "Li". A bracket at
            // index 0 is left alone, because bracketIndex must be greater than 0.
            int bracketIndex = nameString.indexOf("(");
            if (bracketIndex > 0) {
                nameString = nameString.substring(0, bracketIndex);
            }
            nameEt.setText(nameString);
            phoneEt.setText(student.getTel());
            idCardEt.setText(student.getIdCard());
            // Verity 1 locks phone and ID card; type 1 below also locks name and subject.
            if (student.getVerity() == 1) {
                phoneEt.setEnabled(false);
                idCardEt.setEnabled(false);
            }
            regTypeSp.setSelection(getSelectedRegType(student.getRegType()));
            // While adapterList is still empty this loop does nothing; the query callback then
            // applies the same match.
            for (int i = 0; i < adapterList.size(); i++) {
                if (adapterList.get(i).getId() == student.getStateId()) {
                    subjectSp.setSelection(i);
                }
            }
            // For type 1 the name is taken from getName as "A(B)": B is shown, unless B is "未注册",
            // in which case A is shown. A name with no brackets is shown whole.
            if (student.getType() == 1) {
                nameString = student.getName();
                String unregName;
                int startIndex = nameString.indexOf("(");
                int endIndex = nameString.indexOf(")");
                if (startIndex > 0 && endIndex > 0) {
                    unregName = nameString.substring(0, startIndex);
                    nameString = nameString.substring(startIndex + 1, endIndex);
                } else {
                    unregName = nameString;
                }
                if (nameString.equals("未注册")) {
                    nameString = unregName;
                }
                nameEt.setText(nameString);
                nameEt.setEnabled(false);
                phoneEt.setEnabled(false);
                idCardEt.setEnabled(false);
                subjectSp.setEnabled(false);
            }
        } else {
            // Selects position 1, which getRegTypeSelected turns into code 2.
            regTypeSp.setSelection(regAdapter.getPosition("多人一车一费制"), true);
        }
    }

    private void submit() {
        String nameString = nameEt.getText().toString();
        String phoneString = phoneEt.getText().toString();
        String idCardString = idCardEt.getText().toString();
        // The spinner position is used as an index into adapterList; an empty list or no selection
        // fails this check and stops the save.
        int stateId = subjectSp.getSelectedItemPosition();
        if (stateId < 0 || stateId >= adapterList.size()) {
            Utils.showDialog(this, "请选择科目");
            return;
        }
        int regType = getRegTypeSelected(regTypeSp.getSelectedItemPosition());
        int stuType = adapterList.get(stateId).getId();
        // Type-1 students have their name and phone fields locked, so those values are sent
        // without the empty and format checks.
        if (student == null || student.getType() != 1) {
            if (nameString == null || nameString.length() <= 0) {
                DialogUtils.showCancleDialog(this, getString(R.string.tip), "用户名不能为空");
                return;
            }
            if (phoneString == null || phoneString.length() <= 0) {
                DialogUtils.showCancleDialog(this, getString(R.string.tip), "电话号码不能为空");
                return;
            }
            if (!Func.isMobileNO(phoneString)) {
                Utils.showDialog(this, "请输入正确的电话号码");
                return;
            }
        }

        Friends.edit(this, new Friends(friendsId, nameString, phoneString, idCardString, regType, stuType));
        // Closed again in messageBack for protocol 10273 or in messageBackFailed.
        Loading.show(this, "正在提交");
    }

    private void carryAdd() {
        // Shown only after a successful add. Declining ends through doResult, which returns
        // RESULT_OK because isChange is already true. Continuing clears the form and resets both
        // spinners to position 0. friendsId stays 0, so the next save is another add.
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage("您可以添加更多的学员").setPositiveButton("谢谢，不用了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doResult();
            }
        }).setNegativeButton("好的，继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nameEt.setText("");
                phoneEt.setText("");
                idCardEt.setText("");
                regTypeSp.setSelection(0);
                subjectSp.setSelection(0);
                nameEt.requestFocus();
            }
        }).show();
    }

    /**
     * RESULT_OK only if a save succeeded on this screen, so the caller knows to refresh.
     */
    private void doResult() {
        if (isChange) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void setTitleFunc() {
        setTitle("添加学员");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // 1: 返回, 100: 保存
        addLeftButton(1, Config.abBack.clone());
        addRightButton(new TextButton(this, 100, "保存"));
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View v, Event event) {
        // Ids match the buttons registered in setActionBarButtonFunc.
        switch (buttonId) {
            case 1:
                doResult();
                break;
            case 100:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void messageBack(int protocl, String message) {
        switch (protocl) {
            case 10273:
                Loading.close();
                Friends response = Friends.prase(message);
                // Code 1 is success. A new student goes on to the add-another dialog, and an edit
                // closes the screen with RESULT_OK. Any other code shows the server message and
                // keeps the form open.
                if (response.getCode() == 1) {
                    isChange = true;
                    if (student == null) {
                        carryAdd();
                    } else {
                        Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    Utils.showDialog(this, response.getMsg(), null);
                }
                break;
            default:
                // Replies for other protocols are passed to the base class.
                super.messageBack(protocl, message);
                break;
        }
    }

    @Override
    public void messageBackFailed(int protocl, String message) {
        Loading.close();
        Utils.showDialog(this, message, null);
    }

    /**
     * Maps a spinner position to a stored code: 0 to -1, 1 to 2, 2 to 0, 3 to 1. Any other
     * position gives -1.
     */
    private int getRegTypeSelected(int selectedId) {
        if (selectedId == 0) {
            return -1;
        } else if (1 == selectedId) {
            return 2;
        } else if (2 == selectedId) {
            return 0;
        } else if (3 == selectedId) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Inverse of getRegTypeSelected. For example, code 0 selects position 2. Unknown codes fall
     * back to position 0, like code -1.
     */
    private int getSelectedRegType(int type) {
        if (-1 == type) {
            return 0;
        } else if (2 == type) {
            return 1;
        } else if (0 == type) {
            return 2;
        } else if (1 == type) {
            return 3;
        } else {
            return 0;
        }
    }
}
