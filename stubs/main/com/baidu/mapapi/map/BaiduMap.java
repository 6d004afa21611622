// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map of a MapView. It keeps the overlays added to it and
// what it shows; the MapView draws them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus.Builder().build();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        changed();
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        changed();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Whether the map shows the device's location (the stand-in draws no location layer). */
    public void setMyLocationEnabled(boolean enabled) {
    }

    void changed() {
        view.postInvalidate();
    }
}
