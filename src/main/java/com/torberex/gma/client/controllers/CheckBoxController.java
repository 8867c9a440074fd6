/*
 * Binds an Android CheckBox to a checkbox node and a separate value node, which holds the value as
 * a string. The constructor builds the widget disabled, applies the node's style and any font
 * pitch set on an ancestor, registers listeners and adds the view to its parent. onSetAttribute
 * copies each changed model attribute onto the widget. The checked state comes from comparing the
 * value node's value with the node's checked value. User toggles go through the checked-change
 * listener, and getWidgetValue maps the box back to the node's checked or unchecked string.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.CheckBoxNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.StyleHelper;

public final class CheckBoxController extends AbstractFocusableController
{
	private CheckBoxNode mCheckBoxNode;
	private IValueNode mValueNode;
	private IValueContainerNode mContainerNode;
	
	private CheckBox mCheckBox;
	
	public CheckBoxController(CheckBoxNode checkBoxNode, IValueNode valueNode)
	{
		mCheckBoxNode = checkBoxNode;
		mValueNode = valueNode;
		// The parent must implement IValueContainerNode or this cast throws ClassCastException;
		// editability and visibility are read from this container.
		mContainerNode = (IValueContainerNode) checkBoxNode.getParent();
		
		mCheckBox = new CheckBox(mCheckBoxNode.getApplication().getActivity());
		mCheckBox.setId(getNextViewId());
		mCheckBox.setFocusable(true);
		mCheckBox.setFocusableInTouchMode(true);
		// Starts disabled; only the DIALOG_TYPE and ACTIVE cases of onSetAttribute enable it,
		// through isEditable on the container.
		mCheckBox.setEnabled(false);
		StyleHelper.replaceBackgroundWithCustomisableDrawable( mCheckBox );
		
		handleAllStyle(mCheckBoxNode);
		
		// Uses the nearest ancestor that sets a font pitch: FIXED picks MONOSPACE and any other
		// pitch picks DEFAULT, keeping the current style bits (0 when there is no typeface).
		AbstractNode parentNode = mCheckBoxNode.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);
		if (parentNode != null)
		{
			Typeface typeFace = mCheckBox.getTypeface();
			if (FontPitch.fromDvmName(parentNode.getAttribute(AttributeType.FONT_PITCH)) == FontPitch.FIXED)
			{
				mCheckBox.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : 0);
			}
			else
			{
				mCheckBox.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : 0);
			}
		}
		
		registerListeners(mCheckBoxNode.getParent(), mCheckBox);
		registerDialogTouchedListener();
		
		addViewToParent(mCheckBoxNode, this, mCheckBox);
	}
	
	@Override
	public final CheckBox getView()
	{
		return mCheckBox;
	}

	@Override
	void registerDialogTouchedListener()
	{
		// CompoundButton.setChecked also calls this listener when the state actually changes, so
		// the VALUE case below passes through here as well.
		mCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				sendValueIfModified();
				
				// The dialog-touched action is optional; the event fires only when such a node
				// exists.
				ActionNode dialogTouchedNode = getDialogTouchedNode(mCheckBoxNode);
				if(dialogTouchedNode != null)
				{
					new ActionEvent(dialogTouchedNode).fire();					
				}
			}
		});
	}
	
	@Override
	public final void onSetAttribute(AttributeType attributeType)
	{
		switch (attributeType)
		{
			case DIALOG_TYPE:
				getView().setEnabled(isEditable(mContainerNode));
				break;

			case ACTIVE:
				getView().setEnabled(isEditable(mContainerNode));
				break;

			case COMMENT:
				mCheckBox.setHint(mCheckBoxNode.getAuiComment());
				break;

			case COLOR:
				changeTextColor(mCheckBoxNode.getAuiColor().getTextColorId(), mCheckBox);
				break;
				
			case HIDDEN:
				// Any visibility other than VISIBLE uses GONE, so the box takes no layout space;
				// the container's flag is read, not the checkbox node's.
				if (!(mContainerNode.getAuiHidden() == Visibility.VISIBLE))
				{
					mCheckBox.setVisibility(View.GONE);
				}
				else
				{
					mCheckBox.setVisibility(View.VISIBLE);
				}
				break;

			case TEXT:
				mCheckBox.setText(mCheckBoxNode.getAuiText());
				break;

			case FONT_PITCH:
			{
				FontPitch fontPitch = mCheckBoxNode.getAuiFontPitch();
				
				Typeface typeFace = mCheckBox.getTypeface();
				
				if (fontPitch == FontPitch.FIXED)
				{
					mCheckBox.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : 0);
				}
				else
				{
					mCheckBox.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : 0);
				}
			}
				break;

			case BOLD:
			{
				Typeface typeFace = mCheckBox.getTypeface();
				if (mCheckBoxNode.isAuiBold())
				{
					if (typeFace != null)
					{
						// Sets only the bold bit: ITALIC (2) | BOLD (1) gives BOLD_ITALIC (3), and
						// clearing it below gives 3 & ~1 = 2, so italic survives.
						mCheckBox.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
					}
					else
					{
						mCheckBox.setTypeface(typeFace, Typeface.BOLD);
					}
				}
				else
				{
					if (typeFace != null)
					{
						mCheckBox.setTypeface(typeFace, typeFace.getStyle() & (~Typeface.BOLD));
					}
					else
					{
						mCheckBox.setTypeface(typeFace, 0);
					}
				}
				break;
			}
	
			case UNDERLINE:
				if(mCheckBoxNode.isAuiUnderline())
				{
					mCheckBox.setPaintFlags(mCheckBox.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				else
				{
					mCheckBox.setPaintFlags(mCheckBox.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
				}
				break;
				
			case VALUE:
				// Only an exact match with the checked value ticks the box; the unchecked value
				// and any other string both show it unticked.
				boolean value = mValueNode.getAuiValue().equals(mCheckBoxNode.getAuiValueChecked()) ? true : false;
				mCheckBox.setChecked(value);
				break;

			case JUSTIFY:
				// LEFT is the fallback when the justify value matches none of the three cases.
				int gravity = Gravity.LEFT;
				switch(mCheckBoxNode.getAuiJustify())
				{
					case LEFT:
						gravity = Gravity.LEFT;
						break;
					case CENTER:
						gravity = Gravity.CENTER_HORIZONTAL;
						break;
					case RIGHT:
						gravity = Gravity.RIGHT;
						break;
				}
				mCheckBox.setGravity(gravity);
				break;
		}
	}

	@Override
	public final void onRemoved()
	{
		removeViewFromParent(mCheckBoxNode, mCheckBox);
	}

	@Override
	protected final void sendValue(String value)
	{
		new ConfigureEvent(mValueNode).add(AttributeType.VALUE, value).fire();
	}

	@Override
	protected final String getNodeValue()
	{
		return mValueNode.getAuiValue();
	}

	@Override
	protected final String getWidgetValue()
	{
		// Maps the tick back to the node's strings, so with checked "Y" and unchecked "N" a ticked
		// box reports "Y".
		return mCheckBox.isChecked() ? mCheckBoxNode.getAuiValueChecked() : mCheckBoxNode.getAuiValueUnchecked();
	}

	@Override
	protected void changeTextColor(int colorId)
	{
		changeTextColor(colorId, mCheckBox);
	}
}
