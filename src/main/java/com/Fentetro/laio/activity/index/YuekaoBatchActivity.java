/*
 * Loads nested batch data from the server and shows it as a chain of dependent spinners: subject,
 * batch date, car type and ground, plus a single-entry spinner for the unit. onCreate fires the
 * request, and messageBack hands the JSON reply to getData. getData flattens the tree into
 * parallel jagged arrays indexed by the current selections. The selection listener re-slices those
 * arrays whenever a higher-level choice changes. The search button reads the spinner texts and
 * passes them as extras to YuekaoStudentActivity.
 */
package com.fentetro.laio.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BatchDateData;
import com.fentetro.laio.data.CarTypeData;
import com.fentetro.laio.data.GroundData;
import com.fentetro.laio.data.index.YueKaoBatchData;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.laio.widget.Widget_Spinner;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约考批次查询
 */
public class YuekaoBatchActivity extends BaseTeaActivity {
    /**
     * Subject names, one per entry of InfoList. The deeper arrays below share this first index.
     */
    String[] arrTestSub;

    /**
     * Batch dates for each subject, indexed [subject][batchDate].
     */
    String[][] arrBatchDate;

    /**
     * Car types indexed [subject][batchDate][carType], mirroring the data tree one level deeper.
     */
    String[][][] arrCarType;

    /**
     * Ground names indexed [subject][batchDate][carType][ground]. For example, arrGround[1][2][0]
     * is the ground list for the second subject, its third batch date and that date's first car
     * type.
     */
    String[][][][] arrGround;

    String[] arrDanwei;

    Widget_Spinner yuekaobatch_spinTestSub;
    Widget_Spinner yuekaobatch_spinBatchDate;
    Widget_Spinner yuekaobatch_spinCarType;
    Widget_Spinner yuekaobatch_spinGround;
    Widget_Spinner yuekaobatch_spinDanwei;

    Widget_Button yuekaobatch_btnSearch;

    /**
     * Current position in each upper spinner. Together they select which slice of the lower arrays
     * is shown; the ground choice needs no index because it is only read at search time.
     */
    int indexTestSub = 0;
    int indexBatchDate = 0;
    int indexCarType = 0;

    private YueKaoBatchData mData;

