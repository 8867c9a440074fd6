/*
 * Shows one picker for integers from valueMin to valueMax in steps of step, and reports the chosen
 * number to an OnNumberSetListener when OK is pressed. The picker holds indices, not values.
 * valueToIndex and indexToValue convert between the two, measuring from the starting point chosen
 * in the constructor, and the formatter displays each index as its value.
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

import com.torberex.gma.client.widgets.number_picker.NumberPicker;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	public interface OnNumberSetListener
	{
		void onNumberSet(NumberPicker picker, int number);
	}

	/**
	 * Which value index 0 stands for: zero, the minimum or the maximum.
	 */
	private enum StartingIndex
	{
		ZERO, MIN, MAX
	}

	private static final String VALUE = "INDEX";

	private final NumberPicker	mNumberPicker;
	private final OnNumberSetListener mCallback;

	private int	mValueMin;
	private int	mValueMax;
	private int mStep;
	private StartingIndex mStartingIndex;

	public NumberPickerDialog(final Context context, final OnNumberSetListener callBack, final int valueMin, final int valueMax, final int step)
	{
		this(context, 0, callBack, valueMin, valueMax, step);
	}

	public NumberPickerDialog(final Context context, final int theme, final OnNumberSetListener callBack, final int valueMin, final int valueMax, final int step)
	{
		super(context, theme);

		mCallback		= callBack;

		setIcon(0);
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), (DialogInterface.OnClickListener)null);

		mValueMax = valueMax;
		mValueMin = valueMin;
		mStep = step;

		// A range that spans zero puts index 0 at zero. Otherwise indices count down from the
		// maximum, unless the maximum is exactly 1073741823, in which case they count up from the
		// minimum.
		if(mValueMin < 0 && mValueMax > 0)
		{
			mStartingIndex = StartingIndex.ZERO;
		}
		else if (mValueMax != 1073741823)
		{
			mStartingIndex = StartingIndex.MAX;
		}
		else
		{
			mStartingIndex = StartingIndex.MIN;
		}

		final LinearLayout  linearLayout    = new LinearLayout(context);
		final View          firstSpacer     = new View(context);
		final View          secondSpacer    = new View(context);
		final int           minWidth;
		final LinearLayout.LayoutParams  layoutParamsSpacer;

		minWidth = (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			2,
			context.getResources().getDisplayMetrics());

		layoutParamsSpacer = new LinearLayout.LayoutParams(minWidth, 0);
		layoutParamsSpacer.weight = 1f;

		firstSpacer.setLayoutParams(layoutParamsSpacer);
		secondSpacer.setLayoutParams(layoutParamsSpacer);

		mNumberPicker = new NumberPicker(context);
		mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mNumberPicker.setWrapSelectorWheel(false);

		mNumberPicker.setFormatter(
			new NumberPicker.Formatter()
			{
				@Override
				public String format(final int index)
				{
					return Integer.toString(indexToValue(index));
				}
			});

		// The picker's bounds are the indices of the two range ends. For example, with min -10,
		// max 10 and step 3 in ZERO mode, ceil(10/3)=4 and floor(-10/3)=-4, so the picker spans -4
		// to 4. Those end indices would show as 12 and -12, but indexToValue clamps them to 10 and
		// -10.
		mNumberPicker.setMaxValue(valueToIndex(valueMax));
		mNumberPicker.setMinValue(valueToIndex(valueMin));

		final LinearLayout.LayoutParams	layoutParams;

		layoutParams    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1f;

		mNumberPicker.setLayoutParams(layoutParams);

		linearLayout.addView(firstSpacer);
		linearLayout.addView(mNumberPicker);
		linearLayout.addView(secondSpacer);

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setHorizontalGravity(Gravity.CENTER);
		linearLayout.setVerticalGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setView(linearLayout);
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		switch (which)
		{

			case DialogInterface.BUTTON_POSITIVE:
				tryNotifyNumberSet();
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
		final Bundle state = super.onSaveInstanceState();

		// This stores the picker index, not the converted value. onRestoreInstanceState puts it
		// back as an index, so the two stay consistent.
		state.putInt(VALUE, mNumberPicker.getValue());

		return state;
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		mNumberPicker.setValue(savedInstanceState.getInt(VALUE));
	}

	public void updateNumber(final int number)
	{
		mNumberPicker.setValue(valueToIndex(number));
	}

	private void tryNotifyNumberSet()
	{
		if (mCallback != null)
		{
			mNumberPicker.clearFocus();
			// The index is converted back to a value, so the listener receives the starting point
			// plus a multiple of step, clamped to the range.
			mCallback.onNumberSet(mNumberPicker, indexToValue(mNumberPicker.getValue()));
		}
	}

	@Override
	protected ViewGroup getViewGroup()
	{
		return mNumberPicker;
	}

	@SuppressWarnings("Duplicates")
	private int valueToIndex(final int value)
	{
		// Out-of-range values are first clamped to the nearest end. Inside the range, rounding
		// moves away from the starting point: ZERO uses floor below zero and ceil above it, MAX
		// uses floor and MIN uses ceil. For example, in MAX mode with min 0, max 100 and step 5,
		// value 87 gives floor(-13/5) = -3, which indexToValue turns into 85.
		int valueIndex = 0;

		if(value > mValueMax)
		{
			valueIndex = valueToIndex(mValueMax);
		}
		else if(value < mValueMin)
		{
			valueIndex = valueToIndex(mValueMin);
		}
		else
		{
			switch (mStartingIndex)
			{
			case ZERO:
				if (value != 0)
				{
					valueIndex = (value < 0) ? (int) Math.floor((double) value / mStep) : (int) Math.ceil((double) value / mStep);
				}
				break;

			case MAX:
				if (value != mValueMax)
				{
					valueIndex = (int) Math.floor((double) (value - mValueMax) / mStep);
				}
				break;
			default:
				if (value != mValueMin)
				{
					valueIndex = (int) Math.ceil((double) (value - mValueMin) / mStep);
				}
				break;
			}
		}

		return valueIndex;
	}

	private int indexToValue(final int index)
	{
		int indexValue;

		// The value is the starting point plus step times index, then clamped to
		// valueMin..valueMax. For example, in MIN mode with min 5 and step 10, index 2 gives 25.
		switch (mStartingIndex)
		{
			case ZERO:
				indexValue = index * mStep;
				break;
			case MAX:
				indexValue = mValueMax + (mStep * index);
				break;
			default:
				indexValue = mValueMin + (mStep * index);
				break;
		}

		if (indexValue > mValueMax)
		{
			indexValue = mValueMax;
		}
		else if (indexValue < mValueMin)
		{
			indexValue = mValueMin;
		}

		return indexValue;
	}
}
