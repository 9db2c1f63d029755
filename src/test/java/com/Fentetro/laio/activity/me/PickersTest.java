/*
 * Exercises the selection screens for a city, a district, a school and an opening city, and each
 * one returns its choice through the activity result. The city, district and school lists live in
 * static fields of BasicInformationFragment, which setUp clears so each test fills them again.
 * Choosing a city opens the district picker, and the district it returns becomes the city picker's
 * own result. The school picker is started for the chosen city and groups its rows by the first
 * pinyin letter. Two helpers find a row by its shown name and read a row's group letter.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.fentetro.laio.activity.applypublist.BasicInformationFragment;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.db.SchoolData;
import com.fentetro.laio.data.me.ContactSortModel;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;
import com.fentetro.laio.widget.Widget_Input;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** City → district → school pickers (synced base tables) and the opening-city picker (24579). */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        // Set to null so that a list filled by an earlier test cannot satisfy the count checks
        // below.
        BasicInformationFragment.mCityList = null;
        BasicInformationFragment.mDistrictList = null;
        BasicInformationFragment.mSchoolList = null;
    }

    @Test
    public void cityThenDistrictThenSchoolAreReturned() {
        // With param_key true, tapping a city opens the district picker for that city.
        Intent start = new Intent().setClassName("com.fentetro.laio.teacher", SelectCityActivity.class.getName())
                .putExtra("param_key", true);
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, start).setup().get();
        ListView cityList = cities.findViewById(R.id.citys_list);
        // Exactly three cities are expected, so a duplicated or partly loaded list fails here.
        assertTrue(Backend.idleUntil(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() == 3));
        // Rows are found by name rather than by a fixed position, because the list's order is not
        // asserted.
        int chengdu = position(cityList.getAdapter(), "成都市");
        cityList.performItemClick(null, chengdu, chengdu);

        Intent toDistrict = shadowOf(cities).getNextStartedActivity();
        assertEquals(SelectDistrictActivity.class.getName(), toDistrict.getComponent().getClassName());
        CityData city = (CityData) toDistrict.getSerializableExtra("param_key");
        // The district picker receives the whole CityData. The same object is passed again to the
        // school picker below.
        assertEquals("510100", city.getDM());

        SelectDistrictActivity districts = Robolectric.buildActivity(SelectDistrictActivity.class, toDistrict).setup().get();
        ListView districtList = districts.findViewById(R.id.listView_School);
        assertTrue(Backend.idleUntil(() -> districtList.getAdapter() != null && districtList.getAdapter().getCount() == 2));
        int qingyang = position(districtList.getAdapter(), "青羊区");
        districtList.performItemClick(null, qingyang, qingyang);
        // The district picker sets its result at the click, with the DistrictData under
        // result_key.
        Intent districtResult = shadowOf(districts).getResultIntent();
        assertEquals("510105", ((DistrictData) districtResult.getSerializableExtra("result_key")).getDM());

        // The two pickers were built separately, so the district result is fed to the city picker
        // by hand. The city picker must then finish with RESULT_OK and that same district.
        shadowOf(cities).receiveResult(toDistrict, Activity.RESULT_OK, districtResult);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("青羊区", ((DistrictData) shadowOf(cities).getResultIntent().getSerializableExtra("result_key")).getMC());

        // The school picker takes the city under request_key, not under param_key.
        Intent toSchool = new Intent().setClassName("com.fentetro.laio.teacher", SelectSchoolActivity.class.getName())
                .putExtra("request_key", city);
        SelectSchoolActivity schools = Robolectric.buildActivity(SelectSchoolActivity.class, toSchool).setup().get();
        ListView schoolList = schools.findViewById(R.id.listView_School);
        assertTrue(Backend.idleUntil(() -> schoolList.getAdapter() != null && schoolList.getAdapter().getCount() == 3));
        // grouped by the first letter of the pinyin (D, D, S), the letter shown above the first of each group only
        assertEquals("D", catalog(schoolList, 0));
        // An empty string means the letter view is hidden, because this school falls in the same D
        // group as the first row.
        assertEquals("", catalog(schoolList, 1));
        assertEquals("S", catalog(schoolList, 2));
        int second = position(schoolList.getAdapter(), "第二驾校");
        schoolList.performItemClick(null, second, second);
        // The chosen school comes back under school_key, and its number is 1002.
        SchoolData school = (SchoolData) shadowOf(schools).getResultIntent().getSerializableExtra("school_key");
        assertEquals("1002", school.getNum());
    }

    @Test
    public void openingCityReturnsItsCode() {
        SelectOpeningCityActivity activity = Robolectric.buildActivity(SelectOpeningCityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(null, 1, 1);
        // The second opening city returns its code as an int under city_key. The default of 0
        // makes a missing extra fail.
        assertEquals(500100, shadowOf(activity).getResultIntent().getIntExtra("city_key", 0));
    }

    @Test
    public void handAddedSchoolNeedsAName() {
        SchoolAddActivity activity = Robolectric.buildActivity(SchoolAddActivity.class).setup().get();
        // Tapping with an empty name shows the prompt and keeps the screen open.
        activity.findViewById(R.id.btnBinding).performClick();
        Screens.awaitPrompt("请输入驾校名称");
        assertFalse(activity.isFinishing());

        ((Widget_Input) activity.findViewById(R.id.edtSchoolName)).setText("新驾校");
        activity.findViewById(R.id.btnBinding).performClick();
        // Once a name is entered, the result holds it as a plain string under school.
        assertEquals("新驾校", shadowOf(activity).getResultIntent().getStringExtra("school"));
    }

    /**
     * Builds the row fresh from the adapter and returns its group letter. It returns an empty
     * string when the letter view is not VISIBLE, so GONE and INVISIBLE both count as hidden.
     */
    private static String catalog(ListView list, int position) {
        TextView letter = list.getAdapter().getView(position, null, list).findViewById(R.id.widgets_sort_catalog);
        return letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "";
    }

    /**
     * Returns the first index whose shown name equals name. The name is read according to the
     * item's type, for example getMC() for a city such as 成都市, with String.valueOf as the
     * fallback. It throws AssertionError when no row matches, so a missing entry fails with its
     * name instead of clicking a wrong row.
     */
    private static int position(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String mc = item instanceof CityData ? ((CityData) item).getMC()
                    : item instanceof DistrictData ? ((DistrictData) item).getMC()
                    : item instanceof ContactSortModel ? ((ContactSortModel) item).getName() : String.valueOf(item);
            if (name.equals(mc)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
