/*
 * Shows a spin-edit node as a single-line text field that cannot be typed into, whose value is
 * chosen through a number-picker dialog. The constructor builds the field and the dialog, attaches
 * the field to its parent and hooks the listeners. After that, onSetAttribute copies each changed
 * node attribute onto the field, its length and shift filters, or the dialog title. A confirmed
 * number goes through updateValueFromNumberPicker, which sends a configure event carrying the
 * value and any changed cursor positions, then shows the number in the field. The field text and
 * the dialog state are saved to and restored from a Bundle under fixed keys.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.Shift;
import com.torberex.gma.client.model.AbstractNode.TextJustify;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.SpinEditNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.client.widgets.EditText;
import com.torberex.gma.client.widgets.InputFilterLength;
import com.torberex.gma.client.widgets.InputFilterShift;
import com.torberex.gma.client.widgets.NumberPickerDialog;
import com.torberex.gma.client.widgets.number_picker.NumberPicker;

import java.util.Locale;

import junit.framework.Assert;

/**
 *
 * Handles SpinEdit widgets/nodes
 *
 */
public final class SpinEditController extends AbstractFocusableController implements IDialogContainer {

	/**
	 * Bundle key under which the number picker dialog's own saved state is nested.
	 */
	private static final String NUMBER_PICKER = "NUMBER_PICKER";

	private final SpinEditNode mSpinEditNode;
	private final IValueContainerNode mContainerNode;
	private final IValueNode mValueNode;
	private final EditText mEditText;
	private final InputFilterLength mInputFilterLength;
	private final InputFilterShift mInputFilterShift;
	/**
	 * Created once in the constructor; whether it is showing decides what getDialog returns.
	 */
	private NumberPickerDialog mNumberPickerDialog;

	public SpinEditController( final SpinEditNode spinEditNode, final IValueNode valueNode ) {
		super();

		mSpinEditNode = spinEditNode;
		// The parent must be an IValueContainerNode, or this cast throws; the cursor, hidden,
		// active and text attributes are read from this container, not from the spin-edit node.
		mContainerNode = (IValueContainerNode)spinEditNode.getParent();
		mValueNode = valueNode;

		final GeneroAndroidClient genero = mSpinEditNode.getApplication().getActivity();
		mEditText = new EditText( genero, null, android.R.attr.spinnerStyle );
		mEditText.setFocusableInTouchMode(true);
		mEditText.setId(getNextViewId());
		// Starts disabled; the ACTIVE and DIALOG_TYPE attributes later enable it according to
		// isEditable of the container.
		mEditText.setEnabled(false);
		mEditText.setEllipsize(TruncateAt.END);
		mEditText.setLines(1);
		// A hidden cursor, a null input type and no key listener keep the keyboard from editing
		// the text, so the value changes only through the picker or node updates.
		mEditText.setCursorVisible(false);
		mEditText.setInputType(InputType.TYPE_NULL);
		mEditText.setKeyListener(null);

		mEditText.setGravity(Gravity.CENTER);

		// set the font pitch, if necessary
		final AbstractNode parentNode = mSpinEditNode.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);
		if (parentNode != null) {
			final Typeface typeFace = mEditText.getTypeface();
			if (FontPitch.fromDvmName(parentNode.getAttribute(AttributeType.FONT_PITCH)) == FontPitch.FIXED) {
				mEditText.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
			} else {
				mEditText.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
			}
		}

		// Both filters keep their settings between attribute updates; SCROLL, MAX_LENGTH and SHIFT
		// adjust them in place.
		mInputFilterLength = new InputFilterLength();
		mInputFilterShift = new InputFilterShift();

		// Range and step are read from the node only here; a confirmed number is handed to
		// updateValueFromNumberPicker.
		mNumberPickerDialog = new NumberPickerDialog(genero, new NumberPickerDialog.OnNumberSetListener() {
			@Override
			public void onNumberSet(NumberPicker picker, int number) {
				updateValueFromNumberPicker(number);
			}
		}, mSpinEditNode.getAuiValueMin(), mSpinEditNode.getAuiValueMax(), mSpinEditNode.getStep());

