/*
 * Network helpers built on ConnectivityManager: finding this device's address, mapping a URL to a
 * MIME type, and checking reachability. isHostReachable depends on getActiveNetworkType for the
 * network to test and on inetAddressToInt to pack the resolved address. It then resolves the host
 * on a background task and delivers the outcome on the callback.
 */
package com.torberex.gma.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import com.torberex.gma.Log;
import com.torberex.gma.client.AsyncTasksFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Class for some network utilities.
 * 
 */
public class Net {
	/** The Constant LOOPBACK_ADDRESS. */
	public static final String LOOPBACK_ADDRESS = "127.0.0.1";

	/**
	 * Gets the active ip address.
	 *
	 * @param context
	 *            the context
	 * @return the active ip address
	 */
	public static String getHostIpAddress(Context context) {

		// The result stays null unless a branch below finds an address, including when there is no
		// manager, no active network or no Wi-Fi service.
		String hostAddress = null;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connManager == null) {
			Log.w("No connection available");
		} else {

			NetworkInfo ni = connManager.getActiveNetworkInfo();

			if (ni == null) {
				Log.w("No active network available");

			} else {
				switch (ni.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					if (wManager == null) {
						Log.e("No WIFI available");

					} else {
						WifiInfo wInfo = wManager.getConnectionInfo();
						int ipAddress = wInfo.getIpAddress();
						// A zero Wi-Fi address is treated as unassigned and leaves the result
						// null.
						if (ipAddress == 0) {
							Log.e("Unable to get the WIFI ip address");
						} else {
							hostAddress = Formatter.formatIpAddress(ipAddress);
						}
					}
					break;

				default:
					// Builds whose product name contains "sdk" or "vbox" report the loopback
					// address without scanning interfaces.
					if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("vbox")) {
						hostAddress = LOOPBACK_ADDRESS;
					} else {
						try {
							// Stop at the first non-loopback address found
							interfaceLoop:
							for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
								NetworkInterface networkInterface = interfaces.nextElement();
								for (Enumeration<InetAddress> inetAddress = networkInterface.getInetAddresses(); inetAddress.hasMoreElements();) {
									InetAddress i = inetAddress.nextElement();
									if (!i.isLoopbackAddress()) {
										hostAddress = i.getHostAddress().toString();
										break interfaceLoop;
									}
								}
							}
						} catch (SocketException e1) {
							// Leaves the switch with the result still null, because an address is
							// only assigned just before the labelled loop is exited.
							break;
						}
					}
					break;
				}
			}
		}
		return hostAddress;
	}

	/**
	 * Get the mimetype of the URL.
	 *
	 * @param url
	 *            the url to get the mimetype
	 * @return the mimetype of the url
	 */
	public static String getMimeTypeFromUrl(String url) {
        // If the extension maps to no known type, MimeTypeMap returns null, and so does this
        // method.
        String ext   = MimeTypeMap.getFileExtensionFromUrl(url);
        MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
        return mimeTypes.getMimeTypeFromExtension(ext);
    }

    public static int inetAddressToInt(InetAddress inetAddress) {
	    byte[] address = inetAddress.getAddress();
	    int result = (address[3] & 0xFF) << 24;
	    result |= (address[2] & 0xFF) << 16;
	    result |= (address[1] & 0xFF) << 8;
	    result |= address[0] & 0xFF;
	    return result;
    }

    /**
     * Returns -1 when there is no active network or it is neither connected nor connecting.
     * Otherwise it returns a ConnectivityManager type constant such as TYPE_WIFI.
     */
    public static int getActiveNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return -1;
        }
        return networkInfo.getType();
    }

    public static class Reachability {
        public interface Callback {
            void onReachable(int reachable);
            void onNotReachable(int reachable);
        }
    }

    /**
     * With no usable network the method returns at once and never invokes the callback. Otherwise
     * the callback runs later, after the background work finishes.
     */
    public static void isHostReachable(final Context context, final String hostName, final Reachability.Callback callback) {
        final ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final int activeNetworkType = getActiveNetworkType(context);
        if (activeNetworkType == -1) {
            return;
        }

        AsyncTasksFactory.createAndExecute(new AsyncTasksFactory.Callback<Void, Integer>() {
            // Yields -1 if the name cannot be resolved or the route request fails. Otherwise it
            // yields the active network type, which is captured before the task starts.
            @Override public Integer doInBackground(Void... param) {
                InetAddress inetAddress = null;
                try {
                    inetAddress = InetAddress.getByName(hostName);
                } catch (UnknownHostException e) {
                    // unknown host
                }

                if (inetAddress == null || inetAddress.getHostAddress().isEmpty()) {
                    return -1;
                }

                if (manager.requestRouteToHost(activeNetworkType, Net.inetAddressToInt(inetAddress))) {
                    return activeNetworkType;
                } else {
                    return -1;
                }
            }

            // The result, a network type or -1, is always passed to onReachable, and a null
            // callback is skipped.
            @Override public void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onReachable(result);
                }
            }
        });
    }
}
