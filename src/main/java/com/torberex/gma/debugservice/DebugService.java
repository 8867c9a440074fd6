package com.torberex.gma.debugservice;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torberex.gma.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Debug mode of the front end. While it runs, the remote server serves fgldb debugger sockets,
 * embedded VMs start with their debugger enabled, and the AUI traffic is logged to aui.log in the
 * cache folder. It tells whether it runs with the RECEIVER broadcast and stops on STOP_SERVICE.
 */
public class DebugService extends Service {
    public static final String RECEIVER = "com.torberex.gma.debugservice.DebugService.RECEIVER";
    public static final String STOP_SERVICE = "com.torberex.gma.debugservice.DebugService.STOP_SERVICE";
    public static final String IS_STARTED = "IS_STARTED";
    public static final String AUI_LOG = "aui.log";

    private static DebugService mInstance = null;

    private Activity mActivity = null;
    private Writer mAuiLog = null;

    private final BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    public static DebugService getInstance() {
        return mInstance;
    }

    public static boolean isEnabled() {
        return mInstance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Debug service started");
        try {
            mAuiLog = new FileWriter(new File(getCacheDir(), AUI_LOG));
        } catch (final IOException e) {
            Log.e("Unable to open the AUI log", e);
        }
        mInstance = this;
        registerReceiver(mStopReceiver, new IntentFilter(STOP_SERVICE));
        sendStartedBroadcast(true);
    }

    @Override
    public void onDestroy() {
        Log.i("Debug service stopped");
        unregisterReceiver(mStopReceiver);
        mInstance = null;
        synchronized (this) {
            if (mAuiLog != null) {
                try {
                    mAuiLog.close();
                } catch (final IOException e) {
                    Log.e("Unable to close the AUI log", e);
                }
                mAuiLog = null;
            }
        }
        mActivity = null;
        sendStartedBroadcast(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The client activity showing the application, null when it goes away.
     */
    public void setActivity(final Activity activity) {
        mActivity = activity;
    }

    /**
     * Appends an AUI order read from or written to a DVM to the AUI log.
     */
    public synchronized void appendLog(final String aui) {
        if (mAuiLog != null) {
            try {
                mAuiLog.write(aui);
                if (!aui.endsWith("\n")) {
                    mAuiLog.write('\n');
                }
                mAuiLog.flush();
            } catch (final IOException e) {
                Log.e("Unable to write the AUI log", e);
            }
        }
    }

    private void sendStartedBroadcast(final boolean isStarted) {
        final Intent intent = new Intent(RECEIVER);
        intent.putExtra(IS_STARTED, isStarted);
        sendBroadcast(intent);
    }
}
