/*
 * Wraps one app-private SharedPreferences file named BT_SharedPref for reading and writing long,
 * String and Boolean values by key.
 */
package com.Fentetro.Collection;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPrefUtil {
    private SharedPreferences sp = null;
    /**
     * One editor is created per instance and reused by every setter. Each setter calls commit,
     * which writes synchronously, so the value is stored when the call returns.
     */
    private SharedPreferences.Editor edit = null;

    public SharedPrefUtil(Context context) {
        sp = context.getSharedPreferences("BT_SharedPref", Context.MODE_PRIVATE);
        edit = sp.edit();
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value);
        edit.commit();
    }

    public void removeKey(String key) {
        edit.remove(key);
        edit.commit();
    }

    public void setValue(String key, String value) {
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * A null value throws NullPointerException when it is unboxed for putBoolean.
     */
    public void setValue(String key, Boolean value) {
        edit.putBoolean(key, value);
        edit.commit();
    }

    public long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * defValue must not be null, because it is unboxed for getBoolean.
     */
    public Boolean getValue(String key, Boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

}
