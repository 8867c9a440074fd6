/*
 * Tests how the client gets widget images while a DvmPeer plays the DVM. In the first test, the
 * client sends a GETFILE for an unbundled image name. The peer answers it with ACK, BODY and EOF
 * messages carrying a small red PNG. The test then finds that bitmap among the decor view's
 * ImageViews and checks the client's closing STATUS. A button image name that matches a bundled
 * drawable must show that drawable without a second request. The second test gives a table two
 * rows whose images fail, one from a local file and one from a local HTTP server. It checks that
 * neither row stays waiting. views and bitmaps walk the view tree for these checks.
 */
package com.torberex.gma.client;

import static com.torberex.gma.DvmPeer.ACK;
import static com.torberex.gma.DvmPeer.BODY;
import static com.torberex.gma.DvmPeer.EOF;
import static com.torberex.gma.DvmPeer.GETFILE;
import static com.torberex.gma.DvmPeer.STATUS;
import static com.torberex.gma.DvmPeer.str;
import static com.torberex.gma.DvmPeer.string;
import static com.torberex.gma.DvmPeer.tree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.client.widgets.ProgressImage;
import com.torberex.gma.core.R;
import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Images of the DVM's widgets: a name that is not bundled is fetched from the DVM by file transfer, a bundled
 * ic_<name> drawable is used without asking the DVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapStoreTest {
    @Test
    public void anUnbundledImageComesFromTheDvmAndABundledOneFromTheApp() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            // The Image asks for "logo", which is expected not to be bundled. The Button asks for
            // "play", which has a bundled ic_play drawable.
            dvm.sendAui(tree("{Grid 3 {{width \"30\"}{height \"6\"}} {{Image 4 {{image \"logo\"}{posX \"0\"}{posY \"0\"}{gridWidth \"10\"}{gridHeight \"3\"}} {}}"
                    + "{Button 5 {{name \"go\"}{text \"Go\"}{image \"play\"}{actionActive \"1\"}{posX \"0\"}{posY \"4\"}{gridWidth \"10\"}} {}}}}", ""));
            device.waitText("[Go]", 20000);
            // The request lands on the peer's reader thread; waitFor keeps pumping the main looper
            // while it polls.
            assertTrue("no file request", device.waitFor(() -> !dvm.fileTransfers.isEmpty(), 10000));

            // The client's request: GETFILE, a negative id, the name and its ';'-separated extensions
            ByteBuffer request = ByteBuffer.wrap(dvm.fileTransfers.take());
            // The message is a type byte, an int32 id, then strings in the layout str builds.
            // string reads them in order, so the name has to be read before the extensions.
            assertEquals(GETFILE, request.get());
            int id = request.getInt();
            // The test requires a transfer the client starts to carry a negative id.
            assertTrue(id < 0);
            assertEquals("logo", string(request));
            assertTrue(string(request).contains(".png;"));

            // A 7×5 red image is easy to pick out: the check below matches on that exact size and
            // on the red pixel at (3, 2).
            Bitmap logo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            logo.compress(Bitmap.CompressFormat.PNG, 100, png);
            // Each reply carries the request's id: ACK with a file name ending in .png, BODY with
            // the PNG bytes, and EOF with no parts.
            dvm.sendFileTransfer(ACK, id, str("logo.png"));
            dvm.sendFileTransfer(BODY, id, png.toByteArray());
            dvm.sendFileTransfer(EOF, id);
            assertTrue("no image shown", device.waitFor(() -> bitmaps(device.activity().getWindow().getDecorView()).stream()
                    .anyMatch(b -> b.getWidth() == 7 && b.getHeight() == 5 && b.getPixel(3, 2) == Color.RED), 10000));
            // Once the image shows, the client reports the transfer's end: STATUS, the same id,
            // then an int32 that must be 0.
            ByteBuffer status = ByteBuffer.wrap(dvm.fileTransfers.take());
            assertEquals(STATUS, status.get());
            assertEquals(id, status.getInt());
            assertEquals(0, status.getInt());

            // sameAs compares size and pixels, so the button must show the bundled bitmap itself.
            Bitmap play = ((BitmapDrawable) device.activity().getResources().getDrawable(R.drawable.ic_play)).getBitmap();
            assertTrue(bitmaps(device.activity().getWindow().getDecorView()).stream()
                    .anyMatch(b -> b.sameAs(play)));
            // The logo request was taken from the queue above, so an empty queue here means "play"
            // caused no request.
            assertTrue("the DVM was asked for a bundled image", dvm.fileTransfers.isEmpty());
        }
    }

    @Test
    public void aRowWhoseImageCannotBeDecodedOrDownloadedStopsWaitingForIt() throws Exception {
        // A file with a .png suffix that holds plain text, so reading it succeeds but decoding
        // fails.
        File notAnImage = File.createTempFile("broken", ".png");
        Files.write(notAnImage.toPath(), "not an image".getBytes(StandardCharsets.US_ASCII));
        // Port 0 lets the system pick a free port, bound to loopback only. Try-with-resources
        // closes the device before the server socket.
        try (ServerSocket web = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); Device device = Device.launch()) {
            // a web server that answers with text instead of an image
            new Thread(() -> {
                // Accepts one connection only; the thread ends once it has answered.
                try (Socket client = web.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                    // Skips request lines up to the blank line that ends the HTTP head.
                    while (!request.readLine().isEmpty()) {
                        // the request's head
                    }
                    // The header claims a PNG but the body is text, so the download works and
                    // decoding fails. Closing the socket under HTTP/1.0 marks the body's end.
                    client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\n\r\nnot an image".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            DvmPeer dvm = DvmPeer.connect(device);
            // The images hang on the ValueList's Value nodes, one a local path and one an http URL
            // on the test server.
            dvm.sendAui(tree("{Table 40 {{name \"t\"}{active \"1\"}{dialogType \"DisplayArray\"}{size \"2\"}{pageSize \"2\"}{bufferSize \"2\"}{offset \"0\"}{currentRow \"0\"}} {"
                    + "{TableColumn 41 {{name \"c\"}{text \"Fruit\"}{varType \"CHAR(10)\"}} {{Edit 60 {} {}}{ValueList 42 {} {"
                    + "{Value 43 {{value \"Apple\"}{image \"" + notAnImage.getAbsolutePath() + "\"}} {}}"
                    + "{Value 44 {{value \"Banana\"}{image \"http://localhost:" + web.getLocalPort() + "/banana.png\"}} {}}}}}}}}", ""));
            device.waitText("Banana", 20000);
            // each row's picture leaves its progress bar for the empty view
            assertTrue(device.screenText(), device.waitFor(() -> {
                // Passes only when there are exactly two ProgressImages, one per row, and each
                // shows child 0.
                List<ProgressImage> pictures = views(device.activity().getWindow().getDecorView(), ProgressImage.class);
                return pictures.size() == 2 && pictures.stream().allMatch(p -> p.getDisplayedChild() == 0);
            }, 10000));
        } finally {
            // In finally, so the temp file is removed even when an assertion fails.
            notAnImage.delete();
        }
    }

    /** Every view of this type in the tree under view. */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        // Depth-first and pre-order: a matching view comes before the matches among its
        // descendants.
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The instanceof test is part of the loop condition, so a plain View runs no iterations
        // and the casts are never reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Only ImageViews whose drawable is a BitmapDrawable yield a bitmap; others are skipped.
     */
    private static List<Bitmap> bitmaps(View view) {
        return views(view, ImageView.class).stream().filter(image -> image.getDrawable() instanceof BitmapDrawable)
                .map(image -> ((BitmapDrawable) image.getDrawable()).getBitmap()).collect(Collectors.toList());
    }

}
