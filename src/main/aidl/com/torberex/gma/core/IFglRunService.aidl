package com.torberex.gma.core;

import com.torberex.gma.core.IFglRunServiceCallback;

/** What ConnectivityService offers to the embedded VM's host (FglRun) that binds it. */
interface IFglRunService {
    void registerCallback(IFglRunServiceCallback cb);
    void unregisterCallback(IFglRunServiceCallback cb);
}
