// Stand-in for the Baidu map SDK (com.baidu.mapapi): the gestures of a map (the stand-in map has none to turn on).
package com.baidu.mapapi.map;

public class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
