// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): a date/time picker with one wheel per field the
// builder's type turns on (year 1900-2100, month, day, hours, minutes, seconds), starting at the current time,
// under a cancel / confirm bar. In dialog mode it lives in its own Dialog, else it is laid over the activity.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final TimePickerBuilder options;
    private final Context context;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar date = Calendar.getInstance();
    private Dialog dialog;
    private View clickView;

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;

        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(contentContainer, params);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        TextView cancel = barButton("取消", density);
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) options.cancelListener.onClick(v);
            dismiss();
        });
        TextView submit = barButton("确定", density);
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(getDate(), clickView);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * density)));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener((w, index) -> onWheelChanged(w));
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        contentContainer.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fillWheels();

        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> dismiss());
        }
    }

    private TextView barButton(String text, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16f);
        button.setTextColor(Color.rgb(0x05, 0x7D, 0xFF));
        button.setGravity(Gravity.CENTER);
        button.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(unit.isEmpty() ? String.valueOf(i) : i + unit);
        return list;
    }

    private void fillWheels() {
        int year = Math.max(START_YEAR, Math.min(END_YEAR, date.get(Calendar.YEAR)));
        wheels[0].setItems(range(START_YEAR, END_YEAR, "年"), year - START_YEAR);
        wheels[1].setItems(range(1, 12, "月"), date.get(Calendar.MONTH));
        wheels[2].setItems(range(1, date.getActualMaximum(Calendar.DAY_OF_MONTH), "日"), date.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setItems(range(0, 23, "时"), date.get(Calendar.HOUR_OF_DAY));
        wheels[4].setItems(range(0, 59, "分"), date.get(Calendar.MINUTE));
        wheels[5].setItems(range(0, 59, "秒"), date.get(Calendar.SECOND));
    }

    private void onWheelChanged(WheelView wheel) {
        if (wheel == wheels[0] || wheel == wheels[1]) {
            // The day wheel follows the month's length; a day past the end moves to the last day.
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (days != wheels[2].getItemCount()) {
                wheels[2].setItems(range(1, days, "日"), Math.min(wheels[2].getCurrentItem(), days - 1));
            }
        }
        if (options.timeSelectChangeListener != null) options.timeSelectChangeListener.onTimeSelectChanged(getDate());
    }

    /** The date on the wheels; hidden wheels keep the starting value. */
    private Date getDate() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1,
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        return picked.getTime();
    }

    public void show() {
        show(null);
    }

    /** Shows the picker; v is passed back to OnTimeSelectListener. */
    public void show(View v) {
        clickView = v;
        // Shows the picker at once with no enter animation, unlike Android-PickerView, which
        // slides it in from the bottom.
        if (isShowing()) return;
        if (dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    /**
     * Removes the overlay at once, unlike Android-PickerView, whose non-dialog picker first plays
     * its slide-out animation and only then detaches.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The dialog in dialog mode, else null. */
    public Dialog getDialog() { return dialog; }

    /** The bar and wheels; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() { return contentContainer; }
}
