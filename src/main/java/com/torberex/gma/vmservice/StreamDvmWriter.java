/*
 * Queues outgoing chunks for the VM and writes them on a thread of its own, flushing after each
 * one. The constructor queues the meta chunk built from the process id before starting that
 * thread, so it is the first chunk sent, and later chunks go out in the order they were queued.
 * writeAui wraps an order in a numbered event line encoded with the given encoding. stop drops
 * pending chunks and queues a sentinel that ends the thread.
 */
package com.torberex.gma.vmservice;

import com.torberex.gma.Log;
import com.torberex.gma.debugservice.DebugService;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StreamDvmWriter implements Runnable {
  /**
   * Sentinel that ends run(); compared by identity.
   */
  private static final Object POISON = new Object();
  private static final byte[] EMPTY_ORDER = {0x0A};
  private int mCommandId = 0;
  private String mEncoding = "US-ASCII";
  private final DataOutputStream mOutputStream;
  private final BlockingQueue<Object> mPendingData =
      new LinkedBlockingQueue<Object>();

  public StreamDvmWriter(
      StreamDvmConnection dvmConnection,
      BufferedOutputStream outputStream,
      String encoding,
      String procId) {

    mOutputStream = new DataOutputStream(outputStream);

    try {
      write(new DvmMetaChunk(dvmConnection.buildMetaString(procId)));
    } catch (UnsupportedEncodingException e) {
      Log.e("ASCII encoding not supported. This shouldn't happen", e);
    }

    // Applies only to chunks built after this point, such as those from writeAui.
    mEncoding = encoding;
    new Thread(this).start();
  }

  public String getEncoding() {
    return mEncoding;
  }

  @Override
  public void run() {
    try {
      while (true) {
        Object data = mPendingData.take();

        // The sentinel ends the thread without writing; anything queued after it is never sent.
        if (data == POISON) {
          break;
        }

        ((DvmChunk) data).write(mOutputStream);
        // Flushing after each chunk sends it at once instead of waiting for the buffer to fill.
        mOutputStream.flush();
      }
    } catch (InterruptedException e) {
      Log.e("Interrupting BlockingQueue.take should never happen", e);
    } catch (IOException e) {
      Log.e(e);
    }
  }

  public final void writeEmpty() {
    write(new DvmChunk(DvmChunk.Type.AUI, EMPTY_ORDER));
    Log.v("AUI written");
  }

  public final void writeAui(String order) {
    // Each call takes the next command id; for example, a first call with "x" sends "event _om
    // 0{}{x}\n".
    order = "event _om " + (mCommandId++) + "{}{" + order + "}\n";
    Log.v(order);
    if (DebugService.isEnabled()) {
      DebugService.getInstance().appendLog(order);
    }
    try {
      byte[] rawOrder = order.getBytes(mEncoding);
      write(new DvmChunk(DvmChunk.Type.AUI, rawOrder));
      Log.v("AUI written");
    } catch (UnsupportedEncodingException e) {
      Log.e("Unsupported encoding. Shouldn't happen", e);
    }
  }

  public void write(DvmChunk chunk) {
    try {
      mPendingData.put(chunk);
    } catch (InterruptedException e) {
      Log.e("Interrupting BlockingQueue.put should never happen", e);
    }
  }

  public void stop() {
    // Clearing first drops unsent chunks, so the thread reaches the sentinel after at most the
    // chunk it is writing.
    mPendingData.clear();
    mPendingData.add(POISON);
  }
}
