// Stand-in for the Baidu Map SDK geocoder (com.baidu.mapapi.search.geocode.GeoCoder), which no
// package registry serves. The app only declares a field of this type; geocoding goes through the
// app's own sdk/map/BaiduGeocoder web-API client.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void destroy() {
    }
}
