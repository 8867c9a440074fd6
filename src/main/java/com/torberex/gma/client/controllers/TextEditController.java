/*
 * Builds a multi-line text field inside a scroll view and keeps it in step with a text-edit node.
 * The text comes from a separate value node, while cursor, visibility and editability come from
 * the parent container node. Attribute changes update the field's enabled state, hint, typeface,
 * gravity, input filters and text. User edits flow back as configure events that carry the value
 * and any cursor positions that have changed. Text and selection are also saved to and restored
 * from instance state.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.TextEditNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.EditText;
import com.torberex.gma.client.widgets.InputFilterLength;
import com.torberex.gma.client.widgets.InputFilterShift;

import java.util.Locale;

/**
 * Controller for a text edit view.
 */
public class TextEditController extends AbstractFocusableController {

	private TextEditNode mTextEditNode;
	/**
	 * The node's parent, cast to a value container; it supplies the cursor positions, the hidden
	 * state and the editability checks.
	 */
	private IValueContainerNode mContainerNode;
	private IValueNode mValueNode;
	private EditText mEditText;
	/**
	 * Both filters are kept as fields so that later SHIFT and MAX_LENGTH changes can reconfigure
	 * them after they are installed.
	 */
	private final InputFilterShift mInputFilterShift;
	private final InputFilterLength mInputFilterLength;

	public TextEditController(TextEditNode node, IValueNode valueNode) {
		mTextEditNode = node;
		mContainerNode = (IValueContainerNode) node.getParent();
		mValueNode = valueNode;

		GeneroAndroidClient activity = mTextEditNode.getApplication().getActivity();

		ScrollView scrollView = new ScrollView(activity);
		// Stretches the edit text to at least the height of the scroll view.
		scrollView.setFillViewport(true);

		mEditText = new EditText(activity);
		mEditText.setId(getNextViewId());

		mInputFilterShift = new InputFilterShift();
		mInputFilterLength = new InputFilterLength();
		// Android applies filters in array order, so the length limit is checked on text that has
		// already been shifted.
		mEditText.setFilters(new InputFilter[] { mInputFilterShift, mInputFilterLength });
		mEditText.setGravity(Gravity.TOP);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		registerListeners(node.getParent(), mEditText);
		scrollView.addView(mEditText);

		handleAllStyle(mTextEditNode);
		// The field stays disabled until an ACTIVE or DIALOG_TYPE attribute enables it.
		mEditText.setEnabled(false);

		// The font pitch is taken from the nearest ancestor that sets it, and the current style is
		// kept, falling back to NORMAL when the field has no typeface.
		AbstractNode fontPitchNode = mTextEditNode.getFirstParentWithAttributeSet(AbstractNode.AttributeType.FONT_PITCH);
		if (fontPitchNode != null) {
			Typeface typeface = mEditText.getTypeface();
			if (AbstractNode.FontPitch.fromDvmName(fontPitchNode.getAttribute(AbstractNode.AttributeType.FONT_PITCH)) == AbstractNode.FontPitch.FIXED) {
				mEditText.setTypeface(Typeface.MONOSPACE, (null != typeface) ? typeface.getStyle() : Typeface.NORMAL);
			}
			else {
				mEditText.setTypeface(Typeface.DEFAULT, (null != typeface) ? typeface.getStyle() : Typeface.NORMAL);
			}
		}

		addViewToParent(mTextEditNode, this, scrollView);
		registerDialogTouchedListener();
	}

