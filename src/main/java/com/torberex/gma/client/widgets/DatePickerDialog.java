package com.torberex.gma.client.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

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
 * Date dialog with OK, Clear and Cancel buttons. Only OK and Clear reach onClick. Cancel has no
 * listener and just dismisses.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param month The month that was set (0-11) for compatibility with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);

        /**
         * Called when the user clears the date
         */
        void onDateCleared();
    }

    private final DatePicker mDatePicker;
    private final OnDateSetListener mCallback;
    private DateFormat mLocaleFormat;
    private DateFormat mIsoFormat;

    /**
     * These are used as Bundle keys for the picker's date in saved state.
     */
    private static final String YEAR = "YEAR";
    private static final String MONTH = "MONTH";
    private static final String DAY = "DAY";

    /**
     * @param context The context the dialog is to run in.
     * @param callBack How the parent is notified that the date is set.
     */
    public DatePickerDialog(Context context, OnDateSetListener callBack) {
        this(context, 0, callBack);
    }

    /**
     * @param context The context the dialog is to run in.
     * @param theme the theme to apply to this dialog
     * @param callBack How the parent is notified that the date is set.
     */
    public DatePickerDialog(Context context, int theme, OnDateSetListener callBack) {
        super(context, theme);
        // The picker starts on the current date.
        final Calendar c = Calendar.getInstance();
        mCallback = callBack;
        this.setIcon(0);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getText(R.string.clear), this);

        // The cast picks the listener overload of setButton over the Message overload, which a
        // bare null would make ambiguous.
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), (OnClickListener) null);
        mDatePicker = new DatePicker(context);
        mDatePicker.setCalendarViewShown(true);
        mDatePicker.setSpinnersShown(true);
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        //Retrieve screen size
        DisplayMetrics screenSize = new DisplayMetrics();
        // The screen size gives the upper bound for the first measure below.
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(screenSize);
        
        //Measure this widget according to screen width
        mDatePicker.measure(View.MeasureSpec.makeMeasureSpec(screenSize.widthPixels, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenSize.heightPixels, View.MeasureSpec.AT_MOST));
        // This is the width the picker gets when limited to the screen.
        int realSize = mDatePicker.getMeasuredWidth();
        
        //Measure this widget according to content
        mDatePicker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // This is the width the picker wants with no limit. Example: it wants 900 px on a 720 px
        // screen, so the calendar is hidden.
        int wantedSize = mDatePicker.getMeasuredWidth();
        
        //If the calendar is larger than the screen, hide it. User can still move the spinners
        if(wantedSize > realSize) {
            mDatePicker.setCalendarViewShown(false);
        }

        // Measuring is done before the picker is attached, so the calendar choice is already final
        // here.
        setView(mDatePicker);
    }

    /**
     * Called when the OK or Clear button is clicked
     * 
     * @param dialog
     * @param which
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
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
        Bundle state = super.onSaveInstanceState();
        // The month is stored 0-based, as DatePicker gives it.
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys read as 0 from the Bundle.
        mDatePicker.updateDate(savedInstanceState.getInt(YEAR), savedInstanceState.getInt(MONTH), savedInstanceState.getInt(DAY));
    }

    /**
     * month is 0-11, as in Calendar.
     */
    public void updateTime(int year, int month, int day) {
        mDatePicker.updateDate(year, month, day);
    }

    private void tryNotifyTimeSet() {
        if (mCallback != null) {
            // Focus is cleared before reading, so text still being edited in a spinner is
            // committed first.
            mDatePicker.clearFocus();
            mCallback.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    private void tryNotifyCleared() {
        if (mCallback != null) {
            mDatePicker.clearFocus();
            mCallback.onDateCleared();
        }
    }

    /**
     * Needs initFormats to have run first, or mIsoFormat is null. Returns null when parsing fails.
     */
    public Calendar dateIsoStringToCalendar(String dateStr) {
        Calendar cal = Calendar.getInstance();
        try {
            Date date = mIsoFormat.parse(dateStr);
            date.setSeconds(0); //drop seconds
            cal.setTime(date);
            
        } catch (ParseException e) {
            Log.w(e.getMessage());
            cal = null;
        }
        return cal;
    }

    public Calendar dateLocaleStringToCalendar(String dateStr) {
        Calendar cal = Calendar.getInstance();
        try {
            Date date = mLocaleFormat.parse(dateStr);
            cal.setTime(date);
            date.setSeconds(0);
        } catch (ParseException e) {
            Log.w(e.getMessage());
            cal = null;
        }
        return cal;
    }

    public String dateToIsoDateString(Date date) {
        return mIsoFormat.format(date);
    }

    public String dateToLocaleDateString(Date date) {
        return mLocaleFormat.format(date);
    }

    /**
     * Must run before any string-to-date conversion. Only DATE and DATETIME YEAR TO DAY are
     * accepted, and others are passed to throwUnsupportedOperationException after the formats are
     * set.
     */
    public void initFormats(Application application, AbstractNode.VariableType varType) {
        GeneroAndroidClient context = application.getActivity();

        mLocaleFormat = android.text.format.DateFormat.getDateFormat(context);
        // Locale.US keeps the ISO text in ASCII digits whatever the device locale.
        mIsoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        if (varType.getVarType().equals(AbstractNode.VarType.DATETIME)) {
            if (!(varType.getQual1().equals(AbstractNode.PrecisionType.YEAR) && varType.getQual2().equals(AbstractNode.PrecisionType.DAY))) {
                application.throwUnsupportedOperationException("DATEEDIT varType: " + varType.getDvmName());
            }
        } else if (!varType.getVarType().equals(AbstractNode.VarType.DATE)) {
            application.throwUnsupportedOperationException("DATEEDIT varType: " + varType.getDvmName());
        }
    }
    
    public void initFormats(Context context) {
        mLocaleFormat = android.text.format.DateFormat.getDateFormat(context);
        mIsoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    @Override
    protected ViewGroup getViewGroup() {
        // Exposes the DatePicker to the wheel methods, which find the day, month and year spinners
        // by their minimum values.
        return mDatePicker;
    }
}
