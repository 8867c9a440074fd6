/*
 * Reads the VM side of a stream connection and turns it into Android Messages: first a single meta
 * line ending in a newline, then a series of framed chunks. The constructor parses the meta line
 * for its encoding and process id, queues the line itself as the first AUI message and starts a
 * background thread that runs run(). That thread splits AUI chunks into text lines ending in a
 * newline and hands file transfer chunks to the connection. It drops pings and returns other chunk
 * types as bare messages. Messages wait in a queue until setHandler supplies a Handler, then go
 * out in arrival order; when the stream fails, a CLOSE message is posted and the writer and
 * connection are told.
 */
package com.torberex.gma.vmservice;

import android.os.Handler;
import android.os.Message;

import com.torberex.gma.Log;
import com.torberex.gma.client.Parser;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.debugservice.DebugService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedList;

public class StreamDvmReader implements Runnable {
  private final DataInputStream mInputStream;
  /**
   * Messages waiting for a Handler; guarded by mHandlerLock and drained oldest first.
   */
  private final LinkedList<Message> mPendingData = new LinkedList<Message>();
  /**
   * Holds the tail of an AUI chunk that had no newline, so that a line split across chunks is
   * joined before it is decoded.
   */
  private final ByteArrayOutputStream mAuiDataBuffer = new ByteArrayOutputStream(4 * 1024);
  private final Object mHandlerLock = new Object();
  private Handler mHandler;
  private final StreamDvmConnection mDvmConnection;
  private final int DEFAULT_BUFFER_SIZE = 4 * 1024;
  private String mEncoding;
  private String mProcId;

  public StreamDvmReader(StreamDvmConnection dvmConnection, BufferedInputStream inputStream)
      throws IOException, UnsupportedCharsetException, IllegalCharsetNameException {
    this.mDvmConnection = dvmConnection;
    mInputStream = new DataInputStream(inputStream);

    // Only the encoding and the process id of the meta line are of interest here
    Parser parser =
        new Parser(
            new Parser.Handler() {
              @Override
              public void setNodeAttribute(
                  AbstractNode node, AbstractNode.AttributeType attribute, String value) {
                switch (attribute) {
                  case ENCODING:
                    mEncoding = value;
                    break;
                  case PROC_ID:
                    mProcId = value;
                    break;

                  default:
                    break;
                }
              }

              @Override
              public AbstractNode getNode(int idRef) {
                return null;
              }

              @Override
              public AbstractNode addNode(
                  AbstractNode parent, AbstractNode.NodeType type, int idRef) {
                return null;
              }

              @Override
              public void removeNode(AbstractNode node) {}
            });

    // The meta line must be consumed before any chunk, since it is plain text without a chunk
    // header; parsing it fills mEncoding and mProcId through the handler above.
    String meta = readMeta();
    parser.parse(meta);

    // Every later AUI line is decoded with this encoding, so an unusable one fails the constructor
    // instead of the reader thread.
    if (!Charset.isSupported(mEncoding)) {
      throw new UnsupportedCharsetException(mEncoding);
    }

    // Queued before the thread starts, so the handler sees the meta line before any line taken
    // from a chunk.
    Message msg = Message.obtain(null, DvmChunk.Type.AUI.getByte(), meta);
    mPendingData.add(msg);

    // Started last, so the reader thread only runs once the encoding and the first message are in
    // place.
    new Thread(this).start();
  }

  public String getEncoding() {
    return mEncoding;
  }

  public String getProcId() {
    return mProcId;
  }

  /**
   * Dispatching at once flushes any messages that arrived before a handler was set.
   */
  public void setHandler(Handler handler) {
    synchronized (mHandlerLock) {
      mHandler = handler;
      tryDispatchEvents();
    }
  }