	@Override
	public void onSetAttribute(AbstractNode.AttributeType type) {
		switch (type) {
			case DIALOG_TYPE:
			case ACTIVE:
				// When the container is not editable, the cursor is reset and the container's
				// cursor positions are not applied.
				getView().setEnabled(isEditable(mContainerNode));
				if (!isEditable(mContainerNode)) {
					resetCursor(mEditText);
					break;
				}
				handleCursor(mEditText, mContainerNode.getAuiCursor(), mContainerNode.getAuiCursor2());
				break;
			case COMMENT:
				mEditText.setHint(mTextEditNode.getAuiComment());
				break;
			case HIDDEN:
				// Any visibility other than VISIBLE uses GONE, so the field takes no space.
				if (mContainerNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE) {
					mEditText.setVisibility(View.VISIBLE);
				}
				else {
					mEditText.setVisibility(View.GONE);
				}
				break;
			case TEXT:
				// TEXT and COMMENT both set the hint, so whichever attribute arrives last wins.
				mEditText.setHint(mTextEditNode.getAuiText());
				break;
			case BOLD: {
				Typeface typeface = mEditText.getTypeface();
				// The bold bit is added to or masked out of the current style so that italic
				// survives; for example, BOLD_ITALIC (3) & ~BOLD (1) gives ITALIC (2).
				if (mTextEditNode.isAuiBold()) {
					if (null != typeface) {
						mEditText.setTypeface(typeface, Typeface.BOLD | typeface.getStyle());
					}
					else {
						mEditText.setTypeface(null, Typeface.BOLD);
					}
				}
				else {
					if (null != typeface) {
						mEditText.setTypeface(typeface, ~Typeface.BOLD & typeface.getStyle());
					}
					else {
						mEditText.setTypeface(null, Typeface.NORMAL);
					}
				}
				break;
			}
			case COLOR:
				changeTextColor(mTextEditNode.getAuiColor().getTextColorId());
				break;
			case CURSOR:
			case CURSOR2:
				// Cursor positions are applied only while the container is editable.
				if (isEditable(mContainerNode)) {
					int begin = mContainerNode.getAuiCursor();
					int end = mContainerNode.getAuiCursor2();
					handleCursor(mEditText, begin, end);
				}
				break;
			case FONT_PITCH: {
				AbstractNode.FontPitch fontPitch = mTextEditNode.getAuiFontPitch();
				Typeface typeface = mEditText.getTypeface();
				if (fontPitch == AbstractNode.FontPitch.FIXED) {
					// A style of 0 equals Typeface.NORMAL.
					mEditText.setTypeface(Typeface.MONOSPACE, (null != typeface) ? typeface.getStyle() : 0);
				}
				else {
					mEditText.setTypeface(Typeface.DEFAULT, (null != typeface) ? typeface.getStyle() : 0);
				}
				break;
			}
			case UNDERLINE:
				if (mTextEditNode.isAuiUnderline()) {
					mEditText.setPaintFlags(mEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				else {
					mEditText.setPaintFlags(mEditText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
				break;
			case VALUE: {
				// The shift is applied to the displayed text using the default locale, matching
				// the shift filter that governs typed input.
				boolean isUpshift = mTextEditNode.getAuiShift() == AbstractNode.Shift.UP;
				boolean isDownShift = mTextEditNode.getAuiShift() == AbstractNode.Shift.DOWN;

				String value = mValueNode.getAuiValue();

				if (isUpshift) {
					value = value.toUpperCase(Locale.getDefault());
				}
				else if (isDownShift) {
					value = value.toLowerCase(Locale.getDefault());
				}

				mEditText.setText(value, false);
				break;
			}
			case MAX_LENGTH:
				int maxLength = mTextEditNode.getAuiMaxLength();
				// A value of zero or less leaves the length filter in whatever state it already
				// had.
				if (maxLength > 0) {
					mInputFilterLength.setMax(maxLength);
					mInputFilterLength.setEnabled(true);
				}
				break;
			case SHIFT:
				switch (mTextEditNode.getAuiShift()) {
					case UP:
						mInputFilterShift.setShift(InputFilterShift.Shift.UP);
						break;
					case DOWN:
						mInputFilterShift.setShift(InputFilterShift.Shift.DOWN);
						break;
					// Any shift other than UP or DOWN turns shifting off.
					default:
						mInputFilterShift.setShift(InputFilterShift.Shift.NONE);
						break;
				}
				break;
			case JUSTIFY: {
				AbstractNode.TextJustify justify = mTextEditNode.getAuiJustify();
				int gravity;
				switch (justify) {
					case CENTER:
						gravity = Gravity.CENTER_HORIZONTAL;
						break;
					case RIGHT:
						gravity = Gravity.RIGHT;
						break;
					default:
						gravity = Gravity.LEFT;
				}
				// TOP is kept so that text starts at the top, as in the constructor; for example,
				// CENTER gives CENTER_HORIZONTAL | TOP.
				gravity |= Gravity.TOP;
				mEditText.setGravity(gravity);
				break;
			}
			case HEIGHT:
				// The node's height is used as the minimum number of visible lines.
				mEditText.setMinLines(mTextEditNode.getAuiHeight().getValue());
				break;
			default:
				// Ignore other attributes
				break;
		}
	}

	@Override
	public EditText getView() {
		return mEditText;
	}

	@Override
	public void onRemoved() {
		// Removes the scroll view, which is the view the constructor added to the parent.
		removeViewFromParent(mTextEditNode, (View) mEditText.getParent());
	}

	@Override
	protected final void sendValue(String stringValue) {
		// VALUE is always sent, but a cursor position is added only when it differs from the
		// container's; for example, a selection of 5..5 against container cursors 5 and 0 adds
		// only CURSOR2=5.
		ConfigureEvent event = new ConfigureEvent(mValueNode);
		event.add(AbstractNode.AttributeType.VALUE, stringValue);

		int cursorBegin = mEditText.getSelectionStart();
		int cursorEnd = mEditText.getSelectionEnd();

		if (cursorBegin != mContainerNode.getAuiCursor()) {
			event.add(AbstractNode.AttributeType.CURSOR, Integer.toString(cursorBegin));
		}

		if (cursorEnd != mContainerNode.getAuiCursor2()) {
			event.add(AbstractNode.AttributeType.CURSOR2, Integer.toString(cursorEnd));
		}
		event.fire();
	}

	@Override
	protected final String getNodeValue() {
		return mValueNode.getAuiValue();
	}

	@Override
	protected final String getWidgetValue() {
		return mEditText.getText().toString();
	}

	@Override
	void registerDialogTouchedListener() {
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every text change, but sends only when hasWidgetValueChanged reports a
				// change and the node has a dialog-touched action; the value goes out before the
				// action event.
				ActionNode dialogTouched = getDialogTouchedNode(mTextEditNode);
				if (hasWidgetValueChanged() && dialogTouched != null) {
					sendValueIfModified();
					new ActionEvent(dialogTouched).fire();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	protected final void sendFocusRequest(AbstractNode container, MotionEvent motionEvent, View inputView) {
		if (motionEvent == null) {
			// Without a touch position, focus is requested with the cursor at offset 0.
			sendFocusRequest(container, 0);
		}
		else {
			final Layout layout = mEditText.getLayout();
			float x = motionEvent.getX() + mEditText.getScrollX();

			int line = layout.getLineForVertical((int) (motionEvent.getY() - mEditText.getTotalPaddingTop() + mEditText.getScrollY()));

			// The touched line is found from the y position below the top padding. The x position
			// includes horizontal scroll, and an offset of 0 or less is sent as 0.
			int offset = layout.getOffsetForHorizontal(line, x);

			if (offset > 0) {
				sendFocusRequest(container, offset);
			}
			else {
				sendFocusRequest(container, 0);
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The same keys are read back on restore; a missing integer key reads as 0 from the
		// Bundle.
		outState.putString("WIDGET_VALUE", mEditText.getText().toString());

		outState.putInt("SELECTION_START", mEditText.getSelectionStart());
		outState.putInt("SELECTION_END", mEditText.getSelectionEnd());
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		mEditText.setText(state.getString("WIDGET_VALUE"), false);
		mEditText.setSelection(state.getInt("SELECTION_START"), state.getInt("SELECTION_END"));
	}

	@Override
	public void onFocused(AbstractNode container) {
		// A disabled field hides the soft keyboard when it gains focus, since it cannot take
		// input.
		if (!mEditText.isEnabled()) {
			hideSoftKeyboard(container);
		}
	}

	@Override
	public void onFocusedByMotionEvent(AbstractNode container) {
		if (!mEditText.isEnabled()) {
			hideSoftKeyboard(container);
		}

	}
}
