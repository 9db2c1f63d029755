// Stand-in for the Baidu Map SDK status change (com.baidu.mapapi.map.MapStatusUpdate), which no
// package registry serves: a new status, or a new centre keeping the zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng center;

    MapStatusUpdate(MapStatus status, LatLng center) {
        this.status = status;
        this.center = center;
    }

    MapStatus apply(MapStatus current) {
        if (status != null) {
            return status;
        }
        return new MapStatus.Builder(current).target(center).build();
    }
}
