/*
 * Binds to a native function identified by a lowercased module path and an index, keeping its
 * handle in peer so call() can invoke it.
 */
package com.torberex.fgl.lang;

public class FglFunction {

	protected final static String COPYRIGHT = "$Copyright: (c) Copyright Four Js 1995, 2011. All Rights Reserved. $";

	private final long peer;

	static {
		System.loadLibrary("fglwrapper");
		initIDs();
	}

	public FglFunction(String path, int functionIndex) {
		this.peer = find(path.toLowerCase(), functionIndex);
	}

	private static native void initIDs();

	private static native long find(String path, int functionIndex);

	public native void call();
}
