/*
 * Tests how the debug service starts and stops, using Robolectric. Starting the connectivity
 * service with a startup bundle makes the app request the debug service, and
 * createRequestedDebugService then builds that service from the recorded request, as the system
 * would. The first test checks that the configuration screen's debug switch follows the service's
 * lifecycle in both directions. The second test checks that a socket opened on loopback port 6400
 * with "fgldb" is closed unread while no debug service exists, and is handled once one does.
 * tearDown destroys whichever services were built, so their static instances do not carry over
 * into the next test.
 */
package com.torberex.gma.debugservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Switch;

import com.torberex.gma.configuration.GeneroMobileConfiguration;
import com.torberex.gma.core.R;
import com.torberex.gma.vmservice.ConnectivityService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DebugServiceTest {
    /**
     * Holds the connectivity service, whose local port 6400 the socket test connects to. It is
     * kept so that tearDown can destroy it.
     */
    private ServiceController<ConnectivityService> mConnectivity;
    /**
     * This field is only set once a test builds the debug service.
     */
    private ServiceController<DebugService> mDebug;

    @After
    public void tearDown() {
        // The debug service is destroyed only while its static instance is set. A test that never
        // built it, or one that has already destroyed it, is therefore skipped here.
        if (DebugService.getInstance() != null) {
            mDebug.destroy();
        }
        if (mConnectivity != null) {
            mConnectivity.destroy();
        }
    }

    /**
     * Passes the bundle as STARTUP_PARAMETERS and runs create followed by one startCommand (flags
     * 0, start id 1), which is how the system handles a first start.
     */
    private void startConnectivityService(Bundle parameters) {
        Intent start = new Intent().putExtra(ConnectivityService.STARTUP_PARAMETERS, parameters);
        mConnectivity = Robolectric.buildService(ConnectivityService.class, start).create().startCommand(0, 1);
    }

    /** Creates the DebugService the app asked for, as the system would. */
    private DebugService createRequestedDebugService() {
        // Reads the next intent the app passed to startService from Robolectric's record. If no
        // start was requested, the intent is null and getComponent ends the test with a
        // NullPointerException.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DebugService.class.getName(), request.getComponent().getClassName());
        mDebug = Robolectric.buildService(DebugService.class, request).create().startCommand(0, 1);
        // Runs the main-thread work the new service posted, such as the broadcast that checks the
        // switch, before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
        return mDebug.get();
    }

    @Test
    public void theSwitchFollowsTheServiceAndStopsAndStartsIt() {
        Bundle parameters = new Bundle();
        // The "enable" value makes the connectivity service request the debug service when it
        // starts.
        parameters.putString("DEBUG_SERVICE", "enable");
        startConnectivityService(parameters);
        Application application = RuntimeEnvironment.getApplication();
        // The connectivity service opens the configuration screen on start. Building the screen
        // from that same intent gives the screen the app would show.
        Intent configurationIntent = shadowOf(application).getNextStartedActivity();
        GeneroMobileConfiguration configuration = Robolectric.buildActivity(GeneroMobileConfiguration.class, configurationIntent).setup().get();
        Switch debugSwitch = (Switch) configuration.findViewById(R.id.generoMobileConfigurationDebugService);
        // The switch is unchecked because no debug service has been created yet.
        assertFalse(debugSwitch.isChecked());

        // The service asked for by the startup parameter comes up: its broadcast checks the switch.
        createRequestedDebugService();
        assertTrue(DebugService.isEnabled());
        assertTrue(debugSwitch.isChecked());

        // Off: STOP_SERVICE makes the service stop itself; the system then destroys it.
        debugSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records stopSelf. The test must then destroy the service itself, as the
        // system would, before the static instance is cleared.
        assertTrue(shadowOf(mDebug.get()).isStoppedBySelf());
        mDebug.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DebugService.getInstance());
        assertFalse(debugSwitch.isChecked());

        // On: the switch starts it again.
        debugSwitch.performClick();
        // The click recorded a new start request. Consuming it builds a fresh service, which must
        // become the static instance.
        DebugService debugService = createRequestedDebugService();
        assertEquals(debugService, DebugService.getInstance());
        assertTrue(debugSwitch.isChecked());
    }

    @Test
    public void anFgldbSocketIsServedOnlyWhileTheServiceRuns() throws Exception {
        // An empty bundle requests no debug service, so none exists for the first fgldb socket.
        startConnectivityService(new Bundle());

        Socket unserved = openWith("fgldb");
        // The server handles sockets one after the other: once the next one is closed, the fgldb one was handled.
        try (Socket next = openWith("GET / HTTP/1.0\r\n\r\n")) {
            // A read of -1 means the server closed this socket without answering.
            assertEquals(-1, next.getInputStream().read());
        }
        // If the fgldb socket were still held open, read would throw a SocketTimeoutException
        // after 300 ms instead of returning -1, so the test fails quickly rather than after 5 s.
        unserved.setSoTimeout(300);
        try {
            // closed unserved
            assertEquals(-1, unserved.getInputStream().read());
        } finally {
            unserved.close();
        }

        // Only create is run here, with no startCommand; that is enough for the server to pass
        // fgldb sockets on.
        mDebug = Robolectric.buildService(DebugService.class).create();
        // With no embedded VM running, the DebugConnection closes the debugger's socket.
        try (Socket served = openWith("fgldb")) {
            assertEquals(-1, served.getInputStream().read());
        }
    }

    /**
     * Connects to port 6400 on loopback and writes the text as US-ASCII before returning, so the
     * server has the first bytes at once. The 5 s read time-out keeps a socket that is never
     * closed from hanging the test.
     */
    private static Socket openWith(String text) throws IOException {
        Socket socket = new Socket("127.0.0.1", 6400);
        socket.setSoTimeout(5000);
        socket.getOutputStream().write(text.getBytes(StandardCharsets.US_ASCII));
        socket.getOutputStream().flush();
        return socket;
    }
}
