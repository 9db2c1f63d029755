/*
 * Wraps the single Ground string of one GroundList element. InitData requires that key and throws
 * JSONException without it.
 */
package com.fentetro.laio.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GroundData {
    private String Ground;

    public static GroundData InitData(JSONObject o) throws JSONException {
        GroundData data = new GroundData();
        data.setGround(o.getString("Ground"));
        return data;
    }

    public String getGround() {
        return Ground;
    }

    public void setGround(String Ground) {
        this.Ground = Ground;
    }


}
