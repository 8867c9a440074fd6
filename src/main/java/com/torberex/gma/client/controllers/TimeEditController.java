/*
 * Presents a time or interval value as a read-only box that opens a picker when tapped. By default
 * the picker is a time picker; once the container's variable type is an interval, it is an
 * interval picker instead. Model changes arrive through onSetAttribute, which restyles the box,
 * tunes its length and case filters, and hands incoming values to updateValueFromVM for conversion
 * to the locale display form. Picker callbacks go the other way: they send the ISO or interval
 * string through sendValueIfModified and then show the display text. getWidgetValue turns the
 * displayed text back into ISO form so that changes can be detected, and most paths branch on
 * whether mIntervalPickerDialog is non-null.
 */
package com.torberex.gma.client.controllers;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.TimePicker;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.TextJustify;
import com.torberex.gma.client.model.AbstractNode.VarType;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.TimeEditNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.client.widgets.EditText;
import com.torberex.gma.client.widgets.InputFilterLength;
import com.torberex.gma.client.widgets.InputFilterShift;
import com.torberex.gma.client.widgets.IntervalPickerDialog;
import com.torberex.gma.client.widgets.TimePickerDialog;
import com.torberex.gma.client.widgets.number_picker.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import junit.framework.Assert;

public final class TimeEditController extends AbstractFocusableController implements IDialogContainer {

  /**
   * Bundle keys under which each picker dialog's own saved state is nested.
   */
  private static final String     TIMEPICKER   = "TIMEPICKER";
  private static final String     INTERVALPICKER = "INTERVALPICKER";

  private final TimeEditNode      mTimeEditNode;
  private final IValueContainerNode mContainerNode;
  private final IValueNode        mValueNode;
  
  private final EditText          mTimeEdit;
  /**
   * Always created in the constructor, so it is usable even when the interval picker is the one in
   * use.
   */
  private TimePickerDialog        mTimePickerDialog;
  private final InputFilterLength mInputFilterLength;
  private final InputFilterShift  mInputFilterShift;
  /**
   * Stays null until a VAR_TYPE of INTERVAL arrives; being non-null is what selects the interval
   * path everywhere else.
   */
  private IntervalPickerDialog    mIntervalPickerDialog;

  public TimeEditController(TimeEditNode pTimeEditNode, IValueNode pValueNode) {
    mTimeEditNode = pTimeEditNode;
    mContainerNode = (IValueContainerNode) mTimeEditNode.getParent();
    mValueNode = pValueNode;

    GeneroAndroidClient tActivity = mTimeEditNode.getApplication().getActivity();
    // The platform spinner style attribute is passed as the default style for the box.
    mTimeEdit = new com.torberex.gma.client.widgets.EditText(tActivity, null, android.R.attr.spinnerStyle);
    // Typing is switched off so no keyboard or cursor appears; the value only changes through the
    // pickers or the model.
    mTimeEdit.setCursorVisible(false);
    mTimeEdit.setFocusable(false);
    // The view stays focusable in touch mode because both show methods refuse to open a dialog
    // unless the view has focus.
    mTimeEdit.setFocusableInTouchMode(true);
    mTimeEdit.setInputType(InputType.TYPE_NULL);
    mTimeEdit.setKeyListener(null);
    mTimeEdit.setEllipsize(TextUtils.TruncateAt.END);
    mTimeEdit.setLines(1);
    // Starts disabled; the ACTIVE or DIALOG_TYPE attribute enables it later.
    mTimeEdit.setEnabled(false);
    handleAllStyle(pTimeEditNode);

    // Apply the font pitch of the nearest node that sets it
    AbstractNode tFontPitch = mTimeEditNode.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);
	if( tFontPitch != null ) {
		Typeface tReference = mTimeEdit.getTypeface();
    	if(FontPitch.fromDvmName(tFontPitch.getAttribute(AttributeType.FONT_PITCH)) == FontPitch.FIXED) {
        mTimeEdit.setTypeface(Typeface.MONOSPACE,
                             ((tReference != null) ? tReference.getStyle()
                                                  : Typeface.NORMAL));
    	} else {
        mTimeEdit.setTypeface(Typeface.DEFAULT,
                             ((tReference != null) ? tReference.getStyle()
                                                  : Typeface.NORMAL));
    	}
	}
    
