package com.torberex.gma.client.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.torberex.gma.Log;
import com.torberex.gma.client.Application;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog wrapping a TimePicker. OK reports the picked hour and minute, Clear reports that the
 * value was cleared, and Cancel closes the dialog without calling the listener.
 */
public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private static final String IS_24_HOUR = "IS_24_HOUR";
    private static final String HOUR = "HOUR";
    private static final String MINUTE = "MINUTE";

    /**
     * A callback interface for TimePickers to send back a time that has been
     * selected.
     */
    public interface OnTimeSetListener {

        /**
         * @param view
         *            The view associated with this listener.
         * @param hourOfDay
         *            The hour that was set.
         * @param minute
         *            The minute that was set.
         */
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
        void onTimeCleared();
    }

    private final TimePicker mTimePicker;
    private final TimePickerDialog.OnTimeSetListener mCallback;

    /**
     * @param context
     *            Parent.
     * @param callBack
     *            How parent is notified.
     */
    public TimePickerDialog(Context context, OnTimeSetListener callBack) {
        this(context, 0, callBack);
    }

    /**
     * @param context
     *            Parent.
     * @param theme
     *            the alert dialog theme
     * @param callBack
     *            How parent is notified.
     */
    public TimePickerDialog(Context context, int theme, OnTimeSetListener callBack) {
        super(context, theme);
        Calendar c;
        c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        mCallback = callBack;

        setIcon(0);

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getText(R.string.clear), this);
        // Cancel has no listener, and onClick handles only the positive and neutral buttons, so
        // cancelling reaches neither callback.
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);

        // Create a TimePicker and set it as the view
        mTimePicker = new TimePicker(context);

        // The picker starts at 00:00 in the device's 12/24-hour mode. Callers set the real value
        // with updateTime.
        mTimePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context));
        mTimePicker.setCurrentHour(0);
        mTimePicker.setCurrentMinute(0);
        setView(mTimePicker);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                tryNotifyTimeSet();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                tryNotifyCleared();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Bundle onSaveInstanceState() {
        // The picker values are stored under keys that onRestoreInstanceState reads back, so the
        // chosen time survives recreation.
        Bundle state = super.onSaveInstanceState();
        state.putInt(HOUR, mTimePicker.getCurrentHour());
        state.putInt(MINUTE, mTimePicker.getCurrentMinute());
        state.putBoolean(IS_24_HOUR, mTimePicker.is24HourView());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This mirrors onSaveInstanceState. A missing key reads as false or 0, which gives 12-hour
        // mode at 00:00.
        mTimePicker.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR));
        mTimePicker.setCurrentHour(savedInstanceState.getInt(HOUR));
        mTimePicker.setCurrentMinute(savedInstanceState.getInt(MINUTE));
    }

    /**
     * hourOfDay is in the 0-23 range, whatever the 12/24-hour display mode.
     */
    public void updateTime(int hourOfDay, int minuteOfHour) {
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minuteOfHour);
    }

    private void tryNotifyTimeSet() {
        if (mCallback != null) {
            // Clearing focus first lets a value still being typed into the picker's fields be
            // committed before it is read.
            mTimePicker.clearFocus();
            // Without a callback, OK has no effect beyond the click.
            mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        }
    }

    private void tryNotifyCleared() {
        if (mCallback != null) {
            mTimePicker.clearFocus();
            mCallback.onTimeCleared();
        }
    }

    /**
     * Both formats stay null until initFormats runs, so the parse and format methods below require
     * it to be called first.
     */
    private DateFormat mIsoFormat;
    private DateFormat mLocaleFormat;

    /**
     * Parse an ISO format time string into a calendar. If there is a problem with the
     * format it returns null so make sure to check the return value.
     *
     * @param value must be formatted according to the ISO format set by initFormats
     * @return the calendar to which the time was parsed, or null
     */
    public Calendar timeIsoStringToCalendar(String value) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);

        Date parsedValue;
        try {
            // The parse is lenient and reads only from the start of the string. "25:00" rolls over
            // to 01:00, and trailing text after a valid time is ignored. Only ParseException is
            // caught.
            parsedValue = mIsoFormat.parse(value);

            // Seconds are dropped even for the HH:mm:ss format. "12:30:45" gives 12:30:00.
            parsedValue.setSeconds(0);
            // setTime replaces the whole calendar, so its date is the formatter's default date,
            // not today.
            calendar.setTime(parsedValue);
        } catch (ParseException e) {
            Log.w(e.getMessage());
            // On a parse failure the warning is logged and null is returned.
            calendar = null;
        }

        return calendar;
    }

    /**
     * Parse a string representation of a time in the preferred representation of this Android's
     * current locale. If there is a problem with the format it returns null so make sure to
     * check the return value.
     *
     * @param value must be formatted according to the locale format set by initFormats
     * @return the calendar to which the time was set, or null
     */
    public Calendar timeLocaleStringToCalendar(String value) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);

        Date parsedValue;
        try {
            parsedValue = mLocaleFormat.parse(value);

            // Same seconds truncation as the ISO variant. "02:30:45 PM" gives 14:30:00.
            parsedValue.setSeconds(0);
            calendar.setTime(parsedValue);
        } catch (ParseException e) {
            Log.w(e.getMessage());
            calendar = null;
        }
        return calendar;
    }

    /**
     * Format a given java.util.Date according to the ISO format.
     *
     * @return an ISO String representation of the given date
     *
     */
    public String dateToIsoDateString(java.util.Date date) {
        return mIsoFormat.format(date);
    }

    /**
     * Format a given java.util.Date according to the Locale of this Android.
     *
     * @return a local-specific String representation of the given date
     *
     */
    public String dateToLocaleDateString(java.util.Date date) {
        return mLocaleFormat.format(date);
    }

    /**
     * Only DATETIME HOUR TO MINUTE and HOUR TO SECOND are accepted. Any other type is passed to
     * throwUnsupportedOperationException, and the formats are left as they were.
     */
    public void initFormats(Application application, AbstractNode.VariableType varType) {
        GeneroAndroidClient context = application.getActivity();

        if (varType.getVarType().equals(AbstractNode.VarType.DATETIME)
                && varType.getQual1().equals(AbstractNode.PrecisionType.HOUR)
                && varType.getQual2().equals(AbstractNode.PrecisionType.MINUTE)) {
            // hh:mm
            mIsoFormat = new SimpleDateFormat("HH:mm", Locale.US);
            mLocaleFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

            // In 12-hour mode the locale format adds the AM/PM marker. 14:05 is shown as 02:05
            // followed by the locale's PM text.
            if (!android.text.format.DateFormat.is24HourFormat(context)) {
                mLocaleFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
            }
        } else if (varType.getVarType().equals(AbstractNode.VarType.DATETIME)
                && varType.getQual1().equals(AbstractNode.PrecisionType.HOUR)
                && varType.getQual2().equals(AbstractNode.PrecisionType.SECOND)) {
            // hh:mm:ss
            mIsoFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            mLocaleFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

            if (!android.text.format.DateFormat.is24HourFormat(context)) {
                mLocaleFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());
            }
        } else {
            application.throwUnsupportedOperationException("TIMEEDIT varType: " + varType.getDvmName());
        }
    }

    /**
     * Variant with no variable type, which always uses hours, minutes and seconds.
     */
    public void initFormats(Context context) {
        // hh:mm:ss
        mIsoFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        mLocaleFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        if (!android.text.format.DateFormat.is24HourFormat(context)) {
            mLocaleFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());
        }
    }

    @Override
    protected ViewGroup getViewGroup() {
        return mTimePicker;
    }
}
