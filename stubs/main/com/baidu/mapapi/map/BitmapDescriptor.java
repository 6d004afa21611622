// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker picture (a drawable resource of the app).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
