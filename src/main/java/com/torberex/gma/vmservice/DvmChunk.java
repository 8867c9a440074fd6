/*
 * Frames a typed byte payload for the stream to the VM: each chunk is written as a length, the
 * same length again, a one-byte type, then the payload, and subclasses change how that length and
 * payload are built.
 */
package com.torberex.gma.vmservice;

import java.io.DataOutputStream;
import java.io.IOException;

public class DvmChunk
{
	public enum Type
	{
		META((byte) -1), UNKNOWN((byte) 0), AUI((byte) 1), PING((byte) 2), INTTERRUPT((byte) 3), CLOSE((byte) 4), FILE_TRANSFER(
				(byte) 5);

		private final byte mByte;

		Type(byte b)
		{
			mByte = b;
		}

		public final byte getByte()
		{
			return mByte;
		}
		
		/**
		 * Any byte other than the six listed values, including 0, maps to UNKNOWN.
		 */
		public static Type fromByte(byte b)
		{
			return (b == META.mByte ? META
			     : (b == AUI.mByte ? AUI
			     : (b == PING.mByte ? PING
			     : (b == INTTERRUPT.mByte ? INTTERRUPT
			     : (b == CLOSE.mByte ? CLOSE
			     : (b == FILE_TRANSFER.mByte ? FILE_TRANSFER
			     : UNKNOWN))))));
		}
	}

	public Type mType = null;
	public byte[] mData = null;

	public DvmChunk(DvmChunk.Type type, byte[] data)
	{
		mType = type;
		mData = data;
	}

	public DvmChunk()
	{
		this(Type.UNKNOWN, null);
	}

	public DvmChunk(DvmChunk.Type type)
	{
		this(type, null);
	}

	public int getContentLength()
	{
		return (mData == null ? 0 : mData.length);
	}

	/**
	 * With a 10-byte payload this gives 10 + 9 = 19 bytes.
	 */
	public int getCompleteLength()
	{
		// len(4) + lenCopy(4) + cType(1) + content
		return getContentLength() + 9;
	}

	public void write(DataOutputStream outStream) throws IOException
	{
		int length = getContentLength();
		outStream.writeInt(length); // len
		outStream.writeInt(length); // lenCopy
		outStream.writeByte(mType.getByte()); // cType

		// A null payload still writes the full 9-byte header, with both lengths 0.
		if (mData != null)
		{
			outStream.write(mData);
		}
	}
}
