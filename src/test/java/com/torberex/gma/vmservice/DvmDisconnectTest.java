/*
 * Launches the app through Device and connects a DvmPeer on port 6400 to check connection
 * housekeeping. When a DVM connects, cache directories for an old connection id are removed,
 * unrelated entries stay, and the new connection gets its own cache root. When the DVM closes, the
 * configuration screen returns and the connection count drops to zero. A second test recreates the
 * client screen from saved state naming connection 12345, which no longer exists, and expects the
 * screen to finish.
 */
package com.torberex.gma.vmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.Path;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.configuration.GeneroMobileConfiguration;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * The end of a connection and the cache housekeeping.
 */
@RunWith(RobolectricTestRunner.class)
public class DvmDisconnectTest {
    @Test
    public void aNewConnectionPurgesStaleCachesAndADisconnectBringsBackTheConfigurationScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (Device device = Device.launch()) {
            // "Waiting" shows the configuration screen is ready for a connection.
            device.waitText("Waiting", 20000);
            // No live connection uses 12345, so its caches count as stale.
            File stale = new File(Path.getPrivateTempCachePath(context, 12345));
            File stalePublic = new File(Path.getPublicAppdataCachePath(context, 12345));
            // A name that is not a connection id must survive the purge.
            File other = new File(Path.getPrivateCacheConnectionsPath(context), "not-a-connection");
            // Each mkdirs must create a new directory, so leftovers from an earlier run fail the
            // test here.
            assertTrue(stale.mkdirs() && stalePublic.mkdirs() && other.mkdirs());

            DvmPeer dvm = DvmPeer.connect(6400, "end");
            // A grid with one "Connected" label; once it appears, the client screen has rendered
            // the DVM's tree.
            dvm.sendAui(DvmPeer.tree("{Grid 3 {{width \"20\"}{height \"1\"}} {{Label 4 {{text \"Connected\"}{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}} {}}}}", ""));
            device.waitText("Connected", 20000);
            // The new connection's own id, used to check that its cache root was created.
            long id = ConnectivityService.getInstance().getDvmConnections().get(0).getId();
            // The stale id's private and public roots must both be gone.
            assertFalse(new File(Path.getPrivateCacheRootPath(context, 12345)).exists());
            assertFalse(new File(Path.getPublicCacheRootPath(context, 12345)).exists());
            assertTrue(other.exists());
            assertTrue(new File(Path.getPrivateCacheRootPath(context, id)).isDirectory());

            dvm.close();
            assertTrue(device.screenText(), device.waitFor(() -> device.activity() instanceof GeneroMobileConfiguration
                    && device.screenText().contains("Waiting"), 10000));
            // the reader thread tells the service after the client screen has gone
            device.waitFor(() -> ConnectivityService.getInstance().getConnectionCount() == 0, 5000);
            // The wait above ignores its result, so this assertion is what reports a count that
            // never reached zero.
            assertEquals(0, ConnectivityService.getInstance().getConnectionCount());
        }
    }

    @Test
    public void aClientScreenRecreatedAfterItsDvmHasGoneFinishes() {
        // Saved before the service starts, because the service replaces the default handler.
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        Intent start = new Intent().putExtra(ConnectivityService.STARTUP_PARAMETERS, new Bundle());
        ServiceController<ConnectivityService> service = Robolectric.buildService(ConnectivityService.class, start).create().startCommand(0, 1);
        try {
            // the system brings the screen back from its saved state, but its connection has closed meanwhile
            Bundle saved = new Bundle();
            // The screen reads this id from saved state, and no connection with it exists.
            saved.putLong(GeneroAndroidClient.DVM_CONNECTION_ID, 12345);
            // setup(saved) passes the bundle as the saved instance state, as a recreation would.
            GeneroAndroidClient client = Robolectric.buildActivity(GeneroAndroidClient.class).setup(saved).get();
            // Runs posted main-thread work so that a finish posted during recreation takes effect.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(client.isFinishing());
        } finally {
            service.destroy();
            Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        }
    }
}
