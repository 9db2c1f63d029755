/*
 * Form on which a coach registers a new student. Name, ID number and phone are typed in, and every
 * other field opens a picker activity with its own request code. onActivityResult stores each
 * returned object from the "result_key" extra and shows its label on the matching row. submitInfo
 * checks the required fields, builds a JSON request and sends CMD_STU_ENROLL_COACH through
 * DataLoadTask with this activity as the callback. The reply comes back through messageBack to
 * parseSubmitInfo, which either shows the server's message or, on success, offers to go on to
 * photo capture for the new student's Id.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.StudentPicUpload;
import com.fentetro.laio.activity.me.CarListActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.db.EnrollReasonData;
import com.fentetro.laio.data.db.IdTypeData;
import com.fentetro.laio.data.db.StuSourceData;
import com.fentetro.laio.data.db.TrainingTypeData;
import com.fentetro.laio.data.index.ClassTypeData;
import com.fentetro.laio.data.index.EnrollCarTypeData;
import com.fentetro.laio.data.me.CoachCarListData;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentEnrollActivity extends BaseTeaActivity implements View.OnClickListener {
    private EditText mEdtName;
    private EditText mEdtCardNum;
    private EditText mEdtPhone;

    private Widget_Multi_Text_Button mLayout_CardType;
    private Widget_Multi_Text_Button mLayout_CarType;
    private Widget_Multi_Text_Button mLayout_Reason;
    private Widget_Multi_Text_Button mLayout_Scource;
    private Widget_Multi_Text_Button mLayout_TrainType;
    private Widget_Multi_Text_Button mLayout_CoachCar;
    private Widget_Multi_Text_Button mLayout_class_type;
    private Widget_Image_Text_Btn ITBtnSubmit;
    private IdTypeData mIdTypeData;
    private EnrollCarTypeData mCarTypeData;
    private EnrollReasonData mEnrollReasonData;
    private StuSourceData mStuSourceData;
    private TrainingTypeData mTrainingTypeData;
    private CoachCarListData mCoachCarListData;
    private TextView tv_jiaxiao_name;
    /**
     * Request codes 5 to 11, one per picker, tell the results apart in onActivityResult, so each
     * code must stay distinct from the others.
     */
    private final int Request_Code_IdType = 5;
    private final int Request_Code_CarType = 6;
    private final int Request_Code_EnrollReason = 7;
    private final int Request_Code_StuSource = 8;
    private final int Request_Code_TrainType = 9;
    private final int Request_Code_CoachCar = 10;
    private final int Request_Code_ClassType = 11;
    /**
     * Class type chosen in SelectClassTypeActivity; its TeachTypeID is sent as ClassType, and
     * submitting is blocked while it is null.
     */
    private ClassTypeData.TeachTypeListBean mTeachTypeData;
    public static ClassTypeData classTypeData;

    /**
     * Replies to the enroll command go to parseSubmitInfo, and all other message ids go to the
     * base class.
     */
    @Override
    public void messageBack(int messageId, String jsResult) {
        switch (messageId) {
            case CommandCode.CMD_STU_ENROLL_COACH: // student enroll submit
                parseSubmitInfo(jsResult);
                break;
            default:
                super.messageBack(messageId, jsResult);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_enroll);
        mIdTypeData = PublicDBManager.getInstance(this).queryById(IdTypeData.class, 19, 1, null);
        initView();
    }

    public void initView() {
        mEdtName = (EditText) findViewById(R.id.edtName);
        tv_jiaxiao_name = (TextView) findViewById(R.id.tv_jiaxiao_name);
        mLayout_CardType = (Widget_Multi_Text_Button) findViewById(R.id.layout_cardType);
        mLayout_CardType.setTextRight("居民身份证");
        // The ID type starts as a new object with code "A", so the ID type check in submitInfo
        // passes without opening the picker. The row label is replaced only when this object has a
        // non-empty name.
        mIdTypeData = new IdTypeData();
        mIdTypeData.DM = "A";
        if (mIdTypeData != null && !TextUtils.isEmpty(mIdTypeData.MC)) {
            mLayout_CardType.setTextRight(mIdTypeData.MC);
        }
        mEdtCardNum = (EditText) findViewById(R.id.edtCardNum);
        mEdtPhone = (EditText) findViewById(R.id.edtPhone);
        tv_jiaxiao_name = (TextView) findViewById(R.id.tv_jiaxiao_name);
        mLayout_CarType = (Widget_Multi_Text_Button) findViewById(R.id.layout_CarType);
        mLayout_Reason = (Widget_Multi_Text_Button) findViewById(R.id.layout_Reason);
        mLayout_Scource = (Widget_Multi_Text_Button) findViewById(R.id.layout_Scource);
        mLayout_class_type = (Widget_Multi_Text_Button) findViewById(R.id.layout_class_type);
        // Car type shows only a placeholder label; mCarTypeData stays null until a car type is
        // picked, so submitting is blocked until then.
        mLayout_CarType.setTextRight("请选择车型");
        mLayout_Reason.setTextRight("初学");
        mLayout_Scource.setTextRight("本地");
        // Enroll reason and student source start preset with code "A" and a matching label, so the
        // form can be submitted without opening those pickers. The reason is sent by its Id, so it
        // is the local table's row of code "A" when that table has one.
        mEnrollReasonData = PublicDBManager.getInstance(this).queryBySelection(EnrollReasonData.class, "laio_enroll_reason", "DM = ?", new String[]{"A"});
        if (mEnrollReasonData == null) {
            mEnrollReasonData = new EnrollReasonData();
            mEnrollReasonData.DM = "A";
        }
        // Student source is preset to code "A" with only its code set, which is the value sent as
        // FromDM if the picker is never used.
        mStuSourceData = new StuSourceData();
        mStuSourceData.DM = "A";
        mLayout_TrainType = (Widget_Multi_Text_Button) findViewById(R.id.layout_TrainType);
        mLayout_CoachCar = (Widget_Multi_Text_Button) findViewById(R.id.layout_CoachCar);
        ITBtnSubmit = (Widget_Image_Text_Btn) findViewById(R.id.itbtn_submit);
        mLayout_CardType.setOnClickListener(this);
        mLayout_CarType.setOnClickListener(this);
        mLayout_Reason.setOnClickListener(this);
        mLayout_Scource.setOnClickListener(this);
        mLayout_class_type.setOnClickListener(this);
        mLayout_TrainType.setOnClickListener(this);
        mLayout_CoachCar.setOnClickListener(this);
        ITBtnSubmit.setOnClickListener(this);
        // The school name comes from the shared auth state and is shown only when it is non-empty;
        // otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(ConfigallTea.authState.BindSchName)) {
            tv_jiaxiao_name.setText(ConfigallTea.authState.BindSchName);
        }
    }

    /**
     * Checks run in this order: name, ID type, ID number, phone, car type, reason, source, class
     * type, teaching car. The first one that fails shows a toast and returns without sending
     * anything. Training type is not checked, because it falls back to 0 below.
     */
    public void submitInfo() {
        String stuName = mEdtName.getText().toString().trim();
        String cardNumber = mEdtCardNum.getText().toString().trim();
        String phoneNumber = mEdtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(stuName)) {
            showToastShortTime("请填写学员姓名");
            return;
        }
        if (mIdTypeData == null) {
            showToastShortTime("请选择身份证件类型");
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            showToastShortTime("请填写证件号");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastShortTime("请填联系电话");
            return;
        }
        if (mCarTypeData == null) {
            showToastShortTime("请选择报考车型");
            return;
        }
        if (mEnrollReasonData == null) {
            showToastShortTime("请选择报考原因");
            return;
        }
        if (mStuSourceData == null) {
            showToastShortTime("请选择学员来源");
            return;
        }
        if (mTeachTypeData == null) {
            showToastShortTime("请选择报名班型");
            return;
        }
        if (mCoachCarListData == null) {
            showToastShortTime("请选择教学车辆");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StuName", stuName);
            jsonObject.put("IDCardTypeDM", mIdTypeData.DM);             //身份证类型代码
            jsonObject.put("IDCardNum", cardNumber);                    //证件号码
            jsonObject.put("Phone", phoneNumber);                       //手机号码
            jsonObject.put("CarTypeID", mCarTypeData.CarTypeId);        // 报考车型
            jsonObject.put("CarType", mCarTypeData.CarType);
            jsonObject.put("FromDM", mStuSourceData.DM);                //学员来源代码
            jsonObject.put("Reason", mEnrollReasonData.Id);             //报考原因
            // TrainingType is the picked training type's Id, or 0 when none was picked.
            int m = mTrainingTypeData != null ? mTrainingTypeData.Id : 0;
            jsonObject.put("TrainingType", m);                    //培训类型
            jsonObject.put("CarID", mCoachCarListData.CarId);           //车辆ID
            jsonObject.put("CarLicense", mCoachCarListData.CarLicence); //车牌号
            // ClassType is read through the Parcelable bean's getter, while the other selections
            // are read from plain fields.
            jsonObject.put("ClassType", mTeachTypeData.getTeachTypeID());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wait dialog is closed in parseSubmitInfo when the reply arrives.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_STU_ENROLL_COACH, jsonObject.toString(), this);
    }

    public void parseSubmitInfo(String jsresult) {
        closeWaitDialog();
        // Declared final so the dialog listener below can read the new student's Id from it.
        final BaseResponseStatusData result = JSON.parseObject(jsresult, BaseResponseStatusData.class);
        if (result != null) {
            // Code 0 shows the server's Content text and code 1 means success. Any other code
            // shows nothing beyond closing the wait dialog, and the form stays filled in.
            switch (result.Code) {
                case 0:
                    showPrompt(result.Content);
                    break;
                case 1:
                    // The first listener finishes this form and opens StudentPicUpload with the
                    // student's Id. The second finishes the form after a short delay.
                    Utils.showDialog(this, "学员录入成功，是否继续采集学员照片？", "去采集", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            Intent intentPic = new Intent(StudentEnrollActivity.this, StudentPicUpload.class);
                            intentPic.putExtra("StuId", result.getId());
                            // The upload screen's shared static images are cleared so that it
                            // starts without pictures left over from an earlier student.
                            StudentPicUpload.bitmapA = null;
                            StudentPicUpload.bitmapB = null;
                            startActivity(intentPic);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The 2000 ms wait runs on a separate thread, so the screen stays
                            // responsive until finish is called.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    finish();
                                }
                            }.start();
                        }
                    });
                    // This toast appears together with the dialog, whichever button is later
                    // chosen.
                    showToastShortTime("学员录入成功");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cardType:
                Intent intentIdType = new Intent(StudentEnrollActivity.this, SelectIdTypeActivity.class);
                startActivityForResult(intentIdType, Request_Code_IdType);
                break;
            case R.id.layout_CarType:
                Intent intentCarType = new Intent(StudentEnrollActivity.this, SelectEnrollCarTypeActivity.class);
                startActivityForResult(intentCarType, Request_Code_CarType);
                break;
            case R.id.layout_Reason:
                Intent intentEnrollReason = new Intent(StudentEnrollActivity.this, SelectEnrollReasonActivity.class);
                startActivityForResult(intentEnrollReason, Request_Code_EnrollReason);
                break;
            case R.id.layout_Scource:
                Intent intentStuSource = new Intent(StudentEnrollActivity.this, SelectStuSourceActivity.class);
                startActivityForResult(intentStuSource, Request_Code_StuSource);
                break;
            case R.id.layout_TrainType:
                Intent intentTrainType = new Intent(StudentEnrollActivity.this, SelectTrainingTypeActivity.class);
                startActivityForResult(intentTrainType, Request_Code_TrainType);
                break;
            case R.id.layout_CoachCar:
                Intent intentCoachCar = new Intent(StudentEnrollActivity.this, CarListActivity.class);
                // The chosen car comes back under result_key with Request_Code_CoachCar and is
                // read as a CoachCarListData.
                intentCoachCar.putExtra("param_key", true);
                startActivityForResult(intentCoachCar, Request_Code_CoachCar);
                break;
            case R.id.itbtn_submit:
                submitInfo();
                break;
            case R.id.layout_class_type:
                Intent intent_ClassType = new Intent(StudentEnrollActivity.this, SelectClassTypeActivity.class);
                startActivityForResult(intent_ClassType, Request_Code_ClassType);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the earlier selection and its label
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case Request_Code_CarType:
                    // Each case replaces the stored selection and shows its label: the car type
                    // shows CarType, the teaching car shows its licence, the class type shows its
                    // teach type, and the rest show MC.
                    mCarTypeData = (EnrollCarTypeData) data.getSerializableExtra("result_key");
                    mLayout_CarType.setTextRight(mCarTypeData.CarType);
                    break;
                case Request_Code_CoachCar:
                    mCoachCarListData = (CoachCarListData) data.getSerializableExtra("result_key");
                    mLayout_CoachCar.setTextRight(mCoachCarListData.CarLicence);
                    break;
                case Request_Code_EnrollReason:
                    mEnrollReasonData = (EnrollReasonData) data.getSerializableExtra("result_key");
                    mLayout_Reason.setTextRight(mEnrollReasonData.MC);
                    break;
                case Request_Code_IdType:
                    mIdTypeData = (IdTypeData) data.getSerializableExtra("result_key");
                    mLayout_CardType.setTextRight(mIdTypeData.MC);
                    break;
                case Request_Code_StuSource:
                    mStuSourceData = (StuSourceData) data.getSerializableExtra("result_key");
                    mLayout_Scource.setTextRight(mStuSourceData.MC);
                    break;
                case Request_Code_TrainType:
                    mTrainingTypeData = (TrainingTypeData) data.getSerializableExtra("result_key");
                    mLayout_TrainType.setTextRight(mTrainingTypeData.MC);
                    break;
                case Request_Code_ClassType:
                    // The class type arrives as a Parcelable, while every other picker returns a
                    // Serializable under the same key.
                    mTeachTypeData = data.getParcelableExtra("result_key");
                    mLayout_class_type.setTextRight(mTeachTypeData.getTeachType());
                    break;
            }
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员录入");
    }


    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int btnTag, View view, Event e) {
        switch (btnTag) {
            // Tag 0 is the back button added in setActionBarButtonFunc; it leaves the form with
            // RESULT_CANCELED and sends nothing.
            case 0: // back button
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
