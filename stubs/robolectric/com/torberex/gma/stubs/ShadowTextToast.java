/*
 * Stand-in for the Android host under Robolectric: Toast.makeText as the platform runs it for an app of this
 * target SDK. Robolectric's Toast.makeText returns a toast with no view, where a device gives older targets the
 * platform's text view, which MessageController styles: the toast gets that view here too.
 */
package com.torberex.gma.stubs;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
