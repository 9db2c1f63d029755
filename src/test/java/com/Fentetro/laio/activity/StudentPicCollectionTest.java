/*
 * Covers the student photo screens reached from the StudentPicCollection list. setUp writes a
 * small JPEG, points CameraActivity at it, opens the list and waits for its three students.
 * takePhoto drives a photo slot through its picker popup and the camera activity, then feeds the
 * camera's result back to the screen. With it the tests upload ID-card and scene photos and check
 * the 10087 requests, open stored photos at full size, and check that a form picked on an
 * abandoned screen is not sent for the next student. They also check the refusals for a reviewed
 * student and for an upload with no photos. tearDown clears the static camera path.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.index.Screen;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.views.myorder.OrderScreen;
import com.fentetro.laio.widget.CustomPullRefreshListView;
import com.wildma.idcardcamera.camera.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Students whose photos are to be collected (10086/10088), ID-card and scene photos taken with the camera and uploaded (10087). */
@RunWith(RobolectricTestRunner.class)
public class StudentPicCollectionTest {

    private StudentPicCollection list;
    private ListView rows;
    private int opened;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // An 80 by 50 bitmap compressed to JPEG at quality 90 gives the camera a real image file
        // to return; try-with-resources closes the stream before the path is used.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
        Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path is a static field, so tearDown sets it back to null after each test.
        CameraActivity.imagePath = photo.getPath();
        ConfigallTea.dpAuthData = null; // no 10384 reply: the list asks for DataType 1
        // Taken before the list opens so that the 10086 request sent while loading can be found
        // later.
        opened = OrderScreen.mark();
        list = Robolectric.buildActivity(StudentPicCollection.class).setup().get();
        rows = ((CustomPullRefreshListView) list.findViewById(R.id.lv_content)).getRefreshableView();
        assertTrue(Backend.idleUntil(() -> OrderScreen.rows(rows) == 3));
    }

    @After
    public void tearDown() {
        CameraActivity.imagePath = null;
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose whole text equals the
     * given text. performClick returns true only when a click listener ran, so false means either
     * no match or no listener.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a photo slot, picks 拍照 and lets the camera stand-in answer. */
    private static void takePhoto(Activity screen, int slot) {
        screen.findViewById(slot).performClick();
        // The picker is read as the latest popup the application has shown, right after the slot
        // click opened it.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(clickText(picker.getContentView(), "拍照"));
        // The camera is started for a result. Building CameraActivity from that same intent and
        // passing its result code and result intent back through receiveResult delivers them to
        // the screen's onActivityResult, as a real camera return would.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Activity cam = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        shadowOf(screen).receiveResult(camera.intent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
    }

    /**
     * Clicks a student row and returns the activity the list starts; the tests expect row 0 to
     * open StudentPicUpload and row 1 to open StudentPicUploadShow.
     */
    private Activity tapStudent(int position) throws Exception {
        OrderScreen.clickRow(rows, position);
        return Screens.next(list);
    }

    @Test
    public void idCardAndScenePhotosAreTakenAndUploaded() throws Exception {
        // This mark is taken after setUp, so the 10088 request is looked up from the tap onward,
        // while 10086 uses the earlier opened mark.
        int mark = OrderScreen.mark();
        assertEquals("13900000002", ((TextView) OrderScreen.row(rows, 1).findViewById(R.id.tv_num)).getText().toString());
        StudentPicUpload upload = (StudentPicUpload) tapStudent(0);
        assertEquals(1001, JSON.parseObject(OrderScreen.sent(mark, 10088)).getIntValue("StuId"));
        assertEquals(1, JSON.parseObject(OrderScreen.sent(opened, 10086)).getIntValue("DataType"));

        takePhoto(upload, R.id.tv_IdCarA);
        takePhoto(upload, R.id.tv_IdCarB);
        // The upload button is clicked again on each poll until a 10087 request appears, so the
        // test does not depend on when the two photos are ready to send.
        assertTrue(Backend.idleUntil(() -> {
            upload.findViewById(R.id.btn_upload).performClick();
            return OrderScreen.sent(mark, 10087) != null;
        }));
        JSONObject ids = JSON.parseObject(OrderScreen.sent(mark, 10087));
        assertEquals(1001, ids.getIntValue("StuId"));
        assertEquals(1, ids.getIntValue("PhotoType"));
        // Both sides must carry some content; what that content is is not checked.
        assertTrue(ids.getString("PhotoFront").length() > 0 && ids.getString("PhotoBack").length() > 0);
        // the copy kept on the phone stays in the app's own folder
        assertFalse(new File(Environment.getExternalStorageDirectory(), "sfz/json/sfz.json").exists());

        AlertDialog more = OrderScreen.waitDialog("是否继续上传学员现场照");
        more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the prompt opens the scene-photo screen, which keeps StuId 1001 from row 0
        // all the way to the intent checked at the end.
        StudentPicUploadXCZ scene = (StudentPicUploadXCZ) Screens.next(upload);
        // A second mark keeps the scene upload's 10087 request apart from the ID-card upload sent
        // earlier under mark.
        int mark2 = OrderScreen.mark();
        takePhoto(scene, R.id.btn_select_xcz);
        assertTrue(Backend.idleUntil(() -> {
            scene.findViewById(R.id.btn_upload).performClick();
            return OrderScreen.sent(mark2, 10087) != null;
        }));
        JSONObject xc = JSON.parseObject(OrderScreen.sent(mark2, 10087));
        assertEquals(2, xc.getIntValue("PhotoType"));
        assertEquals(1001, xc.getIntValue("StuId"));

        // After the scene upload, the screen opens StudentPicUploadShow as an add page for the
        // same student.
        Intent show = shadowOf(scene).getNextStartedActivity();
        assertEquals(StudentPicUploadShow.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getBooleanExtra("IsAddPage", false));
        assertEquals(1001, show.getIntExtra("StuId", 0));
    }

    @Test
    public void collectedPhotosAreShownAndOpenLarge() throws Exception {
        // Row 1 opens the show screen directly, and tapping its group photo starts
        // SpaceImageDetailActivity with the image address in the images extra.
        StudentPicUploadShow show = (StudentPicUploadShow) tapStudent(1);
        show.findViewById(R.id.iv_GroupPhoto).performClick();
        Intent large = shadowOf(show).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), large.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18028/img/stu1002_idcard.jpg", large.getStringExtra("images"));
    }

    @Test
    public void photosShownAfterAnUploadOpenLarge() throws Exception {
        // The intent carries empty photo paths, so the half-body address checked below cannot come
        // from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentPicUploadShow.class)
                .putExtra("IsAddPage", true).putExtra("StuId", 1002)
                .putExtra("PhotoPathIDCard", "").putExtra("PhotoPathXC", "");
        StudentPicUploadShow show = Robolectric.buildActivity(StudentPicUploadShow.class, intent).setup().get();
        // The tap repeats on each poll and the array keeps the first started intent, because
        // getNextStartedActivity consumes it.
        final Intent[] large = new Intent[1];
        assertTrue(Backend.idleUntil(() -> {
            show.findViewById(R.id.iv_half_body).performClick();
            return (large[0] = shadowOf(show).getNextStartedActivity()) != null;
        }));
        assertEquals(SpaceImageDetailActivity.class.getName(), large[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1:18028/img/stu1002_xc.jpg", large[0].getStringExtra("images"));
    }

    @Test
    public void anExamFormLeftBehindIsNotUploadedForTheNextStudent() throws Exception {
        // The upload screen serves only as the context for the two scene-screen intents built
        // below.
        StudentPicUpload upload = (StudentPicUpload) tapStudent(0);
        Intent first = new Intent(upload, StudentPicUploadXCZ.class).putExtra("StuId", 1001);
        StudentPicUploadXCZ left = Robolectric.buildActivity(StudentPicUploadXCZ.class, first).setup().get();
        // The form slot is filled on a screen for student 1001, which is then left through bar
        // button 0 without uploading.
        takePhoto(left, R.id.btn_select_tjb);
        Backend.idleUntil(() -> false, 1000); // the picked form is turned into its payload
        Screen.clickBarButton(left, 0);
        assertTrue(left.isFinishing());

        Intent next = new Intent(upload, StudentPicUploadXCZ.class).putExtra("StuId", 1002);
        // A fresh scene screen for student 1002 takes only a scene photo, so its upload should go
        // out as PhotoType 2 alone.
        StudentPicUploadXCZ scene = Robolectric.buildActivity(StudentPicUploadXCZ.class, next).setup().get();
        int mark = OrderScreen.mark();
        takePhoto(scene, R.id.btn_select_xcz);
        assertTrue(Backend.idleUntil(() -> {
            scene.findViewById(R.id.btn_upload).performClick();
            return OrderScreen.sent(mark, 10087) != null;
        }));
        assertEquals(2, JSON.parseObject(OrderScreen.sent(mark, 10087)).getIntValue("PhotoType"));
        // Waiting for the screen to finish and then idling longer gives any later request, such as
        // one carrying the abandoned form, time to reach the backend before the log is checked.
        assertTrue(Backend.idleUntil(() -> scene.isFinishing()));
        Backend.idleUntil(() -> false, 1000);
        // Each logged line starts with its command and a space. No 10087 line since mark may carry
        // PhotoType 3, and a failing line is shown as the assertion message.
        for (String sent : Backend.since(mark)) {
            assertTrue(sent, !sent.startsWith("10087 ") || !sent.contains("\"PhotoType\":3"));
        }
    }

    @Test
    public void reviewedPhotosCannotBeChanged() throws Exception {
        // Row 2 is the reviewed student: tapping it shows a dialog and starts no screen.
        OrderScreen.clickRow(rows, 2);
        OrderScreen.waitDialog("学员照片已审核无法进行操作");
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void uploadWithoutPhotosIsRefused() throws Exception {
        StudentPicUpload upload = (StudentPicUpload) tapStudent(0);
        // With no photo taken, the upload button answers with a toast instead of sending a
        // request.
        upload.findViewById(R.id.btn_upload).performClick();
        OrderScreen.waitToast("请先添加照片！");
    }

    /** Screens.next with a short wait. */
    private static final class Screens {
        /**
         * The nested class hides the testing Screens class inside this file, so the real one is
         * called by its full name, here with a 10000 wait.
         */
        static Activity next(Activity from) {
            return com.fentetro.laio.testing.Screens.next(from, 10000);
        }
    }
}
