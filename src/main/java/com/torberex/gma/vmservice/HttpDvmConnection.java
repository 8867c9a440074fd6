/*
 * Declares a connection type in which every connection operation shown throws
 * UnsupportedOperationException naming the method, so a caller fails at once instead of getting a
 * silent result. The constructor only forwards the device, and the current time in milliseconds as
 * the connection id, to AbstractDvmConnection.
 */
package com.torberex.gma.vmservice;

import android.os.Handler;

import java.util.List;

public class HttpDvmConnection extends AbstractDvmConnection {
    public static final int DEFAULT_TIMEOUT = 10000;

    /**
     * The current time in milliseconds serves as the connection id, the same scheme
     * RemoteFglServer uses for remote connections.
     */
    public HttpDvmConnection(final ConnectivityService device, final String url, final int timeout) {
        super(device, System.currentTimeMillis());
    }

    @Override
    public void setHandler(final Handler handler) {
        throw new UnsupportedOperationException("setHandler");
    }
	
	@Override
    public void close() {
		throw new UnsupportedOperationException("close");
	}
	
	@Override
	protected String buildMetaString(final String applicationId) {
		throw new UnsupportedOperationException("buildMetaString");
	}

    @Override
    public void writeAui(final String aui) {
        throw new UnsupportedOperationException("writeAui");
    }

    @Override
    public FileTransfer newFileTransferRequest(String digest, String file, String extension, String localRootPath, boolean bInMemory, FileTransfer.OnTransferEndedListener listener) {
        throw new UnsupportedOperationException("newFileTransferRequest");
    }

    @Override
    public FileTransfer fileTransfer(int id) {
        throw new UnsupportedOperationException("fileTransfer");
    }

	@Override
	public void discardFileTransfer(int id) {
		throw new UnsupportedOperationException("discardFileTransfer");
	}
	
	@Override
	public List<String> getFileSearchPath() {
		throw new UnsupportedOperationException("getFileSearchPath");
	}
}
