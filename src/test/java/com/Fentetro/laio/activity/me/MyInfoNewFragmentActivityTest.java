package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.widget.OptionTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: my info, tabs 账号信息 (10017), 证件信息 (cached 10017) and 车辆信息 (10019). */
@RunWith(RobolectricTestRunner.class)
public class MyInfoNewFragmentActivityTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        ConfigallTea.coachInfoData = null;
    }

    @Test
    public void tabsShowAccountCertificateAndCarFiles() {
        MyInfoNewFragmentActivity activity = Robolectric.buildActivity(MyInfoNewFragmentActivity.class).setup().get();
        assertTrue(Backend.idleUntil(() -> {
            TextView name = activity.findViewById(R.id.tvCoachName);
            return name != null && "王教练".equals(name.getText().toString());
        }));
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tvCoachAccount)).getText().toString());
        assertEquals("王教练", ConfigallTea.coachInfoData.MasterName);

        OptionTab tab = activity.findViewById(R.id.recruit_optionTab);
        tab.setSelection(1);
        assertTrue(Backend.idleUntil(() -> {
            TextView card = activity.findViewById(R.id.txtCarCardInfo);
            return card != null && "C1".equals(card.getText().toString());
        }));

        tab.setSelection(2);
        assertTrue(Backend.idleUntil(() -> {
            TextView car = activity.findViewById(R.id.txtCarDocInfo);
            return car != null && car.getText().toString().contains("川A12345")
                    && car.getText().toString().contains("大众捷达");
        }));
    }
}