  /**
   * Loops over chunks and returns only for types it does not consume itself; AUI lines and file
   * transfers are handled here and the loop goes on.
   */
  private Message readPacket() throws IOException {
    while (true) {
      DvmChunk chunk = readChunk();

      Message msg;
      switch (chunk.mType) {
        case AUI:
          int startIndex = 0;
          // Each pass posts one complete line or buffers the remaining bytes; for example the data
          // "a\nb" posts "a\n" and keeps "b" for the next chunk.
          while (startIndex < chunk.mData.length) {
            int endIndex = -1;
            // we look for a \n in the current packet
            for (int index = startIndex; index < chunk.mData.length; index++) {
              if (chunk.mData[index] == 0x0A) {
                endIndex = index;
                break;
              }
            }
            // If we have a \n
            if (endIndex >= 0) {
              // we extract the corresponding chunk to a string
              int length = endIndex - startIndex + 1;
              // With nothing buffered, the line is decoded straight from the chunk; otherwise it
              // is appended to the leftover, so the joined line is decoded as a whole.
              if (mAuiDataBuffer.size() == 0) {
                String aui = new String(chunk.mData, startIndex, length, mEncoding);
                msg = Message.obtain(null, DvmChunk.Type.AUI.getByte(), aui);
              } else {
                // Are there some leftovers from previous packet ?
                mAuiDataBuffer.write(chunk.mData, startIndex, length);
                String aui = mAuiDataBuffer.toString(mEncoding);
                msg = Message.obtain(null, DvmChunk.Type.AUI.getByte(), aui);
                mAuiDataBuffer.reset();
              }
              Log.v(msg.obj);
              if (DebugService.isEnabled()) {
                DebugService.getInstance().appendLog((String) msg.obj);
              }
              postEvent(msg);
              startIndex = endIndex + 1;
              continue;
            }
            // Else we just keep the content for later
            else {
              // No newline remains, so the rest waits for the next AUI chunk.
              mAuiDataBuffer.write(chunk.mData, startIndex, chunk.mData.length - startIndex);
            }
            // Moves past the end of the data so the loop ends after buffering.
            startIndex += chunk.mData.length;
          }
          break;
        case PING:
          break;
        case FILE_TRANSFER:
          {
            // Layout: one type byte, a 4-byte transfer id in ByteBuffer's default big-endian
            // order, then the payload left in the buffer for process.
            ByteBuffer buffer = ByteBuffer.wrap(chunk.mData);
            FileTransfer.Type type = FileTransfer.Type.fromByte(buffer.get());
            int id = buffer.getInt();
            mDvmConnection.fileTransfer(id).process(type, buffer);
            break;
          }

        default:
          // Other chunk types carry no object; only the type byte reaches the handler.
          return Message.obtain(null, chunk.mType.getByte());
      }
    }
  }

  private DvmChunk readChunk() throws IOException {
    int position = 0;
    int length = -1;
    int chunkSize = -1;
    DvmChunk chunk = new DvmChunk();
    int read;

    // Header: body size, data size and chunk type, followed by the body
    do {
      if (length == -1) {
        length = (mInputStream.readInt());
      }

      if (chunkSize == -1) {
        chunkSize = (mInputStream.readInt());
        // Rejects sizes that would make the array or the read range invalid; for example length 5
        // with chunkSize 8 allocates 8 bytes and reads 5, while length 9 with chunkSize 8 throws.
        if (chunkSize < 0 || length < 0 || length > chunkSize) {
          throw new IOException("Invalid chunk header");
        }
        chunk.mData = new byte[chunkSize];
      }

      if (chunk.mType == DvmChunk.Type.UNKNOWN) {
        chunk.mType = DvmChunk.Type.fromByte(mInputStream.readByte());
      }

      // A read may return fewer bytes than asked, so position advances by what arrived and the
      // next pass asks only for the remainder.
      read = mInputStream.read(chunk.mData, position, length - position);
      // End of stream inside a body surfaces as an IOException, which ends run().
      if (read < 0) {
        throw new IOException("Stream closed in chunk body");
      }
      position += read;

      // Keep reading until the whole body has been received or nothing more could be read
    } while (length == -1
        || chunkSize == -1
        || (chunk.mType == null || (read > 0 && position < length)));
    return chunk;
  }

  /**
   * Bytes map one to one onto chars without a charset, since the encoding is known only after this
   * line is parsed; the trailing newline is kept.
   */
  private String readMeta() throws IOException {
    StringBuilder meta = new StringBuilder();
    byte oneByte;
    do {
      oneByte = mInputStream.readByte();
      meta.append((char) oneByte);
    } while (oneByte != 10);
    return meta.toString();
  }

  @Override
  public void run() {
    try {
      while (true) {
        // readPacket blocks on the stream; any IOException, including a closed socket, ends the
        // loop.
        Message msg = readPacket();
        postEvent(msg);
      }
    } catch (IOException e) {
      Log.i("DVM socket closed");
      // Clients learn of the closed connection through a CLOSE message; the writer is then stopped
      // so its thread ends as well.
      postEvent(Message.obtain(null, DvmChunk.Type.CLOSE.getByte()));
      if (mDvmConnection.getDvmWriter() != null) {
        mDvmConnection.getDvmWriter().stop();
      }
      mDvmConnection.onDvmConnectionClosed();
    }
  }

  /**
   * Called from both the reader thread and setHandler; the lock keeps the queue consistent between
   * them, and since it is reentrant, callers already holding mHandlerLock can call this.
   */
  private void tryDispatchEvents() {
    synchronized (mHandlerLock) {
      if (mHandler != null) {
        while (!mPendingData.isEmpty()) {
          Message msg = mPendingData.pop();
          msg.setTarget(mHandler);
          mHandler.sendMessage(msg);
        }
      }
    }
  }

  public void postEvent(Message msg) {
    synchronized (mHandlerLock) {
      mPendingData.add(msg);
      tryDispatchEvents();
    }
  }
}
