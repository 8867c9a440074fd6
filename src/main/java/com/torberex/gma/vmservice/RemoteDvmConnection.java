/*
 * Stream connection for a DVM that reached this device through RemoteFglServer's socket. The
 * constructor builds a meta handshake template from the local address, the server port, the host
 * name and the connection count, then starts the reader and writer on the given streams.
 * buildMetaString later fills the template's single %s with the application id.
 */
package com.torberex.gma.vmservice;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.List;

public class RemoteDvmConnection extends StreamDvmConnection {
    private final Socket mSocket = null;

	private final String metaTpl;
	
	public RemoteDvmConnection(final RemoteFglServer server, final long connectionId, final Socket socket, final BufferedInputStream inputStream, final BufferedOutputStream outputStream) throws IOException, IllegalCharsetNameException, UnsupportedCharsetException {
		super(server.getConnectivityService(), connectionId);
		InetAddress ipAddress = socket.getLocalAddress();
        final int hostPort = server.getServerSocket().getLocalPort();
        final String hostName = InetAddress.getLocalHost().getHostName();
        // Computed before start() passes this connection to onNewDvmConnection, so the one added
        // stands for this connection.
        final int hostConnections = getConnectivityService().getConnectionCount() + 1;
		// The host address has each % doubled because the template later goes through
		// String.format, where a lone %, as in an IPv6 scope suffix like fe80::1%wlan0, would be
		// read as a format specifier; app-id=%s is the only placeholder.
		metaTpl =
			"meta Client{"
				+ "{name \""      + "GMA"                      + "\"}"
				+ "{version \""	  + "1.10.09"                  + "\"}"
				+ "{host \""	  + hostName                   + "\"}"
				+ "{connections " + "\"" + hostConnections + "\"}"
				+ "{port " 		  + "\"" + hostPort          + "\"}"
				+ "{frontEndID2 " + "\"{" + FRONT_END_ID2    + "}\"}"
				+ "{encapsulation " + "\"1\"}"
				+ "{filetransfer " + "\"1\"}"
				+ "{clientInfo "
					+ "\"host-name=" + hostName                         
					+ "^hw-addr="     + buildHardwareAddressString(ipAddress)
					+ "^host-addr="   + ipAddress.getHostAddress().replace("%", "%%")
					+ "^user-name="   + "android"
					+ "^app-id=%s"
					+ "^cx-mode=direct"
					+ "\""
				+ "}"
			+ "}"
		+ "\n";
		
		// Runs after metaTpl is assigned, since start() hands this connection to
		// onNewDvmConnection and buildMetaString depends on the template.
		start(inputStream, outputStream);
	}

	@Override
	protected String buildMetaString(final String applicationId) {
		return String.format(metaTpl, buildApplicationIdString(applicationId));
	}

	/**
	 * A remote DVM gets no local file search directories.
	 */
	@Override
	public List<String> getFileSearchPath() {
		return Collections.emptyList();
	}
}
