package com.torberex.gma.vmservice;

import android.os.IInterface;
import android.os.RemoteCallbackList;

/**
 * A RemoteCallbackList that hands each callback whose process died, with the cookie it was
 * registered with, on to the given IFglRunCallbackDied.
 */
public class FglRunCallbackListWithDiedCallback<E extends IInterface> extends RemoteCallbackList<E> {
    private final IFglRunCallbackDied<E> mCallbackDied;

    public FglRunCallbackListWithDiedCallback(final IFglRunCallbackDied<E> callbackDied) {
        mCallbackDied = callbackDied;
    }

    @Override
    public void onCallbackDied(final E callback, final Object cookie) {
        mCallbackDied.remoteCallbackDied(callback, cookie);
    }
}
