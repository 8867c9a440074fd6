/*
 * Builds a composite widget from a ButtonEditNode: a single-line EditText plus an image button.
 * The edited value lives in a separate IValueNode, and the parent IValueContainerNode holds active
 * state, cursor positions, variable type and alignment. The constructor inflates the layout,
 * creates the input filters and text watchers once, and starts both widgets disabled until ACTIVE
 * or ACTION_ACTIVE enables them. onSetAttribute then maps each attribute change to widget
 * settings, re-registering the same filter and watcher instances. User edits travel back through
 * sendValue as a ConfigureEvent. Button clicks, and focus gained while the button is flagged as
 * pressed, fire ActionEvents. Images load asynchronously into onBitmapRetrieved.
 */
package com.torberex.gma.client.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.Shift;
import com.torberex.gma.client.model.AbstractNode.TextJustify;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.ButtonEditNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.EditText;
import com.torberex.gma.client.widgets.InputFilterLength;
import com.torberex.gma.client.widgets.InputFilterShift;
import com.torberex.gma.client.widgets.StyleHelper;
import com.torberex.gma.client.widgets.TextWatcherAutoNext;
import com.torberex.gma.client.widgets.TextWatcherPicture;
import com.torberex.gma.core.R;

import java.util.Locale;

import junit.framework.Assert;

public class ButtonEditController extends AbstractFocusableController implements IBitmapRequester {
    private View mButtonEdit;
    private EditText mEdit;
    private ImageView mButton;
    private ButtonEditNode mButtonEditNode;
    private IValueContainerNode mContainerNode;
    private IValueNode mValueNode;
    /**
     * Set from outside through setButtonPressed, and consumed and cleared by the next
     * onFocusedByMotionEvent.
     */
    private boolean mButtonPressed;
    /**
     * The filters and watchers are created once; attribute cases reconfigure these instances and
     * never replace them.
     */
    private final InputFilterShift mInputFilterShift;
    private final InputFilterLength mInputFilterLength;
    private final TextWatcherPicture mTextWatcherPicture;
    private final TextWatcherAutoNext mTextWatcherAutoNext;

    @SuppressLint("InflateParams")
    public ButtonEditController(ButtonEditNode buttonEditNode, IValueNode valueNode) {
        mButtonEditNode = buttonEditNode;
        mValueNode = valueNode;
        // The parent must implement IValueContainerNode, or this cast throws ClassCastException.
        mContainerNode = (IValueContainerNode) buttonEditNode.getParent();
        LayoutInflater inflater = mButtonEditNode.getApplication().getActivity().getLayoutInflater();
        mButtonEdit = inflater.inflate(R.layout.button_edit, null);
        Assert.assertNotNull(mButtonEdit);
        mButton = (ImageView) mButtonEdit.findViewById(R.id.buttonEditButton);
        mEdit = (EditText) mButtonEdit.findViewById(R.id.buttonEditEdit);
        // The edit gets an id from getNextViewId instead of keeping the layout's id; the button
        // below gets one too.
        mEdit.setId(getNextViewId());
        
        // The field is single-line, and overflowing text is ellipsized at its end.
        mEdit.setSingleLine(true);
        mEdit.setEllipsize(TextUtils.TruncateAt.END);
        mEdit.setLines(1);
        
        // The ancestor lookup is the same as in the button controller: the nearest ancestor with
        // FONT_PITCH picks monospace or default and keeps the current style bits.
        AbstractNode parentNode = buttonEditNode.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);
        if (parentNode != null) {
            Typeface typeFace = mEdit.getTypeface();
            if (FontPitch.fromDvmName(parentNode.getAttribute(AttributeType.FONT_PITCH)) == FontPitch.FIXED) {
                mEdit.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
            } else {
                mEdit.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
            }
        }
        
        mInputFilterShift = new InputFilterShift();
        mInputFilterLength = new InputFilterLength();
        mTextWatcherPicture = new TextWatcherPicture(mEdit);
        // The auto-next watcher takes the max length read at this moment; the MAX_LENGTH case
        // later updates only mInputFilterLength.
        mTextWatcherAutoNext = new TextWatcherAutoNext(mButtonEditNode.getAuiMaxLength(), this, mButtonEditNode.getParent());
        
