/*
 * Drives the About screen through the Device stub under Robolectric and reads what it shows as
 * text. openAbout launches the client, waits for the configuration screen and opens About. The
 * first test checks the three tabs and that horizontal swipes move between them. The second plants
 * a VM log in connection 0's private cache folder. It then checks two cases for "Send by mail":
 * with no activity able to take the mail intent, an error dialog shows; with one, the details text
 * and a copy of the log are handed over. Once the device is closed, the public copy's folder must
 * be gone.
 */
package com.torberex.gma.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torberex.gma.Path;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The About screen opened from the configuration screen, and its "Send by mail".
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Waiting for "Legal" confirms that the tabbed About screen is up. The caller owns the
     * returned Device and closes it with try-with-resources.
     */
    private static Device openAbout() {
        Device device = Device.launch();
        device.waitText("Waiting", 20000);
        device.tap("About");
        device.waitText("Legal", 10000);
        return device;
    }

    /** Swipes across the screen's middle, as a finger does. */
    private static void swipe(Device device, float fromX, float toX) {
        // All events share one down time and one y, so they form a single gesture. Event times
        // step by 20 ms, which gives the move a speed.
        long down = SystemClock.uptimeMillis();
        float y = 200;
        View root = device.activity().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 5; step++) {
            // Five moves split the distance evenly: from 250 to 50 the x values are 210, 170, 130,
            // 90 and 50.
            float x = fromX + (toX - fromX) * step / 5;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event comes 20 ms after the last move, at down + 120.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, y, 0));
        // Lets the pager finish changing page before the caller reads the screen.
        device.settle();
    }

    @Test
    public void theThreeTabsShowTheProductTheLicencesAndTheDetailsAndSwipesSwitchThem() {
        try (Device device = openAbout()) {
            String screen = device.screenText();
            assertTrue(screen, screen.contains("GMA\n1.10.09\nLocale: "));
            assertTrue(screen, screen.contains("[About]") && screen.contains("[Legal]") && screen.contains("[Details]"));

            device.tap("Legal");
            // Reads the licence text from the client itself, so the test needs no copy of it and
            // checks only that its first line is on screen.
            String licences = About.getLicenses(device.activity());
            assertTrue(licences, licences.trim().length() > 0);
            assertTrue(device.screenText(), device.screenText().contains(licences.trim().split("\n")[0]));

            // A right-to-left swipe from Legal goes on to the third tab.
            swipe(device, 250, 50);
            screen = device.screenText();
            assertTrue(screen, screen.contains("gma.versionName: 1.10.09\ngma.versionCode: 11009\n"));
            assertTrue(screen, screen.contains("[Send by mail]"));
            // Two left-to-right swipes take the pager back two tabs, to the first one.
            swipe(device, 50, 250);
            swipe(device, 60, 260);
            assertTrue(device.screenText(), device.screenText().contains("GMA\n1.10.09"));
        }
    }

    @Test
    public void sendByMailOffersTheDetailsAndLogsToAMailAppOrSaysThereIsNone() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        try (Device device = openAbout()) {
            device.tap("Details");
            // the VM logs are taken from connection 0 (About.java:119)
            File logs = new File(Path.getPrivateVMLogsCachePath(application, 0L));
            // The folder may not exist yet in a fresh test, so it is created before the log is
            // written.
            logs.mkdirs();
            Files.write(new File(logs, "stderr.log").toPath(), "fglrun: error".getBytes(StandardCharsets.UTF_8));

            // no mail app: the error dialog
            shadowOf(application).checkActivities(true);
            // With checkActivities(true), Robolectric starts no activity that nothing resolves, so
            // the client takes its no-mail-app path.
            device.tap("Send by mail");
            assertTrue(device.screenText(), device.screenText().contains("-- dialog --\nError\nNo mail application is set up to send the details."));
            device.tap("OK");

            // a mail app: the mail is handed to it
            ResolveInfo mailApp = new ResolveInfo();
            mailApp.activityInfo = new ActivityInfo();
            mailApp.activityInfo.packageName = "org.example.mail";
            mailApp.activityInfo.name = "org.example.mail.Compose";
            // The resolve info is registered for this action and type together, so the client's
            // intent has to match both for the mail app to be found.
            Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain");
            shadowOf(application.getPackageManager()).addResolveInfoForIntent(send, mailApp);
            device.tap("Send by mail");
            assertTrue(device.screenText(), !device.screenText().contains("-- dialog --"));
            // The mail is started for a result, so it is read from that queue and not from the
            // plain started-activities one.
            Intent mail = shadowOf(device.activity()).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
            assertEquals("Genero Mobile for Android debugging information", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("gma.packageName: " + application.getPackageName() + "\n"));
            ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // The attachment is a copy placed in the public About cache folder, and its bytes must
            // equal the planted log.
            File copy = new File(Path.getPublicAboutCachePath(application), "stderr.log");
            assertTrue(String.valueOf(attached), attached.contains(Uri.fromFile(copy)));
            assertEquals("fglrun: error", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        }
        // Runs after the try block, so the device is already closed, and the public copy's folder
        // must have been removed by then.
        assertTrue(!new File(Path.getPublicAboutCachePath(application)).exists());
    }
}
