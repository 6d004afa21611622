// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): told the date on the wheels each time a wheel stops.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
