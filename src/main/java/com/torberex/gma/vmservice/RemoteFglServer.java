/*
 * Listens on a TCP port for incoming connections and routes each one by its first five bytes. The
 * constructor opens the server socket, reporting failures both in the log and as a toast before
 * rethrowing, and then starts a thread running run(). That thread accepts connections until stop()
 * closes the socket. A "meta " prefix creates a RemoteDvmConnection, and "fgldb" in any case hands
 * the socket to a DebugConnection when debugging is enabled. Anything else, HTTP requests
 * included, is closed. The peeked bytes are pushed back, so each handler reads its stream from the
 * start.
 */
package com.torberex.gma.vmservice;

import android.widget.Toast;

import com.torberex.gma.Log;
import com.torberex.gma.core.R;
import com.torberex.gma.debugservice.DebugConnection;
import com.torberex.gma.debugservice.DebugService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;

public class RemoteFglServer extends AbstractFglServer implements Runnable {
    public static final int DEFAULT_PORT = 6400;
    public static final String FGLDB_MARK = "fgldb";
    public static final String META_MARK = "meta ";
    /**
     * These are four and five bytes long and are matched with startsWith against the five-byte
     * peek, so "GET " accepts any fifth byte.
     */
    public static final String GET_MARK = "GET ";
    public static final String POST_MARK = "POST ";

    private ServerSocket mServerSocket = null;

    public RemoteFglServer(final ConnectivityService device, final int port) throws IOException {
        super(device);

        Log.i("Create a new server socket");
        try {
            // A port of 0 lets the system pick one; getServerSocket().getLocalPort() reports the
            // real port, which RemoteDvmConnection puts in its handshake.
            this.mServerSocket = new ServerSocket(port);
        } catch (final IOException e) {
            Log.e("Unable to listen on port '" + port + "'", e);
            final String error = device.getString(R.string.error_unable_to_listen_on_port);
            Toast.makeText(device, String.format(error, Integer.toString(port)), Toast.LENGTH_LONG).show();
            throw e;
        }
        try {
            this.mServerSocket.setReuseAddress(true);
        } catch (final SocketException e) {
            Log.e("Unable to set SO_REUSEADDR on the server socket started on port '" + port + "'", e);
            Toast.makeText(device, R.string.error_unable_to_configure_server_socket, Toast.LENGTH_LONG).show();
            throw e;
        }

        // The accept loop runs on its own thread, so the constructor returns as soon as the socket
        // is configured.
        new Thread(this).start();
    }

    public ServerSocket getServerSocket() {
        return mServerSocket;
    }

    @Override
    public void run() {
        try {
            Log.i("Waiting for new incoming connections on port '", mServerSocket.getLocalPort(), "'");

            // Loops until accept throws, which happens once stop() closes the server socket; that
            // IOException is caught at the bottom and logged as a normal close.
            while (true) {
                final Socket socket = mServerSocket.accept();

                // Errors on one connection close only that socket and leave the loop accepting
                // others.
                try {
                // Create I/O streams
                final BufferedInputStream inputStream = new BufferedInputStream(socket.getInputStream());
                final BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());

                // Check which kind of resquest.
                inputStream.mark(16);
                // mark(16) above lets reset() rewind after up to 16 bytes, well above the five
                // read here. Since read may return fewer bytes than asked, the loop repeats until
                // five arrive or the stream ends; on an early end the unread bytes stay zero and
                // match neither five-byte mark.
                final byte[] bytes = new byte[5];
                int count = 0;
                while (count < bytes.length) {
                    final int n = inputStream.read(bytes, count, bytes.length - count);
                    if (n < 0) {
                        break;
                    }
                    count += n;
                }
                // US-ASCII decodes each byte to one char, so the string has exactly five chars.
                final String mark = new String(bytes, "US-ASCII");
                // Rewinds so the chosen handler sees the stream from its first byte, marker
                // included.
                inputStream.reset();

                if (mark.equals(META_MARK)) {
                    Log.i("New remote DVM connected");
                    // The accept time in milliseconds serves as the connection id.
                    final long connectionId = System.currentTimeMillis();
                    try {
                        // The constructor starts the connection itself, so the object does not
                        // need to be kept here.
                        new RemoteDvmConnection(this, connectionId, socket, inputStream, outputStream);
                    } catch (final IOException e) {
                        Log.e("Unexpected socket I/O Error. Connection aborted.");
                        showToast(getConnectivityService().getString(R.string.unexpected_io_error));
                    } catch (final UnsupportedCharsetException e) {
                        Log.e("Charset '", e.getCharsetName(), "' isn't supported.");
                        showToast(String.format(getConnectivityService().getString(R.string.unsupported_encoding), e.getCharsetName()));
                    } catch (final IllegalCharsetNameException e) {
                        Log.e("'", e.getCharsetName(), "' isn't a valid charset name.");
                        showToast(String.format(getConnectivityService().getString(R.string.unsupported_encoding), e.getCharsetName()));
                    }
                } else if (mark.toLowerCase(Locale.US).equals(FGLDB_MARK)) {
                    // Debug connections are accepted only while DebugService reports debugging
                    // enabled; otherwise the socket is closed at once.
                    if (DebugService.isEnabled()) {
                        DebugConnection dc = new DebugConnection(socket, inputStream, outputStream);
                        dc.start();
                    } else {
                        socket.close();
                    }
                } else if (mark.startsWith(GET_MARK) || mark.startsWith(POST_MARK)) {
                    Log.e("HTTP tokens not yet supported on common server");
                    socket.close();
                } else {
                    Log.e("Unknown incomming socket token: '", mark, "'");
                    socket.close();
                }
                } catch (final IOException e) {
                    Log.e("Socket I/O error on incoming connection", e);
                    try {
                        socket.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
        } catch (final IOException e) {
            // Reached when accept fails, normally after stop() has closed the socket; the
            // listening thread then ends.
            Log.i("Server socket for remote connections closed");
        }
	}

    /**
     * Closing the socket unblocks accept in run(), which ends the listening thread.
     */
    @Override
    public void stop() {
        try {
            mServerSocket.close();
        } catch (final IOException e) {
            Log.e("An exception occurred while closing the server socket :", e);
        }
    }
}
