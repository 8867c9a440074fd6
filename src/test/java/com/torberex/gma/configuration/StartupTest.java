/*
 * Checks how the app starts. Startup installs the assets, starts ConnectivityService with the
 * launch extras, and finishes. The service then opens the configuration screen, which shows the
 * address it waits on. Other tests check the port the service takes from the launch extras. They
 * also check that each launch unpacks the runtime and the bundled apps only when a file is missing
 * or the stored MD5 of its zip differs from the asset's.
 */
package com.torberex.gma.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.torberex.gma.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.stubs.Device;
import com.torberex.gma.vm.AbstractInstaller;
import com.torberex.gma.vm.ApplicationInstaller;
import com.torberex.gma.vm.FglRunInstaller;
import com.torberex.gma.vmservice.ConnectivityService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Built by the first test only and destroyed after it.
     */
    private ServiceController<ConnectivityService> mService;

    @After
    public void tearDown() {
        if (mService != null) {
            mService.destroy();
        }
    }

    @Test
    public void launchStartsTheServiceWhichShowsTheAddressItWaitsOn() throws Exception {
        // The extra should reach the service unchanged inside its startup bundle.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("DEBUG_SERVICE", "disable");
        Startup startup = Robolectric.buildActivity(Startup.class, launch).setup().get();
        // the assets are installed first, by AsyncTasks whose results come back through the main looper
        for (long end = System.currentTimeMillis() + 10000; !startup.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Each idle runs the results that the install tasks have posted. The loop stops when
            // Startup finishes or after 10 seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(startup.isFinishing());

        Application application = RuntimeEnvironment.getApplication();
        Intent serviceIntent = shadowOf(application).getNextStartedService();
        assertEquals(ConnectivityService.class.getName(), serviceIntent.getComponent().getClassName());
        assertEquals("disable", serviceIntent.getBundleExtra(ConnectivityService.STARTUP_PARAMETERS).getString("DEBUG_SERVICE"));

        // The service is created and started by hand with the intent Startup sent, because
        // Robolectric only records that intent.
        mService = Robolectric.buildService(ConnectivityService.class, serviceIntent).create().startCommand(0, 1);
        Intent configurationIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(GeneroMobileConfiguration.class.getName(), configurationIntent.getComponent().getClassName());

        GeneroMobileConfiguration configuration = Robolectric.buildActivity(GeneroMobileConfiguration.class, configurationIntent).setup().get();
        TextView address = (TextView) configuration.findViewById(R.id.generoMobileConfigurationAddressTextView);
        assertNotNull(address);
        // No PORT extra was given, so the address ends with the default 6400.
        assertTrue(address.getText().toString(), address.getText().toString().endsWith(":6400"));
    }

    /** The service waits on the port of an int PORT launch extra, else on its default 6400: a PORT given as text is none. */
    @Test
    public void theServiceWaitsOnTheLaunchsIntPortOnly() {
        Bundle text = new Bundle();
        text.putString("PORT", "6600");
        try (Device device = Device.launch(text)) {
            device.waitText(":6400", 20000);
        }
        Bundle number = new Bundle();
        number.putInt("PORT", 6543);
        // Each device is closed by the try before the next launch.
        try (Device device = Device.launch(number)) {
            device.waitText(":6543", 20000);
        }
    }

    /** The runtime and the bundled apps are unpacked at launch when missing or changed, and only then. */
    @Test
    public void launchInstallsTheRuntimeAndTheAppsWhenMissingOrChangedOnly() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The installer keeps its zip digests in these preferences.
        SharedPreferences installer = application.getSharedPreferences(AbstractInstaller.GMA_INSTALLER, Context.MODE_PRIVATE);
        File runtime = new File(Path.getPrivateFglrunPath(application));
        File module = new File(Path.getPrivateAppsPath(application), "hello/hello.42r");
        // A file placed in the runtime folder. It survives only when the runtime is not unpacked
        // again.
        File mark = new File(Path.getPrivateFglDirPath(application), "mark");
        launch();
        assertTrue(runtime.exists());
        assertTrue(module.exists());
        assertEquals(md5("fgl/runtime.zip"), installer.getString(FglRunInstaller.FGL_ZIP_MD5, null));
        assertEquals(md5("app/apps.zip"), installer.getString(ApplicationInstaller.APPLICATION_ZIP_MD5, null));

        // the same assets again: nothing is unpacked
        assertTrue(mark.createNewFile());
        assertTrue(module.delete());
        launch();
        assertTrue(mark.exists());
        // Neither digest changed, so the deleted module is not restored.
        assertFalse(module.exists());

        // the runtime gone, the apps' zip changed (another digest): each is unpacked again
        assertTrue(runtime.delete());
        // "0" cannot equal a 32-digit hex digest, so the apps count as changed.
        installer.edit().putString(ApplicationInstaller.APPLICATION_ZIP_MD5, "0").commit();
        launch();
        assertTrue(runtime.exists());
        // The mark is gone, which shows the runtime folder was unpacked again.
        assertFalse(mark.exists());
        assertTrue(module.exists());
        assertEquals(md5("app/apps.zip"), installer.getString(ApplicationInstaller.APPLICATION_ZIP_MD5, null));
    }

    private static void launch() {
        // A launch counts as done once "Waiting" is shown, and the device is closed after it.
        try (Device device = Device.launch()) {
            device.waitText("Waiting", 20000);
        }
    }

    private static String md5(String asset) throws Exception {
        // Reads the asset from the stub device's folder, relative to the working directory.
        byte[] zip = Files.readAllBytes(Paths.get("stubs/device/assets", asset));
        // Signum 1 reads the digest as unsigned, and %032x pads it to 32 hex digits, so a first
        // byte of 0x0a gives a leading 0.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
    }
}
