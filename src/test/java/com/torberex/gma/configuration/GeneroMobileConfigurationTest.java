/*
 * Runs the configuration screen's Reinstall on a launched device. The install task is kept on
 * hold, so the screen can be checked while it is pending, and then the task is run by hand. After
 * that the test checks the unpacked module and the file browser.
 */
package com.torberex.gma.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.torberex.gma.Path;
import com.torberex.gma.client.widgets.ProgressDialog;
import com.torberex.gma.core.R;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeneroMobileConfigurationTest {
    /** Reinstall unpacks the bundled apps again behind a progress dialog, then the browser lists them. */
    @Test
    public void reinstallUnpacksTheAppsBehindAProgressDialogThenTheBrowserListsThem() throws Exception {
        try (Device device = Device.launch()) {
            device.waitText("Waiting", 20000);
            File module = new File(Path.getPrivateAppsPath(device.activity()), "hello/hello.42r");
            // Deleting an unpacked module lets the test see the reinstall put it back.
            assertTrue(module.delete());
            List<Runnable> installs = new ArrayList<>();
            // AsyncTasks are queued in this list instead of run, so the install waits until the
            // test starts it.
            ShadowPausedAsyncTask.overrideExecutor(installs::add);
            device.tap("Reinstall");
            ListView browser = (ListView) device.activity().findViewById(R.id.generoMobileConfigurationFileList);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            assertTrue(device.screenText(), device.screenText().contains("Installing the applications"));
            // The browser has no adapter while the install is pending.
            assertNull(browser.getAdapter());

            assertEquals(1, installs.size());
            // The queued install runs on its own thread, joined for up to 10 seconds. Its result
            // reaches the screen through the main looper, which waitFor below lets run.
            Thread background = new Thread(installs.get(0));
            background.start();
            background.join(10000);
            assertTrue(device.waitFor(() -> !progress.isShowing(), 10000));
            assertTrue(module.exists());
            // Two entries once the install is done; Start leads to the hello module.
            assertEquals(2, browser.getAdapter().getCount());
            device.tap("Start");
            device.tap("InternalGeneroApps");
            device.tap("hello");
            device.waitText("hello.42r", 5000);
        }
    }
}
