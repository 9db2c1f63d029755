/*
 * Collects a student's enrollment details from a form and submits them as one JSON request.
 * onCreate reads the caller's extras (name, phone, order id and car type), fills the form in
 * initView, and resolves the car type against a list cached in ConfigallTea. When that cache is
 * empty, it first loads the list through DataLoadTask. Each selectable row opens a picker activity
 * with its own request code, and onActivityResult stores the returned object in the matching
 * field. submitInfo checks those fields and sends CMD_STU_ENROLL_COACH, and messageBack routes
 * each server reply by command code to parseList or parseSubmitInfo.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.me.CarListActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseListData;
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
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加学员
 */
public class StudentEnrollNextActivity extends BaseTeaActivity implements View.OnClickListener {
	/**
	 * Form inputs. The name and phone fields may be prefilled from intent extras; the card number
	 * is not prefilled here.
	 */
	private EditText mEdtName, mEdtCardNum, mEdtPhone;
	private TextView tv_jiaxiao_name;
	private Widget_Multi_Text_Button mLayout_CardType, mLayout_CarType, mLayout_Reason, mLayout_Scource,
			mLayout_TrainType, mLayout_CoachCar, mLayout_class_type;

	private Widget_Image_Text_Btn ITBtnSubmit;
	/**
	 * One request code per picker. onClick passes them to startActivityForResult and
	 * onActivityResult switches on them, so each value must stay distinct.
	 */
	private final int Request_Code_IdType = 5, Request_Code_CarType = 6, Request_Code_EnrollReason = 7,
			Request_Code_StuSource = 8, Request_Code_TrainType = 9, Request_Code_CoachCar = 10,
			Request_Code_ClassType = 11;

	/**
	 * Current selections. submitInfo treats a null field as not chosen, except mTrainingTypeData,
	 * which is optional and is sent as 0 when null.
	 */
	private EnrollCarTypeData mCarTypeData;
	private EnrollReasonData mEnrollReasonData;
	private IdTypeData mIdTypeData;
	private StuSourceData mStuSourceData;
	private TrainingTypeData mTrainingTypeData;
	private CoachCarListData mCoachCarListData;
	private ClassTypeData.TeachTypeListBean mTeachTypeData;
	/**
	 * Values from the caller's intent. carType is the key that byCarTypeGetData matches, and
	 * orderidEx is 0 when the "orderid" extra is absent.
	 */
	private String carType;
	private String nameEx;
	private String phoneEx;
	private int orderidEx;

	@Override
	public void messageBack(int what, String response) {
		closeWaitDialog();
		switch (what) {
		case CommandCode.CMD_GET_STU_ENROLL_CARTYPE_LIST_COACH:// 获取可用车型
			parseList(response);
			break;
		case CommandCode.CMD_STU_ENROLL_COACH:
			parseSubmitInfo(response);
			break;
		default:
			super.messageBack(what, response);
			break;
		}
	}

	/**
	 * Stores the parsed list in the static ConfigallTea field so later opens skip the network
	 * load, then resolves the caller's car type. carType is read in onCreate before getList runs,
	 * so it is already set when the reply arrives.
	 */
	public void parseList(String response) {
		ConfigallTea.carTypeListData = JSON.parseObject(response, new TypeReference<BaseListData<EnrollCarTypeData>>() {
		});
		mCarTypeData = byCarTypeGetData(carType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_enroll);
		nameEx = getIntent().getStringExtra("name");
		orderidEx = getIntent().getIntExtra("orderid", 0);
		phoneEx = getIntent().getStringExtra("phone");
		carType = getIntent().getStringExtra("car_type");
		mIdTypeData = PublicDBManager.getInstance(this).queryById(IdTypeData.class, 19, 1, null);
		initView();
		// 加载列表数据
		if (ConfigallTea.carTypeListData == null) {
			// Until this reply reaches parseList, mCarTypeData stays null and the car-type check
			// in submitInfo stops the submit.
			getList();
		} else {
			mCarTypeData = byCarTypeGetData(carType);
		}
	}

