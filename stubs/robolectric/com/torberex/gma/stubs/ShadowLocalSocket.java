/*
 * Stand-in for the Android host under Robolectric: android.net.LocalSocket.
 * Robolectric's LocalSocket has no native socket behind it, so its streams fail. The sockets that
 * ShadowLocalServerSocket.accept returns are real LocalSocket objects whose shadow holds the Java
 * Unix-domain SocketChannel of the connection; their streams and close() work on that channel.
 */
package com.torberex.gma.stubs;

import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

@Implements(LocalSocket.class)
public class ShadowLocalSocket {
	private SocketChannel mChannel;

	void setChannel(SocketChannel channel) {
		mChannel = channel;
	}

	// The streams call the channel directly: Channels.newInputStream/newOutputStream on Java 17 hold
	// the channel's blocking lock while reading, so a blocked read would stop every write.
	@Implementation
	protected InputStream getInputStream() throws IOException {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] b = new byte[1];
				int n;
				do {
					n = read(b, 0, 1);
				} while (n == 0);
				return n < 0 ? -1 : b[0] & 0xff;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (len == 0) {
					return 0;
				}
				return mChannel.read(ByteBuffer.wrap(b, off, len));
			}

			// As on the device, closing a stream closes the socket.
			@Override
			public void close() throws IOException {
				mChannel.close();
			}
		};
	}

	@Implementation
	protected OutputStream getOutputStream() throws IOException {
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte)b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
				while (buffer.hasRemaining()) {
					mChannel.write(buffer);
				}
			}

			@Override
			public void close() throws IOException {
				mChannel.close();
			}
		};
	}

	@Implementation
	protected void close() throws IOException {
		mChannel.close();
	}
}
