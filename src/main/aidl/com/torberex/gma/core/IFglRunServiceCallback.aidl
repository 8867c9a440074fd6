package com.torberex.gma.core;

/** Given by the embedded VM's host (FglRun) to ConnectivityService, which watches it for the VM's death. */
interface IFglRunServiceCallback {
    long getConnectionId();
}
