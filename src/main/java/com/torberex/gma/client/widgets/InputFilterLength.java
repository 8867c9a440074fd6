package com.torberex.gma.client.widgets;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterLength implements InputFilter {

    private boolean mEnabled = false;
    private int mMax = 0;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean value) {
        mEnabled = value;
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int value) {
        mMax = value;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!mEnabled) {
            return null; // keep original
         }

        // Room left after removing the replaced range. For example, max 10, 8 chars, replacing 2
        // gives keep = 4.
        int keep = mMax - (dest.length() - (dend - dstart));

         if (keep <= 0) {
            return ""; // can't keep
         } else if (keep < end - start) {
            int retval = start + keep;
            
            // if the char one before is a surrogate, shorten it down by
            // one to avoid cutting it in half.
            if (Character.isHighSurrogate(source.charAt(retval-1)) && (--retval == start)) {
                return ""; // can't keep
            }

            return source.subSequence(start, retval); // keep the ones we can
         } else {
            return null; // keep original
         }
    }
}
