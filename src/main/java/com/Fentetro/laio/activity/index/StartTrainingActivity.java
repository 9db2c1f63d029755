/*
 * Lets a coach start a training session for a student's order, either by typing the order's
 * consumption code or by scanning a QR code with CaptureActivity. Both paths end in
 * submitCustomCode, which shows a wait dialog and sends the code through the DataLoadTask
 * singleton with this activity as the callback. The reply comes back through messageBack to
 * parseSubmitResult, which closes the dialog and stores the parsed status in the shared
 * ConfigallTea.trainStatusData. Once the user confirms the prompt, the activity returns RESULT_OK
 * to its caller.
 */
package com.fentetro.laio.activity.index;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.index.TrainStatusData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;
import com.karics.library.zxing.android.CaptureActivity;

import org.json.JSONObject;

public class StartTrainingActivity extends BaseTeaActivity implements View.OnClickListener {
    private Widget_Image_Text_Btn mBtnStartTrain;
    private TextView btn_StartTrainErWeiMa;
    private EditText mEdtCustomerCode;//消费订单码

    /**
     * Request code used to open the scanner; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    /**
     * Extra keys under which the scanner returns the decoded text and the decoded image.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    TextView qrCoded;
    ImageView qrCodeImage;

    /**
     * Callback from DataLoadTask: replies to the start-training command go to parseSubmitResult,
     * and any other message id goes to the base class.
     */
    @Override
    public void messageBack(int messageId, String jsResult) {
        switch (messageId) {
            case CommandCode.CMD_TRAINSTART_COACH: // start-training request
                parseSubmitResult(jsResult);
                break;
            default:
                super.messageBack(messageId, jsResult);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_training);
        initView();
    }

    public void initView() {
        mEdtCustomerCode = (EditText) findViewById(R.id.edtBCustomerCode);
        mBtnStartTrain = (Widget_Image_Text_Btn) findViewById(R.id.btn_StartTrain);
        btn_StartTrainErWeiMa = (TextView) findViewById(R.id.btn_StartTrainErWeiMa);
        qrCoded = (TextView) findViewById(R.id.ECoder_title);
        qrCodeImage = (ImageView) findViewById(R.id.ECoder_image);
        mBtnStartTrain.setOnClickListener(this);
        btn_StartTrainErWeiMa.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_StartTrain:
                // Trimming makes input of only spaces count as empty, so it is rejected with a
                // prompt before any request is sent.
                String customCode = mEdtCustomerCode.getText().toString().trim();
                if (customCode.equals("")) {
                    showPrompt("请输入学员待培训订单的消费码");
                    return;
                }
                submitCustomCode(customCode);
                break;
            case R.id.btn_StartTrainErWeiMa:
                Intent intent = new Intent(StartTrainingActivity.this, CaptureActivity.class);
                // The scan result arrives later in onActivityResult under REQUEST_CODE_SCAN.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
        }
    }

    public void submitCustomCode(String CustomCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerCode", CustomCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The wait dialog opened here is closed only when the reply reaches parseSubmitResult.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_TRAINSTART_COACH, jsonObject.toString(), this);
    }

    public void parseSubmitResult(String jsresult) {
        closeWaitDialog();
        TrainStatusData result = JSON.parseObject(jsresult, TrainStatusData.class);
        // If the reply does not parse to an object, no prompt is shown and the screen stays open,
        // although the wait dialog is already closed.
        if (result != null) {
            // Kept in a shared static so other screens can read the current training status.
            ConfigallTea.trainStatusData = result;
            showPrompt(getString(R.string.order_start_train_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent mit = new Intent();
                    // The caller gets RESULT_OK with result_key 1 only after the user taps the
                    // prompt, and this screen then finishes.
                    mit.putExtra("result_key", 1);
                    setResult(RESULT_OK, mit);
                    finish();
                }
            });
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle("开始培训");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int btnTag, View editText, Event event) {
        switch (btnTag) {
            // Tag 0 is the back button added in setActionBarButtonFunc; it returns RESULT_CANCELED
            // so the caller can tell a cancel from a started session.
            case 0: // back button
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, another request code or missing data is ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra(DECODED_CONTENT_KEY);
            Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
            // The decoded text is sent at once, before the decoded text and image are shown on
            // screen.
            submitCustomCode(content);
            qrCoded.setText("解码结果： " + "\n" + content);
            qrCodeImage.setImageBitmap(bitmap);
        }
    }
}
