/*
 * Lets the user add a charge standard or edit an existing one. The user picks class type, test
 * subject, class date, time slot and training type in separate picker activities, and the screen
 * submits them as one JSON request. The optional "param_key" extra decides the mode in initView.
 * onClick launches the pickers, and onActivityResult stores each returned row in a field and shows
 * its name. submitChargeStandard checks those fields, copies them into mBean and sends them
 * through DataLoadTask; the reply comes back in messageBack, and parseSubmitResult shows the
 * outcome and closes the screen on success.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.db.CarTypeData;
import com.fentetro.laio.data.db.ClassDateData;
import com.fentetro.laio.data.db.ClassTypeData;
import com.fentetro.laio.data.db.TestSubData;
import com.fentetro.laio.data.parse.ChargeStandardInfoData;
import com.fentetro.laio.data.parse.ChargeStandardListInfoData;
import com.fentetro.laio.data.parse.ClassTimeListData;
import com.fentetro.laio.data.parse.ClassTrainListData;
import com.fentetro.laio.data.parse.PriceListData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Multi_Text_Button;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeStandardModifyActivity extends BaseTeaActivity implements View.OnClickListener {

    /**
     * Request codes that tie each picker's reply back to its row in onActivityResult; each value
     * must be distinct because the switch there matches on them.
     */
    private final int Requst_Code_CarType = 1, Requst_Code_ClassType = 2, Requst_Code_TestSub = 3, Requst_Code_ClassDate = 4, Requst_Code_ClassTime = 5, Requst_Code_ClassTrain = 6, Requst_Code_BtnService1 = 7, Requst_Code_BtnService2 = 8, Requst_Code_BtnService3 = 9;

    /**
     * Form rows; each shows its current choice as right-hand text through setTextRight.
     */
    private Widget_Multi_Text_Button mBtnCarType, mBtnClassType, mBtnTestSub, mBtnClassDate, mBtnClassTime, mBtnClassTrain, mBtnService1, mBtnService2, mBtnService3;

    /**
     * Selections returned by the pickers; each stays null until chosen, and submitChargeStandard
     * refuses to send while any of the five picked ones is null. carTypeData is the exception:
     * initData fills it with a fixed C1 entry, so it is not checked.
     */
    private CarTypeData carTypeData = null;
    private ClassTypeData classTypeData = null;
    private TestSubData testSubData = null;
    private ClassDateData classDateData = null;
    private ClassTimeListData.ClassTimeData classTimeData = null;
    private ClassTrainListData.ClassTrainData classTrainData = null;
    /**
     * Price rows copied into the request; when this is null an empty PriceList array is sent.
     */
    private List<PriceListData> priceListData = null;

    /**
     * Request bean: created up front in add mode, otherwise created on the first submit with the
     * StandardID of mListBean, then reused on later submits.
     */
    private ChargeStandardInfoData mBean = null;
    /**
     * Standard being edited, or null when adding.
     */
    private ChargeStandardListInfoData mListBean = null;
    /**
     * 0 means adding and 1 means modifying; submitChargeStandard maps these to the sent values 1
     * and 2.
     */
    private int OperateType = 0;

    @Override
    public void messageBack(int code, String result) {
        // Only the submit reply is handled here. The info reply is accepted and dropped so it does
        // not reach the base class, and every other code goes to super.
        switch (code) {
            case CommandCode.CMD_SUBMIT_CHARGE_STANDARD:
                this.parseSubmitResult(result);
                break;
            case CommandCode.CMD_GET_CHARGE_STANDARD_INFO:
                break;
            default:
                super.messageBack(code, result);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_standard_modify);
        // A null extra means add mode. In modify mode only the StandardID is read from this bean,
        // so every row must be picked again before submitting.
        mListBean = (ChargeStandardListInfoData) getIntent().getSerializableExtra("param_key");
        // initView must run first because it finds the buttons that initData writes to.
        initView();
        initData();
    }

    public void initView() {

        mBtnCarType = (Widget_Multi_Text_Button) findViewById(R.id.btn_CarType);
        mBtnClassType = (Widget_Multi_Text_Button) findViewById(R.id.btn_classType);
        mBtnTestSub = (Widget_Multi_Text_Button) findViewById(R.id.btn_testSub);
        mBtnClassDate = (Widget_Multi_Text_Button) findViewById(R.id.btn_classDate);
        mBtnClassTime = (Widget_Multi_Text_Button) findViewById(R.id.btn_classTime);
        mBtnClassTrain = (Widget_Multi_Text_Button) findViewById(R.id.btn_classTrain);
        mBtnService1 = (Widget_Multi_Text_Button) findViewById(R.id.btn_service1);
        mBtnService2 = (Widget_Multi_Text_Button) findViewById(R.id.btn_service2);
        mBtnService3 = (Widget_Multi_Text_Button) findViewById(R.id.btn_service3);

        // The car type and service rows get no listener, so only these five rows open pickers.
        mBtnClassType.setOnClickListener(this);
        mBtnTestSub.setOnClickListener(this);
        mBtnClassDate.setOnClickListener(this);
        mBtnClassTime.setOnClickListener(this);
        mBtnClassTrain.setOnClickListener(this);
        // The title is set here rather than in setTitleFunc because it depends on whether a
        // standard was passed in.
        if (mListBean == null) {
            setTitle("添加收费标准");
            mBean = new ChargeStandardInfoData();
            OperateType = 0;
        } else {
            setTitle("修改收费标准");
            OperateType = 1;
        }
    }

    public void initData() {
        // Car type is fixed to C1 with id 6 and shown on its row; submitChargeStandard sends these
        // values as CarTypeID and CarType.
        carTypeData = new CarTypeData();
        carTypeData.setId(6);
        carTypeData.setDM("C1");
        carTypeData.setMC("小型汽车");
        carTypeData.setIsDel(0);
        mBtnCarType.setTextRight(carTypeData.getDM());
        // Html.fromHtml treats a newline as plain whitespace, so of the three service rows only
        // the last, set with a plain string, can show its text on two lines.
        mBtnService1.setTextRight(Html.fromHtml("text1 /br text"));
        mBtnService2.setTextRight(Html.fromHtml("text1" + "\n" + "text"));
        mBtnService3.setTextRight("text1" + '\n' + "text");

    }

    public void parseSubmitResult(String data) {
        // Closes the wait dialog opened in submitChargeStandard before the reply is shown.
        closeWaitDialog();
        // If parsing yields null, no prompt appears and the screen stays open.
        final BaseResponseStatusData bean = JSON.parseObject(data, new TypeReference<BaseResponseStatusData>() {
        });
        if (bean != null) {
            showPrompt(bean.getContent(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Code 1 counts as success: the screen returns RESULT_OK to its caller and
                    // closes. Any other code only closes the prompt, so the user can change rows
                    // and submit again.
                    if (bean.getCode() == 1) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the previous choice and its row text stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Requst_Code_ClassType:
                    if (data != null) {
                        // ClassTypeListActivity returns the checked class types as a List; the first one is used.
                        List<ClassTypeData> classTypeList = (List<ClassTypeData>) data.getSerializableExtra("result_key");
                        if (classTypeList == null || classTypeList.isEmpty()) {
                            break;
                        }
                        classTypeData = classTypeList.get(0);
                        mBtnClassType.setTextRight(classTypeData.getName());
                    }
                    break;
                case Requst_Code_TestSub:
                    if (data != null) {
                        // The test subject, class date, time and train pickers each return a
                        // single object under "result_key", which is cast straight to the expected
                        // type.
                        testSubData = (TestSubData) data.getSerializableExtra("result_key");
                        mBtnTestSub.setTextRight(testSubData.getMC());
                    }
                    break;
                case Requst_Code_ClassDate:
                    if (data != null) {
                        classDateData = (ClassDateData) data.getSerializableExtra("result_key");
                        mBtnClassDate.setTextRight(classDateData.getName());
                    }
                    break;
                case Requst_Code_ClassTime:
                    if (data != null) {
                        classTimeData = (ClassTimeListData.ClassTimeData) data.getSerializableExtra("result_key");
                        mBtnClassTime.setTextRight(classTimeData.getTimeName());
                    }
                    break;
                case Requst_Code_ClassTrain:
                    if (data != null) {
                        classTrainData = (ClassTrainListData.ClassTrainData) data.getSerializableExtra("result_key");
                        mBtnClassTrain.setTextRight(classTrainData.getTrainName());
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_classType:
                startActivityForResult(new Intent(this, ClassTypeListActivity.class), Requst_Code_ClassType);
                break;
            case R.id.btn_testSub:
                startActivityForResult(new Intent(this, TestSubListActivity.class), Requst_Code_TestSub);
                break;
            case R.id.btn_classDate:
                startActivityForResult(new Intent(this, ClassDateListActivity.class), Requst_Code_ClassDate);
                break;
            case R.id.btn_classTime:
                // The time and train pickers get param_key true. ClassTimeListActivity reads this
                // as select mode and returns the tapped row instead of opening its edit menu.
                Intent intent = new Intent(this, ClassTimeListActivity.class);
                intent.putExtra("param_key", true);
                startActivityForResult(intent, Requst_Code_ClassTime);
                break;
            case R.id.btn_classTrain:
                Intent intent2 = new Intent(this, ClassTrainListActivity.class);
                intent2.putExtra("param_key", true);
                startActivityForResult(intent2, Requst_Code_ClassTrain);
                break;
            default:
                break;
        }
    }

    @Override
    protected void actionBarButtonCallBack(int buttonId, View view, Event event) {
        switch (buttonId) {
            // Button 0 leaves with RESULT_CANCELED; 10 matches the id given to the done button in
            // setActionBarButtonFunc.
            case 0:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case 10:
                submitChargeStandard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setActionBarButtonFunc() {
        this.addLeftButton(Config.abBack.clone());// 左返回按钮
        // The id 10 passed here is what actionBarButtonCallBack matches to start a submit.
        this.addRightButton(new ImageTextButton(this, 10, "完成", null));
    }

    @Override
    protected void setTitleFunc() {

    }

    /**
     * Sends the picked rows as a ChargeStandardInfoData (10081): OperateType 1 adds, 2 modifies the
     * passed standard. The reply is handled in parseSubmitResult.
     */
    public void submitChargeStandard() {
        // Checks run in form order and stop at the first missing choice, so each tap shows at most
        // one toast.
        if (classTypeData == null) {
            showToastShortTime("请选择班型");
            return;
        }
        if (testSubData == null) {
            showToastShortTime("请选择科目");
            return;
        }
        if (classDateData == null) {
            showToastShortTime("请选择班种");
            return;
        }
        if (classTimeData == null) {
            showToastShortTime("请选择时间段");
            return;
        }
        if (classTrainData == null) {
            showToastShortTime("请选择训练类型");
            return;
        }
        // Only reached in modify mode, where mListBean is non-null; the StandardID copied here
        // identifies the standard to change.
        if (mBean == null) {
            mBean = new ChargeStandardInfoData();
            mBean.setStandardID(mListBean.getStandardID());
        }
        // For example, opened with no extra, OperateType is 0 and 1 is sent. carTypeData needs no
        // null check here because initData always sets it.
        mBean.setOperateType(OperateType == 0 ? 1 : 2);
        mBean.setCarTypeID(carTypeData.getId());
        mBean.setCarType(carTypeData.getDM());
        mBean.setClassTypeIDInteger(classTypeData.getId());
        mBean.setClassType(classTypeData.getName());
        mBean.setTestSubDM(testSubData.getDM());
        mBean.setTestSub(testSubData.getMC());
        mBean.setClassDateID(classDateData.getId());
        mBean.setClassDate(classDateData.getName());
        // The time slot is identified by its code from getTimeDM, and the train name fills both
        // ClassTrain and TrainName.
        mBean.setClassTimeID(classTimeData.getTimeDM());
        mBean.setClassTime(classTimeData.getTimeName());
        mBean.setClassTrainID(classTrainData.getTrainId());
        mBean.setClassTrain(classTrainData.getTrainName());
        mBean.setTrainName(classTrainData.getTrainName());
        mBean.setPriceList(priceListData);

        // Keys mirror the bean fields one to one; each price becomes an object with Price,
        // SalePrice and Unit.
        JSONObject req = new JSONObject();
        try {
            req.put("StandardID", mBean.getStandardID());
            req.put("OperateType", mBean.getOperateType());
            req.put("CarTypeID", mBean.getCarTypeID());
            req.put("CarType", mBean.getCarType());
            req.put("ClassTypeID", mBean.getClassTypeIDInteger());
            req.put("ClassType", mBean.getClassType());
            req.put("TestSubDM", mBean.getTestSubDM());
            req.put("TestSub", mBean.getTestSub());
            req.put("ClassDateID", mBean.getClassDateID());
            req.put("ClassDate", mBean.getClassDate());
            req.put("ClassTimeID", mBean.getClassTimeID());
            req.put("ClassTime", mBean.getClassTime());
            req.put("ClassTrainID", mBean.getClassTrainID());
            req.put("ClassTrain", mBean.getClassTrain());
            req.put("TrainName", mBean.getTrainName());
            JSONArray prices = new JSONArray();
            if (mBean.getPriceList() != null) {
                for (PriceListData price : mBean.getPriceList()) {
                    JSONObject p = new JSONObject();
                    p.put("Price", price.getPrice());
                    p.put("SalePrice", price.getSalePrice());
                    p.put("Unit", price.getUnit());
                    prices.put(p);
                }
            }
            req.put("PriceList", prices);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The dialog opens just before sending and stays up until the reply reaches
        // parseSubmitResult through messageBack.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_SUBMIT_CHARGE_STANDARD, req.toString(), this);
    }
}
