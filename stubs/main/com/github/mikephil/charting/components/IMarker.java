// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): what a chart draws over a highlighted value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {
    /** Where the marker's top left goes, relative to the highlighted point. */
    MPPointF getOffset();

    /** Called with the highlighted value before each draw. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
