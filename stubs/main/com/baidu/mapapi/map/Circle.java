// Stand-in for the Baidu map SDK (com.baidu.mapapi): a circle on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
    final LatLng center;
    final int radius;
    final int fillColor;

    Circle(BaiduMap map, LatLng center, int radius, int fillColor) {
        super(map);
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
    }
}
