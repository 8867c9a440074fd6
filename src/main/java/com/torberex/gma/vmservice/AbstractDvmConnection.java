package com.torberex.gma.vmservice;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.torberex.gma.Log;
import com.torberex.gma.Path;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

/**
 * A connection of one DVM to this front end, known to the ConnectivityService by its id. The id
 * also names the connection's cache folders.
 */
public abstract class AbstractDvmConnection {
    /**
     * This front end's identifier, sent in braces as frontEndID2 in the client's meta line.
     */
    protected static final String FRONT_END_ID2 = "7c3e9f42-5a1d-4b8e-9d26-0f4a8c1b6e53";

    /**
     * Local broadcast sent when the DVM has gone away; mobile.runOnServer waits for it.
     */
    public static final String STOP = "com.torberex.gma.vmservice.AbstractDvmConnection.STOP";

    private final ConnectivityService mConnectivityService;
    private final long mId;

    public AbstractDvmConnection(final ConnectivityService service, final long id) {
        mConnectivityService = service;
        mId = id;
        Path.createApplicationCacheFolders(service, id);
    }

    public long getId() {
        return mId;
    }

    public ConnectivityService getConnectivityService() {
        return mConnectivityService;
    }

    public abstract void setHandler(Handler handler);

    public abstract void close();

    /**
     * The client's meta line, answered to the DVM's one.
     *
     * @param procId
     *            the procId of the DVM's meta line
     */
    protected abstract String buildMetaString(String procId);

    public abstract void writeAui(String aui);

    public abstract FileTransfer newFileTransferRequest(String digest, String file, String extension, String localRootPath, boolean bInMemory, FileTransfer.OnTransferEndedListener listener);

    public FileTransfer newFileTransferRequest(String file, String extension, String localRootPath, boolean bInMemory, FileTransfer.OnTransferEndedListener listener) {
        return newFileTransferRequest(null, file, extension, localRootPath, bInMemory, listener);
    }

    public abstract FileTransfer fileTransfer(int id);

    public abstract void discardFileTransfer(int id);

    public abstract List<String> getFileSearchPath();

    /**
     * The DVM has gone away: the service forgets the connection, and the STOP broadcast is sent.
     */
    protected void onDvmConnectionClosed() {
        Log.i("DVM connection ", mId, " closed");
        mConnectivityService.onDvmConnectionClosed(this);
        LocalBroadcastManager.getInstance(mConnectivityService).sendBroadcast(new Intent(STOP));
    }

    /**
     * The app-id of the client's meta line: the DVM's procId, made unique on this front end by the
     * connection id (the id alone when the DVM sent no procId).
     */
    protected String buildApplicationIdString(final String procId) {
        return (procId == null) ? Long.toString(mId) : procId + "-" + mId;
    }

    /**
     * The hardware address of the network interface that owns the given local address, as
     * "00:11:22:33:44:55"; empty when it has none (e.g. loopback).
     */
    protected static String buildHardwareAddressString(final InetAddress address) {
        byte[] hardwareAddress = null;
        try {
            final NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
            if (networkInterface != null) {
                hardwareAddress = networkInterface.getHardwareAddress();
            }
        } catch (final SocketException e) {
            Log.w("Unable to read the hardware address of ", address, e);
        }
        final StringBuilder builder = new StringBuilder();
        if (hardwareAddress != null) {
            for (final byte b : hardwareAddress) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                builder.append(String.format("%02X", b));
            }
        }
        return builder.toString();
    }
}
