/*
 * Builds a dialog that edits a signed interval with hour, minute and second number pickers in a
 * row, and reports the result to an OnIntervalSetListener. The constructor creates the pickers and
 * wires OK and Clear to onClick, which passes control to tryNotifyIntervalSet or tryNotifyCleared.
 * Callers use initFormats to choose hour-to-minute or hour-to-second display, and updateTime to
 * preset the values. The minute and second pickers carry into the next larger unit when they wrap,
 * and all three values are kept across recreation through the instance state Bundle.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.widgets.number_picker.NumberPicker;
import com.torberex.gma.core.R;

public class IntervalPickerDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	/**
	 * The callback interface used to indicate the user is done filling in
	 * the interval (they clicked on the 'OK' or 'Clear' button).
	 */
	public interface OnIntervalSetListener
	{
		/**
		 * Called upon an interval set
		 * 
		 * @param hourPicker		The HourPicker instance
		 * @param minutePicker		The MinutePicker instance
		 * @param secondPicker		The SecondPicker instance
		 * @param hour				The hour set
		 * @param minute			The minute set
		 * @param second			The second set
		 */
		void onIntervalSet(NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker secondPicker, int hour, int minute, int second);

		/**
		 * Called when the value is cleared
		 */
		void onIntervalCleared();
	}

	/**
	 * Bundle keys under which onSaveInstanceState stores the three picker values and
	 * onRestoreInstanceState reads them back.
	 */
	private static final String HOUR = "HOUR";
	private static final String MINUTE = "MINUTE";
	private static final String SECOND = "SECOND";

	private final NumberPicker mHourPicker;
	private final NumberPicker mMinutePicker;
	private final NumberPicker mSecondPicker;
	private final OnIntervalSetListener mCallback;
	private final LinearLayout mLinearLayout;
	/**
	 * Unlike the first separator, this one is kept in a field so initFormats can hide it together
	 * with the seconds picker.
	 */
	private final TextView mSecondSeparator;

	/**
	 * Only initFormats sets this: true for hour-to-minute, false for hour-to-second. It stays
	 * false until initFormats runs.
	 */
	private boolean mIsHourToMinute;

	public IntervalPickerDialog(final Context context, final OnIntervalSetListener callBack)
	{
		this	(
					context,
					0,
					callBack
				);
	}

	public IntervalPickerDialog(final Context context, final int theme, final OnIntervalSetListener callBack)
	{
		super(context, theme);

		mLinearLayout	= new LinearLayout(context);
		mCallback		= callBack;
		mIsHourToMinute	= false;

		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
		setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getText(R.string.clear), this);
		// Cancel gets a null listener, so pressing it never reaches onClick and never calls the
		// callback.
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), (DialogInterface.OnClickListener)null);

		final TextView		firstSeparator	= new TextView(context);
		mSecondSeparator					= new TextView(context);
		final View			firstSpacer		= new View(context);
		final View			secondSpacer	= new View(context);

		final int 			minWidth				;
		final LinearLayout.LayoutParams	layoutParamsSpacer		;

		minWidth 			= (int)TypedValue.applyDimension(
																TypedValue.COMPLEX_UNIT_DIP,
																2,
																context.getResources().getDisplayMetrics()
							 );

		// Both spacers share these params. Spacers and pickers all have weight 1, so the spare
		// width is split among the five views and the margins on the left and right come out
		// equal.
		layoutParamsSpacer	= new LinearLayout.LayoutParams(minWidth, 0);
		layoutParamsSpacer.weight = 1f;

		firstSpacer.setLayoutParams(layoutParamsSpacer);
		secondSpacer.setLayoutParams(layoutParamsSpacer);

		firstSeparator.setText(":");
		mSecondSeparator.setText(":");

		// Hours run from -99 to 99 so an interval can be negative. Wrapping is turned off after
		// initNumberPicker enabled it, so hours stop at either end instead of jumping from 99 to
		// -99.
		mHourPicker		= initNumberPicker(context, -99, 99);
		mHourPicker.setWrapSelectorWheel(false);

		mMinutePicker	= initNumberPicker(context, 0, 59);
		mSecondPicker	= initNumberPicker(context, 0, 59);

		final int 			minHeight				;
		final LinearLayout.LayoutParams	layoutParams			;

		minHeight 			= (int)TypedValue.applyDimension(
																TypedValue.COMPLEX_UNIT_SP,
																2,
																context.getResources().getDisplayMetrics()
							 );

		layoutParams	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1f;

		mHourPicker.setLayoutParams(layoutParams);
		mMinutePicker.setLayoutParams(layoutParams);
		mSecondPicker.setLayoutParams(layoutParams);

		// The order of the children sets the display: spacer, hours, ':', minutes, ':', seconds,
		// spacer.
		mLinearLayout.addView(firstSpacer);
		mLinearLayout.addView(mHourPicker);
		mLinearLayout.addView(firstSeparator);
		mLinearLayout.addView(mMinutePicker);
		mLinearLayout.addView(mSecondSeparator);
		mLinearLayout.addView(mSecondPicker);
		mLinearLayout.addView(secondSpacer);

		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayout.setHorizontalGravity(Gravity.CENTER);
		mLinearLayout.setVerticalGravity(Gravity.CENTER);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setView(mLinearLayout);
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Only OK and Clear are registered with this listener. Any other button falls to default
		// and is ignored.
		switch(which)
		{
			case DialogInterface.BUTTON_NEUTRAL:
				tryNotifyCleared();
				break;

			case DialogInterface.BUTTON_POSITIVE:
				tryNotifyIntervalSet();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		// The picker values go into the Bundle the superclass produced, so its own saved state is
		// kept alongside them.
		final Bundle state = super.onSaveInstanceState();

		state.putInt(HOUR, mHourPicker.getValue());
		state.putInt(MINUTE, mMinutePicker.getValue());
		state.putInt(SECOND, mSecondPicker.getValue());

		return state;
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		// Bundle.getInt returns 0 for a missing key, so a Bundle saved without these keys resets
		// every picker to 0.
		mHourPicker.setValue(savedInstanceState.getInt(HOUR));
		mMinutePicker.setValue(savedInstanceState.getInt(MINUTE));
		mSecondPicker.setValue(savedInstanceState.getInt(SECOND));
	}

	private void tryNotifyIntervalSet()
	{
		// Nothing is reported when no callback was given. The pickers are passed along with their
		// values, so the listener can read or adjust them.
		if (mCallback != null)
		{
			mHourPicker.clearFocus();
			mMinutePicker.clearFocus();
			mSecondPicker.clearFocus();
			mCallback.onIntervalSet(
										mHourPicker,
										mMinutePicker,
										mSecondPicker,
										mHourPicker.getValue(),
										mMinutePicker.getValue(),
										mSecondPicker.getValue()
									);
		}
	}

	private void tryNotifyCleared()
	{
		if(mCallback != null)
		{
			mHourPicker.clearFocus();
			mMinutePicker.clearFocus();
			mSecondPicker.clearFocus();
			mCallback.onIntervalCleared();
		}
	}

	public void initFormats(final Application application, final AbstractNode.VariableType varType)
	{
		// Only INTERVAL HOUR TO MINUTE and INTERVAL HOUR TO SECOND are accepted. The second
		// qualifier decides whether the seconds column is shown.
		if(	varType.getVarType().equals(AbstractNode.VarType.INTERVAL)
			&& varType.getQual1().equals(AbstractNode.PrecisionType.HOUR)
			&& varType.getQual2().equals(AbstractNode.PrecisionType.MINUTE)		)
		{
			mSecondPicker.setVisibility(View.GONE);
			mSecondSeparator.setVisibility(View.GONE);
			mIsHourToMinute = true;
		}
		else if	(	varType.getVarType().equals(AbstractNode.VarType.INTERVAL)
					 && varType.getQual1().equals(AbstractNode.PrecisionType.HOUR)
					 && varType.getQual2().equals(AbstractNode.PrecisionType.SECOND)       )
		{
			mSecondPicker.setVisibility(View.VISIBLE);
			mSecondSeparator.setVisibility(View.VISIBLE);
			mIsHourToMinute = false;
		}
		else
		{
			// Any other variable type is passed, with its name, to the application's exception
			// call. Visibility and mIsHourToMinute keep whatever values they had before.
			application.throwUnsupportedOperationException("TIMEEDIT varType: " + varType.getDvmName());
		}
	}

	public void updateTime(final int hourOfDay, final int minuteOfHour, final int secondOfMinute)
	{
		mHourPicker.setValue(hourOfDay);
		mMinutePicker.setValue(minuteOfHour);
		mSecondPicker.setValue(secondOfMinute);
	}

	public boolean isHourToMinute()
	{
		return mIsHourToMinute;
	}

	/**
	 * Creates a picker over the inclusive range valueMin to valueMax, starting at 0 with wrapping
	 * enabled, blocks focus to its child views, and attaches the carry listener.
	 */
	private NumberPicker initNumberPicker(final Context context, final int valueMin, final int valueMax)
	{
		final NumberPicker numberPicker = new NumberPicker(context);

		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPicker.setMaxValue(valueMax);
		numberPicker.setMinValue(valueMin);
		numberPicker.setWrapSelectorWheel(true);
		numberPicker.setValue(0);

		numberPicker.setOnValueChangedListener
		(
			new NumberPicker.OnValueChangeListener()
			{
				@Override
				public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal)
				{
					final NumberPicker pickerToChange;

					// Wrapping minutes carries into hours, wrapping seconds carries into minutes
					pickerToChange = (picker == mMinutePicker) ? mHourPicker : ((picker == mSecondPicker) ? mMinutePicker : null);

					if(pickerToChange != null)
					{
						// A jump from the maximum straight to the minimum counts as wrapping
						// forward. For example, minutes going from 59 to 0 raise the hour by one,
						// and seconds going from 0 to 59 lower the minute by one. numberPicker is
						// the same picker this listener is attached to.
						if(oldVal == numberPicker.getMaxValue() && newVal == numberPicker.getMinValue())
						{
							pickerToChange.changeValueByOne(true);
						}
						else if(oldVal == numberPicker.getMinValue() && newVal == numberPicker.getMaxValue())
						{
							pickerToChange.changeValueByOne(false);
						}
					}
				}
			}
		);

		return numberPicker;
	}

	/**
	 * Supplies the row that holds all three pickers as the dialog's view group.
	 */
	@Override
	protected ViewGroup getViewGroup()
	{
		return mLinearLayout;
	}
}
