// Stands in for ru.slybeaver:slycalendarview (not served): the date(-range) and time picker dialog.
// This plain stand-in shows the platform date picker at the start date and answers the picked day
// as the first date (no second date), with the start date's time; colours and week start are
// taken and not used.
package ru.slybeaver.slycalendarview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Unlike the library's own calendar, this stub opens the platform date picker with no time or
 * range choice, and its colour, week-start, single and end-date setters do nothing.
 */
public class SlyCalendarDialog extends DialogFragment {

    public interface Callback {
        void onCancelled();

        void onDataSelected(Calendar firstDate, Calendar secondDate, int hours, int minutes);
    }

    private Callback callback;
    private Date startDate;

    public SlyCalendarDialog setSingle(boolean single) {
        return this;
    }

    public SlyCalendarDialog setFirstMonday(boolean firstMonday) {
        return this;
    }

    public SlyCalendarDialog setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }

    public SlyCalendarDialog setEndDate(Date endDate) {
        return this;
    }

    public SlyCalendarDialog setBackgroundColor(Integer color) {
        return this;
    }

    public SlyCalendarDialog setHeaderColor(Integer color) {
        return this;
    }

    public SlyCalendarDialog setHeaderTextColor(Integer color) {
        return this;
    }

    public SlyCalendarDialog setSelectedColor(Integer color) {
        return this;
    }

    public SlyCalendarDialog setSelectedTextColor(Integer color) {
        return this;
    }

    public SlyCalendarDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar start = Calendar.getInstance();
        if (startDate != null) {
            start.setTime(startDate);
        }
        return new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar first = Calendar.getInstance();
                first.clear();
                first.set(year, month, dayOfMonth);
                if (callback != null) {
                    // The second date is always null, and the hours and minutes are the start
                    // date's, or the current time's when no start date was set.
                    callback.onDataSelected(first, null, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
                }
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancelled();
        }
    }
}
