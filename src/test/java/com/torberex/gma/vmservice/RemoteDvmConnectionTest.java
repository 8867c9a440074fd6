/*
 * Checks a DVM that reaches the service over TCP port 6400: the client's meta line it reads, the
 * connection count, the client activity started for that connection, and the STOP broadcast once
 * the peer closes. The second test sends a meta line naming an encoding the device lacks, expects
 * the refusal toast, and then connects a normal peer. Each test builds its own service, which
 * tearDown destroys. The waits poll in 20 ms steps at most 100 times, about 2 seconds, idling the
 * main looper where posted work or broadcasts must run.
 */
package com.torberex.gma.vmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.core.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RemoteDvmConnectionTest {
    private ServiceController<ConnectivityService> mService;

    @After
    public void tearDown() {
        mService.destroy();
    }

    @Test
    public void aDvmOnThePortGetsTheClientMetaLineAndItsDisconnectReachesTheService() throws Exception {
        Intent start = new Intent().putExtra(ConnectivityService.STARTUP_PARAMETERS, new Bundle());
        mService = Robolectric.buildService(ConnectivityService.class, start).create().startCommand(0, 1);
        ConnectivityService service = mService.get();
        final AtomicInteger stops = new AtomicInteger();
        // Counts each STOP broadcast sent through the local broadcast manager; closing one peer
        // must give exactly one.
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops.incrementAndGet();
            }
        }, new IntentFilter(AbstractDvmConnection.STOP));

        // Connects over TCP to port 6400 with "42" as the app id, which must come back in the meta
        // line's app-id field.
        DvmPeer dvm = DvmPeer.connect(6400, "42");
        String meta = dvm.clientMeta();
        assertTrue(meta, meta.startsWith("meta Client{{name \"GMA\"}{version \"1.10.09\"}"));
        // The frontEndID2 value is AbstractDvmConnection's constant wrapped in braces inside the
        // quotes.
        assertTrue(meta, meta.contains("{connections \"1\"}{port \"6400\"}{frontEndID2 \"{" + AbstractDvmConnection.FRONT_END_ID2 + "}\"}"));
        assertTrue(meta, meta.contains("^host-addr=127.0.0.1^user-name=android^app-id=42"));
        // the service is told of the connection after the client's meta line is queued
        for (int i = 0; i < 100 && service.getConnectionCount() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, service.getConnectionCount());

        // Idling runs the posted start of the client activity, which Robolectric records instead
        // of launching; its dvmConnectionId extra must match the connection's id.
        shadowOf(Looper.getMainLooper()).idle();
        Intent client = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneroAndroidClient.class.getName(), client.getComponent().getClassName());
        assertEquals(service.getDvmConnections().get(0).getId(), client.getLongExtra("dvmConnectionId", 0));

        dvm.close();
        // Both the count and the broadcast may lag the close, so the loop waits until both have
        // changed, idling the looper so the broadcast is delivered.
        for (int i = 0; i < 100 && (service.getConnectionCount() > 0 || stops.get() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, service.getConnectionCount());
        assertEquals(1, stops.get());
    }

    @Test
    public void aDvmWithAnEncodingThatTheDeviceLacksIsRefusedWithAToastAndTheNextOneConnects() throws Exception {
        Intent start = new Intent().putExtra(ConnectivityService.STARTUP_PARAMETERS, new Bundle());
        mService = Robolectric.buildService(ConnectivityService.class, start).create().startCommand(0, 1);
        // The expected text is the unsupported_encoding resource with the encoding name filled in.
        String refused = String.format(mService.get().getString(R.string.unsupported_encoding), "X-NOPE-7");
        try (Socket socket = new Socket("127.0.0.1", 6400)) {
            // A raw meta Connection line is written without DvmPeer so that its encoding can be
            // any name.
            socket.getOutputStream().write("meta Connection {{encoding \"X-NOPE-7\"}{procId \"1\"}}\n".getBytes(StandardCharsets.US_ASCII));
            // Still inside the try, so the socket stays open while the toast is awaited.
            for (int i = 0; i < 100 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
        }
        // A later peer still connects, and the refused one is not counted, so the count is 1.
        DvmPeer dvm = DvmPeer.connect(mService.get());
        assertEquals(1, mService.get().getConnectionCount());
        dvm.close();
    }
}
