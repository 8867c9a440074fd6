/*
 * Launches the app, walks the configuration screen to the bundled hello app's module, and checks
 * the intent that starts the VM: its path, its name and exactly seven environment variables,
 * including a per-launch FGLSERVER address. It then uses the shown form and leaves with Back. A
 * second part launches with extras: PATH, PARAMETERS and ENV_ values change the VM intent, while a
 * PATH to a missing file starts no VM and shows a toast.
 */
package com.torberex.gma.vmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.torberex.gma.Path;
import com.torberex.gma.configuration.GeneroMobileConfiguration;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The bundled app started embedded; the device plays FglRun's process, whose VM is the DVM stand-in running the
 * module (a DVM script) on the socket that FGLSERVER names.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedFglServerTest {
    @Test
    public void theBundledAppStartsEmbeddedWithItsEnvironmentAndShowsItsForm() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        String dir = Path.getPrivateAppsPath(application) + "/hello";
        try (Device device = Device.launch()) {
            device.waitText("Waiting", 20000);
            // These taps follow the screen's menus down to the module file.
            device.tap("Start");
            device.tap("InternalGeneroApps");
            device.tap("hello");
            device.tap("hello.42r");
            // The "[Greet]" button appears once the form is shown. The wait is long because it
            // covers the VM start.
            device.waitText("[Greet]", 60000);
            Intent vm = device.vmIntents().get(0);
            assertEquals(dir, vm.getStringExtra("APPLICATION_PATH"));
            assertEquals("hello.42r", vm.getStringExtra("APPLICATION_NAME"));
            List<String> environment = vm.getStringArrayListExtra("ENVIRONMENT");
            // Returns 0 if the extra is missing. The same id names the TMPDIR directory.
            long id = vm.getLongExtra("CONNECTION_ID", 0);
            for (String variable : Arrays.asList("PWD=" + dir, "FGLDIR=" + Path.getPrivateFglDirPath(application),
                    "FGLRESOURCEPATH=" + dir + "/en_US:" + dir + "/en", "TMPDIR=" + Path.getPrivateTempCachePath(application, id),
                    "DBDATE=MDY4/", "DBFORMAT=:,:.:")) {
                assertTrue(variable + " in " + environment, environment.contains(variable));
            }
            // The regex accepts 36 hex digits or hyphens after the scheme, the shape of a UUID
            // string.
            assertTrue(environment.toString(), environment.stream().anyMatch(v -> v.matches("FGLSERVER=abstractunix://[-0-9a-f]{36}")));
            // Six fixed variables plus FGLSERVER make exactly seven.
            assertEquals(7, environment.size());

            // the VM answers the button, and ends on Back (cancel): the configuration screen is back
            device.tap("Greet");
            device.waitText("Hello, Ann", 10000);
            device.back();
            assertTrue(device.waitFor(() -> device.activity() instanceof GeneroMobileConfiguration, 20000));
        }

        // launch extras: PATH with PARAMETERS and ENV_ variables, which win over the defaults; a missing file is refused
        Bundle extras = new Bundle();
        extras.putString("PATH", dir + "/hello.42r");
        // Leading, trailing and doubled spaces are dropped, so " -a  b " becomes ["-a", "b"].
        extras.putString("PARAMETERS", " -a  b ");
        // The ENV_ prefix is stripped, and this value replaces the default DBDATE=MDY4/.
        extras.putString("ENV_DBDATE", "Y4MD-");
        try (Device device = Device.launch(extras)) {
            device.waitText("[Greet]", 60000);
            Intent vm = device.vmIntents().get(0);
            assertEquals(Arrays.asList("-a", "b"), vm.getStringArrayListExtra("PARAMETERS"));
            assertTrue(vm.getStringArrayListExtra("ENVIRONMENT").contains("DBDATE=Y4MD-"));
        }
        extras.putString("PATH", dir + "/missing.42r");
        try (Device device = Device.launch(extras)) {
            device.waitText("Waiting", 20000);
            // The launch with a missing file ends back at "Waiting" with no VM intent recorded.
            assertTrue(device.vmIntents().isEmpty());
            assertEquals("The application file was not found.", ShadowToast.getTextOfLatestToast());
        }
    }
}
