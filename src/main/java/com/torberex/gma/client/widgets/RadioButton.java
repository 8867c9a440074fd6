/*
 * A radio button whose checked state is governed by its RadioGroup parent. toggle lets it uncheck
 * only when the group allows multiple or no selection, and a click clears the other buttons in a
 * single-selection group. It registers itself as its own click listener, keeps any listener a
 * caller sets in mOnClickListener, and calls that listener after adjusting the group.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class RadioButton extends android.widget.RadioButton implements View.OnClickListener
{
	private View.OnClickListener mOnClickListener = null;

	public RadioButton(final Context context)
	{
		super(context);
		super.setOnClickListener(this);
	}

	@SuppressWarnings("SimplifiableIfStatement")
	@Override
	public void toggle()
	{
		final ViewParent parent = getParent();

		if(parent instanceof RadioGroup)
		{
			final RadioGroup radioGroup	= (RadioGroup)parent;

			if(radioGroup.isMultiSelectionAllowed() || radioGroup.isNoSelectionAllowed() || !isChecked())
			{
				setChecked(!isChecked());
			}
		}
		else
		{
			setChecked(!isChecked());
		}
	}

	@Override
	public void setOnClickListener(final android.view.View.OnClickListener listener)
	{
		mOnClickListener = listener;
	}

	@Override
	public void onClick(final View v)
	{
		final boolean 	state 		;
		final ViewParent parent 	;

		// The state is read after the platform's click toggle, so clearCheck cannot lose it:
		// setChecked restores it afterwards.
		state 	= isChecked();
		parent	= getParent();

		if(parent instanceof RadioGroup)
		{
			final RadioGroup	radioGroup	= (RadioGroup)parent;

			if(!radioGroup.isMultiSelectionAllowed())
			{
				radioGroup.clearCheck();
			}
		}

		setChecked(state);

		mOnClickListener.onClick(this);
	}
}
