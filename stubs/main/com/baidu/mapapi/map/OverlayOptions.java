// Stand-in for the Baidu map SDK (com.baidu.mapapi): what an overlay to add looks like.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
