// A plain stand-in for the DVM, the program that runs business programs and drives this front end,
// which can't be had here. It plays the DVM's side of the protocol as this front end implements it:
// it sends the DVM's meta line, prints the client's, then plays a script; it prints every line the
// client sends ("< "), and what it sends itself ("> "), and answers the client's own file requests
// (images, web components, sounds) from a folder. What it sends is what the script and that folder hold.
//
// Usage: java stubs/dvm/Dvm.java [--port N | --unix PATH] [--timeout SECONDS] [--files DIR]
//                                [--proc-id ID] [--encoding CHARSET] SCRIPT
//   --port N        connect to 127.0.0.1:N (default 6400, the front end's port for remote DVMs)
//   --unix PATH     connect to this Unix-domain socket instead (embedded case: the socket FGLSERVER names)
//   --timeout S     time limit of each wait, putfile and getfile, in seconds (default 20)
//   --files DIR     folder that answers the client's file requests; without it, or when the file
//                   isn't there, the client gets the SOURCE_ERROR status
//   --proc-id ID    procId of the meta line (default standin-1)
//   --encoding CS   encoding of the meta line, of the AUI lines and file names (default UTF-8)
// SCRIPT holds one command a line; blank lines and lines starting with # are skipped:
//   om ...                the line, as it is, sent as one AUI chunk
//   wait TEXT             wait until a line the client sends contains TEXT (lines before it are passed over)
//   putfile LOCAL REMOTE  send the file LOCAL to the device, as REMOTE (a path the client may write)
//   getfile REMOTE LOCAL  fetch the device's file REMOTE into LOCAL
//   close                 send CLOSE and end the connection (the end of the script does too)
// Exit status: 0 when the script ran to its end; 1 on a failed wait or transfer or a broken
// connection; 2 on a bad command line or script.

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Dvm {
    // Chunk types, file-transfer types and status codes, as the client's DvmChunk and FileTransfer have them
    static final byte AUI = 1, CLOSE = 4, FILE_TRANSFER = 5;
    static final byte SENDFILE = 1, GETFILE = 2, BODY = 3, EOF = 4, STATUS = 5, ACK = 6;
    static final String[] FT_NAMES = {"UNKNOWN", "SENDFILE", "GETFILE", "BODY", "EOF", "STATUS", "ACK"};
    static final int OK = 0, SOURCE_ERROR = 4, BODY_SIZE = 32 * 1024;
    static final Object END = new Object();

    static SocketChannel mChannel;
    static String mEncoding = "UTF-8";
    static Path mFiles;
    static long mTimeout = 20000;
    static int mNextId = 1; // the script's transfers; the client's own requests use negative ids
    static volatile boolean mClosing, mBroken;
    static final BlockingQueue<Object> mLines = new LinkedBlockingQueue<>();
    static final BlockingQueue<Object> mTransfers = new LinkedBlockingQueue<>();

    public static void main(String[] args) throws Exception {
        int port = 6400;
        String unix = null, procId = "standin-1", script = null;
        try {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "--port": port = Integer.parseInt(args[++i]); break;
                    case "--unix": unix = args[++i]; break;
                    case "--timeout": mTimeout = Long.parseLong(args[++i]) * 1000; break;
                    case "--files": mFiles = Path.of(args[++i]); break;
                    case "--proc-id": procId = args[++i]; break;
                    case "--encoding": mEncoding = args[++i]; break;
                    default:
                        if (args[i].startsWith("--") || script != null) throw new IllegalArgumentException(args[i]);
                        script = args[i];
                }
            }
            if (script == null) throw new IllegalArgumentException("no SCRIPT");
        } catch (RuntimeException e) {
            System.err.println("dvm: " + e.getMessage() + "\nusage: java stubs/dvm/Dvm.java [--port N | --unix PATH]"
                    + " [--timeout SECONDS] [--files DIR] [--proc-id ID] [--encoding CHARSET] SCRIPT");
            System.exit(2);
        }
        List<String> lines = Files.readAllLines(Path.of(script), StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String[] cmd = command(lines.get(n));
            if (cmd != null && !(cmd[0].equals("om") || cmd[0].equals("close") && cmd.length == 1
                    || cmd[0].equals("wait") && cmd.length == 2
                    || (cmd[0].equals("putfile") || cmd[0].equals("getfile")) && cmd.length == 3)) {
                System.err.println("dvm: " + script + ":" + (n + 1) + ": not a command: " + lines.get(n).trim());
                System.exit(2);
            }
        }

        try {
            mChannel = unix != null ? SocketChannel.open(UnixDomainSocketAddress.of(unix))
                    : SocketChannel.open(new InetSocketAddress("127.0.0.1", port));
            // The client checks the first 5 bytes in one read: the meta line goes in one write
            String meta = "meta Connection {{encoding \"" + mEncoding + "\"}{procId \"" + procId
                    + "\"}{encapsulation \"1\"}{filetransfer \"1\"}}\n";
            System.out.print("> " + meta);
            write(ByteBuffer.wrap(meta.getBytes(StandardCharsets.US_ASCII)));
            DataInputStream in = new DataInputStream(new BufferedInputStream(Channels.newInputStream(mChannel)));
            ByteArrayOutputStream clientMeta = new ByteArrayOutputStream();
            for (int b = in.readByte(); b != '\n'; b = in.readByte()) {
                clientMeta.write(b);
            }
            System.out.println("< " + clientMeta.toString(StandardCharsets.ISO_8859_1));
            Thread reader = new Thread(() -> read(in));
            reader.setDaemon(true);
            reader.start();

            for (String line : lines) {
                String[] cmd = command(line);
                if (cmd == null) {
                    continue;
                } else if (cmd[0].equals("close")) {
                    break;
                } else if (cmd[0].equals("om")) {
                    String om = line.trim() + "\n";
                    System.out.print("> " + om);
                    send(AUI, om.getBytes(mEncoding));
                } else if (cmd[0].equals("wait")) {
                    waitFor(cmd[1]);
                } else if (cmd[0].equals("putfile")) {
                    putFile(Path.of(cmd[1]), cmd[2]);
                } else {
                    getFile(cmd[1], Path.of(cmd[2]));
                }
            }
            if (mBroken) {
                fail("the connection ended before the script did");
            }
            System.out.println("> [close]");
            send(CLOSE, new byte[0]);
            mClosing = true;
            mChannel.shutdownOutput();
            reader.join(1000); // lets the client read the end before the socket goes
            mChannel.close();
        } catch (IOException e) {
            fail("connection failed: " + e);
        }
        System.exit(0);
    }

    // A script line split into its command word and the rest (two paths for the transfers), or null
    static String[] command(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return null;
        }
        String[] cmd = line.split("\\s+", 2);
        return cmd[0].equals("putfile") || cmd[0].equals("getfile") ? line.split("\\s+") : cmd;
    }

    // Reader thread: prints what the client sends, queues its lines and the script's transfer chunks,
    // and answers the client's own file requests
    static void read(DataInputStream in) {
        StringBuilder text = new StringBuilder();
        try {
            while (true) {
                int length = in.readInt();
                in.readInt(); // the length again
                byte type = in.readByte();
                byte[] data = new byte[length];
                in.readFully(data);
                if (type == AUI) {
                    text.append(new String(data, mEncoding));
                    for (int lf = text.indexOf("\n"); lf >= 0; lf = text.indexOf("\n")) {
                        String line = text.substring(0, lf);
                        text.delete(0, lf + 1);
                        System.out.println("< " + line);
                        mLines.add(line);
                    }
                } else if (type == FILE_TRANSFER) {
                    ByteBuffer ft = ByteBuffer.wrap(data);
                    byte ftType = ft.get();
                    int id = ft.getInt();
                    String detail = ftType == STATUS ? " " + ft.duplicate().getInt()
                            : ftType == BODY ? " " + ft.remaining() + " bytes"
                            : ftType == ACK ? " " + string(ft.duplicate())
                            : ftType == GETFILE ? " " + string(ft.duplicate()) : "";
                    System.out.println("< [file transfer " + name(ftType)
                            + " " + id + detail + "]");
                    if (id >= 0) {
                        mTransfers.add(ft);
                    } else if (ftType == GETFILE) {
                        answerGetFile(id, string(ft), string(ft));
                    }
                } else {
                    System.out.println("< [" + (type == CLOSE ? "close" : "chunk type " + type) + ", " + length + " bytes]");
                }
            }
        } catch (IOException e) {
            if (!mClosing) {
                System.out.println("< [connection ended: " + e + "]");
                mBroken = true;
            }
            mLines.add(END);
            mTransfers.add(END);
        }
    }

    static void waitFor(String text) throws InterruptedException {
        System.out.println("  [wait " + text + "]");
        long deadline = System.currentTimeMillis() + mTimeout;
        while (true) {
            Object line = mLines.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (line == null || line == END) {
                fail("wait " + text + ": " + (line == null ? "no such line within " + mTimeout / 1000 + " s" : "the connection ended"));
            } else if (((String) line).contains(text)) {
                return;
            }
        }
    }

    // The client's GETFILE: its name, or the name with one of its extensions (';'-separated), under --files
    static void answerGetFile(int id, String name, String extensions) throws IOException {
        String relative = name.replaceFirst("^/+", "");
        if (mFiles != null) {
            for (String ext : (";" + extensions).split("[;:]", -1)) {
                Path file = mFiles.resolve(relative + ext);
                if (Files.isRegularFile(file)) {
                    byte[] content;
                    try {
                        content = Files.readAllBytes(file);
                    } catch (IOException e) {
                        break;
                    }
                    sendFile(id, relative + ext, content);
                    return;
                }
            }
        }
        System.out.println("> [file transfer STATUS " + id + " " + SOURCE_ERROR + "]");
        sendFt(STATUS, id, ByteBuffer.allocate(4).putInt(SOURCE_ERROR).array());
    }

    static void putFile(Path local, String remote) throws IOException, InterruptedException {
        byte[] content = Files.readAllBytes(local);
        int id = mNextId++;
        byte[] name = remote.getBytes(mEncoding);
        System.out.println("> [file transfer SENDFILE " + id + " " + remote + "]");
        sendFt(SENDFILE, id, ByteBuffer.allocate(9 + name.length).putInt(content.length)
                .putInt(name.length + 1).put(name).put((byte) 0).array());
        ByteBuffer answer = nextTransfer(id, "putfile " + remote);
        if (answer.get(0) == ACK) {
            sendFile(id, null, content);
            answer = nextTransfer(id, "putfile " + remote);
        }
        if (answer.get(0) != STATUS || answer.getInt(5) != OK) {
            fail("putfile " + remote + ": the client answered " + (answer.get(0) == STATUS ? "status " + answer.getInt(5) : name(answer.get(0))));
        }
    }

    static void getFile(String remote, Path local) throws IOException, InterruptedException {
        int id = mNextId++;
        byte[] name = remote.getBytes(mEncoding);
        System.out.println("> [file transfer GETFILE " + id + " " + remote + "]");
        sendFt(GETFILE, id, ByteBuffer.allocate(10 + name.length).putInt(name.length + 1).put(name).put((byte) 0)
                .putInt(1).put((byte) 0).array());
        ByteBuffer answer = nextTransfer(id, "getfile " + remote);
        if (answer.get(0) != ACK) {
            fail("getfile " + remote + ": the client answered " + (answer.get(0) == STATUS ? "status " + answer.getInt() : name(answer.get(0))));
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (answer = nextTransfer(id, "getfile " + remote); answer.get(0) == BODY; answer = nextTransfer(id, "getfile " + remote)) {
            content.write(answer.array(), answer.position(), answer.remaining());
        }
        if (answer.get(0) != EOF) {
            fail("getfile " + remote + ": the client sent " + name(answer.get(0)) + " before EOF");
        }
        Files.write(local, content.toByteArray());
        // The receiver closes a transfer with a status, as the client does for the files it receives
        System.out.println("> [file transfer STATUS " + id + " " + OK + "]");
        sendFt(STATUS, id, ByteBuffer.allocate(4).putInt(OK).array());
    }

    // The next chunk of the script's transfer id, positioned after its 5-byte header; the type stays at index 0
    static ByteBuffer nextTransfer(int id, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + mTimeout;
        while (true) {
            Object ft = mTransfers.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (ft == null || ft == END) {
                fail(what + ": " + (ft == null ? "no answer within " + mTimeout / 1000 + " s" : "the connection ended"));
            } else if (((ByteBuffer) ft).getInt(1) == id) {
                return (ByteBuffer) ft;
            }
        }
    }

    // ACK (when a name is given), the content in BODY chunks, EOF
    static void sendFile(int id, String name, byte[] content) throws IOException {
        if (name != null) {
            byte[] encoded = name.getBytes(mEncoding);
            System.out.println("> [file transfer ACK " + id + " " + name + "]");
            sendFt(ACK, id, ByteBuffer.allocate(5 + encoded.length).putInt(encoded.length + 1).put(encoded).put((byte) 0).array());
        }
        for (int offset = 0; offset < content.length; offset += BODY_SIZE) {
            byte[] body = new byte[Math.min(BODY_SIZE, content.length - offset)];
            System.arraycopy(content, offset, body, 0, body.length);
            sendFt(BODY, id, body);
        }
        System.out.println("> [file transfer BODY+EOF " + id + ", " + content.length + " bytes]");
        sendFt(EOF, id, new byte[0]);
    }

    // A file-transfer string: int32 (byte length + 1), the bytes, NUL
    static String string(ByteBuffer buffer) throws IOException {
        int size = buffer.getInt();
        String value = new String(buffer.array(), buffer.position(), Math.max(size - 1, 0), mEncoding);
        buffer.position(buffer.position() + size);
        return value;
    }

    static String name(byte ftType) {
        return ftType >= 0 && ftType < FT_NAMES.length ? FT_NAMES[ftType] : "type " + ftType;
    }

    static void sendFt(byte ftType, int id, byte[] payload) throws IOException {
        send(FILE_TRANSFER, ByteBuffer.allocate(5 + payload.length).put(ftType).putInt(id).put(payload).array());
    }

    // One chunk: int32 length, int32 length again, int8 type, data; written whole by one thread at a time
    static synchronized void send(byte type, byte[] data) throws IOException {
        write(ByteBuffer.allocate(9 + data.length).putInt(data.length).putInt(data.length).put(type).put(data).flip());
    }

    static synchronized void write(ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            mChannel.write(buffer);
        }
    }

    static void fail(String message) {
        System.err.println("dvm: " + message);
        System.exit(1);
    }
}
