package com.torberex.gma.client.widgets;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Locale;

public class InputFilterShift implements InputFilter {

    public enum Shift { UP, DOWN, NONE }

    private Shift mShift = Shift.NONE;

    public InputFilterShift() {
    }

    public void setShift(Shift value) {
        mShift = value;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // if shift level is none or nothing is being entered
        // then don't change anything
        if (mShift == Shift.NONE || start >= end) {
            return null;
        }

        int len = end - start;
        char[] chars = new char[len];
        TextUtils.getChars(source, start, end, chars, 0);

        String newText = null;

        // only process the changed characters
        if (mShift == Shift.UP) {
            // Case mapping follows the device locale, so the result can differ between locales.
            newText = new String(chars).toUpperCase(Locale.getDefault());
        } else if (mShift == Shift.DOWN) {
            newText = new String(chars).toLowerCase(Locale.getDefault());
        
        }

        // if the original had spanned text then preserve the styles of the
        // original
        if (source instanceof Spanned && newText != null) {
            SpannableString spannableString = new SpannableString(newText);
            TextUtils.copySpansFrom((Spanned) source, start, end, null, spannableString, 0);
            return spannableString;
        } else {
            return newText;
        }
    }
}
