/*
 * Checks that the connectivity service shows a VM's stderr log only when the log has content. An
 * empty stderr.log starts no activity. A non-empty one starts the log screen, which shows the
 * text, copies it to the clipboard with a toast on a long press, and finishes on OK. writeStderr
 * puts the file in the per-connection log cache, so the id passed to it must match the one passed
 * to showVMLogsIfNecessary. tearDown puts back the default uncaught-exception handler that was
 * captured earlier, so a handler set while the service ran does not outlive the test.
 */
package com.torberex.gma.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torberex.gma.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.vmservice.ConnectivityService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FglLogTest {
    /**
     * Captured when the test instance is built, which is before any service exists.
     */
    private final Thread.UncaughtExceptionHandler mJvmHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ServiceController<ConnectivityService> mService;

    @After
    public void tearDown() {
        // The only test sets mService, so tearDown does not check it for null.
        mService.destroy();
        Thread.setDefaultUncaughtExceptionHandler(mJvmHandler);
    }

    /**
     * Creates the log directory for the connection and overwrites stderr.log with the UTF-8 text.
     * The result of mkdirs is ignored, so an existing directory is fine. An empty string gives a
     * zero-length file.
     */
    private static void writeStderr(Context context, long connectionId, String text) throws IOException {
        File logs = new File(Path.getPrivateVMLogsCachePath(context, connectionId));
        logs.mkdirs();
        Files.write(new File(logs, "stderr.log").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theVmsNonEmptyStderrIsShownAndALongPressCopiesIt() throws IOException {
        mService = Robolectric.buildService(ConnectivityService.class).create();
        ConnectivityService service = mService.get();
        Application application = RuntimeEnvironment.getApplication();

        // Connection 7 gets an empty log, so no activity may start.
        writeStderr(service, 7L, "");
        service.showVMLogsIfNecessary(7L);
        assertNull(shadowOf(application).getNextStartedActivity());

        // A separate id, 8, keeps this log apart from the empty one written for connection 7.
        writeStderr(service, 8L, "Program stopped at 'main.4gl', line number 3.\nFORMS statement error number -1110.");
        service.showVMLogsIfNecessary(8L);
        Intent shown = shadowOf(application).getNextStartedActivity();
        assertEquals(FglLog.class.getName(), shown.getComponent().getClassName());

        FglLog log = Robolectric.buildActivity(FglLog.class, shown).setup().get();
        // The log text is the first child of the first child of the placeholder view. This index
        // walk breaks if the layout nests differently.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) log.findViewById(R.id.placeHolder)).getChildAt(0);
        TextView text = (TextView) scroll.getChildAt(0);
        // startsWith allows text after the log itself. The first argument prints the actual text
        // if the check fails.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Program stopped at 'main.4gl', line number 3.\nFORMS statement error number -1110."));

        text.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Error copied", ShadowToast.getTextOfLatestToast());
        log.findViewById(R.id.ok).performClick();
        assertTrue(log.isFinishing());
    }
}
