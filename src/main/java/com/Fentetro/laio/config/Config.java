/*
 * Holds the app's shared configuration as one lazily created instance, with static fields other
 * code reads directly. init first runs the base setup, then builds the shared action-bar buttons
 * and reloads city and district data from spHelper. saveCityData and saveDisData serialise an
 * object to bytes, store them as an ISO-8859-1 string and cache the object in a static field.
 * getCityData and getDisData reverse that at start-up. Many overrides return null or 0 rather than
 * a value.
 */
package com.fentetro.laio.config;

import android.content.Context;

import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.config.BaseSysConfig;
import com.fentetro.sdk.utils.SerializeUtil;
import com.fentetro.sdk.widget.button.IconButton;
import com.fentetro.sdk.widget.button.ImageTextButton;

import java.io.UnsupportedEncodingException;

public class Config extends BaseSysConfig {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static Config _inst = null;
    /**
     * Null until getCityData finds a stored "city" entry or saveCityData is called.
     */
    public static CityData CITY_DATA;
    public static DistrictData DIS_DATA;
    /**
     * Built in init, so these stay null until init has run.
     */
    public static ImageTextButton abBack, abClose, qrBtn, abMsg, abSet;
    public static IconButton abAdd;

    public static Config getInstance() {
        if (_inst == null) {
            _inst = new Config();
        }
        return _inst;
    }

    protected Config() {
    }

    @Override
    protected Integer getLoadingResId() {
        return R.drawable.ic_launcher;
    }

    @Override
    protected Integer getActionBarHeight() {
        return null;
    }

    @Override
    protected Integer getActionBarTitleSize() {
        return null;
    }

    @Override
    protected Integer getActionBarDrawableResources() {
        return null;
    }

    @Override
    protected Integer getActionBarColor() {
        return getResources().getColor(R.color.new_actionbarcolor);
    }

    @Override
    protected Integer getActionBarTexButtonSize() {
        return null;
    }

    @Override
    protected Integer getActionBarButtonNormalColor() {
        return getResources().getColor(R.color.actionbar_btn_normal);
    }

    @Override
    protected Integer getActionBarButtonDownColor() {
        return getResources().getColor(com.fentetro.sdk.R.color.white);
    }

    @Override
    protected Integer getActivityAnimLeftInResId() {
        return null;
    }

    @Override
    protected Integer getActivityAnimLeftOutResId() {
        return null;
    }

    @Override
    protected Integer getActivityAnimRightInResId() {
        return null;
    }

    @Override
    protected Integer getActivityAnimRightOutResId() {
        return null;
    }

    @Override
    protected String getIP() {
        return null;
    }

    @Override
    protected int getPORT() {
        return 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Built only after super.init, each with a different integer as its second argument.
        abBack = new ImageTextButton(getContext(), 0, "", R.drawable.ns_back);
        abAdd = new IconButton(getContext(), 1, R.drawable.add);
        abSet = new ImageTextButton(getContext(), 2, null, R.drawable.set_ico);
        abMsg = new ImageTextButton(getContext(), 10, null, R.drawable.home_message);
        abClose = new ImageTextButton(getContext(), 40, null, R.drawable.close_ico);
        qrBtn = new ImageTextButton(getContext(), 50, "", R.drawable.qr_code);

        // Reloads the last saved city and district data into the static fields, so they outlive a
        // restart.
        getCityData();
        getDisData();
    }

    public static void saveCityData(CityData data) {
        try {
            // ISO-8859-1 maps every byte 0–255 to exactly one char and back, so the bytes survive
            // being kept as a String; byte 0xE9 becomes char U+00E9 and returns as 0xE9.
            spHelper.putString("city", new String(SerializeUtil.getInstence().toBateArray(data), "ISO-8859-1"));
            // The cache is set only after the write; if the encoding step throws, CITY_DATA keeps
            // its old value.
            CITY_DATA = data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scheme as saveCityData, stored under the "dis" key.
     */
    public static void saveDisData(DistrictData data) {
        try {
            spHelper.putString("dis", new String(SerializeUtil.getInstence().toBateArray(data), "ISO-8859-1"));
            DIS_DATA = data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void getCityData() {
        // With no stored entry, CITY_DATA is left as it is.
        String city = spHelper.getString("city", null);
        if (city != null) {
            try {
                // Must decode with the same charset used in saveCityData, or the serialised bytes
                // change and toObject gets different input.
                CITY_DATA = ((CityData) SerializeUtil.getInstence().toObject(city.getBytes("ISO-8859-1")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void getDisData() {
        // Reads the "dis" entry written by saveDisData, despite the local being named city.
        String city = spHelper.getString("dis", null);
        if (city != null) {
            try {
                DIS_DATA = ((DistrictData) SerializeUtil.getInstence().toObject(city.getBytes("ISO-8859-1")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Integer getActionBarTitleColor() {
        return null;
    }

    @Override
    protected Integer getActionBarTexButtonDownColor() {
        return null;
    }

    @Override
    protected Integer getActionBarTexButtonNormalColor() {
        return null;
    }

    @Override
    protected Integer[] getDefaultImage() {
        return null;
    }

}
