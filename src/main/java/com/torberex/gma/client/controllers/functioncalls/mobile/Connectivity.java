/*
 * Front call that reports the active network as a type name. The platform network type is mapped
 * to NONE, MobileNetwork or WIFI, and the enum constant's name is returned. The arguments are not
 * read.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.util.Net;

public class Connectivity extends AbstractFunctionCall {

    public static enum ConnectivityType {
        NONE,
        MobileNetwork,
        WIFI
    }

    @Override
    public void invoke(Object[] args) throws IllegalArgumentException {
        Activity currentActivity = getCurrentActivity();
        int networkType = Net.getActiveNetworkType(currentActivity);

        ConnectivityType connectivity = getConnectivityTypeFromNetworkType(networkType);
        // register type to the backcall
        returnValues(connectivity.name());
    }

    /**
     * TYPE_MOBILE maps to MobileNetwork and TYPE_WIFI maps to WIFI. Any other value, such as an
     * Ethernet type or a no-network code, stays NONE.
     */
    public static ConnectivityType getConnectivityTypeFromNetworkType(int networkType) {
        ConnectivityType connectivity = ConnectivityType.NONE;

        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
                connectivity = ConnectivityType.MobileNetwork;

                break;

            case ConnectivityManager.TYPE_WIFI:
                connectivity = ConnectivityType.WIFI;

                break;
        }

        return connectivity;
    }
}