    mInputFilterLength = new InputFilterLength();
    mInputFilterShift = new InputFilterShift();
    // Setting a time stores it through updateValueFromTimePicker, and clearing empties both the
    // node value and the box.
    mTimePickerDialog = new TimePickerDialog(mTimeEditNode.getApplication().getActivity(),
                                             new TimePickerDialog.OnTimeSetListener() {
                                              @Override
                                              public void onTimeSet(TimePicker pView, int pHourOfDay, int pMinute) {
                                                updateValueFromTimePicker(pHourOfDay, pMinute);
                                              }
                                              @Override
                                              public void onTimeCleared() {
                                        				clearValue();
                                        			}
                                            });
    mTimePickerDialog.initFormats(mTimeEditNode.getApplication().getActivity());

   mTimeEdit.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public final void onClick(final View pView) {
    	  // The interval picker takes precedence once it exists.
    	  if( mIntervalPickerDialog != null ){
    		  showIntervalPicker();
    	  } else {
    		  showTimePicker();
    	  }
      }
    });

    // Length is checked before the case shift is applied to accepted text.
    mTimeEdit.setFilters(new InputFilter[] { mInputFilterLength, mInputFilterShift });
    mTimeEdit.setCursorVisible(false);
    mTimeEdit.setInputType(InputType.TYPE_NULL);
    addViewToParent(mTimeEditNode, this, mTimeEdit);

    // Listeners are bound to the parent container node, while the widget itself is the edit box.
    registerListeners(mTimeEditNode.getParent(), mTimeEdit);
    registerDialogTouchedListener();
  }

  @Override
  public final void onSetAttribute(AttributeType pType) {
    switch (pType) {

      case DIALOG_TYPE:{
        // Both DIALOG_TYPE and ACTIVE recompute editability from the container node.
        getView().setEnabled(isEditable(mContainerNode));
        break;
      }
      case ACTIVE: {
        getView().setEnabled(isEditable(mContainerNode));
        break;
      }
      case COLOR: {
        changeTextColor(mTimeEditNode.getAuiColor().getTextColorId());
        break;
      }
      case HIDDEN: {
        // Any state other than VISIBLE uses GONE, so the box also gives up its layout space.
        if (mContainerNode.getAuiHidden() != Visibility.VISIBLE) {
          mTimeEdit.setVisibility(View.GONE);
        } else {
          mTimeEdit.setVisibility(View.VISIBLE);
        }
        break;
      }
      case TEXT: {
        // Only the time picker is retitled here; the interval picker takes its title once, when it
        // is created.
        mTimePickerDialog.setTitle(mContainerNode.getAuiText());
        break;
      }
      case SHIFT: {
        switch (mTimeEditNode.getAuiShift()) {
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
      }
      case BOLD: {
        Typeface tReference = mTimeEdit.getTypeface();
        if (mTimeEditNode.isAuiBold()) {
          if (tReference != null) {
            // OR-ing keeps the other style bits, so italic (2) becomes bold italic (3).
            mTimeEdit.setTypeface(tReference, tReference.getStyle() | Typeface.BOLD);
          } else {
            mTimeEdit.setTypeface(null, Typeface.BOLD);
          }
        } else {
          if (tReference != null) {
            // Only the bold bit is cleared, so bold italic (3) goes back to italic (2).
            mTimeEdit.setTypeface(tReference, tReference.getStyle() & ~Typeface.BOLD);
          } else {
            mTimeEdit.setTypeface(null, Typeface.NORMAL);
          }
        }
        break;
      }
      case FONT_PITCH: {
        final FontPitch tFontPitch = mTimeEditNode.getAuiFontPitch();
        Typeface tReference = mTimeEdit.getTypeface();
      	if( tFontPitch == FontPitch.FIXED) {
              mTimeEdit.setTypeface(Typeface.MONOSPACE,
                                    ((tReference != null) ? tReference.getStyle()
                                                                : Typeface.NORMAL));
      	} else {
              mTimeEdit.setTypeface(Typeface.DEFAULT,
                                    ((tReference != null) ? tReference.getStyle()
                                                                : Typeface.NORMAL));
      	}
      	break;
      }
      case UNDERLINE: {
        if (mTimeEditNode.isAuiUnderline()) {
          mTimeEdit.setPaintFlags(mTimeEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
          mTimeEdit.setPaintFlags(mTimeEdit.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        break;
      }
      case VALUE: {
        // The case shift is applied before the ISO-to-display conversion in updateValueFromVM.
        boolean tUpShift = mTimeEditNode.getAuiShift() == AbstractNode.Shift.UP;
        boolean tDownShift = mTimeEditNode.getAuiShift() == AbstractNode.Shift.DOWN;
        String tNewValue = mValueNode.getAuiValue();
        if (tUpShift) {
          tNewValue = tNewValue.toUpperCase(Locale.getDefault());
        } else if (tDownShift) {
          tNewValue = tNewValue.toLowerCase(Locale.getDefault());
        }
        updateValueFromVM(tNewValue);
        break;
      }
      case MAX_LENGTH: {
          // Zero or negative lengths leave the filter as it was.
          int maxLength = mTimeEditNode.getAuiMaxLength();
        if (maxLength > 0) {
          if (!DateFormat.is24HourFormat(mTimeEditNode.getApplication().getActivity())) {
        	  DateFormatSymbols lDFS = new DateFormatSymbols(Locale.getDefault());
        	  // For example, a maximum of 5 with the marker "AM" becomes 5 + 2 + 1 = 8, which fits
        	  // "10:30 AM". Only the length of the first AM/PM string is used.
        	  int amLength = lDFS.getAmPmStrings()[0].length()+1; // AM/PM marker plus a space
              maxLength += amLength;
           }
          mInputFilterLength.setMax(maxLength);
          mInputFilterLength.setEnabled(true);
        }
        break;
      }
      case JUSTIFY: {
        final TextJustify tJustify = mTimeEditNode.getAuiJustify();
        int tGravity;
        switch (tJustify) {
          case RIGHT:
            tGravity = Gravity.RIGHT;
            break;
          case CENTER:
            tGravity = Gravity.CENTER_HORIZONTAL;
            break;
          default:
            tGravity = Gravity.LEFT;
            break;
        }
        mTimeEdit.setGravity(tGravity);
        break;
      }

      case SCROLL: {
        // Scrolling lifts the length limit. A later MAX_LENGTH with a positive value enables the
        // limit again, so the final state depends on the order the two arrive in.
        mInputFilterLength.setEnabled(!mTimeEditNode.isAuiScroll());
        break;
      }
      case VAR_TYPE:{
    	  // A new interval dialog is built each time an interval type arrives. Other types only
    	  // reconfigure the time picker's formats.
    	  if( mContainerNode.getAuiVarType().getVarType().equals(VarType.INTERVAL)) {
    		  initIntervalPicker();
    	  } else {
    		  mTimePickerDialog.initFormats(mTimeEditNode.getApplication(), mContainerNode.getAuiVarType());
    	  }
      }
  	default:
        break;
    }
  }

  @Override
  public final EditText getView() {
    return mTimeEdit;
  }

  /**
   * @return the picker dialog button for the given sub part, or the edit view if there is none
   */
  @Override
  public View getView(String subIdRef, String subPart) {
	// The sub part is looked up only in the dialog kind currently in use.
	TextView tButton = null;
	if(mIntervalPickerDialog != null){
		tButton = mIntervalPickerDialog.getButton(subPart);	
	}
	else {
	    tButton = mTimePickerDialog.getButton(subPart);
	}
    return (tButton == null)? getView() : tButton;
  }
    

  @Override
  public final void onRemoved() {
    // The time picker always exists, so only the interval picker needs a null check.
    mTimePickerDialog.dismiss();
    if (mIntervalPickerDialog != null) {
      mIntervalPickerDialog.dismiss();
    }
    removeViewFromParent(mTimeEditNode, mTimeEdit);
  }

  @Override
  protected final void sendValue(final String pValue) {

    final ConfigureEvent tConfigureEvent = new ConfigureEvent(mValueNode);
    tConfigureEvent.add(AttributeType.VALUE, pValue);

    // The selection range is read from the box. Each end is added to the event only when it
    // differs from what the container node already holds.
    int cursor1 = mTimeEdit.getSelectionStart();
    int cursor2 = mTimeEdit.getSelectionEnd();

    if (cursor1 != mContainerNode.getAuiCursor()) {
      tConfigureEvent.add(AttributeType.CURSOR, Integer.toString(cursor1));
    }
    if (cursor2 != mContainerNode.getAuiCursor2()) {
      tConfigureEvent.add(AttributeType.CURSOR2, Integer.toString(cursor2));
    }

    tConfigureEvent.fire();
  }

  @Override
  protected final String getNodeValue() {
    return mValueNode.getAuiValue();
  }

  @Override
  protected final String getWidgetValue() {        
	// Text that parses as a locale time while no interval picker exists is returned in ISO form.
	// Interval text and unparseable text, such as an empty box, are returned unchanged.
	Editable tEditable = mTimeEdit.getText();
    Assert.assertNotNull(tEditable);
    Calendar tCalendar = mTimePickerDialog.timeLocaleStringToCalendar(tEditable.toString());
    return ((tCalendar != null) && (mIntervalPickerDialog == null)) ? mTimePickerDialog.dateToIsoDateString(tCalendar.getTime()) : tEditable.toString();
  }

  @Override
  void registerDialogTouchedListener() {
    mTimeEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change. Only when the widget value differs from the node and a
        // dialog-touched action exists does it act, and it sends the value before firing that
        // action.
        ActionNode tDialogTouchedNode = getDialogTouchedNode(mTimeEditNode);
        if (hasWidgetValueChanged() && tDialogTouchedNode != null) {
          sendValueIfModified();
          new ActionEvent(tDialogTouchedNode).fire();
        }
      }

    });

  }

  @Override
  public void onSaveInstanceState(Bundle pOutState) {
	Editable tEditable = mTimeEdit.getText();
    Assert.assertNotNull(tEditable);
    // Both the displayed text and the time picker state are always saved; the interval state is
    // saved only if that dialog exists.
    pOutState.putString("WIDGET_VALUE", tEditable.toString());
    pOutState.putBundle(TIMEPICKER, mTimePickerDialog.onSaveInstanceState());
    if (mIntervalPickerDialog != null ){
    	pOutState.putBundle(INTERVALPICKER, mIntervalPickerDialog.onSaveInstanceState());
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle pInState) {
    mTimeEdit.setText(pInState.getString("WIDGET_VALUE"), true);
    mTimePickerDialog.onRestoreInstanceState(pInState.getBundle(TIMEPICKER));
    // Interval state is restored only if the interval dialog has already been rebuilt by a
    // VAR_TYPE attribute and the bundle holds its key.
    if (mIntervalPickerDialog != null && pInState.containsKey(INTERVALPICKER)){
    	mIntervalPickerDialog.onRestoreInstanceState(pInState.getBundle(INTERVALPICKER));
    }
  }

  // Callback methods

  public final void updateValueFromTimePicker(int pHour, int pMin) {
    // The date part comes from the current day and only hour and minute are taken from the picker;
    // seconds are forced to zero. The ISO form is sent first, then the locale form is displayed.
    Calendar tCalendar = Calendar.getInstance();
    tCalendar.set(Calendar.HOUR_OF_DAY, pHour);
    tCalendar.set(Calendar.MINUTE, pMin);
    tCalendar.set(Calendar.SECOND, 0);

      sendValueIfModified(mTimePickerDialog.dateToIsoDateString(tCalendar.getTime()));
      mTimeEdit.setText(mTimePickerDialog.dateToLocaleDateString(tCalendar.getTime()), true);
  }

  @SuppressLint("DefaultLocale")
  public final void updateValueFromIntervalPicker(int pHour, int pMin, int pSec) {
    // The hour is padded to width 3 and minutes and seconds to width 2, so (5, 7, 9) gives "
    // 5:07:09", and "  5:07" in hour-to-minute mode.
    String result = String.format("%3d:%02d:%02d", pHour, pMin, pSec);
    if( mIntervalPickerDialog.isHourToMinute() ){
    	result = String.format("%3d:%02d", pHour, pMin);
    }
    sendValueIfModified(result);
    mTimeEdit.setText(result, true);
  }
  
  private void clearValue(){
	  // Clearing sends an empty string and empties the box.
	  sendValueIfModified("");
	  mTimeEdit.setText("", true);
  }

  public final void updateValueFromVM(String pValue) {
    // An ISO time is shown in locale form. With an interval picker, or when parsing fails, the raw
    // string is shown instead.
    Calendar tCalendar = mTimePickerDialog.timeIsoStringToCalendar(pValue);
    if (tCalendar != null && (mIntervalPickerDialog == null)) {
      mTimeEdit.setText(mTimePickerDialog.dateToLocaleDateString(tCalendar.getTime()), true);
    } else {
      mTimeEdit.setText(pValue, true);
    }
  }

  private void showTimePicker() {
    // The dialog opens only when the box has focus and the dialog is not already up; otherwise a
    // warning is logged.
    if (mTimeEdit.hasFocus() && !mTimePickerDialog.isShowing()) {
      Calendar tCalendar = null;
      Editable tEditable = mTimeEdit.getText();
      Assert.assertNotNull(tEditable);
      tCalendar = mTimePickerDialog.timeLocaleStringToCalendar(tEditable.toString());
      // Unparseable or empty text starts the picker at the current time.
      if (tCalendar == null) {
        tCalendar = Calendar.getInstance();
      }
      mTimePickerDialog.updateTime(tCalendar.get(Calendar.HOUR_OF_DAY),
          tCalendar.get(Calendar.MINUTE));
      mTimePickerDialog.show();
    } else {
      Log.w("Unable to show the time picker dialog");
    }

  }
  
  private void showIntervalPicker() {
	  if(mTimeEdit.hasFocus() && !mIntervalPickerDialog.isShowing()) {		
 		  Editable lEditable = mTimeEdit.getText();
 		  Assert.assertNotNull(lEditable);
 		  String lStr = lEditable.toString();
 		  Assert.assertNotNull(lStr);
		  // For example, "  5:07:09" splits into 5, 7 and 9, with trim removing the padding. Two
		  // parts leave seconds at 0, and fewer than two parts, such as an empty box, leave
		  // everything at 0.
		  String[] number = lStr.split(":");
		  int hour = 0;
		  int min = 0;
		  int sec = 0;
		  try {
		  if( number.length >= 2 ){
			  hour = Integer.valueOf(number[0].trim());
			  min = Integer.valueOf(number[1].trim());
		  }
		  if( number.length == 3 ){
			  sec = Integer.valueOf(number[2].trim());
		  }
		  } catch (NumberFormatException e) {
			  // Any part that is not a number resets all three fields to 0 rather than keeping the
			  // parts that did parse.
			  hour = 0;
			  min = 0;
			  sec = 0;
		  }
  		  mIntervalPickerDialog.updateTime(hour, min, sec);
          mIntervalPickerDialog.show();
  	  }else{
			Log.w("Unable to show the interval picker dialog");
		}
   }

  private void initIntervalPicker(){
	  // Both callbacks follow the same store-then-display path as the time picker's.
	  mIntervalPickerDialog = new IntervalPickerDialog(mTimeEditNode.getApplication().getActivity(),
	          new IntervalPickerDialog.OnIntervalSetListener() {
	          @Override
	          public void onIntervalSet(NumberPicker pHourPicker, NumberPicker pMinutePicker, NumberPicker pSecondPicker, int pHour, int pMin, int pSec) {
	        	  updateValueFromIntervalPicker(pHour, pMin, pSec);
	          }

	          @Override
	          public void onIntervalCleared() {
	        		clearValue();
	        	}    
		  });
	  // The title is set only when the container has text at creation time.
	  if (mContainerNode.hasAuiText()) {
		  mIntervalPickerDialog.setTitle(mContainerNode.getAuiText());
	  }
	  mIntervalPickerDialog.initFormats(mTimeEditNode.getApplication(), mContainerNode.getAuiVarType());
  }

  /**
   * @return the picker dialog if it is showing, null otherwise
   */
  @Override
  public AlertDialog getDialog() {
	// Only the dialog kind in use is checked; the time picker is not consulted once an interval
	// picker exists.
	if(mIntervalPickerDialog != null ){
		if(mIntervalPickerDialog.isShowing()){
			return mIntervalPickerDialog;
		}
	} else {
		if(mTimePickerDialog.isShowing()){
			return mTimePickerDialog;
		}
	}
	return null;
  }
  
}
