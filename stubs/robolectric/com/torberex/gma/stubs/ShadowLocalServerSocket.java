/*
 * Stand-in for the Android host under Robolectric: android.net.LocalServerSocket.
 * Robolectric has no local (Unix-domain, abstract namespace) sockets: its LocalServerSocket throws
 * "socket not created", so ConnectivityService stops at once (its EmbeddedFglServer comes first).
 * This shadow listens on a Java Unix-domain socket instead. Java has no abstract namespace, so a
 * name maps to a socket file in one folder (socketPath); an embedded VM given FGLSERVER
 * abstractunix://NAME connects to socketPath(NAME).
 */
package com.torberex.gma.stubs;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
	private LocalSocketAddress mLocalAddress;
	private ServerSocketChannel mChannel;
	private Path mPath;

	/**
	 * The socket file that stands for the abstract-namespace name.
	 */
	public static Path socketPath(String name) {
		return Paths.get(System.getProperty("java.io.tmpdir"), "gma-local-sockets", name);
	}

	@Implementation
	protected void __constructor__(String name) throws IOException {
		mLocalAddress = new LocalSocketAddress(name);
		mPath = socketPath(name);
		Files.createDirectories(mPath.getParent());
		mChannel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
		try {
			mChannel.bind(UnixDomainSocketAddress.of(mPath));
		} catch (IOException e) {
			mChannel.close();
			throw e;
		}
	}

	@Implementation
	protected LocalSocketAddress getLocalSocketAddress() {
		return mLocalAddress;
	}

	/**
	 * Blocks until a client connects; close() from another thread makes it throw an IOException.
	 */
	@Implementation
	protected LocalSocket accept() throws IOException {
		LocalSocket socket = new LocalSocket();
		ShadowLocalSocket shadow = Shadow.extract(socket);
		shadow.setChannel(mChannel.accept());
		return socket;
	}

	@Implementation
	protected void close() throws IOException {
		mChannel.close();
		Files.deleteIfExists(mPath);
	}
}
