// Stand-in for the Baidu map SDK (com.baidu.mapapi): a map view with no map tiles. It draws the overlays of its
// BaiduMap (circles and markers) around the centre of the map status, at the scale of its zoom level.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private static final double EARTH_RADIUS_M = 6378137.0;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEE));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    /**
     * This only stops drawing, unlike the Baidu SDK, whose onDestroy releases the map itself.
     */
    public void onDestroy() {
        paused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapStatus status = map.getMapStatus();
        if (paused || status.target == null) return;
        float density = getResources().getDisplayMetrics().density;
        double metresPerPixel = 2 * Math.PI * EARTH_RADIUS_M * Math.cos(Math.toRadians(status.target.latitude))
                / (256 * Math.pow(2, status.zoom)) / density;
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Circle) {
                Circle c = (Circle) overlay;
                if (c.center == null) continue;
                paint.setColor(c.fillColor);
                canvas.drawCircle(x(c.center, status, metresPerPixel), y(c.center, status, metresPerPixel),
                        (float) (c.radius / metresPerPixel), paint);
            } else if (overlay instanceof Marker) {
                Marker m = (Marker) overlay;
                if (m.getPosition() == null || m.icon == null) continue;
                Drawable icon = ContextCompat.getDrawable(getContext(), m.icon.resourceId);
                if (icon == null) continue;
                int w = Math.max(1, icon.getIntrinsicWidth()), h = Math.max(1, icon.getIntrinsicHeight());
                int px = (int) x(m.getPosition(), status, metresPerPixel), py = (int) y(m.getPosition(), status, metresPerPixel);
                icon.setBounds(px - w / 2, py - h, px + w / 2, py);
                icon.draw(canvas);
            }
        }
    }

    private float x(LatLng p, MapStatus s, double metresPerPixel) {
        double metres = Math.toRadians(p.longitude - s.target.longitude) * EARTH_RADIUS_M
                * Math.cos(Math.toRadians(s.target.latitude));
        return (float) (getWidth() / 2.0 + metres / metresPerPixel);
    }

    private float y(LatLng p, MapStatus s, double metresPerPixel) {
        double metres = Math.toRadians(p.latitude - s.target.latitude) * EARTH_RADIUS_M;
        return (float) (getHeight() / 2.0 - metres / metresPerPixel);
    }
}
