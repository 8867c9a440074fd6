/*
 * Drives a date field whose text cannot be typed into and whose value is chosen through a date
 * picker dialog, kept in step with a VM value node. The constructor builds the EditText, blocks
 * keyboard input and routes clicks to showDatePicker. The dialog's callbacks go to
 * updateValueFromDatePicker or clearValue, which send an ISO string to the VM and show a
 * locale-formatted string in the field. In the other direction, onSetAttribute applies VM
 * attribute changes, and VALUE passes through updateValueFromVM to reformat ISO dates for display.
 * getWidgetValue converts the shown locale text back to ISO, so it can be compared with the ISO
 * form that getNodeValue returns.
 */
package com.torberex.gma.client.controllers;

import static junit.framework.Assert.assertNotNull;

import android.content.Context;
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
import android.widget.DatePicker;
import android.widget.TextView;

import com.torberex.gma.Log;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.TextJustify;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.DateEditNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.client.widgets.DatePickerDialog;
import com.torberex.gma.client.widgets.EditText;
import com.torberex.gma.client.widgets.InputFilterLength;
import com.torberex.gma.client.widgets.InputFilterShift;

import java.util.Calendar;
import java.util.Locale;

/**
 * A controller to manage an XML "DateEdit" object and its associated
 * {@code View}s.
 */
public class DateEditController extends AbstractFocusableController implements IDialogContainer {

	/**
	 * Key under which the dialog's own saved bundle is nested inside the controller's instance
	 * state; save and restore must use the same key.
	 */
	static private final String DATEPICKER = "DATEPICKER";

	private DateEditNode mDateEditNode;
	/**
	 * The parent of the DateEdit node, cast in the constructor, which throws ClassCastException if
	 * the parent is not an IValueContainerNode. It supplies cursor, hidden, text and var type
	 * attributes.
	 */
	private IValueContainerNode mContainerNode;
	private IValueNode mValueNode;
	private EditText mDateEdit;
	/**
	 * Set as the field's filter in the constructor; its limit only takes effect once MAX_LENGTH
	 * arrives with a positive value.
	 */
	private final InputFilterLength mInputFilterLength;
	private final InputFilterShift mInputFilterShift;
	private DatePickerDialog mDatePickerDialog;

