package com.torberex.gma.client.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout holding this package's RadioButton items. By default one button is checked at a time
 * and no button checked is allowed; RadioButton reads both switches when it is clicked or toggled.
 */
public class RadioGroup extends LinearLayout {

	private boolean mMultiSelectionAllowed = false;
	private boolean mNoSelectionAllowed = true;

	public RadioGroup(final Context context, final int orientation) {
		super(context);
		setOrientation(orientation);
	}

	public void setMultiSelectionAllowed(final boolean multiSelectionAllowed) {
		mMultiSelectionAllowed = multiSelectionAllowed;
	}

	public boolean isMultiSelectionAllowed() {
		return mMultiSelectionAllowed;
	}

	public void setNoSelectionAllowed(final boolean noSelectionAllowed) {
		mNoSelectionAllowed = noSelectionAllowed;
	}

	public boolean isNoSelectionAllowed() {
		return mNoSelectionAllowed;
	}

	/**
	 * Unchecks every button of the group.
	 */
	public void clearCheck() {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child instanceof RadioButton) {
				((RadioButton) child).setChecked(false);
			}
		}
	}

	/**
	 * The checked buttons, in child order.
	 */
	public List<RadioButton> getCheckedButtons() {
		final List<RadioButton> checkedButtons = new ArrayList<RadioButton>();
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
				checkedButtons.add((RadioButton) child);
			}
		}
		return checkedButtons;
	}

	/**
	 * The buttons follow the group, so a disabled group can't be clicked.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}
}
