// Stand-in for PickerView's TimePickerView (library not served by Maven Central).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A bottom dialog with a title bar (cancel, title, confirm) over one NumberPicker column per
 * field the builder's type turns on. Confirm passes the picked time to the listener; fields with
 * no column keep the value of the date set by setDate (today by default).
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        Context context = builder.context;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, builder.cancelText, dp);
        TextView title = barText(context, builder.titleText, dp);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, builder.submitText, dp);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));

        LinearLayout columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (builder.type.length <= i || !builder.type[i]) continue;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(builder.cyclic);
            picker.setTranslationX(builder.xOffsets[i] * dp);
            // NumberPicker.setTextColor exists only from API 29, so on older devices the centre
            // colour is not applied. The library's wheel paints its centre text in this colour on
            // every version.
            if (Build.VERSION.SDK_INT >= 29) picker.setTextColor(builder.textColorCenter);
            // NumberPicker keeps its own row height, so the line spacing multiplier is not applied.
            pickers[i] = picker;
            columns.addView(picker);
            if (builder.centerLabel && !builder.labels[i].isEmpty()) {
                TextView label = new TextView(context);
                label.setText(builder.labels[i]);
                // Here textColorOut colours the side label, and the rows away from the centre keep
                // NumberPicker's own colour. In the library, textColorOut is the colour of those
                // outer rows.
                label.setTextColor(builder.textColorOut);
                label.setTranslationX(builder.xOffsets[i] * dp);
                columns.addView(label);
            }
        }
        root.addView(columns);
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setDayRange();
            }
        };
        if (pickers[0] != null) pickers[0].setOnValueChangedListener(dayRange);
        if (pickers[1] != null) pickers[1].setOnValueChangedListener(dayRange);

        // The picker always opens as a Dialog pinned to the bottom of the window. By default the
        // library adds its view to the activity's decor view and opens no dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (options.cancelListener != null) options.cancelListener.onClick(v);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (options.listener != null) options.listener.onTimeSelect(pickedTime(), v);
            }
        });
        setDate(calendar);
    }

    private TextView barText(Context context, String text, float dp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(options.textColorCenter);
        view.setTextSize(16);
        view.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        return view;
    }

    /** Fills a column with min..max; rows carry the label unless it stands beside the column. */
    private void setRange(int i, int min, int max) {
        NumberPicker picker = pickers[i];
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        if (!options.centerLabel && !options.labels[i].isEmpty()) {
            String[] shown = new String[max - min + 1];
            for (int v = min; v <= max; v++) shown[v - min] = v + options.labels[i];
            picker.setDisplayedValues(shown);
        }
        picker.setWrapSelectorWheel(options.cyclic);
    }

    /** The day column runs to the last day of the shown year and month. */
    private void setDayRange() {
        if (pickers[2] == null) return;
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(pickers[0] != null ? pickers[0].getValue() : calendar.get(Calendar.YEAR),
                pickers[1] != null ? pickers[1].getValue() - 1 : calendar.get(Calendar.MONTH), 1);
        int day = pickers[2].getValue();
        int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(2, 1, last);
        pickers[2].setValue(Math.min(Math.max(day, 1), last));
    }

    /** Preselects this date in the columns. */
    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        int[][] ranges = {{START_YEAR, END_YEAR}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) continue;
            setRange(i, ranges[i][0], ranges[i][1]);
            int value = calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            pickers[i].setValue(value);
        }
        setDayRange();
        if (pickers[2] != null) pickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private java.util.Date pickedTime() {
        Calendar picked = (Calendar) calendar.clone();
        if (pickers[2] == null) {
            // The hidden day must still exist in the picked month (31 March -> 30 April).
            picked.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) picked.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (pickers[2] == null) {
            picked.set(Calendar.DAY_OF_MONTH, Math.min(calendar.get(Calendar.DAY_OF_MONTH), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return picked.getTime();
    }

    public void show() {
        dialog.show();
    }
}
