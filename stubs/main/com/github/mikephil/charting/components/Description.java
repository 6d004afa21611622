// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the text drawn in a chart's bottom right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public Description() {
        setTextSize(8f);
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