    /**
     * Cascades selection changes downward. Changing a level resets every level below it to
     * position 0 and reloads those spinners. The ground spinner is also registered here but has no
     * case, so choosing a ground rebuilds nothing.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (view.getId()) {
                case R.id.yuekaobatch_spinTestSub:
                    indexTestSub = position;
                    // The lower indices must be zeroed before they are used below; a stale carType
                    // index from another subject could point past the end of the new slice.
                    indexBatchDate = 0;
                    indexCarType = 0;

                    // Example: picking subject 1 shows arrBatchDate[1], then arrCarType[1][0] and
                    // arrGround[1][0][0], each with its first item selected.
                    yuekaobatch_spinBatchDate.setList(arrBatchDate[indexTestSub], 0);
                    yuekaobatch_spinCarType.setList(arrCarType[indexTestSub][indexBatchDate], 0);
                    yuekaobatch_spinGround.setList(arrGround[indexTestSub][indexBatchDate][indexCarType], 0);
                    break;
                case R.id.yuekaobatch_spinBatchDate:
                    indexBatchDate = position;
                    indexCarType = 0;

                    yuekaobatch_spinCarType.setList(arrCarType[indexTestSub][indexBatchDate], 0);
                    yuekaobatch_spinGround.setList(arrGround[indexTestSub][indexBatchDate][indexCarType], 0);
                    break;
                case R.id.yuekaobatch_spinCarType:
                    // Only the ground list depends on the car type, so only that spinner is
                    // reloaded.
                    indexCarType = position;

                    yuekaobatch_spinGround.setList(arrGround[indexTestSub][indexBatchDate][indexCarType], 0);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * The checks below run in order, so only the first missing field is reported. Navigation
     * happens only when all four texts are non-null.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.yuekaobatch_btnSearch) {
                Intent intent = new Intent(YuekaoBatchActivity.this, YuekaoStudentActivity.class);

                String kemu = yuekaobatch_spinTestSub.getText();
                String batchDate = yuekaobatch_spinBatchDate.getText();
                String carType = yuekaobatch_spinCarType.getText();
                String ground = yuekaobatch_spinGround.getText();

                if (kemu == null) {
                    showPrompt("科目不能为空，请填写！");
                } else if (batchDate == null) {
                    showPrompt("名额批次不能为空，请填写！");
                } else if (carType == null) {
                    showPrompt("分配车型不能为空，请填写！");
                } else if (ground == null) {
                    showPrompt("考试场地不能为空，请填写！");
                } else {
                    intent.putExtra("KeMu", kemu);
                    intent.putExtra("BatchDate", batchDate);
                    intent.putExtra("CarType", carType);
                    intent.putExtra("Ground", ground);
                    // The unit value is passed through without a null check, unlike the four
                    // fields above.
                    intent.putExtra("Danwei", yuekaobatch_spinDanwei.getText());
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * The batch-info reply closes the wait dialog and fills the spinners; every other command code
     * is left to the base class.
     */
    @Override
    public void messageBack(int what, String result) {
        switch (what) {
            // response to the batch info request
            case CommandCode.CMD_COACH_GETYUEKAOBATCHINFO:
                closeWaitDialog();
                // Any exception raised while parsing or filling, including JSONException, is
                // caught and printed, so a bad reply leaves the spinners unfilled and the screen
                // stays open.
                try {
                    getData(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.messageBack(what, result);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuekao_batch);

        yuekaobatch_spinTestSub = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinTestSub);
        yuekaobatch_spinBatchDate = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinBatchDate);
        yuekaobatch_spinCarType = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinCarType);
        yuekaobatch_spinGround = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinGround);
        yuekaobatch_spinDanwei = (Widget_Spinner) findViewById(R.id.yuekaobatch_spinDanwei);
        yuekaobatch_btnSearch = (Widget_Button) findViewById(R.id.yuekaobatch_btnSearch);

        yuekaobatch_btnSearch.setOnClickListener(onClickListener);
        yuekaobatch_spinTestSub.setOnItemSelectedListener(onItemSelectedListener);
        yuekaobatch_spinBatchDate.setOnItemSelectedListener(onItemSelectedListener);
        yuekaobatch_spinCarType.setOnItemSelectedListener(onItemSelectedListener);
        yuekaobatch_spinGround.setOnItemSelectedListener(onItemSelectedListener);

        // The request runs once per creation, and the spinners stay empty until messageBack
        // delivers the reply.
        getYueKaoBatchInfo();

    }

    /**
     * Builds the jagged arrays level by level, sizing each sub-array from the matching list so
     * every index path mirrors the data tree. It then selects the first entry at every level. It
     * returns early, without touching the spinners, when parsing yields null or no subjects.
     */
    public void getData(JSONObject json) throws JSONException {
        mData = YueKaoBatchData.initDataList(json);
        if (mData == null) {
            return;
        }

        int testSubCount = mData.InfoList.size();
        arrTestSub = new String[testSubCount];
        arrBatchDate = new String[testSubCount][];
        arrCarType = new String[testSubCount][][];
        arrGround = new String[testSubCount][][][];

        // With zero subjects the arrays are left at length 0, and the return skips the [0] lookups
        // below that would otherwise go out of bounds.
        if (mData.InfoList.size() == 0) {
            return;
        }

        for (int i = 0; i < testSubCount; i++) {
            YueKaoBatchData.Info info = mData.InfoList.get(i);

            arrTestSub[i] = info.getTestSub();

            int batchDateCount = info.getBatchDateList().size();
            arrBatchDate[i] = new String[batchDateCount];
            arrCarType[i] = new String[batchDateCount][];
            arrGround[i] = new String[batchDateCount][][];
            for (int j = 0; j < batchDateCount; j++) {
                // The list items are cast to the concrete data types, so every element must be a
                // BatchDateData; CarTypeData and GroundData are required the same way at the inner
                // levels.
                BatchDateData batchDateData = (BatchDateData) info.getBatchDateList().get(j);
                arrBatchDate[i][j] = batchDateData.getBatchDate();

                int carTypeCount = batchDateData.getCarTypeList().size();
                arrCarType[i][j] = new String[carTypeCount];
                arrGround[i][j] = new String[carTypeCount][];
                for (int k = 0; k < carTypeCount; k++) {
                    CarTypeData carTypeData = (CarTypeData) batchDateData.getCarTypeList().get(k);

                    arrCarType[i][j][k] = carTypeData.getCarType();

                    int groundCount = carTypeData.getGroundList().size();
                    arrGround[i][j][k] = new String[groundCount];
                    for (int l = 0; l < groundCount; l++) {
                        GroundData groundData = (GroundData) carTypeData.getGroundList().get(l);
                        arrGround[i][j][k][l] = groundData.getGround();
                    }
                }
            }
        }

        // The initial view matches the listener state after a subject change: indexTestSub,
        // indexBatchDate and indexCarType are all still 0, so the shown slices agree with them.
        yuekaobatch_spinTestSub.setList(arrTestSub, 0);
        yuekaobatch_spinBatchDate.setList(arrBatchDate[0], 0);
        yuekaobatch_spinCarType.setList(arrCarType[0][0], 0);
        yuekaobatch_spinGround.setList(arrGround[0][0][0], 0);
        // The unit comes as a single value, so its spinner always holds exactly one entry.
        arrDanwei = new String[]{mData.getDanwei()};
        yuekaobatch_spinDanwei.setList(arrDanwei, 0);
    }

    private void getYueKaoBatchInfo() {
        showWaitDialog();
        // The request is sent with a null payload and this activity as the callback target, and
        // the reply arrives in messageBack under the same command code.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_COACH_GETYUEKAOBATCHINFO, null, this);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("学员约考查询");
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int index, View v, Event event) {
        // Index 0 is the back button added in setActionBarButtonFunc; unlike the parent menu
        // screen, no result is set before finishing.
        if (index == 0) {
            finish();
        }
    }

}
