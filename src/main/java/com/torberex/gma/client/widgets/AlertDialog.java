/*
 * A dialog that neither touch outside nor the back key can cancel, with helpers that drive
 * number-picker wheels and return buttons by text token. The wheel methods work on the view from
 * getViewGroup, which is null here, so they do nothing unless a subclass returns a container, as
 * DatePickerDialog does with its DatePicker. A wheel is found by its 1-based position among the
 * pickers in the view tree, or, for a date, by its minimum value. It is then moved one step by a
 * pixel scroll.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torberex.gma.client.widgets.number_picker.NumberPicker;

import java.util.ArrayList;

public class AlertDialog extends android.app.AlertDialog {

    /**
     * Text tokens that the wheel and button methods compare against.
     */
    protected final static String WHEEL_UP = "WHEELUP";
    protected final static String WHEEL_DOWN = "WHEELDOWN";
    protected final static String NEGATIVE = "BUTTON-NEGATIVE";
    protected final static String NEUTRAL = "BUTTON-NEUTRAL";
    protected final static String POSITIVE = "BUTTON-POSITIVE";

    /**
     * Wheel names for the date variant of interactWithWheel.
     */
    protected static final String DAY = "DAY";
    protected static final String MONTH = "MONTH";
    protected static final String YEAR = "YEAR";

    private final Context mContext;
    /**
     * Scroll distance for one wheel step, in scaled pixels (sp), turned into pixels at use.
     */
    private final static int MIN_SCROLL_AMOUNT = 60;

    public AlertDialog(Context context) {
        this(context, null, null, 0);
    }

    public AlertDialog(Context context, int theme) {
        this(context, null, null, theme);
    }

    public AlertDialog(Context context, String title, String message) {
        this(context, title, message, 0);
    }

    /**
     * Both resource ids are resolved to strings at once, so each must name an existing string
     * resource.
     */
    public AlertDialog(Context context, int titleId, int messageId) {
        this(context, context.getResources().getString(titleId), context.getResources()
                .getString(messageId), 0);
    }

    /**
     * Every other constructor ends up here, with theme 0 when none is given.
     */
    public AlertDialog(Context context, String title, String message, int theme) {
        super(context, theme);
        mContext = context;
        setTitle(title);
        setMessage(message);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setPositiveButton(int actionIdResource, OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(actionIdResource), onClickListener);

    }

    public void setNeutralButton(int actionIdResource, OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_NEUTRAL, mContext.getResources().getString(actionIdResource), onClickListener);

    }

    public void setNegativeButton(int actionIdResource, OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(actionIdResource), onClickListener);

    }

    /**
     * Subclasses return the view that holds their pickers.
     */
    protected ViewGroup getViewGroup() {
        return null;
    }

    /**
     * Only WHEELDOWN counts as down; any other action moves the wheel the other way. A container
     * that is itself the custom NumberPicker gets the step directly and wheelNumber is ignored.
     * Otherwise the platform picker at that position is tried first, then the custom picker at
     * that position.
     */
    public void interactWithWheel(int wheelNumber, String WHEEL_ACTION) {
        ViewGroup container = getViewGroup();
        if ( container != null ) {
            if ( container instanceof NumberPicker ) {
                ( (NumberPicker) container ).changeValueByOne(WHEEL_ACTION.equals(WHEEL_DOWN));
            }
            else {
                android.widget.NumberPicker child = getChildNumberPicker(wheelNumber, container, android.widget.NumberPicker.class);
                if ( child != null ) {
                    changeValueByOne(child, WHEEL_ACTION.equals(WHEEL_DOWN));

                }
                else {
                    NumberPicker childFJS = getChildNumberPicker(wheelNumber, container, NumberPicker.class);
                    if ( childFJS != null ) {
                        childFJS.changeValueByOne(WHEEL_ACTION.equals(WHEEL_DOWN));

                    }
                }
            }

        }
    }

    /**
     * Only for Date types
     * 
     * @param wheelType DAY, MONTH or YEAR
     * @param WHEEL_ACTION WHEELUP or WHEELDOWN
     */
    public void interactWithWheel(String wheelType, String WHEEL_ACTION) {

        ViewGroup container = getViewGroup();
        if ( container == null )
            return;
        android.widget.NumberPicker child = getDateNumberPicker(wheelType, container);

        if ( child != null ) {
            changeValueByOne(child, WHEEL_ACTION.equals(WHEEL_DOWN));
        }
    }

    /**
     * An unknown wheelType leaves minVal at -1, so only a picker whose minimum is -1 would match.
     * The first match in depth-first order wins, which breaks if two wheels share a minimum.
     */
    private android.widget.NumberPicker getDateNumberPicker(String wheelType, ViewGroup viewgroup) {
        // The date wheels are told apart by their minimum value
        int minVal = -1;
        if ( wheelType.equals(DAY) ) {
            minVal = 1;
        }
        else if ( wheelType.equals(MONTH) ) {
            minVal = 0;
        }
        else if ( wheelType.equals(YEAR) ) {
            minVal = 1900;
        }

        for ( android.widget.NumberPicker np : getDescendantsNumberPicker(viewgroup, android.widget.NumberPicker.class, null) ) {
            if ( np != null ) {
                if ( np.getMinValue() == minVal ) {
                    return np;
                }
            }

        }

        return null;
    }

    /**
     * Walks children depth first and collects matches in order. A matching view is not searched
     * further, so pickers inside a picker are not listed. One list is passed down so every level
     * adds to it.
     */
    private <T> Iterable<T> getDescendantsNumberPicker(ViewGroup parent, Class<T> type, ArrayList<T> gather) {

        if ( gather == null ) {
            gather = new ArrayList<T>();
        }

        for ( int i = 0; i < parent.getChildCount(); i++ ) {
            View v = parent.getChildAt(i);
            if ( v != null ) {
                if ( type.isInstance(v) ) {
                    gather.add(type.cast(v));
                }
                else if ( v instanceof ViewGroup ) {
                    getDescendantsNumberPicker((ViewGroup) v, type, gather);
                }
            }
        }
        return gather;
    }

    /**
     * The count runs across direct matches and those nested in child groups, in layout order. For
     * example, with wheelNumber 2 and a single child layout holding pickers A and B, A is counted
     * 1 and B 2, so B is returned. A wheelNumber of 0 or less never matches and yields null.
     */
    private <T> T getChildNumberPicker(int wheelNumber, ViewGroup parent, Class<T> type) {
        int count = 0;
        for ( int i = 0; i < parent.getChildCount(); i++ ) {
            View v = parent.getChildAt(i);
            if ( v != null ) {
                if ( type.isInstance(v) ) {

                    if ( wheelNumber == ++count ) {
                        return type.cast(v);
                    }
                }
                else if ( v instanceof ViewGroup ) {
                    for ( T nested : getDescendantsNumberPicker((ViewGroup) v, type, null) ) {
                        if ( wheelNumber == ++count ) {
                            return nested;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * At a scaled density of 2, the 60 sp step becomes 120 pixels; a down step scrolls by -120.
     * The step size is a distance, so the value change depends on the picker's own scroll
     * handling.
     */
    private void changeValueByOne(android.widget.NumberPicker numberPicker, boolean negative) {
        int scrollAmount =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_SCROLL_AMOUNT, mContext.getResources()
                .getDisplayMetrics());
        numberPicker.scrollBy(0, negative ? -scrollAmount : scrollAmount);

    }

    /**
     * Maps the button tokens to platform button ids; any other token returns null.
     */
    public Button getButton(String qaStatic) {
        if ( qaStatic.equals(NEUTRAL) ) {
            return getButton(DialogInterface.BUTTON_NEUTRAL);
        }
        else if ( qaStatic.equals(POSITIVE) ) {
            return getButton(DialogInterface.BUTTON_POSITIVE);
        }
        else if ( qaStatic.equals(NEGATIVE) ) {
            return getButton(DialogInterface.BUTTON_NEGATIVE);
        }
        return null;
    }

}
