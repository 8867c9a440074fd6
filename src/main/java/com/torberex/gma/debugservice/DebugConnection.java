package com.torberex.gma.debugservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.torberex.gma.Log;
import com.torberex.gma.util.Net;
import com.torberex.gma.vm.FglRun;
import com.torberex.gma.vmservice.AbstractDvmConnection;
import com.torberex.gma.vmservice.ConnectivityService;
import com.torberex.gma.vmservice.EmbeddedDvmConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A debugger (fgldb) connected to the remote server while the debug service runs. It serves the
 * embedded VM: it binds FglRun to attach the VM's debugger, relays the bytes between the
 * debugger's socket and the VM's debugger, and detaches it when either side goes away.
 */
public class DebugConnection {
    /**
     * Where the embedded VM's debugger listens: the address is the FGLDBIF that EmbeddedFglServer
     * gives the VM.
     */
    private static final String VM_DEBUGGER_ADDRESS = Net.LOOPBACK_ADDRESS;
    private static final int VM_DEBUGGER_PORT = 6401;
    /**
     * The VM's debugger listens once FglRun has handled ATTACH_DEBUGGER, which happens on its own
     * thread: the connection is tried this many times, this many ms apart.
     */
    private static final int VM_DEBUGGER_CONNECT_ATTEMPTS = 50;
    private static final int VM_DEBUGGER_CONNECT_DELAY = 100;

    private final Socket mSocket;
    private final BufferedInputStream mInputStream;
    private final BufferedOutputStream mOutputStream;
    private Socket mVmSocket = null;
    private Context mContext = null;
    private Messenger mFglRun = null;
    private boolean mBound = false;
    private boolean mStopped = false;

    private final ServiceConnection mFglRunConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("Debugger bound to FglRun");
            mFglRun = new Messenger(service);
            send(FglRun.ATTACH_DEBUGGER);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    relay();
                }
            }).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("FglRun went away, closing the debugger connection");
            mFglRun = null;
            stop();
        }
    };

    public DebugConnection(final Socket socket, final BufferedInputStream inputStream, final BufferedOutputStream outputStream) {
        mSocket = socket;
        mInputStream = inputStream;
        mOutputStream = outputStream;
    }

    /**
     * Registers on the embedded DVM connection, which stops this when it closes, and binds FglRun.
     * Without an embedded DVM there is nothing to debug and the debugger's socket is closed.
     */
    public void start() {
        final ConnectivityService service = ConnectivityService.getInstance();
        EmbeddedDvmConnection embeddedConnection = null;
        if (service != null) {
            synchronized (service.getDvmConnections()) {
                for (final AbstractDvmConnection connection : service.getDvmConnections()) {
                    if (connection instanceof EmbeddedDvmConnection) {
                        embeddedConnection = (EmbeddedDvmConnection) connection;
                    }
                }
            }
        }
        if (embeddedConnection == null) {
            Log.e("Debugger connected but no embedded DVM is running. Closing the debugger connection");
            close(mSocket);
            return;
        }

        Log.i("Debugger connected to the embedded DVM ", embeddedConnection.getId());
        embeddedConnection.setDebugConnection(this);
        mContext = service;
        mBound = mContext.bindService(new Intent(mContext, FglRun.class), mFglRunConnection, 0);
        if (!mBound) {
            Log.e("Unable to bind FglRun. Closing the debugger connection");
            stop();
        }
    }

    /**
     * Detaches the VM's debugger, unbinds FglRun and closes both sockets. Only the first call acts.
     */
    public void stop() {
        synchronized (this) {
            if (mStopped) {
                return;
            }
            mStopped = true;
        }
        Log.i("Debugger connection closed");
        if (mFglRun != null) {
            send(FglRun.DETACH_DEBUGGER);
            mFglRun = null;
        }
        if (mBound) {
            mContext.unbindService(mFglRunConnection);
            mBound = false;
        }
        close(mVmSocket);
        close(mSocket);
    }

    private void relay() {
        final Socket vmSocket = connectToVmDebugger();
        if (vmSocket == null) {
            Log.e("Unable to reach the VM's debugger on ", VM_DEBUGGER_ADDRESS, ":", VM_DEBUGGER_PORT);
            stop();
            return;
        }
        synchronized (this) {
            if (mStopped) {
                close(vmSocket);
                return;
            }
            mVmSocket = vmSocket;
        }
        send(FglRun.INTERRUPT_DEBUGGER);

        try {
            final InputStream vmInputStream = vmSocket.getInputStream();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    copy(vmInputStream, mOutputStream);
                    stop();
                }
            }).start();
            copy(mInputStream, vmSocket.getOutputStream());
        } catch (final IOException e) {
            Log.e("Debugger relay failed", e);
        }
        stop();
    }

    private Socket connectToVmDebugger() {
        for (int attempt = 0; attempt < VM_DEBUGGER_CONNECT_ATTEMPTS && !mStopped; attempt++) {
            try {
                return new Socket(VM_DEBUGGER_ADDRESS, VM_DEBUGGER_PORT);
            } catch (final IOException e) {
                try {
                    Thread.sleep(VM_DEBUGGER_CONNECT_DELAY);
                } catch (final InterruptedException ie) {
                    return null;
                }
            }
        }
        return null;
    }

    private static void copy(final InputStream in, final OutputStream out) {
        final byte[] buffer = new byte[4096];
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                out.flush();
            }
        } catch (final IOException e) {
            // A socket closed by stop() ends the copy.
        }
    }

    private void send(final int what) {
        final Messenger fglRun = mFglRun;
        if (fglRun != null) {
            try {
                fglRun.send(Message.obtain(null, what));
            } catch (final RemoteException e) {
                Log.e("Unable to send ", what, " to FglRun", e);
            }
        }
    }

    private static void close(final Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (final IOException e) {
                Log.e("Unable to close a debugger socket", e);
            }
        }
    }
}
