// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind), a picker library no registry serves:
// a date and time picker over the wheels year, month, day, hour, min and second of the custom
// layout (those the type shows), within the range given; returnData hands the chosen time to the
// listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(PickerOptions options) {
        super(options.context, options);
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        int startYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int endYear = end != null ? end.get(Calendar.YEAR) : 2100;
        // The day wheel always runs from 1 to 31 here, unlike the library, which fits it to the
        // chosen month. returnData caps the day instead, so day 31 in February 2023 gives the
        // 28th.
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            wheels[i] = findWheel(IDS[i]);
            if (wheels[i] == null) {
                continue;
            }
            wheels[i].setAdapter(new NumericWheelAdapter(ranges[i][0], ranges[i][1]));
            wheels[i].setLabel(options.labels[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            NumericWheelAdapter adapter = (NumericWheelAdapter) wheels[i].getAdapter();
            wheels[i].setCurrentItem(adapter.indexOf(value));
        }
    }

    public void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        Calendar base = mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance();
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = wheels[i] == null ? base.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0)
                    : (Integer) wheels[i].getAdapter().getItem(wheels[i].getCurrentItem());
        }
        chosen.set(values[0], values[1] - 1, 1, values[3], values[4], values[5]);
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(values[2], chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mPickerOptions.startDate != null && chosen.before(mPickerOptions.startDate)) {
            chosen = (Calendar) mPickerOptions.startDate.clone();
        }
        if (mPickerOptions.endDate != null && chosen.after(mPickerOptions.endDate)) {
            chosen = (Calendar) mPickerOptions.endDate.clone();
        }
        if (mPickerOptions.timeSelectListener != null) {
            // The view argument is always null here; the library passes the view that was clicked.
            mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), null);
        }
    }
}
