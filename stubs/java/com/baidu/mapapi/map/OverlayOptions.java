// Stand-in for the Baidu Map SDK overlay options base (com.baidu.mapapi.map.OverlayOptions), which
// no package registry serves.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
