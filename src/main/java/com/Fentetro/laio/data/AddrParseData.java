/*
 * Plain fields mirroring the geocoding reply. Result nests a Location with latitude and longitude,
 * plus precision, confidence and level as sent.
 */
package com.fentetro.laio.data;

/**
 * 百度地理编码接口的回包 {"status":0,"result":{"location":{"lng":..,"lat":..},...}}
 */
public class AddrParseData {

    public int status;
    public Result result;

    public static class Result {
        public Location location;
        public int precise;
        public int confidence;
        public String level;
    }

    public static class Location {
        public double lat;
        public double lng;
    }

}