		// A tap asks for the picker, but showNumberPicker refuses unless the field holds focus and
		// no picker is open.
		mEditText.setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick( final View v ) {
				showNumberPicker();
			}
		});

		mEditText.setFilters(new InputFilter[] { mInputFilterLength });

		handleAllStyle(mSpinEditNode);

		addViewToParent(mSpinEditNode, this, mEditText);
		registerListeners(mSpinEditNode.getParent(),mEditText);
		// Installs the text watcher defined further down in this class.
		registerDialogTouchedListener();
	}

	@Override
	public final EditText getView() {
		return mEditText;
	}

	@Override
	public View getView(final String subIdRef, final String subPart) {
		// Looks up a dialog button by sub-part name and falls back to the field itself when the
		// dialog has none; subIdRef is not used.
		final TextView textView = mNumberPickerDialog.getButton(subPart);
		return textView == null ? getView() : textView;
	}

	@Override
	public final void onSetAttribute( final AttributeType attributeType ) {
		switch(attributeType) {
			case DIALOG_TYPE:
				// Both DIALOG_TYPE and ACTIVE can change whether the container is editable, so
				// each recomputes the same enabled state.
				getView().setEnabled( isEditable(mContainerNode) );
				break;
			case ACTIVE:
				getView().setEnabled( isEditable(mContainerNode) );
				break;
			case HIDDEN:
				// Any visibility other than VISIBLE uses GONE, so the field takes no layout space.
				if( mContainerNode.getAuiHidden() != Visibility.VISIBLE ) {
					mEditText.setVisibility(View.GONE);
				} else {
					mEditText.setVisibility(View.VISIBLE);
				}
				break;
			case COLOR:
				changeTextColor(mSpinEditNode.getAuiColor().getTextColorId());
				break;
			case JUSTIFY:
				// LEFT and any other justify value map to Gravity.LEFT; the new gravity replaces
				// the CENTER set in the constructor, vertical part included.
				final TextJustify justify = mSpinEditNode.getAuiJustify();
				int gravity;
				switch( justify ) {
				case RIGHT:
					gravity = Gravity.RIGHT;
					break;
				case CENTER:
					gravity = Gravity.CENTER_HORIZONTAL;
					break;
				default:
					gravity = Gravity.LEFT;
				}
				mEditText.setGravity(gravity);
				break;
			case VALUE:
				// Case is applied only to the shown text, using the default locale: with shift UP,
				// a value "abc" displays as "ABC" while the value node keeps "abc".
				final boolean isUpshift = mSpinEditNode.getAuiShift() == Shift.UP;
				final boolean isDownShift = mSpinEditNode.getAuiShift() == Shift.DOWN;

				String text = mValueNode.getAuiValue();
				if(isUpshift) {
					text = text.toUpperCase(Locale.getDefault());
				} else if(isDownShift) {
					text = text.toLowerCase(Locale.getDefault());
				}

				mEditText.setText(text, false);
				break;
			case BOLD:
				// The bold bit is added to or cleared from the current style so that italic
				// survives, e.g. ITALIC (2) | BOLD (1) gives BOLD_ITALIC (3); with no typeface,
				// the default is used with plain bold or normal style.
				final Typeface typeFace = mEditText.getTypeface();
				if( mSpinEditNode.isAuiBold() )  {
					if( typeFace != null ) {
						mEditText.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
					} else {
						mEditText.setTypeface(null, Typeface.BOLD);
					}
				} else {
					if( typeFace != null ) {
						mEditText.setTypeface(typeFace, typeFace.getStyle() & ~Typeface.BOLD);
					} else {
						mEditText.setTypeface(null, Typeface.NORMAL);
					}
				}
				break;
			case FONT_PITCH:
				final FontPitch fontPitch = mSpinEditNode.getAuiFontPitch();
				final Typeface typeFace2 = mEditText.getTypeface();
				if( fontPitch == FontPitch.FIXED ) {
					mEditText.setTypeface(Typeface.MONOSPACE, typeFace2 != null ? typeFace2.getStyle() : Typeface.NORMAL);
				} else {
					mEditText.setTypeface(Typeface.DEFAULT, typeFace2 != null ? typeFace2.getStyle() : Typeface.NORMAL);
				}
				break;
			case UNDERLINE:
				if( mSpinEditNode.isAuiUnderline() ) {
					mEditText.setPaintFlags(mEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				} else {
					mEditText.setPaintFlags(mEditText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
				break;
			case SHIFT:
				switch(mSpinEditNode.getAuiShift()) {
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
			case SCROLL:
				// When scrolling is allowed, the length limit is switched off.
				mInputFilterLength.setEnabled( !mSpinEditNode.isAuiScroll() );
				break;
			case MAX_LENGTH:
				final int maxLength = mSpinEditNode.getAuiMaxLength();
				// A max length of zero or less leaves the filter's previous limit and enabled
				// state as they were.
				if( maxLength > 0 ) {
					mInputFilterLength.setMax( maxLength );
					mInputFilterLength.setEnabled( true );
				}
				break;
			case TEXT:
				// The container's text becomes the picker dialog's title.
				mNumberPickerDialog.setTitle(mContainerNode.getAuiText());
				break;
			default:
				break;
		}
	}

	@Override
	public final void onRemoved() {
		// The dialog is dismissed before the field is detached so it does not stay on screen
		// without it.
		mNumberPickerDialog.dismiss();
		removeViewFromParent(mSpinEditNode, mEditText);
	}

	@Override
	protected final void sendValue(final String value) {

		// One configure event on the value node carries the value; selection start and end are
		// added only when they differ from the container's cursor attributes, e.g. selection 3..3
		// with CURSOR 3 and CURSOR2 0 adds only CURSOR2=3.
		final ConfigureEvent configureEvent = new ConfigureEvent(mValueNode);
		configureEvent.add(AttributeType.VALUE, value);

		final int cursor1 = mEditText.getSelectionStart();
		final int cursor2 = mEditText.getSelectionEnd();

		if (cursor1 != mContainerNode.getAuiCursor()) {
			configureEvent.add(AttributeType.CURSOR, Integer.toString(cursor1));
		}

		if (cursor2 != mContainerNode.getAuiCursor2()) {
			configureEvent.add(AttributeType.CURSOR2, Integer.toString(cursor2));
		}

		configureEvent.fire();
	}

	@Override
	protected final String getNodeValue() {
		return mValueNode.getAuiValue();
	}

	@Override
	protected final String getWidgetValue() {
		// Null text is reported as "" so comparisons with the node value never see null.
		return mEditText.getText() != null ? mEditText.getText().toString() : "";
	}

	@Override
	void registerDialogTouchedListener() {
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// On each change, when the field's value differs from the node's and a
				// dialog-touched action exists, the value is sent first and the action fired
				// second, so the value event comes before the action event.
				final ActionNode dialogTouchedNode = getDialogTouchedNode(mSpinEditNode);
				if (hasWidgetValueChanged() && dialogTouchedNode != null) {
					sendValueIfModified();
					new ActionEvent(dialogTouchedNode).fire();
				}
			}

			@Override
			public void afterTextChanged(final Editable s) {
			}
		});
	}

	@Override
	public void onSaveInstanceState(final Bundle b) {
		final Editable editable = mEditText.getText();
		Assert.assertNotNull(editable);
		// The field text is stored under "WIDGET_VALUE" and the dialog's state is nested under
		// NUMBER_PICKER; restore reads the same keys.
		b.putString("WIDGET_VALUE", editable.toString());
		b.putBundle(NUMBER_PICKER, mNumberPickerDialog.onSaveInstanceState());
	}

	@Override
	public void onRestoreInstanceState(final Bundle b) {
		mEditText.setText(b.getString("WIDGET_VALUE"), false);
		mNumberPickerDialog.onRestoreInstanceState(b.getBundle(NUMBER_PICKER));
	}

	private void updateValueFromNumberPicker(final int number) {
		// The value is sent before the field shows the new number.
		sendValueIfModified(String.valueOf(number));
		mEditText.setText(String.valueOf(number), true);
	}

	private void showNumberPicker() {
		if (!mEditText.hasFocus() || mNumberPickerDialog.isShowing()) {
			Log.w("Unable to show the number picker dialog");
			return;
		}
		// Text that is not an integer, such as "" or "12a", starts the picker at 0; "7" starts it
		// at 7.
		int number = 0;
		try {
			final Editable editable = mEditText.getText();
			Assert.assertNotNull(editable);
			number = Integer.parseInt(mEditText.getText().toString());
		} catch (final NumberFormatException e) { /* ignore */
		}
		mNumberPickerDialog.updateNumber(number);
		mNumberPickerDialog.show();
	}
	@Override
	public AlertDialog getDialog() {
		// Returns the dialog only while it is showing, otherwise null.
		return mNumberPickerDialog.isShowing() ? mNumberPickerDialog : null;
	}
}
