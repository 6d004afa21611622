// Stand-in for the Baidu map SDK (com.baidu.mapapi): a circle to add (radius in metres).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    int fillColor = 0x4C000000;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Circle(map, center, radius, fillColor);
    }
}
