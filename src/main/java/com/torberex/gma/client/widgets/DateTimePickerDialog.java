/*
 * Shows a date spinner and a time picker together in one dialog and reports the picked values
 * through OnDateTimeSetListener. The constructor builds both pickers inside a LinearLayout,
 * starting on today's date at 00:00. It measures the layout against the screen and stacks the
 * pickers vertically when they don't fit side by side. OK hands the picker values to the listener,
 * Clear asks it to clear, and Cancel has no listener. Separately, an initFormats overload sets an
 * ISO format and a locale format, and the string and Calendar conversion helpers use them, so
 * initFormats must run before any of those helpers.
 */
package com.torberex.gma.client.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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

public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	
	public interface OnDateTimeSetListener {
		void onDateTimeSet(DatePicker dp, TimePicker tp, int year, int month, int day, int hourOfDay, int minute);
		void onDateTimeCleared();
	}

	/**
	 * May be null; both notify methods check it and then do nothing, so the dialog still works
	 * without a listener.
	 */
	private final OnDateTimeSetListener mCallback;
	private final TimePicker mTimePicker;
	private final DatePicker mDatePicker;
	private LinearLayout mLinearLayout;
	/**
	 * Stays null until an initFormats overload runs. It uses Locale.US so the digits and
	 * separators of the exchanged text don't change with the user's locale.
	 */
	private DateFormat mIsoFormat;
	/**
	 * Built from the device's short date pattern plus a time part, in 12-hour or 24-hour form to
	 * match the system setting.
	 */
	private DateFormat mLocaleFormat;
	/**
	 * Keys into the saved-state Bundle, written in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	private static final String IS_24_HOUR = "IS_24_HOUR";
	private static final String HOUR = "HOUR";
	private static final String MINUTE = "MINUTE";
	private static final String YEAR = "YEAR";
	private static final String MONTH = "MONTH";
	private static final String DAY = "DAY";

	public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack) {
		this(context, 0, callBack);
	}

	public DateTimePickerDialog(Context context, int theme, OnDateTimeSetListener callBack) {
		super(context, theme);
		
		// Only year, month and day are taken from this calendar, so the time picker's own start
		// value is unaffected.
		final Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		
		mLinearLayout = new LinearLayout(context);
		
		mCallback = callBack;
		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
		setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getText(R.string.clear), this);
		// Passing no listener means onClick is never called for BUTTON_NEGATIVE.
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		
		mTimePicker = new TimePicker(context);
		mDatePicker = new DatePicker(context);

		mTimePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context));

		// The time starts at midnight, while the date starts on today.
		mTimePicker.setCurrentHour(0);

		mTimePicker.setCurrentMinute(0);
		
		mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		// Spinners without the calendar view keep the date picker narrow enough to have a chance
		// of fitting beside the time picker.
		mDatePicker.setCalendarViewShown(false);
		
		mDatePicker.setSpinnersShown(true);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both pickers share this one params object, so with equal weight they split any spare
		// width evenly.
		layoutParams.weight = 1;
		
		mDatePicker.setLayoutParams(layoutParams);
		mTimePicker.setLayoutParams(layoutParams);
		
		mLinearLayout.addView(mDatePicker);
		mLinearLayout.addView(mTimePicker);

		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setHorizontalGravity(Gravity.CENTER);
		mLinearLayout.setVerticalGravity(Gravity.CENTER);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);

		// Width available on screen versus width the pickers would need side by side
		mLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));

		// With AT_MOST the measured width is capped at the screen width.
		int realWidth = mLinearLayout.getMeasuredWidth();

		mLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		// With UNSPECIFIED the layout reports the full width the two pickers want side by side.
		int wantedWidth = mLinearLayout.getMeasuredWidth();
		
		// For example, a 720 px wide screen gives realWidth 720; if the pickers want 900 px, then
		// 900 > 720 and they are stacked vertically.
		if(wantedWidth > realWidth) {
			mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		setView(mLinearLayout);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only OK and Clear reach this method; Cancel was registered with no listener.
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
		// The month is stored zero-based, as DatePicker returns it.
		Bundle state = super.onSaveInstanceState();
		state.putInt(HOUR, mTimePicker.getCurrentHour());
		state.putInt(MINUTE, mTimePicker.getCurrentMinute());
		state.putBoolean(IS_24_HOUR, mTimePicker.is24HourView());
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the keys written by onSaveInstanceState; a missing key reads back as 0 or false.
		mTimePicker.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR));
		mTimePicker.setCurrentHour(savedInstanceState.getInt(HOUR));
		mTimePicker.setCurrentMinute(savedInstanceState.getInt(MINUTE));
		mDatePicker.updateDate(savedInstanceState.getInt(YEAR), savedInstanceState.getInt(MONTH), savedInstanceState.getInt(DAY));
		
	}

	/**
	 * month is zero-based, the same as Calendar.MONTH and DatePicker.
	 */
	public void updateTime(int year, int month, int day, int hourOfDay, int minuteOfHour) {
		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minuteOfHour);
		mDatePicker.updateDate(year, month, day);
	}

	private void tryNotifyTimeSet() {
		if (mCallback != null) {
			// Clearing focus first commits a value still being typed into a picker field before
			// the getters read it.
			mTimePicker.clearFocus();
			mDatePicker.clearFocus();
			mCallback.onDateTimeSet(mDatePicker, mTimePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
		}
	}

	private void tryNotifyCleared() {
		if (mCallback != null) {
			mDatePicker.clearFocus();
			mCallback.onDateTimeCleared();
		}
	}

	/**
	 * Parses with mIsoFormat and drops the seconds, so a parsed 14:30:45 becomes 14:30:00. On a
	 * ParseException it logs a warning and returns null instead of a calendar.
	 */
	public Calendar dateTimeIsoStringToCalendar(String value) {
		Calendar calendar = null;
		calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		try {
			Date parsedValue = mIsoFormat.parse(value);
			parsedValue.setSeconds(0);
			calendar.setTime(parsedValue);
		} catch (ParseException e) {
			Log.w(e.getMessage());
			calendar = null;
		}

		return calendar;
	}

	/**
	 * Same steps as dateTimeIsoStringToCalendar, but parses with the user-facing locale format.
	 */
	public Calendar dateTimeLocaleStringToCalendar(String value) {
		Calendar calendar = null;
		calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		try {
			Date parsedValue = mLocaleFormat.parse(value);
			parsedValue.setSeconds(0);
			calendar.setTime(parsedValue);
		} catch (ParseException e) {
			Log.w(e.getMessage());
			calendar = null;
		}

		return calendar;
	}
	
	public String dateToIsoDateString(Date date) {
		return mIsoFormat.format(date);
	}
	
	public String dateToLocaleDateString(Date date) {
		return mLocaleFormat.format(date);
	}

	@SuppressLint("SimpleDateFormat")
	public void initFormats(Application application, AbstractNode.VariableType varType) {
		GeneroAndroidClient context = application.getActivity();
		SimpleDateFormat dateFormat = (SimpleDateFormat)android.text.format.DateFormat.getDateFormat(context);
		
		if(varType.getVarType().equals(AbstractNode.VarType.DATETIME) && varType.getQual1().equals(AbstractNode.PrecisionType.YEAR) && varType.getQual2().equals(AbstractNode.PrecisionType.SECOND)) {
			// The 24-hour locale pattern is set first and replaced below when the system uses
			// 12-hour time. For example, the device pattern M/d/yyyy becomes M/d/yyyy hh:mm:ss aa.
			mLocaleFormat = new SimpleDateFormat(dateFormat.toPattern() + " HH:mm:ss", Locale.getDefault());
			mIsoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			
			if(!android.text.format.DateFormat.is24HourFormat(context))
				mLocaleFormat = new SimpleDateFormat(dateFormat.toPattern() + " hh:mm:ss aa", Locale.getDefault());
		} else if(varType.getVarType().equals(AbstractNode.VarType.DATETIME) && varType.getQual1().equals(AbstractNode.PrecisionType.YEAR) && varType.getQual2().equals(AbstractNode.PrecisionType.MINUTE)) {
			mLocaleFormat = new SimpleDateFormat(dateFormat.toPattern() + " HH:mm", Locale.getDefault());
			mIsoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
			
			if(!android.text.format.DateFormat.is24HourFormat(context))
				mLocaleFormat = new SimpleDateFormat(dateFormat.toPattern() + " hh:mm aa", Locale.getDefault());
		} else if(varType.getVarType().equals(AbstractNode.VarType.DATETIME) && varType.getQual1().equals(AbstractNode.PrecisionType.YEAR) && varType.getQual2().equals(AbstractNode.PrecisionType.FRACTION) && (varType.getIntegerPrecision() == 3 || varType.getIntegerPrecision() == -1)) {
			mLocaleFormat = new SimpleDateFormat(dateFormat.toPattern() + " HH:mm:ss", Locale.getDefault());
			mIsoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
			
			if(!android.text.format.DateFormat.is24HourFormat(context))
				mLocaleFormat = new SimpleDateFormat(dateFormat.toPattern() + " hh:mm:ss aa", Locale.getDefault());
		} else {
			application.throwUnsupportedOperationException("DATETIMEEDIT varType: " + varType.getDvmName());
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public void initFormats(Context context) {
		SimpleDateFormat dateFormat = (SimpleDateFormat)android.text.format.DateFormat.getDateFormat(context);
		
		mLocaleFormat = new SimpleDateFormat(dateFormat.toPattern() + " HH:mm:ss", Locale.getDefault());
		mIsoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		
		if(!android.text.format.DateFormat.is24HourFormat(context))
			mLocaleFormat = new SimpleDateFormat(dateFormat.toPattern() + " hh:mm:ss aa", Locale.getDefault());
	}

	/**
	 * Returns the layout holding both pickers, in whichever orientation the constructor chose.
	 */
	@Override
	protected ViewGroup getViewGroup() {
		return mLinearLayout;
	}
}
