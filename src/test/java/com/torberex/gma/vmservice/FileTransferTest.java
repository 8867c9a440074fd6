/*
 * Drives a ConnectivityService under Robolectric with a DvmPeer connected to it, and checks file
 * transfer in both directions over that connection. Each test sends file-transfer chunks (a type,
 * an id and a payload) and reads the replies through answer, which takes the peer's next queued
 * chunk and checks its type and id. setUp starts the service, connects the peer and records the id
 * of the first connection, which the Path helpers need to name its folders.
 */
package com.torberex.gma.vmservice;

import static com.torberex.gma.DvmPeer.ACK;
import static com.torberex.gma.DvmPeer.BODY;
import static com.torberex.gma.DvmPeer.EOF;
import static com.torberex.gma.DvmPeer.GETFILE;
import static com.torberex.gma.DvmPeer.SENDFILE;
import static com.torberex.gma.DvmPeer.STATUS;
import static com.torberex.gma.DvmPeer.str;
import static com.torberex.gma.DvmPeer.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The DVM puts files on the device and gets files from it, over its connection.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
    private ServiceController<ConnectivityService> mService;
    private DvmPeer mDvm;
    private long mConnectionId;

    @Before
    public void setUp() throws Exception {
        Intent start = new Intent().putExtra(ConnectivityService.STARTUP_PARAMETERS, new Bundle());
        mService = Robolectric.buildService(ConnectivityService.class, start).create().startCommand(0, 1);
        mDvm = DvmPeer.connect(mService.get());
        mConnectionId = mService.get().getDvmConnections().get(0).getId();
    }

    @After
    public void tearDown() throws Exception {
        mDvm.close();
        mService.destroy();
    }

    @Test
    public void theDvmPutsAFileUnderAWritableFolderAndNowhereElse() throws Exception {
        String path = Path.getPublicAppdataCachePath(mService.get(), mConnectionId) + "/in/data.txt";
        // The SENDFILE carries a 4-byte int, big-endian by ByteBuffer's default, before the path,
        // and the ACK answers under the same id 1 with that path.
        mDvm.sendFileTransfer(SENDFILE, 1, ByteBuffer.allocate(4).putInt(5).array(), str(path));
        assertEquals(path, string(answer(ACK, 1)));
        // Two BODY chunks are written in order and EOF ends the transfer; only then does STATUS 0
        // come, and the file holds both bodies joined.
        mDvm.sendFileTransfer(BODY, 1, "hello".getBytes(StandardCharsets.UTF_8));
        mDvm.sendFileTransfer(BODY, 1, " world".getBytes(StandardCharsets.UTF_8));
        mDvm.sendFileTransfer(EOF, 1);
        assertEquals(0, answer(STATUS, 1).getInt());
        assertEquals("hello world", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));

        // Under the connection's private cache by name, but out of it once resolved: refused
        File outside = new File(mService.get().getFilesDir(), "evil.txt");
        String sneaky = Path.getPrivateCacheRootPath(mService.get(), mConnectionId) + "/../../../files/evil.txt";
        mDvm.sendFileTransfer(SENDFILE, 2, ByteBuffer.allocate(4).putInt(1).array(), str(sneaky));
        // The refusal comes as STATUS 5 straight after the SENDFILE, with no ACK, and nothing is
        // created at the resolved place.
        assertEquals(5, answer(STATUS, 2).getInt());
        assertFalse(outside.exists());
    }

    @Test
    public void theDvmGetsADeviceFileInBodiesOfAtMost32KiBOrASourceError() throws Exception {
        // 40000 bytes is more than one 32 KiB body (32768), so at least two BODY chunks must come;
        // (byte) i wraps every 256, so a lost or reordered body fails the array check.
        byte[] content = new byte[40000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File file = new File(mService.get().getFilesDir(), "report.txt");
        Files.write(file.toPath(), content);
        // Drops the 4-character ".txt", so the file is found only through the extension list.
        String name = file.getPath().substring(0, file.getPath().length() - 4);
        // The name is tried as given, then with each ':'-separated extension
        mDvm.sendFileTransfer(GETFILE, 3, str(name), str(".log:.txt"));
        assertEquals(file.getPath(), string(answer(ACK, 3)));
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // Type 0 skips answer's type check so that both BODY and EOF can be read; the loop stops
        // at the first EOF, and every chunk before it must be a BODY of at most 32768 payload
        // bytes.
        for (ByteBuffer body = answer((byte) 0, 3); body.get(0) != EOF; body = answer((byte) 0, 3)) {
            assertEquals(BODY, body.get(0));
            assertTrue(body.remaining() <= 32 * 1024);
            received.write(body.array(), body.position(), body.remaining());
        }
        assertArrayEquals(content, received.toByteArray());

        // With an empty extension list and no such name, the answer is STATUS 4 instead of an ACK.
        mDvm.sendFileTransfer(GETFILE, 4, str(name + ".none"), str(""));
        assertEquals(4, answer(STATUS, 4).getInt());
    }

    /** The client's next file-transfer chunk, of this id and (unless 0) type, positioned after its 5-byte header. */
    private ByteBuffer answer(byte type, int id) throws InterruptedException {
        // Waits at most 10 seconds, so a missing answer fails the test instead of hanging it.
        byte[] data = mDvm.fileTransfers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no file-transfer answer", data);
        ByteBuffer buffer = ByteBuffer.wrap(data);
        if (type != 0) {
            assertEquals(type, buffer.get(0));
        }
        // Bytes 1 to 4 hold the id, big-endian; position 5 leaves only the payload to the caller.
        assertEquals(id, buffer.getInt(1));
        buffer.position(5);
        return buffer;
    }
}
