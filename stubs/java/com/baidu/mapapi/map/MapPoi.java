// Stand-in for the Baidu Map SDK point of interest (com.baidu.mapapi.map.MapPoi), which no package
// registry serves. With no tiles nobody taps one, so nothing creates it outside tests.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
