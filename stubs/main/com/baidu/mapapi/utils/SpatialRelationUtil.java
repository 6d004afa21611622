// Stand-in for the Baidu map SDK (com.baidu.mapapi): whether a point lies in a circle (great-circle distance on a
// sphere of the earth's mean radius).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public final class SpatialRelationUtil {
    private static final double EARTH_RADIUS_M = 6371008.8;

    private SpatialRelationUtil() {
    }

    public static boolean isCircleContainsPoint(LatLng center, int radius, LatLng point) {
        if (center == null || point == null) return false;
        return distance(center, point) <= radius;
    }

    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
