/*
 * Builds FILE_TRANSFER chunks whose payload begins with a one-byte transfer type and a four-byte
 * transfer id before the data. Factory methods pack the get-file, status and ack payloads into
 * big-endian buffers. The overridden length and write keep the base chunk's frame header but count
 * these five extra bytes.
 */
package com.torberex.gma.vmservice;

import com.torberex.gma.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * DvmFileTransferChunk is a chunk of data to be written from the device to the VM or from the VM to the device
 */
public class DvmFileTransferChunk extends DvmChunk
{
	public FileTransfer.Type mFileTransferType;
	public int mFileTransferId;
	public int mOffset;
	public int mLength;

	// Type, transferId
	public DvmFileTransferChunk(FileTransfer.Type type, int transferId)
	{
		this(type, transferId, null, 0, 0);
	}

	// Type, transferId, data
	public DvmFileTransferChunk(FileTransfer.Type type, int transferId, byte[] data)
	{
		// data must not be null here, since its length sets how many bytes are written.
		this(type, transferId, data, 0, data.length);
	}

	// Type, transferId, data, offset, length
	public DvmFileTransferChunk(FileTransfer.Type type, int transferId, byte data[], int offset, int length)
	{
		super(DvmChunk.Type.FILE_TRANSFER, data);
		mFileTransferType = type;
		mFileTransferId = transferId;
		mOffset = offset;
		mLength = length;
	}

	/**
	 * Counts the 5 extra header bytes plus the data slice; a 4-byte status payload at offset 0
	 * gives 4 + 5 - 0 = 9, so getCompleteLength returns 18.
	 */
	@Override
	public int getContentLength()
	{
		// type(1) + transferId(4) + data(mLength - mOffset)
		return mLength + 5 - mOffset;
	}

	@Override
	public void write(DataOutputStream outStream) throws IOException
	{
		int length = mLength - mOffset + 1 + 4;
		outStream.writeInt(length); // len
		outStream.writeInt(length); // lenCopy
		outStream.writeByte(mType.getByte()); // cType
		outStream.writeByte(mFileTransferType.getByte()); // type
		outStream.writeInt(mFileTransferId); // transferId

		// With no data only the header and transfer fields are written; the two-argument
		// constructor sets offset and length to 0 so the length header stays 5.
		if (mData != null)
		{
			outStream.write(mData, mOffset, mLength);
		}
	}

	// create a new chunk for a get file request
	static public DvmFileTransferChunk createGetFile(int transferId, String encoding, String filename, String extensions)
	{
		DvmFileTransferChunk chunk = null;
		byte[] data = null;
		try
		{
			byte[] encodedFilename = filename.getBytes(encoding);
			byte[] encodedExt = extensions.getBytes(encoding);
			// Each string is sent as a four-byte length, its encoded bytes and a terminating zero,
			// the length counting the zero; a 5-byte filename and a 3-byte extension give prefixes
			// 6 and 4 and a buffer of 4+5+1+4+3+1 = 18.
			int bufferSize = 4 + encodedFilename.length + 1 + 4
					+ encodedExt.length + 1;
			ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
			buffer.putInt(encodedFilename.length + 1);
			buffer.put(encodedFilename);
			buffer.put((byte) 0);
			buffer.putInt(encodedExt.length + 1);
			buffer.put(encodedExt);
			buffer.put((byte) 0);
			data = buffer.array();
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("Unable to encode file transfer parameters", e);
		}
		// An unsupported encoding leaves data null, and the method then returns null instead of a
		// chunk.
		if (data == null)
		{
			Log.v("Byte array is empty: no data to transfer");
		}
		else
		{
			chunk = new DvmFileTransferChunk(FileTransfer.Type.GETFILE, transferId, data);
		}
		return chunk;
	}

	// create a new chunk for a status message
	static public DvmFileTransferChunk createStatus(int transferId, FileTransfer.Status status)
	{
		byte[] data = null;
		// The status's int value, in four big-endian bytes, is the whole payload.
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(status.getValue());
		data = buffer.array();

		return new DvmFileTransferChunk(FileTransfer.Type.STATUS, transferId, data);
	}

	// create a new chunk for an ack message
	static public DvmFileTransferChunk createAck(int transferId, String encoding, String filename)
	{
		byte[] data = null;
		try
		{
			byte[] encodedFilename = filename.getBytes(encoding);
			int bufferSize = 4 + encodedFilename.length + 1;
			ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
			buffer.putInt(encodedFilename.length + 1);
			buffer.put(encodedFilename);
			buffer.put((byte) 0);
			data = buffer.array();
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("Unable to encode file transfer parameters", e);
		}
		DvmFileTransferChunk chunk = new DvmFileTransferChunk(FileTransfer.Type.ACK, transferId, data);
		return chunk;
	}
}
