package com.torberex.gma.client.widgets.number_picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks an int between a minimum and a maximum, negative minimums included (the platform picker
 * refuses them). Laid out as an increment button, the formatted value and a decrement button.
 * The listener hears the changes made by the buttons and by changeValueByOne, not setValue.
 */
public class NumberPicker extends LinearLayout {

	public interface Formatter {
		String format(int value);
	}

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	private final TextView mValueText;

	private int mMinValue = 0;
	private int mMaxValue = 0;
	private int mValue = 0;
	private boolean mWrapSelectorWheel = false;
	private Formatter mFormatter = null;
	private OnValueChangeListener mOnValueChangeListener = null;

	public NumberPicker(final Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		final Button incrementButton = new Button(context);
		incrementButton.setText("+");
		incrementButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				changeValueByOne(true);
			}
		});

		mValueText = new TextView(context);
		mValueText.setGravity(Gravity.CENTER);

		final Button decrementButton = new Button(context);
		decrementButton.setText("-");
		decrementButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				changeValueByOne(false);
			}
		});

		addView(incrementButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mValueText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(decrementButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		updateValueText();
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Out-of-range values wrap round when the wheel wraps, and are clamped otherwise. The listener
	 * is not told.
	 */
	public void setValue(final int value) {
		setValueInternal(value, false);
	}

	public int getMinValue() {
		return mMinValue;
	}

	public void setMinValue(final int minValue) {
		mMinValue = minValue;
		if (mValue < minValue) {
			mValue = minValue;
		}
		updateValueText();
	}

	public int getMaxValue() {
		return mMaxValue;
	}

	public void setMaxValue(final int maxValue) {
		mMaxValue = maxValue;
		if (mValue > maxValue) {
			mValue = maxValue;
		}
		updateValueText();
	}

	/**
	 * With wrapping, one step past the maximum gives the minimum and one step below the minimum
	 * gives the maximum.
	 */
	public void setWrapSelectorWheel(final boolean wrapSelectorWheel) {
		mWrapSelectorWheel = wrapSelectorWheel;
	}

	public void setFormatter(final Formatter formatter) {
		mFormatter = formatter;
		updateValueText();
	}

	public void setOnValueChangedListener(final OnValueChangeListener onValueChangeListener) {
		mOnValueChangeListener = onValueChangeListener;
	}

	/**
	 * One step up when increment is true, one step down otherwise; the listener is told.
	 */
	public void changeValueByOne(final boolean increment) {
		setValueInternal(increment ? mValue + 1 : mValue - 1, true);
	}

	private void setValueInternal(final int value, final boolean notifyChange) {
		final int oldValue = mValue;
		final int newValue;

		if (mWrapSelectorWheel) {
			final long range = (long) mMaxValue - mMinValue + 1;
			newValue = (int) (mMinValue + Math.floorMod((long) value - mMinValue, range));
		} else {
			newValue = Math.max(mMinValue, Math.min(mMaxValue, value));
		}

		mValue = newValue;
		updateValueText();

		if (notifyChange && oldValue != newValue && mOnValueChangeListener != null) {
			mOnValueChangeListener.onValueChange(this, oldValue, newValue);
		}
	}

	private void updateValueText() {
		mValueText.setText(mFormatter != null ? mFormatter.format(mValue) : Integer.toString(mValue));
	}
}
