/*
 * Base for DVM connections carried over a pair of byte streams. start() creates the reader first,
 * then a writer that shares the reader's encoding and proc id, and announces the connection to the
 * service. Subclasses call it once their own setup is done, since the other methods use the reader
 * and writer it creates. It also keeps the table of live file transfers by id, shared by transfers
 * started here and those the peer starts, and FileTransfer removes itself from the table when it
 * finishes.
 */
package com.torberex.gma.vmservice;

import android.os.Handler;
import android.util.SparseArray;

import com.torberex.gma.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

public abstract class StreamDvmConnection extends AbstractDvmConnection {
    /**
     * Ids for transfers requested from this side count down from -1: -1, -2, -3 and so on.
     */
    private int mNextFileTransferId = -1;
    private StreamDvmReader mDvmReader;
    private StreamDvmWriter mDvmWriter;
    
    /**
     * Guarded by its own lock, because fileTransfer and discardFileTransfer are not synchronized
     * on the connection.
     */
    private final SparseArray<FileTransfer> mFileTransfers = new SparseArray<>();

    public StreamDvmConnection(final ConnectivityService device, final long id) {
        super(device, id);
    }
    
    protected void start(final BufferedInputStream inputStream, final BufferedOutputStream outputStream) throws IOException, IllegalCharsetNameException, UnsupportedCharsetException {
        // US-ASCII must be available before any reader or writer is built; without it the
        // connection fails with UnsupportedCharsetException.
        if (!Charset.isSupported("US-ASCII")) {
            throw new UnsupportedCharsetException("US-ASCII");
        }
        mDvmReader = new StreamDvmReader(this, inputStream);
        mDvmWriter = new StreamDvmWriter(this, outputStream, mDvmReader.getEncoding(), mDvmReader.getProcId());
        getConnectivityService().onNewDvmConnection(this);
    }

    public StreamDvmWriter getDvmWriter() {
        return mDvmWriter;
    }

    public StreamDvmReader getDvmReader() {
        return mDvmReader;
    }

    @Override
	public void setHandler(final Handler handler) {
        mDvmReader.setHandler(handler);
    }
    
    /**
     * Asks the peer to close by sending a CLOSE chunk; the streams themselves are not closed here.
     */
    @Override
    public void close() {
    	mDvmWriter.write(new DvmChunk(DvmChunk.Type.CLOSE));
    }

    @Override
    public void writeAui(final String aui) {
        mDvmWriter.writeAui(aui);
    }

    @Override
    public synchronized FileTransfer newFileTransferRequest(String digest, String file, String extension, String localRootPath, boolean bInMemory, FileTransfer.OnTransferEndedListener listener) {
        FileTransfer ft = null;

        final DvmFileTransferChunk getFile = DvmFileTransferChunk.createGetFile(mNextFileTransferId, mDvmReader.getEncoding(), file, extension);
        if (getFile == null) {
            Log.v("No dvm transfer chunk: don't start the file transfer");
        } else {
            ft = new FileTransfer(this, mNextFileTransferId, digest, localRootPath, file, bInMemory, listener);

            synchronized (mFileTransfers) {
                mFileTransfers.put(mNextFileTransferId, ft);
            }
            mDvmWriter.write(getFile);
            --mNextFileTransferId;
        }
        return ft;
    }

    @Override
    public FileTransfer fileTransfer(final int id) {
        FileTransfer ft = null;

        synchronized (mFileTransfers) {
            ft = mFileTransfers.get(id);

            if (ft == null) {
                ft = new FileTransfer(this, id, null, null, null, false, null);
                mFileTransfers.put(id, ft);
            }
        }
        return ft;
    }

	@Override
	public void discardFileTransfer(int id) {
        synchronized (mFileTransfers) {
		    mFileTransfers.delete(id);
        }
	}
}
