/*
 * Checks the coach's own info screens against backend data. The tabbed screen shows account,
 * certificate and car details, and the older screen shows the coach's name in its title. Loading
 * the account record fills the static ConfigallTea.coachInfoData, which setUp clears so every test
 * starts without it. One test writes its own account record into a temporary folder and places
 * that folder ahead of the data path held in a system property; tearDown puts the original path
 * back.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.widget.OptionTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** My info, tabs 账号信息 (10017), 证件信息 (cached 10017) and 车辆信息 (10019); the coach info screen (9520). */
@RunWith(RobolectricTestRunner.class)
public class MyInfoNewFragmentActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds the data path property as it was before the test, or the default "stubs/data" when it
     * was unset, so tearDown can put it back.
     */
    private String dataSetting;

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // Cleared because the certificate tab reads this cached record. A value left behind by an
        // earlier test would hide whether this test loaded it.
        ConfigallTea.coachInfoData = null;
        dataSetting = System.getProperty("laio.stub.data", "stubs/data");
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so the folder prepended by the masking test never leaks
        // into later tests.
        System.setProperty("laio.stub.data", dataSetting);
    }

    @Test
    public void tabsShowAccountCertificateAndCarFiles() {
        MyInfoNewFragmentActivity activity = Robolectric.buildActivity(MyInfoNewFragmentActivity.class).setup().get();
        // The view can be absent until the tab's fragment is attached, so the condition checks for
        // null before it reads the text.
        assertTrue(Backend.idleUntil(() -> {
            TextView name = activity.findViewById(R.id.tvCoachName);
            return name != null && "王教练".equals(name.getText().toString());
        }));
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tvCoachAccount)).getText().toString());
        assertEquals("王教练", ConfigallTea.coachInfoData.MasterName);

        OptionTab tab = activity.findViewById(R.id.recruit_optionTab);
        // Index 1 is the certificate tab, whose licence field must read C1 once the cached record
        // is shown.
        tab.setSelection(1);
        assertTrue(Backend.idleUntil(() -> {
            TextView card = activity.findViewById(R.id.txtCarCardInfo);
            return card != null && "C1".equals(card.getText().toString());
        }));

        // Index 2 is the car tab. Its text must contain both the plate and the car model from the
        // car request.
        tab.setSelection(2);
        assertTrue(Backend.idleUntil(() -> {
            TextView car = activity.findViewById(R.id.txtCarDocInfo);
            return car != null && car.getText().toString().contains("川A12345")
                    && car.getText().toString().contains("大众捷达");
        }));
    }

    @Test
    public void coachInfoHeaderShowsTheName() {
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertTrue(Backend.idleUntil(() -> "王教练".equals(
                ((TextView) activity.findViewById(R.id.myinfo_txtTitle)).getText().toString())));
    }

    @Test
    public void infoOfFewerSegmentsIsShownAndOnlyTheTailMasked() throws Exception {
        // a 10017 record whose infos have three and two <br> segments; the phone's last four
        // digits also occur earlier in it
        File dir = folder.newFolder("data");
        // The coach info has two <br> separators and the card info has one, so the screen must
        // show three lines and two lines.
        Files.write(new File(dir, "10017.json").toPath(), ("{\"MasterAccount\":\"13800000001\",\"MasterName\":\"王教练\","
                + "\"MasterPhone\":\"13800000001\",\"MasterInfo\":\"从业十年<br>电话：13812341234<br>耐心细致\","
                + "\"CardInfo\":\"C1<br>证号：5101001234\",\"MasterRecommendIndex\":5}").getBytes(StandardCharsets.UTF_8));
        // File.pathSeparator joins the temporary folder ahead of the saved path, so this test's
        // 10017.json is the one read.
        System.setProperty("laio.stub.data", dir.getPath() + File.pathSeparator + dataSetting);

        MyInfoNewFragmentActivity activity = Robolectric.buildActivity(MyInfoNewFragmentActivity.class).setup().get();
        assertTrue(Backend.idleUntil(() -> {
            TextView info = activity.findViewById(R.id.txtCoachInfo);
            return info != null && info.getText().length() > 0;
        }));
        // Each <br> becomes a newline, and only the trailing four digits of the number become
        // asterisks. For example, 13812341234 becomes 1381234****, and the same four digits
        // earlier in the number are kept.
        assertEquals("从业十年\n电话：1381234****\n耐心细致",
                ((TextView) activity.findViewById(R.id.txtCoachInfo)).getText().toString());

        ((OptionTab) activity.findViewById(R.id.recruit_optionTab)).setSelection(1);
        assertTrue(Backend.idleUntil(() -> {
            TextView card = activity.findViewById(R.id.txtCarCardInfo);
            // The card number follows the same rule: 5101001234 ends in 1234, which gives
            // 510100****.
            return card != null && "C1\n证号：510100****".equals(card.getText().toString());
        }));
    }
}
