/*
 * Callback contract for being told that a remote binder callback of type E has died, with an
 * accompanying cookie object.
 */
package com.torberex.gma.vmservice;

import android.os.IInterface;

public interface IFglRunCallbackDied<E extends IInterface> {
    void remoteCallbackDied(E cb, Object cookie);
}