	private void getList() {
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_GET_STU_ENROLL_CARTYPE_LIST_COACH, null, this);
	}

	/**
	 * Scans the list in order and returns the first entry whose non-empty CarType equals the
	 * argument. It returns null when the list is not loaded, when nothing matches, or when carType
	 * is null. For entries with CarType "", "B" and "C" and carType "C", the first is skipped as
	 * empty, "B" fails equals, and the third is returned.
	 */
	private EnrollCarTypeData byCarTypeGetData(String carType) {
		if (ConfigallTea.carTypeListData == null)
			return null;
		for (int i = 0; i < ConfigallTea.carTypeListData.info.size(); i++) {
			EnrollCarTypeData carTypeData = ConfigallTea.carTypeListData.info.get(i);
			if (!TextUtils.isEmpty(carTypeData.CarType) && carTypeData.CarType.equals(carType)) {
				return carTypeData;
			}
		}
		return null;
	}

	public void initView() {
		mEdtName = (EditText) findViewById(R.id.edtName);
		if (nameEx != null) {
			mEdtName.setText(nameEx);
		}
		mLayout_CardType = (Widget_Multi_Text_Button) findViewById(R.id.layout_cardType);
		mLayout_CardType.setTextRight("居民身份证");
		// The id type starts as code "A" with no name, so submitInfo's id-type check passes
		// without a pick. The label keeps "居民身份证" while MC is empty.
		mIdTypeData = new IdTypeData();
		mIdTypeData.DM = "A";
		if (mIdTypeData != null && !TextUtils.isEmpty(mIdTypeData.MC)) {
			mLayout_CardType.setTextRight(mIdTypeData.MC);
		}
		mEdtCardNum = (EditText) findViewById(R.id.edtCardNum);
		mEdtPhone = (EditText) findViewById(R.id.edtPhone);
		tv_jiaxiao_name = (TextView) findViewById(R.id.tv_jiaxiao_name);
		if (phoneEx != null) {
			mEdtPhone.setText(phoneEx);
		}
		mLayout_CarType = (Widget_Multi_Text_Button) findViewById(R.id.layout_CarType);
		mLayout_Reason = (Widget_Multi_Text_Button) findViewById(R.id.layout_Reason);
		mLayout_Scource = (Widget_Multi_Text_Button) findViewById(R.id.layout_Scource);

		mLayout_class_type = (Widget_Multi_Text_Button) findViewById(R.id.layout_class_type);

		mLayout_CarType.setTextRight("请选择车型");
		mLayout_Reason.setTextRight("初学");
		mLayout_Scource.setTextRight("本地");
		// Reason and source default to code "A", so their checks in submitInfo pass without a
		// selection. The labels "初学" and "本地" are set to match. The reason is sent by its Id, so
		// it is the local table's row of code "A" when that table has one.
		mEnrollReasonData = PublicDBManager.getInstance(this).queryBySelection(EnrollReasonData.class, "laio_enroll_reason", "DM = ?", new String[]{"A"});
		if (mEnrollReasonData == null) {
			mEnrollReasonData = new EnrollReasonData();
			mEnrollReasonData.DM = "A";
		}
		mStuSourceData = new StuSourceData();
		mStuSourceData.DM = "A";

		mLayout_TrainType = (Widget_Multi_Text_Button) findViewById(R.id.layout_TrainType);

		mLayout_CoachCar = (Widget_Multi_Text_Button) findViewById(R.id.layout_CoachCar);

		ITBtnSubmit = (Widget_Image_Text_Btn) findViewById(R.id.itbtn_submit);
		// Every row except the car-type row gets a click listener here; the car-type value comes
		// from the caller and the cached list instead.
		mLayout_CardType.setOnClickListener(this);
		mLayout_Reason.setOnClickListener(this);
		mLayout_Scource.setOnClickListener(this);
		mLayout_class_type.setOnClickListener(this);
		mLayout_TrainType.setOnClickListener(this);
		mLayout_CoachCar.setOnClickListener(this);
		ITBtnSubmit.setOnClickListener(this);

		// The car-type row hides its tag and shows the caller's carType, replacing the placeholder
		// set above.
		mLayout_CarType.setTagVisiblity(false);
		mLayout_CarType.setTextRight(carType);
		// The school name from ConfigallTea.authState is shown only when non-empty; otherwise the
		// layout's text stays.
		if (!TextUtils.isEmpty(ConfigallTea.authState.BindSchName))
			tv_jiaxiao_name.setText(ConfigallTea.authState.BindSchName);
	}

	/**
	 * Validates in a fixed order and stops at the first gap with a toast, so the user sees one
	 * message at a time. Name, card number and phone are trimmed, so whitespace-only input counts
	 * as empty. When every check passes, it builds the request body, shows the wait dialog and
	 * sends CMD_STU_ENROLL_COACH; the reply reaches parseSubmitInfo through messageBack.
	 */
	public void submitInfo() {
		String name = mEdtName.getText().toString().trim();
		String cardNum = mEdtCardNum.getText().toString().trim();
		String phone = mEdtPhone.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			showToastShortTime("请填写姓名");
			return;
		}
		if (mIdTypeData == null) {
			showToastShortTime("请选择身份证件类型");
			return;
		}
		if (TextUtils.isEmpty(cardNum)) {
			showToastShortTime("请填写证件号码");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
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

		// The picker objects supply the codes and ids the request needs. Id type and source are
		// sent by DM and reason by Id. Car type is sent as both CarTypeId and CarType, and the car
		// as both CarId and CarLicence.
		JSONObject object = new JSONObject();
		try {
			object.put("StuName", name);
			object.put("IDCardTypeDM", mIdTypeData.DM);
			object.put("IDCardNum", cardNum);
			object.put("Phone", phone);
			object.put("CarTypeID", mCarTypeData.CarTypeId);
			object.put("CarType", mCarTypeData.CarType);
			object.put("FromDM", mStuSourceData.DM);
			object.put("Reason", mEnrollReasonData.Id);
			// Training type is the only optional selection; with no pick it is sent as 0.
			object.put("TrainingType", mTrainingTypeData != null ? mTrainingTypeData.Id : 0);
			object.put("CarID", mCoachCarListData.CarId);
			object.put("CarLicense", mCoachCarListData.CarLicence);
			object.put("OrderId", orderidEx);// 报名订单
			object.put("ExtSchRegisterDPStu", 1);// 外校登记学员
		} catch (JSONException e) {
			// On a JSONException the trace is printed and the request still goes out with the keys
			// put before the failure.
			e.printStackTrace();
		}
		showWaitDialog();
		DataLoadTask.getInstance().loadData(CommandCode.CMD_STU_ENROLL_COACH, object.toString(),
				this);
	}

	/**
	 * Handles only codes 0 and 1. Any other code, or a reply that parses to null, just closes the
	 * wait dialog and leaves the form open for another try.
	 */
	public void parseSubmitInfo(String response) {
		closeWaitDialog();
		BaseResponseStatusData statusData = JSON.parseObject(response, BaseResponseStatusData.class);
		if (statusData != null) {
			if (statusData.Code == 0)// Code=0,弹出Content的提示信息
			{
				showPrompt(statusData.Content);
			} else if (statusData.Code == 1)// Code=1,提示录入成功并关闭当前界面
			{
				showToastShortTime("学员录入成功");
				// The background thread waits 2 s so the success toast is seen before the screen
				// closes with RESULT_OK.
				new Thread() {
					public void run() {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						StudentEnrollNextActivity.this.setResult(RESULT_OK);
						StudentEnrollNextActivity.this.finish();
					}
				}.start();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_cardType:
			startActivityForResult(new Intent(this, SelectIdTypeActivity.class), Request_Code_IdType);
			break;
		case R.id.layout_CarType:
			startActivityForResult(new Intent(this, SelectEnrollCarTypeActivity.class), Request_Code_CarType);
			break;
		case R.id.layout_Reason:
			startActivityForResult(new Intent(this, SelectEnrollReasonActivity.class), Request_Code_EnrollReason);
			break;
		case R.id.layout_Scource:
			startActivityForResult(new Intent(this, SelectStuSourceActivity.class), Request_Code_StuSource);
			break;
		case R.id.layout_TrainType:
			startActivityForResult(new Intent(this, SelectTrainingTypeActivity.class), Request_Code_TrainType);
			break;
		case R.id.layout_CoachCar:
			Intent intent = new Intent(this, CarListActivity.class);
			intent.putExtra("param_key", true);
			startActivityForResult(intent, Request_Code_CoachCar);
			break;
		case R.id.itbtn_submit:
			submitInfo();
			break;
		case R.id.layout_class_type:
			startActivityForResult(new Intent(this, SelectClassTypeActivity.class), Request_Code_ClassType);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case Request_Code_IdType:
				mIdTypeData = (IdTypeData) data.getSerializableExtra("result_key");
				mLayout_CardType.setTextRight(mIdTypeData.MC);
				break;
			case Request_Code_CarType:
				mCarTypeData = (EnrollCarTypeData) data.getSerializableExtra("result_key");
				mLayout_CarType.setTextRight(mCarTypeData.CarType);
				break;
			case Request_Code_EnrollReason:
				mEnrollReasonData = (EnrollReasonData) data.getSerializableExtra("result_key");
				mLayout_Reason.setTextRight(mEnrollReasonData.MC);
				break;
			case Request_Code_StuSource:
				mStuSourceData = (StuSourceData) data.getSerializableExtra("result_key");
				mLayout_Scource.setTextRight(mStuSourceData.MC);
				break;
			case Request_Code_TrainType:
				mTrainingTypeData = (TrainingTypeData) data.getSerializableExtra("result_key");
				mLayout_TrainType.setTextRight(mTrainingTypeData.MC);
				break;
			case Request_Code_CoachCar:
				mCoachCarListData = (CoachCarListData) data.getSerializableExtra("result_key");
				mLayout_CoachCar.setTextRight(mCoachCarListData.CarLicence);
				break;
			case Request_Code_ClassType:
				mTeachTypeData = (ClassTypeData.TeachTypeListBean) data.getParcelableExtra("result_key");
				mLayout_class_type.setTextRight(mTeachTypeData.getTeachType());
				break;
			}
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("已完成报名订单录入");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int position, View btn, Event event) {
		// Position 0 is the back button added in setActionBarButtonFunc; it closes the screen with
		// RESULT_CANCELED.
		switch (position) {

		case 0:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
