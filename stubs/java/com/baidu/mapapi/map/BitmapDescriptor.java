// Stand-in for the Baidu Map SDK marker image (com.baidu.mapapi.map.BitmapDescriptor), which no
// package registry serves: it holds the drawable resource id or view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public void recycle() {
    }
}
