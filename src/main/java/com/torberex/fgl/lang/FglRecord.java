/*
 * A record whose field count, names, types and typed values are read by index through native
 * methods. The private constructor gives other Java code no way to create one, so instances come
 * from the native side.
 */
package com.torberex.fgl.lang;

public class FglRecord {

	protected final static String COPYRIGHT = "$Copyright: (c) Copyright Four Js 1995, 2011. All Rights Reserved. $";

	private byte[] impl;
	private long type;

	static {
		System.loadLibrary("fglwrapper");
		// initIDs is a native method of the library just loaded, so it can only run after
		// loadLibrary has succeeded.
		initIDs();
	}

	private FglRecord() {
	}

	private static native void initIDs();

	public native double getDouble(int index);

	public native FglByteBlob getFglByteBlob(int index);

	public native FglDate getFglDate(int index);

	public native FglDateTime getFglDateTime(int index);

	public native FglDecimal getFglDecimal(int index);

	public native FglInterval getFglInterval(int index);

	public native FglTextBlob getFglTextBlob(int index);

	public native int getFieldCount();

	public native String getFieldName(int index);

	public native int getInt(int index);

	public native String getString(int index);

	public native String getTypeName(int index);

	public native int getType(int index);

	public native int getTypeQualifier(int index);

}
