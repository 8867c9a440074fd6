/*
 * Converts layout sizes given in character cells or pixels into Android pixel sizes for subclasses
 * that place child views. setupCharacterSizes measures, once per process, the bounds of an 'M' and
 * an 'O' glyph in the Holo text appearance, an EditText line height and fixed scaled-pixel
 * paddings, and stores them in static fields that every subclass shares. getLayoutableWidth and
 * getLayoutableHeight read those fields, so setupCharacterSizes must have run before either is
 * called. Sizes come from the node's explicit size attribute when it has one, and from its AUI
 * grid size otherwise.
 */
package com.torberex.gma.client.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.widget.EditText;

import com.torberex.gma.Log;
import com.torberex.gma.client.model.ButtonNode;
import com.torberex.gma.client.model.ILayoutableNode;
import com.torberex.gma.client.model.SizeAttribute;

/**
 * Abstract controller which represent a layoutable fgl object
 */
public abstract class AbstractLayoutableController extends AbstractController {

    //
    // static variables to hold the sizes of some characters so we can
    // convert grid sizes to pixels
    //
    private static Rect         M_CHAR_BOUNDS                              = null;

    private static Rect         O_CHAR_BOUNDS                              = null;

    private static int          BASE_WIDTH                                 = -1;

    private static int          BASE_HEIGHT                                = -1;

    private static int          TEXT_LINE_HEIGHT                           = -1;

    private static int          BUTTON_LINE_HEIGHT                         = -1;

    /**
     * Processes character units
     */
    protected void setupCharacterSizes( Context context ) {

        // Only the first call measures anything, so every later call reuses the values taken from
        // the first context's display metrics.
        if ( null == M_CHAR_BOUNDS || null == O_CHAR_BOUNDS ) {
            TextAppearanceSpan tas = new TextAppearanceSpan( context, android.R.style.TextAppearance_Holo );
            TextPaint p = new TextPaint();
            tas.updateDrawState( p );

            M_CHAR_BOUNDS = new Rect();
            O_CHAR_BOUNDS = new Rect();
            p.getTextBounds( "M", 0, 1, M_CHAR_BOUNDS );
            p.getTextBounds( "O", 0, 1, O_CHAR_BOUNDS );

            BASE_WIDTH = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 10, context.getResources()
                    .getDisplayMetrics() );
            BASE_HEIGHT = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 10, context.getResources()
                    .getDisplayMetrics() );

            // A temporary EditText built with this context supplies the text line height that the
            // context's theme would give a real entry field.
            EditText e = new EditText( context );
            TEXT_LINE_HEIGHT = e.getLineHeight();

            // Buttons use a fixed 48sp row height instead of the measured text line height.
            BUTTON_LINE_HEIGHT = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 48, context
                    .getResources()
                    .getDisplayMetrics() );

            Log.d( "Grid units setup: line height=", TEXT_LINE_HEIGHT, " ,M=(", M_CHAR_BOUNDS.width(), ", ",
                    M_CHAR_BOUNDS.height(), ") O=(", O_CHAR_BOUNDS.width(), ", ", O_CHAR_BOUNDS.height(),
                    ") BASE_WIDTH=", BASE_WIDTH, " BASE_HEIGHT=", BASE_HEIGHT );
        }
    }

    /**
     * Returns the size of a layout
     */
    protected int getLayoutableWidth( ILayoutableNode layoutable ) {

        int valuePix;
        // Only CHARACTER and PIXEL units are handled here; a size attribute with any other unit
        // drops through to the grid-width fallback below.
        if ( layoutable.hasAuiWidth() ) {
            SizeAttribute widthSA = layoutable.getWidth();
            if ( widthSA.getUnit() == SizeAttribute.Unit.CHARACTER ) {
                // For example, with M 14px wide, O 12px wide and BASE_WIDTH 20px, 10 characters
                // give 6*14 + 4*12 + 20 = 152px, while 3 characters give 3*14 + 20 = 62px.
                if ( widthSA.getValue() > 6 ) {
                    // Add on 6 'M' characters for default width, and one 'O' character for each char above 6.
                    valuePix = M_CHAR_BOUNDS.width() * 6 + ( widthSA.getValue() - 6 ) * O_CHAR_BOUNDS.width();
                    valuePix += BASE_WIDTH;

                } else {
                    valuePix = M_CHAR_BOUNDS.width() * widthSA.getValue();
                    valuePix += BASE_WIDTH;
                }

                return valuePix;
            } else if ( widthSA.getUnit() == SizeAttribute.Unit.PIXEL ) {

                Activity activity = layoutable.getApplication().getActivity();
                // The value is converted as scaled pixels, so it changes with screen density and
                // font scale, and BASE_WIDTH is still added on top.
                valuePix = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, widthSA.getValue(), activity
                        .getResources().getDisplayMetrics() );
                valuePix += BASE_WIDTH;
                return valuePix;
            }

        }
        // Fall back to whatever is specified in AUI
        int width = layoutable.getAuiGridWidth();

        // This uses the same six-M-then-O formula as the CHARACTER case, applied to the AUI grid
        // width; a width of 0 yields just BASE_WIDTH.
        if ( width > 6 ) {
            // Add on 6 'M' characters for default width, and one 'O' character for each char above 6.
            valuePix = M_CHAR_BOUNDS.width() * 6 + ( width - 6 ) * O_CHAR_BOUNDS.width();
            valuePix += BASE_WIDTH;

        } else {
            valuePix = M_CHAR_BOUNDS.width() * width;
            valuePix += BASE_WIDTH;
        }
        return valuePix;
    }

    protected int getLayoutableHeight( ILayoutableNode layoutable ) {

        if ( layoutable.hasAuiHeight() ) {
            SizeAttribute heightSA = layoutable.getAuiHeight();
            if ( heightSA.getUnit() == SizeAttribute.Unit.CHARACTER ) {
                // Button heights get no BASE_HEIGHT padding; with a density of 2, a 2-row button
                // is 2 * 96 = 192px.
                if ( layoutable instanceof ButtonNode ) {
                    return heightSA.getValue() * BUTTON_LINE_HEIGHT;
                }

                // For example, a text line height of 40px and BASE_HEIGHT of 20px give 2 rows =
                // 2*40 + 20 = 100px.
                int valuePix = heightSA.getValue() * TEXT_LINE_HEIGHT;
                valuePix += BASE_HEIGHT;
                return valuePix;
            } else if ( heightSA.getUnit() == SizeAttribute.Unit.PIXEL ) {
                Activity activity = layoutable.getApplication().getActivity();
                int valuePix = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, heightSA.getValue(),
                        activity.getResources().getDisplayMetrics() );
                valuePix += BASE_HEIGHT;
                return valuePix;
            }
        }

        // Fall back on AUI
        int multiplier = TEXT_LINE_HEIGHT;
        // The fallback keeps the same split: buttons are grid height times the button row height
        // with no padding, and other nodes add BASE_HEIGHT.
        if ( layoutable instanceof ButtonNode ) {
            multiplier = BUTTON_LINE_HEIGHT;
            return layoutable.getAuiGridHeight() * multiplier;
        }
        int valuePix = layoutable.getAuiGridHeight() * multiplier;
        valuePix += BASE_HEIGHT;

        return valuePix;
    }

}