        mButton.setId(getNextViewId());
        // The button starts disabled and dimmed (alpha 100); the ACTION_ACTIVE and ACTIVE cases
        // can restore it to 255 and enabled.
        mButton.setEnabled(false);
        mButton.setAlpha(100); // Because button is disabled by default
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler checks isActionActive again, so no event fires when the action
                // went inactive.
                if (mButtonEditNode.isActionActive()) {
                    ActionEvent action = new ActionEvent(mButtonEditNode);
                    action.fire();
                }

            }
        });
        
        // Filters run in array order, so shift conversion happens before length truncation.
        mEdit.setFilters(new InputFilter[] { mInputFilterShift, mInputFilterLength });
        
        // Both the edit and the button get the parent node's listeners from the base class.
        registerListeners(mButtonEditNode.getParent(), mEdit);
        registerListeners(mButtonEditNode.getParent(), mButton);
        
        StyleHelper.replaceBackgroundWithCustomisableDrawable(mButtonEdit);
        
        handleAllStyle(buttonEditNode);
         
        // The edit stays disabled until the ACTIVE or NOT_EDITABLE cases enable it.
        mEdit.setEnabled(false);
        addViewToParent(buttonEditNode, this, mButtonEdit);
        registerDialogTouchedListener();
    }

    public EditText getEdit() {
        return mEdit;
    }

    @Override
    public View getView() {
        return mButtonEdit;
    }

    @Override
    public View getView(String widgetId, String childId) {
        // Maps a widget id to the inner view; childId is ignored, and unknown ids get the whole
        // composite view.
        if (widgetId.equals("ButtonEdit_BUTTON")) {
            return mButton;
        } else if (widgetId.equals("ButtonEdit_FIELD")) {
            return mEdit;
        } else {
            return getView();
        }
    }

    @Override
    public void onSetAttribute(AttributeType type) {
        switch (type) {
        case ACTION_ACTIVE:
            // The button is enabled only when both the container and the node's action are active;
            // otherwise it is disabled and dimmed.
            if (mContainerNode.isAuiActive() && mButtonEditNode.isActionActive()) {
                mButton.setEnabled(true);
                mButton.setAlpha(255);
            } else {
                mButton.setEnabled(false);
                mButton.setAlpha(100);
            }
            break;

        case VAR_TYPE:
        case KEYBOARD_HINT:
        case IS_PASSWORD:

            // All three attributes recompute the input type from the container's var type and the
            // node's keyboard hint.
            int inputType = translateInputTypeFromKeyboardHintAndVarType(mContainerNode.getAuiVarType(),
                    mButtonEditNode.getAuiKeyboardHint());
            boolean isNumber = isInputNumeric(mContainerNode.getAuiVarType(), mButtonEditNode.getAuiKeyboardHint());

            // The password variation must match the input class: the number variation for numeric
            // input and the text variation otherwise.
            int inputClass = isNumber ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;

            // Password mode ORs the variation onto the computed type; otherwise the variation bits
            // are cleared from the current type before the computed raw type is applied.
            if (mButtonEditNode.isAuiIsPassword()) {
                mEdit.setInputType(inputType | inputClass);
            } else {
                mEdit.setInputType(mEdit.getInputType() & ~inputClass);
                mEdit.setRawInputType(inputType); // Strangest way to set input type
            }
            break;

        case ACTIVE:
            // When the container is not editable, the edit and button are both disabled and the
            // cursor reset, whatever the node's own flags say.
            if (isEditable(mContainerNode)) {
                mEdit.setEnabled(!mButtonEditNode.isAuiNotEditable());
                if (mButtonEditNode.isAuiNotEditable()) {
                    resetCursor(mEdit);
                } else {
                    // Cursor positions always come from the container, not from the node.
                    handleCursor(mEdit, mContainerNode.getAuiCursor(), mContainerNode.getAuiCursor2());
                }
                mButton.setEnabled(mButtonEditNode.isAuiActionActive());
                mButton.setAlpha(mButtonEditNode.isAuiActionActive() ? 255 : 100);
            } else {
                mEdit.setEnabled(false);
                resetCursor(mEdit);
                mButton.setEnabled(false);
                mButton.setAlpha(100);
            }
            break;

        case NOT_EDITABLE:
            // Affects only the edit; the button's state is left unchanged.
            mEdit.setEnabled(!mButtonEditNode.isAuiNotEditable());
            if (mButtonEditNode.isAuiNotEditable()) {
                resetCursor(mEdit);
            } else {
                handleCursor(mEdit, mContainerNode.getAuiCursor(), mContainerNode.getAuiCursor2());
            }
            break;

        case FONT_PITCH:
            FontPitch fontPitch = mButtonEditNode.getAuiFontPitch();
            Typeface typeFace = mEdit.getTypeface();
            if (fontPitch == FontPitch.FIXED) {
                mEdit.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
            } else {
                mEdit.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
            }
            break;

        case UNDERLINE:
            if (mButtonEditNode.isAuiUnderline()) {
                mEdit.setPaintFlags(mEdit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                mEdit.setPaintFlags(mEdit.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
            break;

        case SHIFT:
            // Maps the model's Shift onto the filter's; any value other than UP or DOWN turns
            // conversion off.
            switch (mButtonEditNode.getAuiShift()) {
            case UP:
                mInputFilterShift.setShift(InputFilterShift.Shift.UP);
                break;
            case DOWN:
                mInputFilterShift.setShift(InputFilterShift.Shift.DOWN);
                break;
            default:
                mInputFilterShift.setShift(InputFilterShift.Shift.NONE);
            }
            break;

        case DIALOG_TYPE:
            // Sets enabled on the composite root view, not on the edit or button directly.
            getView().setEnabled(isEditable(mContainerNode));
            break;

        case CURSOR:
        case CURSOR2:
            // Cursor changes are ignored while the field is not editable, leaving the reset cursor
            // in place.
            if (!mButtonEditNode.isAuiNotEditable()) {
                int cursor = mContainerNode.getAuiCursor();
                int cursor2 = mContainerNode.getAuiCursor2();
                handleCursor(mEdit, cursor, cursor2);
            }
            break;

        case COMMENT:
            // COMMENT and TEXT both write the hint, so whichever attribute arrives last shows.
            mEdit.setHint(mButtonEditNode.getAuiComment());
            break;

        case HIDDEN:
            if (mContainerNode.getAuiHidden() != Visibility.VISIBLE) {
                mButtonEdit.setVisibility(View.GONE);
            } else {
                mButtonEdit.setVisibility(View.VISIBLE);
            }
            break;

        case TEXT:
            mEdit.setHint(mButtonEditNode.getAuiText());
            break;

        case BOLD:
            // Only the bold bit is toggled and other style bits are kept; with no typeface the
            // default family is used with BOLD or NORMAL.
            Typeface typeFace2 = mEdit.getTypeface();
            if (mButtonEditNode.isAuiBold()) {
                if (typeFace2 != null) {
                    mEdit.setTypeface(typeFace2, typeFace2.getStyle() | Typeface.BOLD);
                } else {
                    mEdit.setTypeface(null, Typeface.BOLD);
                }
            } else {
                if (typeFace2 != null) {
                    mEdit.setTypeface(typeFace2, typeFace2.getStyle() & ~Typeface.BOLD);
                } else {
                    mEdit.setTypeface(null, Typeface.NORMAL);
                }
            }
            break;

        case MAX_LENGTH:
            int maxLength = mButtonEditNode.getAuiMaxLength();
            // A zero or negative max leaves the filter as it was; the SCROLL case can separately
            // switch it off.
            if (maxLength > 0) {
                mInputFilterLength.setMax(maxLength);
                mInputFilterLength.setEnabled(true);
            }
            break;

        case NUM_ALIGN: // fall through
        case JUSTIFY:
            // JUSTIFY takes precedence over NUM_ALIGN, and the default is left. With no justify
            // and numAlign true the result is RIGHT; with justify LEFT it stays LEFT even when
            // numAlign is set.
            int gravity = Gravity.LEFT;
            if (mButtonEditNode.hasAuiJustify()) {
                TextJustify justify = mButtonEditNode.getAuiJustify();
                switch (justify) {
                case RIGHT:
                    gravity = Gravity.RIGHT;
                    break;
                case CENTER:
                    gravity = Gravity.CENTER_HORIZONTAL;
                    break;
                default:
                    break;
                }
            } else if (mContainerNode.hasAuiNumAlign() && mContainerNode.isAuiNumAlign()) {
                gravity = Gravity.RIGHT;
            }
            mEdit.setGravity(gravity);
            break;

        case VALUE:
            // Get text upshifted/downshifted
            boolean upShifted = (mButtonEditNode.getAuiShift() == Shift.UP);
            boolean downShifted = (mButtonEditNode.getAuiShift() == Shift.DOWN);
            
            String value = mValueNode.getAuiValue();
            if (upShifted) {
                value = value.toUpperCase(Locale.getDefault());
            } else
            if (downShifted) {
                value = value.toLowerCase(Locale.getDefault());
            }
           mEdit.setText(value, false);
            break;

        case COLOR: // fall through
        case REVERSE:
            // Normal mode uses a transparent background with text in the node's color. Reverse
            // mode puts that color on the background and resets the text color to the default.
            if (!mButtonEditNode.isAuiReverse()) {
                changeBackgroundColor(Color.TRANSPARENT);
                changeTextColor(mButtonEditNode.getAuiColor().getTextColorId());
            } else {
                changeBackgroundColor(mButtonEditNode.getAuiColor().getColorId());
                resetTextColor(mButtonEditNode.getApplication().getActivity(), mEdit);
            }
            break;

        case IMAGE:
            // An empty image name sends no request, and whatever bitmap the button already shows
            // stays.
            if (!mButtonEditNode.getAuiImage().isEmpty()) {
                mButtonEditNode.getApplication().getDvmInputHandler().
                post(new Runnable() {
                    @Override
                    public void run() {
                        int height = mButton.getHeight();
                        mButtonEditNode.getApplication().getBitmapStore().requestBitmap(mButtonEditNode.getApplication().getActivity(),
                                ButtonEditController.this, Uri.parse(mButtonEditNode.getAuiImage()), 0, height, true);
                    }
                });
            }
            break;

        case NO_ENTRY:
            // The activated state reflects the container's no-entry flag.
            mEdit.setActivated(mContainerNode.isAuiNoEntry());
            break;
        case PICTURE:
            // Suggestions are turned off for picture input. The watcher is removed before it is
            // added, so setting PICTURE repeatedly never attaches it twice.
            mEdit.setInputType(mEdit.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mTextWatcherPicture.setPicture(mButtonEditNode.getAuiPicture());
            mEdit.removeTextChangedListener(mTextWatcherPicture);
            mEdit.addTextChangedListener(mTextWatcherPicture);
            break;
        case AUTO_NEXT:
            // The same remove-then-add keeps a single auto-next watcher however often AUTO_NEXT
            // changes.
            mEdit.removeTextChangedListener(mTextWatcherAutoNext);
            mEdit.addTextChangedListener(mTextWatcherAutoNext);
            break;
        case SCROLL:
            // Scrolling fields have no length limit, so the length filter is disabled while scroll
            // is set.
            mInputFilterLength.setEnabled(!mButtonEditNode.isAuiScroll());
            break;
        default:
            break;
        }
    }

    @Override
    public void onRemoved() {
        removeViewFromParent(mButtonEditNode, mButtonEdit);
    }

    @Override
    protected final void sendValue(String value) {
        // VALUE is always sent on the value node. CURSOR and CURSOR2 are added only when the
        // selection differs from the container's stored positions. For example, with container
        // cursors 2/2 and selection 5..5, both CURSOR "5" and CURSOR2 "5" are sent.
        ConfigureEvent event = new ConfigureEvent(mValueNode);
        event.add(AttributeType.VALUE, value);

        int selStart = mEdit.getSelectionStart();
        int selEnd = mEdit.getSelectionEnd();

        if (selStart != mContainerNode.getAuiCursor()) {
            event.add(AttributeType.CURSOR, Integer.toString(selStart));
        }

        if (selEnd != mContainerNode.getAuiCursor2()) {
            event.add(AttributeType.CURSOR2, Integer.toString(selEnd));
        }

        event.fire();
    }

    @Override
    protected final String getNodeValue() {
        return mValueNode.getAuiValue();
    }

    @Override
    protected final String getWidgetValue() {
        Editable e = mEdit.getText();
        // A null Editable is reported as an empty string, so comparisons with the node value never
        // see null.
        return e != null ? e.toString() : "";
    }

    /*
     * Hook to dialog touched actions: when the text changes and a dialog touched
     * action exists, the value is sent if modified and the action is fired.
     */
    @Override
    void registerDialogTouchedListener() {
        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change; nothing happens unless the text differs from the node
                // value and a dialog-touched action exists.
                ActionNode dialogTouchedNode = getDialogTouchedNode(mButtonEditNode);
                boolean hasChanged = hasWidgetValueChanged();
                if (hasChanged && dialogTouchedNode != null) {
                    // The value is sent before the action fires, so the action event follows the
                    // updated value.
                    sendValueIfModified();
                    new ActionEvent(dialogTouchedNode).fire();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing to do here
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing to do here
            }
        });

    }
    
    @Override
    public void setFocus(AbstractNode sender) {
        // Focus is always requested on the edit, even when the button was touched.
        super.setFocus(mEdit, sender);
    }
    
    @Override
    public void onBitmapRetrieved(Bitmap bitmap) {
        if (bitmap != null) {
            // A null bitmap is ignored and the previous image is kept.
            mButton.setImageBitmap(bitmap);
        }
    }
    
    @Override
    protected final void sendFocusRequest(AbstractNode sender, MotionEvent motionEvent, View view) {
        /*
         * To get an approximation of the position where the user has clicked inside
         * the text we use the layout object of the first line.
         * 
         * The edit being a scrollable view, the touch coordinates are relative to the visible
         * area; getScrollX gives the horizontal scroll position needed to compute the text
         * position in widget characters.
         */
        if (motionEvent == null) {
            // Without a touch position, the focus request places the cursor at offset 0.
            sendFocusRequest(sender, 0);
        } else {
            Layout layout = mEdit.getLayout();
            Assert.assertNotNull(layout); // If the widget has text the layout shouldn't be null
            float textX = motionEvent.getX() + mEdit.getScrollX();
            int offsetInLine = layout.getOffsetForHorizontal(0, textX);
            // Offsets of zero or below collapse to 0.
            if (offsetInLine > 0) {
                sendFocusRequest(sender, offsetInLine);
            } else {
                sendFocusRequest(sender, 0);
            }
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle bundle) {
      // These keys must match the ones read in onRestoreInstanceState.
      bundle.putString("WIDGET_VALUE", getWidgetValue());
      bundle.putInt("SELECTION_START", mEdit.getSelectionStart());
      bundle.putInt("SELECTION_END", mEdit.getSelectionEnd());
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The text is restored before the selection, because setSelection past the current text
        // length throws.
        mEdit.setText(savedInstanceState.getString("WIDGET_VALUE"), false);
        mEdit.setSelection(savedInstanceState.getInt("SELECTION_START"), savedInstanceState.getInt("SELECTION_END"));
    }
    
    public void setButtonPressed(boolean pressed) {
        mButtonPressed = pressed;
    }
    
    @Override
    public void onFocusedByMotionEvent(AbstractNode sender) {
        // Fires the action only if the button was flagged pressed and the action is active. The
        // flag is cleared on every call, so one press fires at most one action.
        if (mButtonPressed && mButtonEditNode.isActionActive()) {
            ActionEvent action = new ActionEvent(mButtonEditNode);
            action.fire();
        }
        mButtonPressed = false;
        if (!mEdit.isEnabled()) {
            // if the button_edit is disabled hide soft keyboard
            // to alert that there is no edit focus
            hideSoftKeyboard(sender);
        }
    }
    
    @Override
    public void onFocused(AbstractNode sender) {
        // Same check as in onFocusedByMotionEvent, but for focus that did not come from a touch.
        if (!mEdit.isEnabled()) {
            // if the button_edit is disabled hide soft keyboard
            // to alert that there is no edit focus
            hideSoftKeyboard(sender);
        }
    }
    
    @Override
    protected void changeTypeface(Typeface typeFace) {
        mEdit.setTypeface(typeFace);
    }

    @Override
    protected void changeTextSize(int unit, float size) {
        mEdit.setTextSize(unit, size);
        
    }

    @Override
    protected void changeTextColor(int color) {
        changeTextColor(color, mEdit);
        
    }

    @Override
    protected void resetTextColor(Context activity) {
        resetTextColor(activity, mEdit);
        
    }
}