	/**
	 * Creates an instance of a {@code DateEditController} object. A new
	 * {@code EditText} object is created as part of the constructor and added
	 * to the parent view.
	 *
	 * @param dateEditNode
	 *            the model corresponding to the DateEdit configuration item
	 * @param valueNode
	 *            the value node that holds the date as a string
	 */
	public DateEditController(final DateEditNode dateEditNode, final IValueNode valueNode) {

		mDateEditNode = dateEditNode;
		Context context = mDateEditNode.getApplication().getActivity();
		mContainerNode = (IValueContainerNode) dateEditNode.getParent();
		mValueNode = valueNode;
		// Built with the platform spinner style attribute, so the field looks like a dropdown
		// rather than a text box.
		mDateEdit = new EditText(context, null, android.R.attr.spinnerStyle);
		mDateEdit.setFocusableInTouchMode(true);
		mDateEdit.setId(getNextViewId());
		handleAllStyle(mDateEditNode);
		// Starts disabled; the ACTIVE and DIALOG_TYPE attributes later enable it through
		// isEditable.
		mDateEdit.setEnabled(false);
		mDateEdit.setEllipsize(TruncateAt.END);
		mDateEdit.setLines(1);
		// --------------------------------------
		// Font Pitch
		//
		AbstractNode parentNode = mDateEditNode.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);
		// Font pitch is taken from the nearest ancestor that sets it; if none does, the default
		// typeface stays. Either way, the current style bits such as italic are carried over to
		// the new typeface.
		if (parentNode != null) {
			Typeface typeFace = mDateEdit.getTypeface();
			if (FontPitch.fromDvmName(parentNode.getAttribute(AttributeType.FONT_PITCH)) == FontPitch.FIXED) {
				mDateEdit.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
			} else {
				mDateEdit.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
			}
		}
		mInputFilterLength = new InputFilterLength();
		mInputFilterShift = new InputFilterShift();
		mDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				updateValueFromDatePicker(year, monthOfYear, dayOfMonth);
			}

			@Override
			public void onDateCleared() {
				clearValue();
			}
		});
		// Formats are first set up from the activity; a later VAR_TYPE attribute sets them up
		// again from the application and the container's var type.
		mDatePickerDialog.initFormats(mDateEditNode.getApplication().getActivity());
		mDateEdit.setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(View v) {
				showDatePicker();
			}
		});
		// setFilters replaces any existing filters, so the length filter is the only one on the
		// field.
		mDateEdit.setFilters(new InputFilter[] { mInputFilterLength });
		mDateEdit.setCursorVisible(false);
		// TYPE_NULL together with the hidden cursor means no keyboard input. The text changes only
		// through setText, from the picker or the VM.
		mDateEdit.setInputType(InputType.TYPE_NULL);
		addViewToParent(dateEditNode, this, mDateEdit);
		registerListeners(dateEditNode.getParent(), mDateEdit);
		// Must run after mDateEdit has been created, because it attaches a watcher to that field.
		registerDialogTouchedListener();
	}

	@Override
	public void onSetAttribute(AttributeType attributeType) {
		switch (attributeType) {
		case ACTIVE:
			getView().setEnabled(isEditable(mContainerNode));
			break;
		case COMMENT:
			mDateEdit.setHint(mDateEditNode.getAuiComment());
			break;
		case DIALOG_TYPE:
			getView().setEnabled(isEditable(mContainerNode));
			break;
		case HIDDEN:
			// Any visibility other than VISIBLE uses GONE, so the hidden field takes no layout
			// space.
			if (mContainerNode.getAuiHidden() != Visibility.VISIBLE) {
				mDateEdit.setVisibility(View.GONE);
			} else {
				mDateEdit.setVisibility(View.VISIBLE);
			}
			break;
		case BOLD:
			// --------------------------------------
			// Font Style
			//
			Typeface typeFace = mDateEdit.getTypeface();
			// Bold is ORed into the existing style. For example, italic (2) becomes bold-italic
			// (3), and clearing bold turns 3 back into 2.
			if (mDateEditNode.isAuiBold()) {
				if (typeFace != null) {
					mDateEdit.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
				} else {
					mDateEdit.setTypeface(null, Typeface.BOLD);
				}
			} else {
				// Only the bold flag is cleared, other styles (e.g. italic)
				// are kept
				if (typeFace != null) {
					mDateEdit.setTypeface(typeFace, typeFace.getStyle() & ~Typeface.BOLD);
				} else {
					mDateEdit.setTypeface(null, Typeface.NORMAL);
				}
			}
			break;
		case COLOR:
			changeTextColor(mDateEditNode.getAuiColor().getTextColorId());
			break;
		case FONT_PITCH:
			// --------------------------------------
			// Font Pitch
			//
			FontPitch fontPitch = mDateEditNode.getAuiFontPitch();
			typeFace = mDateEdit.getTypeface();
			// Unlike the constructor, this reads the pitch from the node itself rather than
			// searching its ancestors.
			if (fontPitch == FontPitch.FIXED) {
				mDateEdit.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
			} else {
				mDateEdit.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
			}
			break;
		case UNDERLINE:
			if (mDateEditNode.isAuiUnderline()) {
				mDateEdit.setPaintFlags(mDateEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			} else {
				mDateEdit.setPaintFlags(mDateEdit.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			}
			break;
		case TEXT:
			mDatePickerDialog.setTitle(mContainerNode.getAuiText());
			break;
		case SHIFT:
			switch (mDateEditNode.getAuiShift()) {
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
		case VALUE:
			// Shift is applied as a case change to the text before display. For example, with UP a
			// non-date value "abc" is shown as "ABC".
			boolean shiftUp = mDateEditNode.getAuiShift() == AbstractNode.Shift.UP;
			boolean shiftDown = mDateEditNode.getAuiShift() == AbstractNode.Shift.DOWN;
			String text = mValueNode.getAuiValue();
			if (shiftUp) {
				text = text.toUpperCase(Locale.getDefault());
			} else if (shiftDown) {
				text = text.toLowerCase(Locale.getDefault());
			}
			updateValueFromVM(text);
			break;
		case FORMAT:
			String format = mDateEditNode.getAuiFormat();
			// Locale.US makes the comparison case-insensitive in a fixed way, so "yyyy-mm-dd" is
			// accepted. Any other pattern is reported through the application.
			if (!format.toUpperCase(Locale.US).equals("YYYY-MM-DD")) {
				mDateEditNode.getApplication().throwUnsupportedOperationException("DateEdit FORMAT: " + format);
			}
			break;
		case MAX_LENGTH:
			int maxSize = mDateEditNode.getAuiMaxLength();
			// A zero or negative length leaves the filter as it is, so a limit that was set
			// earlier stays in force.
			if (maxSize > 0) {
				mInputFilterLength.setMax(maxSize);
				mInputFilterLength.setEnabled(true);
			}
			break;
		case JUSTIFY:
			TextJustify textJustify = mDateEditNode.getAuiJustify();
			int gravity;
			// Only RIGHT and CENTER are mapped; every other justification, LEFT included, falls
			// back to Gravity.LEFT.
			switch (textJustify) {
			case RIGHT:
				gravity = Gravity.RIGHT;
				break;
			case CENTER:
				gravity = Gravity.CENTER_HORIZONTAL;
				break;
			default:
				gravity = Gravity.LEFT;
				break;
			}
			mDateEdit.setGravity(gravity);
			break;
		case VAR_TYPE:
			mDatePickerDialog.initFormats(mDateEditNode.getApplication(), mContainerNode.getAuiVarType());
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the view of this controller.
	 *
	 * @return the view of this controller
	 */
	@Override
	public EditText getView() {
		return mDateEdit;
	}

	@Override
	public View getView(String subIdRef, String subPart) {
		// Returns the dialog button named by subPart if there is one, otherwise the field itself;
		// subIdRef is not used.
		TextView button = mDatePickerDialog.getButton(subPart);
		return button == null ? getView() : button;
	}

	/**
	 * The controller's view is removed from its parent view. This allows some
	 * clean-up if necessary.
	 */
	@Override
	public void onRemoved() {
		// Dismisses the dialog before the field is removed, so the dialog does not stay open after
		// its field is gone.
		mDatePickerDialog.dismiss();
		removeViewFromParent(mDateEditNode, mDateEdit);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void sendValue(String value) {

		ConfigureEvent configureEvent = new ConfigureEvent(mValueNode);
		configureEvent.add(AttributeType.VALUE, value);

		// Selection bounds are added to the event only when they differ from the container's
		// stored cursors, so unchanged cursors are not sent.
		int cursor1 = mDateEdit.getSelectionStart();
		int cursor2 = mDateEdit.getSelectionEnd();

		if (cursor1 != mContainerNode.getAuiCursor()) {
			configureEvent.add(AttributeType.CURSOR, Integer.toString(cursor1));
		}

		if (cursor2 != mContainerNode.getAuiCursor2()) {
			configureEvent.add(AttributeType.CURSOR2, Integer.toString(cursor2));
		}

		configureEvent.fire();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String getNodeValue() {
		return mValueNode.getAuiValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String getWidgetValue() {
		Editable editable = mDateEdit.getText();
		assertNotNull(editable);
		String date = editable.toString();
		// Shown text is parsed as a locale date and, if that succeeds, converted to ISO. Text that
		// does not parse, such as "" after clearing or non-date text from the VM, is returned
		// unchanged.
		Calendar calendar = mDatePickerDialog.dateLocaleStringToCalendar(date);
		if (calendar == null) {
			return editable.toString();
		}
		return mDatePickerDialog.dateToIsoDateString(calendar.getTime());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.torberex.gma.client.controllers.AbstractFocusableController#
	 * registerDialogTouchedListener()
	 */
	@Override
	void registerDialogTouchedListener() {
		mDateEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ActionNode dialogTouchedNode = getDialogTouchedNode(mDateEditNode);
				// Runs on every text change. Only when the value differs from the node and a
				// dialog-touched action exists is the value sent, and it is sent before the action
				// fires, so the VM sees the new date first.
				if (hasWidgetValueChanged() && dialogTouchedNode != null) {
					sendValueIfModified();
					new ActionEvent(dialogTouchedNode).fire();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		Editable editable = mDateEdit.getText();
		assertNotNull(editable);
		// Saves the displayed locale text, not the ISO value; getWidgetValue converts it again
		// after restore.
		state.putString("WIDGET_VALUE", editable.toString());
		state.putBundle(DATEPICKER, mDatePickerDialog.onSaveInstanceState());
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		// The field text is restored first, then the dialog's nested bundle.
		mDateEdit.setText(state.getString("WIDGET_VALUE"), false);
		mDatePickerDialog.onRestoreInstanceState(state.getBundle(DATEPICKER));
	}

	private void updateValueFromDatePicker(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// getInstance starts from the current date and time, and set changes only year, month and
		// day. The month is zero-based, as Calendar expects (January is 0).
		calendar.set(year, monthOfYear, dayOfMonth);
		// Update the VM with the new date
		sendValueIfModified(mDatePickerDialog.dateToIsoDateString(calendar.getTime()));
		// Update the widget with the new date
		mDateEdit.setText(mDatePickerDialog.dateToLocaleDateString(calendar.getTime()), true);
	}

	private void clearValue() {
		// An empty string is sent to the VM as the cleared value before the field is emptied.
		sendValueIfModified("");
		mDateEdit.setText("", true);
	}

	/**
	 * Change the text displayed in the edit field according to
	 * <code>value</code>.
	 *
	 * @param value
	 *            the date as an ISO string, or any other text to display as is
	 */
	public final void updateValueFromVM(String value) {
		// ISO input such as the picker's output is shown in locale format; a value that does not
		// parse as ISO is shown as it is.
		Calendar calendar = mDatePickerDialog.dateIsoStringToCalendar(value);
		if (calendar == null) {
			mDateEdit.setText(value, true);
		} else {
			mDateEdit.setText(mDatePickerDialog.dateToLocaleDateString(calendar.getTime()), true);
		}
	}

	private void showDatePicker() {
		// The picker opens only while the field has focus and the dialog is not already showing;
		// in any other case the click only logs a warning.
		if (mDateEdit.hasFocus() && !mDatePickerDialog.isShowing()) {
			Editable editable = mDateEdit.getText();
			assertNotNull(editable);
			Calendar calendar = mDatePickerDialog.dateLocaleStringToCalendar(editable.toString());
			// Empty or unparsable field text opens the picker on today's date.
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			mDatePickerDialog.updateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			mDatePickerDialog.show();
		} else {
			Log.w("Unable to show the date picker dialog");
		}
	}

	private void hideDatePicker() {
		if (mDatePickerDialog.isShowing()) {
			mDatePickerDialog.hide();
		} else {
			Log.w("Unable to close the date picker dialog");
		}
	}

	@Override
	public AlertDialog getDialog() {
		// Exposes the dialog only while it is showing; otherwise returns null.
		return mDatePickerDialog.isShowing() ? mDatePickerDialog : null;
	}

}
