/*
 * Wraps a single-line text field for an edit node, keeps it in step with the node's attributes and
 * sends user edits back as configure events. The constructor creates the field with a shift filter
 * and a length filter, plus two text watchers that are attached later, and leaves it disabled
 * until an active or dialog-type update decides whether it is editable. onSetAttribute maps each
 * attribute change onto the widget: input type, case filter, cursor, hint, text, colors, font,
 * alignment and visibility. Edits flow out through sendValue, which packs the new value and any
 * changed cursor positions into one event, and instance state saves and restores the text and
 * selection.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.EditNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.EditText;
import com.torberex.gma.client.widgets.InputFilterLength;
import com.torberex.gma.client.widgets.InputFilterShift;
import com.torberex.gma.client.widgets.TextWatcherAutoNext;
import com.torberex.gma.client.widgets.TextWatcherPicture;

import java.util.Locale;

public final class EditController extends AbstractFocusableController
{
	private final EditText mEdit;

	/**
	 * Filters and watchers are kept as fields so attribute updates can reconfigure or re-register
	 * the same instances instead of stacking new ones.
	 */
	private final InputFilterShift mInputFilterShift;
	private final InputFilterLength mInputFilterLength;
	private final TextWatcherPicture mTextWatcherPicture;
	private final TextWatcherAutoNext mTextWatcherAutoNext;

	/**
	 * Values are read from and sent to this node, while cursor, variable type, alignment,
	 * visibility and no-entry come from the edit node's parent container.
	 */
	private final IValueNode mValueNode;
	private final IValueContainerNode mContainerNode;
	private final EditNode mEditNode;

	public EditController(EditNode editNode, IValueNode valueNode)
	{
		super();

		mEditNode = editNode;
		// The parent must be a value container; the cast throws otherwise.
		mContainerNode = (IValueContainerNode) editNode.getParent();

		mValueNode = valueNode;

		mEdit = new EditText(mEditNode.getApplication().getActivity());
		mEdit.setId(getNextViewId());
		mEdit.setSingleLine(true);
		mEdit.setEllipsize(TextUtils.TruncateAt.END);
		mEdit.setMaxLines(1);

		AbstractNode fontPitchParentNode =
			mEditNode.getFirstParentWithAttributeSet(AbstractNode.AttributeType.FONT_PITCH);
		if (fontPitchParentNode != null)
		{
			// Try to preserve the current style
			Typeface tf = mEdit.getTypeface();
			// Only the typeface family changes here; the style of the current typeface is kept, or
			// NORMAL when there is none.
			if (AbstractNode.FontPitch.fromDvmName(fontPitchParentNode.getAttribute(AbstractNode.AttributeType.FONT_PITCH)) ==
				AbstractNode.FontPitch.FIXED)
			{
				mEdit.setTypeface
				(
					android.graphics.Typeface.MONOSPACE,
						(tf != null) ? tf.getStyle() : Typeface.NORMAL
				);
			}
			else
			{
				mEdit.setTypeface
				(
					android.graphics.Typeface.DEFAULT,
						(tf != null) ? tf.getStyle() : Typeface.NORMAL
				);
			}
		}

		mInputFilterShift = new InputFilterShift();
		mInputFilterLength = new InputFilterLength();
		mTextWatcherPicture = new TextWatcherPicture(mEdit);
		mTextWatcherAutoNext = new TextWatcherAutoNext(editNode.getAuiMaxLength(), this, mEditNode.getParent());

		// Both filters are installed once; later attribute updates only change their settings.
		mEdit.setFilters(new InputFilter[] { mInputFilterShift, mInputFilterLength });

		registerListeners(mEditNode.getParent(), mEdit);
		registerDialogTouchedListener();

		handleAllStyle(mEditNode);

		// The field starts disabled; ACTIVE and DIALOG_TYPE updates enable it when the container
		// is editable.
		mEdit.setEnabled(false);

		addViewToParent(mEditNode, this, mEdit);
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType)
	{
		switch (attributeType)
		{
			case ACTIVE:
				// ACTIVE and DIALOG_TYPE share the same handling: an editable container enables
				// the field and reapplies the container's cursor, otherwise the field is disabled
				// and its cursor reset.
				getView().setEnabled(isEditable(mContainerNode));
				if (!isEditable(mContainerNode))
				{
					resetCursor(mEdit);
				}
				else
				{
					handleCursor(mEdit, mContainerNode.getAuiCursor(), mContainerNode.getAuiCursor2());
				}
				break;

			case DIALOG_TYPE:
				getView().setEnabled(isEditable(mContainerNode));
				if (!isEditable(mContainerNode))
				{
					resetCursor(mEdit);
				}
				else
				{
					handleCursor(mEdit, mContainerNode.getAuiCursor(), mContainerNode.getAuiCursor2());
				}
				break;

			case VAR_TYPE:
			case KEYBOARD_HINT:
			case IS_PASSWORD:
				// Example: a numeric variable type with IS_PASSWORD set gives the translated
				// numeric type OR'ed with the number password variation.
				int inputType =
					translateInputTypeFromKeyboardHintAndVarType(
						mContainerNode.getAuiVarType(), mEditNode.getAuiKeyboardHint());
				boolean isInputNumeric =
					isInputNumeric(mContainerNode.getAuiVarType(), mEditNode.getAuiKeyboardHint());
				int numericPasswordInputType = isInputNumeric ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
				if (mEditNode.isAuiIsPassword())
				{
					mEdit.setInputType(inputType | numericPasswordInputType);
				}
				else
				{
					// Calling setInputType without the password variation lets the TextView drop
					// its password masking; setRawInputType then stores the translated type
					// without modifying other TextView state.
					mEdit.setInputType(mEdit.getInputType() & ~(numericPasswordInputType));
					mEdit.setRawInputType(inputType);
				}
				break;

			case SHIFT:
				switch (mEditNode.getAuiShift())
				{
					case UP:
						mInputFilterShift.setShift(InputFilterShift.Shift.UP);
						break;

					case DOWN:
						mInputFilterShift.setShift(InputFilterShift.Shift.DOWN);
						break;

					default:
						mInputFilterShift.setShift(InputFilterShift.Shift.NONE);
						break;
				}
				break;

			case CURSOR:
			case CURSOR2:
				// Cursor updates apply only while the container is editable, so a disabled field
				// keeps its selection untouched.
				if (isEditable(mContainerNode))
				{
					int selectionStart = mContainerNode.getAuiCursor();
					int selectionEnd = mContainerNode.getAuiCursor2();
					handleCursor(mEdit, selectionStart, selectionEnd);
				}
				break;

			case COMMENT:
				mEdit.setHint(mEditNode.getAuiComment());
				break;

			case TEXT:
				mEdit.setHint(mEditNode.getAuiText());
				break;

			case VALUE:
				// The shown value is case-converted to match the shift mode, the same conversion
				// the shift filter applies to typed input.
				boolean isUpshift = mEditNode.getAuiShift() == AbstractNode.Shift.UP;
				boolean isDownShift = mEditNode.getAuiShift() == AbstractNode.Shift.DOWN;
				String value = mValueNode.getAuiValue();
				if (isUpshift)
				{
					value = value.toUpperCase(Locale.getDefault());
				}
				else if (isDownShift)
				{
					value = value.toLowerCase(Locale.getDefault());
				}
				mEdit.setText(value, false);
				break;

			case MAX_LENGTH:
				int maxLength = mEditNode.getAuiMaxLength();
				// A zero or negative max length leaves the length filter as it was, so it does not
				// lift a limit set earlier.
				if (maxLength > 0)
				{
					mInputFilterLength.setMax(maxLength);
					mInputFilterLength.setEnabled(true);
				}
				break;

			case UNDERLINE:
				if (mEditNode.isAuiUnderline())
				{
					mEdit.setPaintFlags(mEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				else
				{
					mEdit.setPaintFlags(mEdit.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
				break;

			case COLOR:
			case REVERSE:
				// Without reverse the background is set to 0 and the color goes to the text; with
				// reverse the color becomes the background and the text returns to its default
				// color.
				if (!mEditNode.isAuiReverse())
				{
					changeBackgroundColor(0);
					changeTextColor(mEditNode.getAuiColor().getTextColorId());
				}
				else if (mEditNode.isAuiReverse())
				{
					changeBackgroundColor(mEditNode.getAuiColor().getColorId());

					// Reset the color to default color
					resetTextColor(mEditNode.getApplication().getActivity());
				}
				break;
	
			case BOLD:
				// Bold is set or cleared as one bit of the current style; for example, a
				// BOLD_ITALIC style loses bold and becomes ITALIC.
				Typeface tf = mEdit.getTypeface();
				if (mEditNode.isAuiBold())
				{
					if (tf != null)
					{
						mEdit.setTypeface(tf, tf.getStyle() | Typeface.BOLD);
					}
					else
					{
						mEdit.setTypeface(tf, Typeface.BOLD);
					}
				}
				else
				{
					if (tf != null)
					{
						mEdit.setTypeface(tf, tf.getStyle() & ~Typeface.BOLD);
					}
					else
					{
						mEdit.setTypeface(tf, Typeface.NORMAL);
					}
				}
				break;

			case JUSTIFY:
			case NUM_ALIGN:
				// Justify takes precedence over numeric alignment; with neither set, and for any
				// justify value not listed, the text stays left-aligned.
				int gravity = Gravity.LEFT;
				if (mEditNode.hasAuiJustify())
				{
					AbstractNode.TextJustify justify = mEditNode.getAuiJustify();
					switch (justify)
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

						default:
							break;
					}
				}
				else if (mContainerNode.hasAuiNumAlign() && mContainerNode.isAuiNumAlign())
				{
					gravity = Gravity.RIGHT;
				}
				mEdit.setGravity(gravity);
				break;

			case NO_ENTRY:
				// No-entry is shown through the view's activated state, not by disabling the
				// field.
				mEdit.setActivated(mContainerNode.isAuiNoEntry());
				break;

			case AUTO_NEXT:
				// Removing before adding keeps repeated updates from registering the same watcher
				// twice.
				mEdit.removeTextChangedListener(mTextWatcherAutoNext);
				mEdit.addTextChangedListener(mTextWatcherAutoNext);
				break;

			case FONT_PITCH:
				// Try to preserve the current style
				AbstractNode.FontPitch pitch = mEditNode.getAuiFontPitch();
				Typeface tf1 = mEdit.getTypeface();
				if (pitch == AbstractNode.FontPitch.FIXED)
				{
					mEdit.setTypeface
					(
						android.graphics.Typeface.MONOSPACE,
							(tf1 != null) ? tf1.getStyle() : Typeface.NORMAL
					);
				}
				else
				{
					mEdit.setTypeface
					(
						android.graphics.Typeface.DEFAULT,
							(tf1 != null) ? tf1.getStyle() : Typeface.NORMAL
					);
				}
				break;

			case HIDDEN:
				// Any visibility other than VISIBLE takes the field out of the layout.
				if (mContainerNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE)
				{
					mEdit.setVisibility(View.GONE);
				}
				else
				{
					mEdit.setVisibility(View.VISIBLE);
				}
				break;

			case SCROLL:
				// While scrolling is set the length filter is off, so text may grow past the
				// maximum length.
				mInputFilterLength.setEnabled(!mEditNode.isAuiScroll());
				break;

			case PICTURE:
				// A picture mask also turns off keyboard suggestions before the picture watcher is
				// re-registered.
				mEdit.setInputType(mEdit.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				mTextWatcherPicture.setPicture(mEditNode.getAuiPicture());
				mEdit.removeTextChangedListener(mTextWatcherPicture);
				mEdit.addTextChangedListener(mTextWatcherPicture);
				break;

			default:
				break;
		}
	}

	@Override
	public final EditText getView()
	{
		return mEdit;
	}

	@Override
	public final void onRemoved()
	{
		removeViewFromParent(mEditNode, mEdit);
	}

	@Override
	protected final void sendValue(String value)
	{
		// Cursor attributes are added only when they differ from the container's stored values;
		// for example, with the selection at 3..3 and the container at cursor 3, cursor2 2, the
		// event carries VALUE and CURSOR2=3 only.
		ConfigureEvent configureEvent = new ConfigureEvent(mValueNode);

		configureEvent.add(AbstractNode.AttributeType.VALUE, value);

		int selectionStart = mEdit.getSelectionStart();
		int selectionEnd = mEdit.getSelectionEnd();
		if (selectionStart != mContainerNode.getAuiCursor())
		{
			configureEvent.add(AbstractNode.AttributeType.CURSOR, Integer.toString(selectionStart));
		}

		if (selectionEnd != mContainerNode.getAuiCursor2())
		{
			configureEvent.add(AbstractNode.AttributeType.CURSOR2, Integer.toString(selectionEnd));
		}

		configureEvent.fire();
	}

	@Override
	protected final String getNodeValue()
	{
		return mValueNode.getAuiValue();
	}

	@Override
	protected final String getWidgetValue()
	{
		return mEdit.getText().toString();
	}

	@Override
	void registerDialogTouchedListener()
	{
		// If the EditText handles text changes, this usually
		// is the result of one of the following events:
		// - The DVM has set a text
		// - The user has typed character(s)
		//
		// In the first case, the listener will not send any value changes because none
		// have been made.
		// In the second case, we send the value and fire the dialog touched action,
		// if there is one.
		mEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// We need to check this before we send any value event.
				ActionNode dialogTouchedNode = getDialogTouchedNode(mEditNode);

				// Both conditions are needed: without a dialog-touched node this watcher sends
				// nothing, and text that still equals the node value is not sent.
				if (hasWidgetValueChanged() && dialogTouchedNode != null)
				{
					sendValueIfModified();

					new ActionEvent(dialogTouchedNode).fire();
				}
			}

			@Override
			public void afterTextChanged(Editable edit)
			{
			}
		});
	}

	@Override
	protected final void sendFocusRequest(AbstractNode nodeToFocus, MotionEvent motionEvent, View v)
	{
		// Without a touch position the focus request asks for column 0.
		if (motionEvent == null)
		{
			sendFocusRequest(nodeToFocus, 0);
			return;
		}

		Layout textLayout = mEdit.getLayout();
		// Turns the touch x into a position within the text by removing the left padding and
		// adding the horizontal scroll; for example, touch x 60 with padding 10 and scroll 0 gives
		// 50, and the first line's layout then returns the character offset there.
		float xInText = motionEvent.getX() - mEdit.getTotalPaddingLeft() + mEdit.getScrollX();
		int column = textLayout.getOffsetForHorizontal(0, xInText);
		// Offsets of zero or below are sent as column 0.
		if (column > 0)
		{
			sendFocusRequest(nodeToFocus, column);
		}
		else
		{
			sendFocusRequest(nodeToFocus, 0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle out)
	{
		// Text and selection are saved under fixed keys that onRestoreInstanceState reads back.
		out.putString("WIDGET_VALUE", mEdit.getText().toString());
		out.putInt("SELECTION_START", mEdit.getSelectionStart());
		out.putInt("SELECTION_END", mEdit.getSelectionEnd());
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Restoring sets only the widget text, so a restored edit can still differ from the node
		// value and later be sent as modified.
		mEdit.setText(savedInstanceState.getString("WIDGET_VALUE"), false);
		mEdit.setSelection
		(
			savedInstanceState.getInt("SELECTION_START"),
			savedInstanceState.getInt("SELECTION_END")
		);
	}

	@Override
	public void onFocused(AbstractNode editNode)
	{
		// Focus landing on a disabled field hides the soft keyboard, since nothing can be typed
		// there.
		if (!mEdit.isEnabled())
		{
			hideSoftKeyboard(editNode);
		}
	}

	@Override
	public void onFocusedByMotionEvent(AbstractNode editNode)
	{
		// Same rule as onFocused, applied when focus came from a touch.
		if (!mEdit.isEnabled())
		{
			hideSoftKeyboard(editNode);
		}
	}
}
