/*
 * Before each test, starts the connectivity service with an empty startup bundle; after each test,
 * destroys it and restores the JVM's default uncaught-exception handler, which the service's guard
 * replaces. The tests check three things. The first is the guard on a worker thread: the
 * error-screen intent, its text, and the CLOSE sent to a connected DVM. The second is that the
 * port-6400 server drops a socket that is not a DVM and still accepts DvmPeer connections. The
 * third is that the server survives a reset client and accepts a DVM whose "meta" line arrives in
 * two writes.
 */
package com.torberex.gma.vmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.client.GeneroAndroidClientUncaughtException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityServiceTest {
    private Thread.UncaughtExceptionHandler mJvmHandler;
    private ServiceController<ConnectivityService> mService;

    @Before
    public void setUp() {
        // Captured before the service starts, so the handler it installs can be undone.
        mJvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        Intent start = new Intent().putExtra(ConnectivityService.STARTUP_PARAMETERS, new Bundle());
        mService = Robolectric.buildService(ConnectivityService.class, start).create().startCommand(0, 1);
        // Clears activities started during startup, such as the configuration screen, so
        // getNextStartedActivity later returns the error screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        mService.destroy();
        Thread.setDefaultUncaughtExceptionHandler(mJvmHandler);
    }

    @Test
    public void anExceptionOnAnyThreadOpensTheErrorScreenAndClosesTheConnections() throws Exception {
        ConnectivityService service = mService.get();
        // The DVM's connection is registered first; closedByClient turns true once the client
        // sends it CLOSE.
        DvmPeer dvm = DvmPeer.connect(service);
        // The guard ends with System.exit(10), which would end this JVM: a second connection whose close() throws
        // stops it after it has started the error screen and closed the DVM's connection.
        service.getDvmConnections().add(new AbstractDvmConnection(service, 1) {
            // Only close has behaviour here; the other overrides do nothing or return null.
            @Override public void close() { throw new IllegalStateException("the guard stops here"); }
            @Override public void setHandler(Handler handler) { }
            @Override protected String buildMetaString(String procId) { return null; }
            @Override public void writeAui(String aui) { }
            @Override public FileTransfer newFileTransferRequest(String d, String f, String e, String r, boolean m, FileTransfer.OnTransferEndedListener l) { return null; }
            @Override public FileTransfer fileTransfer(int id) { return null; }
            @Override public void discardFileTransfer(int id) { }
            @Override public List<String> getFileSearchPath() { return null; }
        });

        IllegalStateException boom = new IllegalStateException("boom", new IOException("disk gone"));
        // Six frames are set, but the expected text lists only step0 to step3, so only the first
        // four frames may appear.
        StackTraceElement[] frames = new StackTraceElement[6];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement("app.Worker", "step" + i, "Worker.java", i + 1);
        }
        boom.setStackTrace(frames);
        // The exception escapes run, so the default uncaught handler, which is the service's
        // guard, handles it on this thread.
        Thread worker = new Thread(() -> { throw boom; });
        worker.start();
        // The thread ends once the guard's call reaches the throwing close. The 10 s limit keeps a
        // stuck guard from hanging the test.
        worker.join(10000);

        Intent error = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneroAndroidClientUncaughtException.class.getName(), error.getComponent().getClassName());
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((error.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With a default of true, a false result means the extra is present and false, since no
        // debug service runs.
        assertFalse(error.getBooleanExtra("DEBUG_SERVICE_ENABLED", true));
        String text = error.getStringExtra("ERROR");
        // The expected layout is the exception line, a blank line, the "Caused by:" line, a blank
        // line, then one line per frame.
        assertEquals("java.lang.IllegalStateException: boom\n\nCaused by: java.io.IOException: disk gone\n"
                + "\napp.Worker.step0(Worker.java:1)\napp.Worker.step1(Worker.java:2)"
                + "\napp.Worker.step2(Worker.java:3)\napp.Worker.step3(Worker.java:4)", text);
        GeneroAndroidClientUncaughtException screen = Robolectric.buildActivity(GeneroAndroidClientUncaughtException.class, error).setup().get();
        assertTrue(shownText(screen.getWindow().getDecorView()).contains(text));

        // The DVM's CLOSE is read on another thread, so this polls up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && !dvm.closedByClient; i++) {
            Thread.sleep(20);
        }
        assertTrue("the DVM got no CLOSE", dvm.closedByClient);
    }

    @Test
    public void aSocketThatIsNotADvmIsClosedAndTheServerStillTakesDvms() throws Exception {
        // A plain HTTP request is not a DVM, so the server must close it without counting a
        // connection.
        try (Socket http = new Socket("127.0.0.1", 6400)) {
            http.setSoTimeout(10000);
            OutputStream out = http.getOutputStream();
            out.write("GET / HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            assertEquals(-1, http.getInputStream().read());
        }
        // The count is 0 after the dropped socket and 1 once a real DVM connects.
        assertEquals(0, mService.get().getConnectionCount());
        DvmPeer dvm = DvmPeer.connect(mService.get());
        assertEquals(1, mService.get().getConnectionCount());
        dvm.close();
    }

    @Test
    public void aClientThatResetsDoesNotStopTheServerAndADvmWhoseMetaComesInPiecesIsTaken() throws Exception {
        // a client that resets at once, then a DVM whose first segment holds only "me"
        try (Socket reset = new Socket("127.0.0.1", 6400)) {
            // SO_LINGER with a time of 0 makes close send a reset instead of a normal FIN.
            reset.setSoLinger(true, 0);
        }
        try (Socket dvm = new Socket("127.0.0.1", 6400)) {
            dvm.setSoTimeout(10000);
            OutputStream out = dvm.getOutputStream();
            out.write("me".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // The pause makes "me" likely to arrive alone, so the server must buffer it until the
            // rest of "meta Connection …\n" comes.
            Thread.sleep(200);
            out.write("ta Connection {{encoding \"UTF-8\"}{procId \"t1\"}}\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            StringBuilder meta = new StringBuilder();
            // Reads the client's reply one byte at a time up to a newline or end of stream,
            // treating each byte as a char.
            for (int b = dvm.getInputStream().read(); b >= 0 && b != '\n'; b = dvm.getInputStream().read()) {
                meta.append((char) b);
            }
            assertTrue("the client answered \"" + meta + "\"", meta.toString().startsWith("meta Client{"));
        }
    }

    private static String shownText(View view) {
        // Walks the tree depth first. Each TextView contributes its text plus a newline, and every
        // other view contributes only its children's text.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
