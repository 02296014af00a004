// Stand-in for Android-PickerView 4.1.6: com.bigkoo.pickerview.view.TimePickerView.
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** A wheel for each field its type names (year, month, day, hour, minute, second), kept inside the range. */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MAX = {Integer.MAX_VALUE, 11, 31, 23, 59, 59};
    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6];
    private final int[] mins = new int[6];
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(PickerOptions options) {
        super(options, "timepicker");
        startDate = options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1, 0, 0, 0);
        endDate = options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]);
            if (options.type[i]) {
                final int field = i;
                wheels[i] = new WheelView(options.context, options, options.labels[i]);
                wheels[i].setOnItemSelected(new Runnable() {
                    @Override
                    public void run() {
                        values[field] = mins[field] + wheels[field].getCurrentItem();
                        refresh(field + 1);
                    }
                });
                wheelsLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        refresh(0);
    }

    /** Bounds each field from the given one on by the range and the fields above it, and refills its wheel. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= values[j] == startDate.get(FIELDS[j]);
                atEnd &= values[j] == endDate.get(FIELDS[j]);
            }
            int max = i == 2 ? new GregorianCalendar(values[0], values[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH) : MAX[i];
            max = atEnd ? Math.min(max, endDate.get(FIELDS[i])) : max;
            mins[i] = atStart ? startDate.get(FIELDS[i]) : (i == 2 ? 1 : 0);
            values[i] = Math.max(mins[i], Math.min(max, values[i]));
            if (wheels[i] != null) {
                List<Integer> items = new ArrayList<>();
                for (int value = mins[i]; value <= max; value++) {
                    items.add(i == 1 ? value + 1 : value);
                }
                wheels[i].setItems(items);
                wheels[i].setCurrentItem(values[i] - mins[i]);
            }
        }
    }

    /** Hands the picked time to the OnTimeSelectListener. */
    @Override
    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        // No null check on the listener; the library skips this call when no OnTimeSelectListener
        // is set.
        options.timeSelectListener.onTimeSelect(picked.getTime(), null);
    }
}
