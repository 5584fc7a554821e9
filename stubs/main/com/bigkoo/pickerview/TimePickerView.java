/*
 * Stand-in for com.bigkoo.pickerview.TimePickerView (the library is served by no registry here):
 * a dialog with the platform DatePicker; confirming hands the listener the picked day (at 00:00).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView extends PickerDialog {
    private int startYear;
    private int endYear;
    private OnTimeSelectListener listener;
    private DatePicker datePicker;

    /** What the picker shows: only year, month and day here. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public TimePickerView(Context context, Type type) {
        super(context);
    }

    /** Limits the pickable days to the years startYear through endYear. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    View createView() {
        datePicker = new DatePicker(context);
        if (endYear != 0) {
            datePicker.setMinDate(new GregorianCalendar(startYear, 0, 1).getTimeInMillis());
            datePicker.setMaxDate(new GregorianCalendar(endYear, 11, 31).getTimeInMillis());
        }
        return datePicker;
    }

    @Override
    void onConfirm() {
        listener.onTimeSelect(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth()).getTime());
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
