/*
 * Android service that hosts a native runtime loaded from the fglrunjni library, one application
 * per process. onStartCommand validates the intent extras and stores the instance in a static
 * field. It then binds to ConnectivityService and starts a thread that calls the native main with
 * the private fgl directory, a per-connection log path, the application path and name, and the
 * parameter and environment lists. When main returns, the process exits. Clients that bind get a
 * Messenger whose handler forwards debugger attach, detach and interrupt codes to native calls.
 * ConnectivityService reads the connection id through a registered callback.
 */
package com.torberex.gma.vm;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.torberex.gma.Log;
import com.torberex.gma.Path;
import com.torberex.gma.core.IFglRunService;
import com.torberex.gma.core.IFglRunServiceCallback;
import com.torberex.gma.core.R;
import com.torberex.gma.vmservice.ConnectivityService;

import java.util.ArrayList;
import java.util.List;

public class FglRun extends Service {

    public static final String CONNECTION_ID = "CONNECTION_ID";
    public static final String APPLICATION_PATH = "APPLICATION_PATH";
    public static final String APPLICATION_NAME = "APPLICATION_NAME";
    public static final String PARAMETERS = "PARAMETERS";
    public static final String ENVIRONMENT = "ENVIRONMENT";
    public static final String RECEIVER_NOTIFICATION = "RECEIVER_NOTIFICATION";
    public static final String IS_RUNNING = "IS_RUNNING";
    public static final String STDOUT = "stdout.log";
    public static final String STDERR = "stderr.log";

    /**
     * Set once a complete start request arrives and not cleared in this class. Because the VM
     * thread ends the process with System.exit, the value lasts for the process lifetime.
     * getContext returns null until then.
     */
    private static FglRun mInstance;
    private long mConnectionId;

    public static Context getContext() {
        return mInstance;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // A second start request while an instance is recorded only shows a toast; the running VM
        // is left untouched.
        if (FglRun.mInstance != null) {
            Log.e("An embedded DVM connection already exists.");
            Toast.makeText(this, R.string.vm_already_running, Toast.LENGTH_LONG).show();
        } else if (intent == null) {
            Log.i("Android tried to restart the forcefully exited process");
            this.stopSelf();
        } else {
            final String appPath = intent.getStringExtra(APPLICATION_PATH);
            final String appName = intent.getStringExtra(APPLICATION_NAME);
            // -1 is the default when the extra is missing, so it marks an absent connection id.
            mConnectionId = intent.getLongExtra(CONNECTION_ID, -1);

            //Check if informations are available
            if (appPath == null || appName == null || mConnectionId == -1) {
                Log.e("Unable to start fglrun without complete application information: appName = '", appName, "' appPath = '", appPath, "'");
                Toast.makeText(this, R.string.incomplete_application_information, Toast.LENGTH_LONG).show();
                this.stopSelf();
            } else {
                // Recorded before the library loads and the thread starts, so getContext already
                // returns this service when debugger messages arrive.
                FglRun.mInstance = this;

                System.loadLibrary("fglrunjni");

                final List<String> parameterList;
                // A missing list becomes an empty one, so the native main is not handed null for
                // an absent extra.
                if (intent.hasExtra(PARAMETERS)) {
                    parameterList = intent.getStringArrayListExtra(PARAMETERS);
                } else {
                    parameterList = new ArrayList<>();
                }

                final List<String> environmentList;
                if (intent.hasExtra(ENVIRONMENT)) {
                    environmentList = intent.getStringArrayListExtra(ENVIRONMENT);
                } else {
                    environmentList = new ArrayList<>();
                }

                //Binding to the ConnectivityService
                final Intent connectivityServiceIntent = new Intent(this, ConnectivityService.class);
                // Binding is asynchronous: mService is filled in later by onServiceConnected, not
                // by this call. BIND_IMPORTANT raises the bound service to the importance of this
                // one.
                bindService(connectivityServiceIntent, mConnectivityConnection, Context.BIND_IMPORTANT);

                Thread vm_thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks this thread for the whole run of the application; the log path is
                        // derived from mConnectionId, so each connection writes its own streams.
                        main(Path.getPrivateFglDirPath(FglRun.this), Path.getPrivateVMLogsCachePath(FglRun.this, mConnectionId), appPath, appName, parameterList, environmentList);

                        Log.i("FglRun execution finished. Exiting process");
                        // Ends the whole process, including this service and its binding, once the
                        // application returns.
                        System.exit(0);
                    }
                });

                vm_thread.start();
            }
        }
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // start requests are still pending.
        return Service.START_NOT_STICKY;
    }

    //Debugger message codes handled by IncomingHandler
    public final static int ATTACH_DEBUGGER = 1;
    public final static int DETACH_DEBUGGER = 2;
    public final static int INTERRUPT_DEBUGGER = 3;

    // Handler for incoming messages from clients.
    static class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ATTACH_DEBUGGER:
                    attachDebugger();
                    Toast.makeText(FglRun.getContext(), "Debugger attached", Toast.LENGTH_LONG).show();
                    break;
                case DETACH_DEBUGGER:
                    detachDebugger();
                    Toast.makeText(FglRun.getContext(), "Debugger detached", Toast.LENGTH_LONG).show();
                    break;
                case INTERRUPT_DEBUGGER:
                    interruptDebugger();
                    Toast.makeText(FglRun.getContext(), "Debugger interrupted", Toast.LENGTH_LONG).show();
                    break;
                // Unknown codes fall through to the default Handler behaviour.
                default:
                    super.handleMessage(msg);
            }
        }
    }

    final Messenger mMessenger = new Messenger(new IncomingHandler());

    @Override
    public IBinder onBind(Intent intent) {
        Log.v("FglRun service binded");
        return mMessenger.getBinder();
    }

    //ConnectivityService connection
    private IFglRunService mService;

    /**
     * These callbacks run on the main thread after bindService in onStartCommand.
     */
    private ServiceConnection mConnectivityConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = IFglRunService.Stub.asInterface(service);
            Log.v("Fglrun service attached to connectivity service");

            try {
                // Registration lets ConnectivityService call back into this process to read the
                // connection id.
                mService.registerCallback(mCallback);
            } catch (RemoteException e) {
                Log.e("Something went wrong wen trying to register FglRun service callback");
            }

            Log.v("Fglrun connected to connectivity service");
        }

        public void onServiceDisconnected(ComponentName className) {
            // Only the reference is dropped; this class does not rebind.
            mService = null;
            Log.v("Fglrun service detached to connectivity service");

            Log.v("Fglrun disconnected to connectivity service");
        }
    };

    //Callback registered with the connectivity service
    private IFglRunServiceCallback mCallback = new IFglRunServiceCallback.Stub() {
        @Override
        public long getConnectionId() throws RemoteException {
            // Binding starts only after mConnectionId is read from the intent, so the connectivity
            // service sees the id of the current run.
            return mConnectionId;
        }
    };


    /**
     * Runs the application and returns its int result, which the VM thread does not use before
     * exiting.
     */
    private static native int main(String fglPath, String stdStreamsPath, String path, String fileName, List<String> parametersList, List<String> environmentList);

    private static native void stop();

    private static native void attachDebugger();

    private static native void detachDebugger();

    private static native void interruptDebugger();
}
