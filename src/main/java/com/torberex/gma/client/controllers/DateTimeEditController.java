/*
 * Binds a date-time value node to a spinner-styled EditText that takes no typed input and opens a
 * DateTimePickerDialog when clicked. Model changes arrive through onSetAttribute, which restyles
 * the field, tunes its length and shift filters, or turns an ISO value into locale display text
 * via updateValueFromVM. Picker choices flow the other way: the ISO string is sent with
 * sendValueIfModified, then the locale form is shown, and clearing sends an empty string.
 * getWidgetValue parses the displayed locale text back to ISO, falling back to the raw text. The
 * displayed text and the picker's own state are saved and restored together through one Bundle.
 */
package com.torberex.gma.client.controllers;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torberex.gma.Log;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.DateTimeEditNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.client.widgets.DateTimePickerDialog;
import com.torberex.gma.client.widgets.EditText;
import com.torberex.gma.client.widgets.InputFilterLength;
import com.torberex.gma.client.widgets.InputFilterShift;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import junit.framework.Assert;

public class DateTimeEditController extends AbstractFocusableController implements IDialogContainer {

    /**
     * Key under which the picker's own state bundle is nested inside the saved-instance bundle.
     */
    private static final String DATETIMEPICKER = "DATETIMEPICKER";

    private EditText mDateTimeEdit;

    private DateTimePickerDialog mDateTimePickerDialog;
    private DateTimeEditNode mDateTimeEditNode;
    /**
     * Installed on the field in the constructor but only switched on when MAX_LENGTH gives a
     * positive value.
     */
    private final InputFilterLength mInputFilterLength;
    /**
     * Case mode follows the SHIFT attribute; NONE covers every value other than UP and DOWN.
     */
    private final InputFilterShift mInputFilterShift;
    /**
     * The edit node's parent, cast in the constructor, so a parent that is not an
     * IValueContainerNode fails there with ClassCastException; it supplies visibility, title,
     * cursors, variable type and editability.
     */
    private IValueContainerNode mContainerNode;
    /**
     * Node whose value is read for display and written by sendValue; it is passed in separately
     * from the edit node.
     */
    private IValueNode mValueNode;

    public DateTimeEditController(DateTimeEditNode dateTimeEditNode, IValueNode valueNode) {
        mDateTimeEditNode = dateTimeEditNode;
        Context context = mDateTimeEditNode.getApplication().getActivity();
        mContainerNode = (IValueContainerNode)dateTimeEditNode.getParent();
        mValueNode = valueNode;

        // The spinner style attribute gives the field a drop-down look, since its value is picked
        // rather than typed.
        mDateTimeEdit = new EditText(context, null, android.R.attr.spinnerStyle);
        mDateTimeEdit.setFocusableInTouchMode(true);
        mDateTimeEdit.setId(getNextViewId());

        handleAllStyle(mDateTimeEditNode);

        // Starts disabled; the ACTIVE and DIALOG_TYPE attributes later enable it according to
        // isEditable on the container.
        mDateTimeEdit.setEnabled(false);
        mDateTimeEdit.setEllipsize(TextUtils.TruncateAt.END);
        mDateTimeEdit.setLines(1);

        mInputFilterLength = new InputFilterLength();
        mInputFilterShift = new InputFilterShift();

        // A chosen date-time goes through updateValueFromDateTimePicker, and the dialog's clear
        // action empties the value.
        mDateTimePickerDialog = new DateTimePickerDialog(context,
            new DateTimePickerDialog.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(DatePicker view, TimePicker timePicker,
                                          int year, int monthOfYear, int dayOfMonth, int hour, int minutes) {
                    updateValueFromDateTimePicker(year, monthOfYear, dayOfMonth, hour, minutes);
                }

                @Override
                public void onDateTimeCleared() {
                    clearValue();
                }
            });

        // Initial formats come from the activity alone; a VAR_TYPE attribute re-initialises them
        // with the container's variable type.
        mDateTimePickerDialog.initFormats(mDateTimeEditNode.getApplication().getActivity());

        mDateTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showDateTimePicker();
            }
        });

        // The length filter comes first, so text is cut to the limit before its case is shifted.
        mDateTimeEdit.setFilters(new InputFilter[] { mInputFilterLength, mInputFilterShift });
        mDateTimeEdit.setCursorVisible(false);
        // TYPE_NULL together with the hidden cursor keeps the field from acting as a text input;
        // its text changes through setText calls in this class.
        mDateTimeEdit.setInputType(InputType.TYPE_NULL);
        addViewToParent(mDateTimeEditNode, this, mDateTimeEdit);

        registerListeners(mDateTimeEditNode.getParent(), mDateTimeEdit);
        registerDialogTouchedListener();
    }

    /**
     * Each attribute change re-reads the matching value from the nodes and applies it to the field
     * or the picker; unlisted attributes are ignored.
     */
    @Override
    public void onSetAttribute(AbstractNode.AttributeType attributeType) {
        switch (attributeType) {
            case ACTIVE:
                getView().setEnabled(isEditable(mContainerNode));
                break;
            case COMMENT:
                mDateTimeEdit.setHint(mDateTimeEditNode.getAuiComment());
                break;
            case DIALOG_TYPE:
                getView().setEnabled(isEditable(mContainerNode));
                break;
            case HIDDEN:
                // Any visibility other than VISIBLE uses GONE, so the field also gives up its
                // layout space.
                if (mContainerNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE) {
                    mDateTimeEdit.setVisibility(View.GONE);
                }else {
                    mDateTimeEdit.setVisibility(View.VISIBLE);
                }
                break;
            case BOLD:
                Typeface typeFace = mDateTimeEdit.getTypeface();
                if (mDateTimeEditNode.isAuiBold()) {
                    if(typeFace != null) {
                        // OR-ing keeps any italic already set; with no current typeface the
                        // default family is made bold.
                        mDateTimeEdit.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
                    }else {
                        mDateTimeEdit.setTypeface(null, Typeface.BOLD);
                    }
                } else {
                    if(typeFace != null) {
                        mDateTimeEdit.setTypeface(typeFace, typeFace.getStyle() & ~Typeface.BOLD);
                    }else {
                        mDateTimeEdit.setTypeface(null, Typeface.NORMAL);
                    }
                }
                break;
            case COLOR:
                changeTextColor(mDateTimeEditNode.getAuiColor().getTextColorId());
                break;
            case FONT_PITCH:
                AbstractNode.FontPitch fontPitch = mDateTimeEditNode.getAuiFontPitch();
                typeFace = mDateTimeEdit.getTypeface();
                if (fontPitch == AbstractNode.FontPitch.FIXED) {
                    // The current style is carried over when the family changes; 0 means normal
                    // style when no typeface is set yet.
                    mDateTimeEdit.setTypeface(Typeface.MONOSPACE, typeFace!=null?typeFace.getStyle():0);
                } else {
                    mDateTimeEdit.setTypeface(Typeface.DEFAULT, typeFace!=null?typeFace.getStyle():0);
                }
                break;
            case UNDERLINE:
                if (mDateTimeEditNode.isAuiUnderline()) {
                    // Only the underline bit of the paint flags is toggled, so other flags such as
                    // anti-aliasing stay as they are.
                    mDateTimeEdit.setPaintFlags(mDateTimeEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    mDateTimeEdit.setPaintFlags(mDateTimeEdit.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
                break;
            case TEXT:
                // The container's text becomes the picker dialog's title.
                mDateTimePickerDialog.setTitle(mContainerNode.getAuiText());
                break;
            case SHIFT:
                switch (mDateTimeEditNode.getAuiShift()) {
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
                // A SHIFT of UP or DOWN also forces the case of the value from the model, using
                // the default locale, before it is parsed and displayed.
                boolean isUpShift = false;
                if(mDateTimeEditNode.getAuiShift() == AbstractNode.Shift.UP){
                    isUpShift = true;
                }
                boolean isDownShift = false;
                if(mDateTimeEditNode.getAuiShift() == AbstractNode.Shift.DOWN){
                    isDownShift = true;
                }
                String value = mValueNode.getAuiValue();
                if(isUpShift){
                    value = value.toUpperCase(Locale.getDefault());
                }else if(isDownShift){
                    value = value.toLowerCase(Locale.getDefault());
                }
                updateValueFromVM(value);
                break;
            case FORMAT:
                // only the ISO datetime formats are handled by this controller; any other
                // format is reported as unsupported
                String format = mDateTimeEditNode.getAuiFormat();
                // The comparison ignores case, so a lower-case pattern such as "yyyy-mm-dd hh:mm"
                // is accepted as well.
                if (!format.toUpperCase(Locale.US).equals("YYYY-MM-DD HH:MM:SS")
                        && !format.toUpperCase(Locale.US).equals("YYYY-MM-DD HH:MM")) {
                    mDateTimeEditNode.getApplication().throwUnsupportedOperationException("DateTimeEdit FORMAT: " + format);
                }
                break;
            case MAX_LENGTH:
                int maxLength = mDateTimeEditNode.getAuiMaxLength();
                // A zero or negative maximum leaves the length filter as it was.
                if (maxLength > 0) {
                    // if time format is 12h: add length to accept YYYY-MM-DD HH:MM:SS AM
                    // (whereas YYYY-MM-DD HH:MM:SS is accepted in the 24h format)
                    if (!DateFormat.is24HourFormat(mDateTimeEditNode.getApplication().getActivity())) {
                        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
                        // The length of the first AM/PM string plus one for the separating space;
                        // with "AM" a maximum of 19 becomes 22.
                        final int EXTRA_LENGTH_FOR_AMPM = 1 + dateFormatSymbols.getAmPmStrings()[0].length();
                        maxLength+=EXTRA_LENGTH_FOR_AMPM;
                    }
                    mInputFilterLength.setMax(maxLength);
                    mInputFilterLength.setEnabled(true);
                }
                break;
            case JUSTIFY:
                AbstractNode.TextJustify textJustify = mDateTimeEditNode.getAuiJustify();
                int gravity;
                // Any justification other than RIGHT or CENTER falls back to LEFT.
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
                mDateTimeEdit.setGravity(gravity);
                break;
            case VAR_TYPE:
                mDateTimePickerDialog.initFormats(mDateTimeEditNode.getApplication(), mContainerNode.getAuiVarType());
                break;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public EditText getView() {
        return mDateTimeEdit;
    }

    @Override
    public View getView(String subIdRef, String subPart) {
        // The sub-part name selects one of the picker dialog's buttons; with no match the edit
        // field itself is returned.
        TextView button = mDateTimePickerDialog.getButton(subPart);

        if (button == null) {
            return getView();
        }

        return button;
    }

    @Override
    public void onRemoved() {
        // The dialog is dismissed before the field leaves its parent, so no picker stays open for
        // a removed widget.
        mDateTimePickerDialog.dismiss();
        removeViewFromParent(mDateTimeEditNode, mDateTimeEdit);
    }

    @Override
    protected final void sendValue(String value) {
        // The event targets the value node and always carries the value; cursor attributes are
        // added only when they differ from the container's stored ones.
        ConfigureEvent configureEvent = new ConfigureEvent(mValueNode);
        configureEvent.add(AbstractNode.AttributeType.VALUE, value);

        int cursor1 = mDateTimeEdit.getSelectionStart();
        int cursor2 = mDateTimeEdit.getSelectionEnd();

        // Example: with a selection of 3..3 and container cursors 3 and 0, only CURSOR2 is added,
        // as "3".
        if (cursor1 != mContainerNode.getAuiCursor()) {
            configureEvent.add(AbstractNode.AttributeType.CURSOR, Integer.toString(cursor1));
        }
        if (cursor2 != mContainerNode.getAuiCursor2()) {
            configureEvent.add(AbstractNode.AttributeType.CURSOR2, Integer.toString(cursor2));
        }
        configureEvent.fire();
    }

    @Override
    protected final String getNodeValue() {
        return mValueNode.getAuiValue();
    }

    @Override
    protected final String getWidgetValue() {
        // returns the ISO value of the displayed date time, or the displayed text as is
        // if it cannot be parsed
        Editable text = mDateTimeEdit.getText();
        Assert.assertNotNull(text);
        // Text that does not parse in the locale format, including text that came from an
        // unparsable model value, is returned unchanged.
        Calendar calendar = mDateTimePickerDialog.dateTimeLocaleStringToCalendar(text.toString());
        return  (calendar == null)? text.toString() :
                mDateTimePickerDialog.dateToIsoDateString(calendar.getTime());
    }

    @Override
    void registerDialogTouchedListener() {
        mDateTimeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looked up on each text change; without a dialog-touched action on the node,
                // nothing is sent.
                ActionNode dialogTouchedNode = getDialogTouchedNode(mDateTimeEditNode);
                if (hasWidgetValueChanged() && dialogTouchedNode != null) {
                    // The value is sent before the action event is fired, so it goes out ahead of
                    // the action.
                    sendValueIfModified();
                    ActionEvent action = new ActionEvent(dialogTouchedNode);
                    action.fire();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Editable text = mDateTimeEdit.getText();
        Assert.assertNotNull(text);
        // The displayed locale text is saved, not its ISO form.
        bundle.putString("WIDGET_VALUE", text.toString());
        bundle.putBundle(DATETIMEPICKER, mDateTimePickerDialog.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        // Restores the field text and then the picker state, using the same keys as
        // onSaveInstanceState.
        mDateTimeEdit.setText(bundle.getString("WIDGET_VALUE"), false);
        mDateTimePickerDialog.onRestoreInstanceState(bundle.getBundle(DATETIMEPICKER));
    }

    private void updateValueFromDateTimePicker(int year, int monthOfYear, int dayOfMonth, int hour, int minutes) {
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is zero-based as in Calendar, so 0 is January; seconds are set to 0, while
        // milliseconds keep those of the current time.
        calendar.set(year, monthOfYear, dayOfMonth, hour, minutes, 0);

        // The ISO value is sent before the field shows the locale form of the same instant.
        sendValueIfModified(mDateTimePickerDialog.dateToIsoDateString(calendar.getTime()));
        mDateTimeEdit.setText(mDateTimePickerDialog.dateToLocaleDateString(calendar.getTime()), true);
    }

    private void clearValue() {
        sendValueIfModified("");
        mDateTimeEdit.setText("",true);
    }

    public final void updateValueFromVM(String datetimeIsoString) {
        // Parses the model's ISO string; if that fails the raw string is shown unchanged.
        Calendar calendar = mDateTimePickerDialog.dateTimeIsoStringToCalendar(datetimeIsoString);
        if(calendar==null){
            // unparsable value: displayed as is
            mDateTimeEdit.setText(datetimeIsoString, true);
        }else {
            mDateTimeEdit.setText(mDateTimePickerDialog.dateToLocaleDateString(calendar.getTime()), true);
        }
    }

    private void showDateTimePicker() {
        // Opens only when the field has focus and the dialog is not already open; anything else
        // just logs a warning.
        if (mDateTimeEdit.hasFocus() && !mDateTimePickerDialog.isShowing()) {
            Editable text = mDateTimeEdit.getText();
            Assert.assertNotNull(text);
            Calendar calendar = mDateTimePickerDialog.dateTimeLocaleStringToCalendar(text.toString());
            // Empty or unparsable text starts the picker at the current date and time.
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            // HOUR_OF_DAY gives 0-23, so the picker gets a 24-hour value whatever the display
            // format.
            mDateTimePickerDialog.updateTime(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));

            mDateTimePickerDialog.show();
        } else {
            Log.w("Unable to show the date time picker dialog");
        }
    }

    private void hideDateTimePicker() {
        if (mDateTimePickerDialog.isShowing()) {
            // hide keeps the dialog instance for reuse, unlike the dismiss call in onRemoved.
            mDateTimePickerDialog.hide();
        } else {
            Log.w("Unable to close the date time picker dialog");
        }
    }

    @Override
    public AlertDialog getDialog() {
        // Reports the picker only while it is showing, otherwise null.
        return mDateTimePickerDialog.isShowing() ? mDateTimePickerDialog : null;
    }
}
