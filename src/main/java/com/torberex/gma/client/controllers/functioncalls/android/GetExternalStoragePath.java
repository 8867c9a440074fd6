/*
 * Front call that returns the public root storage path, either the default one or the one for a
 * single given type.
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import com.torberex.gma.Path;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class GetExternalStoragePath extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws IllegalArgumentException {
        // Returns the public root path, optionally for the given type.
        if (args.length > 1) {
            throw new IllegalArgumentException("getExternalStoragePath frontcall expects one or no argument.");
        }

        // The single argument is cast to String, so a non-string argument throws
        // ClassCastException.
        if (args.length == 1) {
            String type = (String) args[0];
            returnValues(Path.getPublicRootPath(type));
        } else {
            returnValues(Path.getPublicRootPath());
        }
    }
}
