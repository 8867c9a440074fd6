package com.torberex.gma;

import static org.junit.Assert.assertTrue;

import com.torberex.gma.stubs.Device;
import com.torberex.gma.vmservice.ConnectivityService;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The DVM's side of a connection, for tests: sends the meta line and AUI chunks, and keeps every AUI line and
 * chunk type the client sends, read on a thread of its own so that the test can run the main looper meanwhile; and
 * builds what tests send: client-screen trees, FunctionCall nodes and file-transfer messages.
 */
public final class DvmPeer implements Closeable {
    public static final byte AUI = 1, CLOSE = 4, FILE_TRANSFER = 5;
    /** The file-transfer message types: the first byte of a FILE_TRANSFER chunk. */
    public static final byte SENDFILE = 1, GETFILE = 2, BODY = 3, EOF = 4, STATUS = 5, ACK = 6;
    /** The head of a client screen's tree: the UserInterface node 0, whose current window is node 1. */
    public static final String UI = userInterface("demo");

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

    /** Waits for the configuration screen, then connects as a DVM on the remote port. */
    public static DvmPeer connect(Device device) throws IOException, InterruptedException {
        device.waitText("Waiting", 20000);
        return connect(6400, "t1");
    }

    /** Connects as a DVM on the remote port, and waits (2 s at most) until the service counts the connection. */
    public static DvmPeer connect(ConnectivityService service) throws IOException, InterruptedException {
        DvmPeer dvm = connect(6400, "t1");
        for (int i = 0; i < 100 && service.getConnectionCount() == 0; i++) {
            Thread.sleep(20);
        }
        return dvm;
    }

    /** The UserInterface node 0 of this name, whose current window is node 1. */
    public static String userInterface(String name) {
        return "an 0 UserInterface 0 {{name \"" + name + "\"}{text \"Demo\"}{runtimeStatus \"interactive\"}{currentWindow \"1\"}}";
    }

    /** A window with one form holding content, and a dialog. */
    public static String tree(String content, String dialog) {
        return "om 0 {{" + UI + " {{Window 1 {{name \"w\"}{text \"W\"}} {{Form 2 {{name \"f\"}} {" + content + "}}" + dialog + "}}}}}";
    }

    /**
     * A FunctionCall node of this id calling module.name, its parameters numbered after it: a String parameter is a
     * STRING, an Integer an INTEGER, a Double a FLOAT, null is null.
     */
    public static String functionCall(int id, String module, String name, Object... params) {
        StringBuilder node = new StringBuilder("{an 0 FunctionCall " + id + " {{moduleName \"" + module + "\"}{name \"" + name
                + "\"}{paramCount \"" + params.length + "\"}{returnCount \"1\"}} {");
        for (Object param : params) {
            String type = param instanceof Integer ? "INTEGER" : param instanceof Double ? "FLOAT" : "STRING";
            node.append("{FunctionCallParameter ").append(++id).append(" {{dataType \"").append(type).append("\"}{isNull \"").append(param == null ? 1 : 0)
                    .append("\"}{value \"").append(param == null ? "" : param.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"}} {}}");
        }
        return node.append("}}").toString();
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

    /** Sends a file-transfer message: its type, the transfer's id, then the parts. */
    public void sendFileTransfer(byte type, int id, byte[]... parts) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(type);
        data.write(ByteBuffer.allocate(4).putInt(id).array());
        for (byte[] part : parts) {
            data.write(part);
        }
        send(FILE_TRANSFER, data.toByteArray());
    }

    /** A file-transfer string: int32 (length + 1), the bytes, NUL. */
    public static byte[] str(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(bytes.length + 5).putInt(bytes.length + 1).put(bytes).put((byte) 0).array();
    }

    /** Reads a file-transfer string at the buffer's position, and moves past it. */
    public static String string(ByteBuffer data) {
        int size = data.getInt();
        String s = new String(data.array(), data.position(), size - 1, StandardCharsets.UTF_8);
        data.position(data.position() + size);
        return s;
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

    /** Pumps the device until the client has sent a line holding text (or fails), taking it and those before it. */
    public String next(Device device, String text) {
        String[] line = new String[1];
        assertTrue("no event with " + text + "; got " + received, device.waitFor(() -> (line[0] = take(text)) != null, 10000));
        return line[0];
    }

    /** Waits for the client's next ActionEvent, and checks that it is the one of the node idRef. */
    public void expectAction(Device device, int idRef) {
        String line = next(device, "ActionEvent");
        assertTrue(line, line.contains("{ActionEvent 0 {{idRef \"" + idRef + "\"}}}"));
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
