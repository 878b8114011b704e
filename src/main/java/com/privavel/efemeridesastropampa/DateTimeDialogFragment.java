/*
 * Shows a dialog for picking a date and time, which are read as GMT. The caller passes the
 * starting values as arguments. The dialog reports back to its host activity through
 * DateTimeListener. OK sends the chosen moment as a calendar, and Now only signals that the
 * current time was requested. The listener is bound in onAttach and cleared in onDetach, so the
 * button callbacks rely on the dialog still being attached.
 */
package com.privavel.efemeridesastropampa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateTimeDialogFragment extends DialogFragment  {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private GregorianCalendar calendar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DateTimeListener, or this cast throws
        // ClassCastException.
        listener = (DateTimeListener) activity;

    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    public interface DateTimeListener {
        void onDateTimeSet(GregorianCalendar gc);
        void onNowSelected();
    }

    DateTimeListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold "year", "month", "day", "hour" and "min". A missing key reads as
        // 0, and a missing Bundle makes the calls below throw.
        Bundle b = getArguments();
        int year = b.getInt("year");
        int month = b.getInt("month");
        int day = b.getInt("day");
        int hour = b.getInt("hour");
        int min = b.getInt("min");

        // The cast requires the application class to be appContext.
        Tracker t = ((appContext) getActivity().getApplication()).getTracker(TrackerId.APP_TRACKER);
        t.setScreenName("DateTimeDialog");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // A GMT calendar keeps the wall-clock fields exactly as entered. Month is zero-based, as
        // in Calendar, and seconds are forced to 0.
        calendar = new GregorianCalendar(TimeZone.getTimeZone("gmt"));
        calendar.set(year, month, day, hour, min, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_datetime_dialog, null, false);

        datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);

        // The pickers start at the same values that seeded the calendar.
        datePicker.updateDate(year, month, day);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(min);

        builder.setView(dialogView);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Copies the pickers into the shared calendar and passes that same object
                        // to the listener.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute(), 0);
                        listener.onDateTimeSet(calendar);
                    }
                });
       builder.setNeutralButton(R.string.now,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Updates the calendar as OK does, but the listener receives no value and
                        // is only told to use the current time.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute(), 0);
                        listener.onNowSelected();
                    }
                });
        // Cancel only dismisses the dialog, and the listener is not called.
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // cancelled
                    }
                });
        return builder.create();
    }
}
