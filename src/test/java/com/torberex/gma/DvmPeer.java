package com.torberex.gma;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The DVM's side of a connection, for tests: sends the meta line and AUI chunks, and keeps every AUI line and
 * chunk type the client sends, read on a thread of its own so that the test can run the main looper meanwhile.
 */
public final class DvmPeer implements Closeable {
    public static final byte AUI = 1, CLOSE = 4, FILE_TRANSFER = 5;

    private final Socket mSocket;
    private final DataOutputStream mOut;
    private final DataInputStream mIn;
    private final String mClientMeta;
    public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    public final BlockingQueue<byte[]> fileTransfers = new LinkedBlockingQueue<byte[]>();
    public volatile boolean closedByClient;

    public static DvmPeer connect(int port, String procId) throws IOException, InterruptedException {
        for (int attempt = 0; ; attempt++) {
            try {
                return new DvmPeer(new Socket("127.0.0.1", port), procId);
            } catch (ConnectException e) {
                if (attempt == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private DvmPeer(Socket socket, String procId) throws IOException {
        mSocket = socket;
        mOut = new DataOutputStream(socket.getOutputStream());
        mIn = new DataInputStream(socket.getInputStream());
        mOut.write(("meta Connection {{encoding \"UTF-8\"}{procId \"" + procId + "\"}}\n").getBytes(StandardCharsets.US_ASCII));
        mOut.flush();
        ByteArrayOutputStream meta = new ByteArrayOutputStream();
        for (int b = mIn.read(); b != '\n'; b = mIn.read()) {
            if (b < 0) {
                throw new IOException("the client closed before its meta line");
            }
            meta.write(b);
        }
        mClientMeta = meta.toString("US-ASCII");
        Thread reader = new Thread(this::readChunks, "DvmPeer");
        reader.setDaemon(true);
        reader.start();
    }

    public String clientMeta() {
        return mClientMeta;
    }

    public void sendAui(String order) throws IOException {
        send(AUI, (order + "\n").getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void send(byte type, byte[] data) throws IOException {
        mOut.writeInt(data.length);
        mOut.writeInt(data.length);
        mOut.writeByte(type);
        mOut.write(data);
        mOut.flush();
    }

    /** @return the first line received that contains text, taking it and those before it from the queue, or null */
    public String take(String text) {
        for (String line = received.poll(); line != null; line = received.poll()) {
            if (line.contains(text)) {
                return line;
            }
        }
        return null;
    }

    private void readChunks() {
        try {
            while (true) {
                int length = mIn.readInt();
                mIn.readInt();
                byte type = mIn.readByte();
                byte[] data = new byte[length];
                mIn.readFully(data);
                if (type == AUI) {
                    for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
                        received.add(line);
                    }
                } else if (type == FILE_TRANSFER) {
                    fileTransfers.add(data);
                } else if (type == CLOSE) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
        closedByClient = true;
    }

    @Override
    public void close() throws IOException {
        mSocket.close();
    }
}
