/*
 * Opens the uncaught-exception screen under Robolectric with its ERROR and DEBUG_SERVICE_ENABLED
 * extras set in two ways and checks what it shows and does. With an error and the flag true, the
 * error text appears, okDumpData is visible, a long click copies the text with an "Error copied"
 * toast, and okDumpData finishes the activity. With no ERROR extra and the flag false, the
 * noErrorFound string appears, okDumpData is GONE, and ok finishes the activity.
 */
package com.torberex.gma.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torberex.gma.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneroAndroidClientUncaughtExceptionTest {
    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before the test touches them.
     */
    private static GeneroAndroidClientUncaughtException open(Intent intent) {
        return Robolectric.buildActivity(GeneroAndroidClientUncaughtException.class, intent).setup().get();
    }

    private static TextView errorText(GeneroAndroidClientUncaughtException screen) {
        // Relies on the layout's nesting: the first child of placeHolder is a ViewGroup whose
        // first child is the error's TextView. If that nesting changes, these casts fail.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.placeHolder)).getChildAt(0);
        return (TextView) scroll.getChildAt(0);
    }

    @Test
    public void theErrorIsShownTheDumpButtonOnlyWithTheDebugServiceAndOkCloses() {
        Context context = RuntimeEnvironment.getApplication();
        Intent withDebug = new Intent(context, GeneroAndroidClientUncaughtException.class)
                .putExtra(GeneroAndroidClientUncaughtException.ERROR, "java.lang.IllegalStateException: boom")
                .putExtra(GeneroAndroidClientUncaughtException.DEBUG_SERVICE_ENABLED, true);
        GeneroAndroidClientUncaughtException screen = open(withDebug);
        TextView text = errorText(screen);
        assertEquals("java.lang.IllegalStateException: boom", text.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.okDumpData).getVisibility());
        text.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("java.lang.IllegalStateException: boom", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Error copied", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.okDumpData).performClick();
        assertTrue(screen.isFinishing());

        Intent withoutError = new Intent(context, GeneroAndroidClientUncaughtException.class)
                .putExtra(GeneroAndroidClientUncaughtException.DEBUG_SERVICE_ENABLED, false);
        screen = open(withoutError);
        assertEquals(context.getString(R.string.noErrorFound), errorText(screen).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.okDumpData).getVisibility());
        screen.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
    }
}
