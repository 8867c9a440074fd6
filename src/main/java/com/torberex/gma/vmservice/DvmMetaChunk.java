package com.torberex.gma.vmservice;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Meta chunk reserved to customise the communication between client and server.
 */
public class DvmMetaChunk extends DvmChunk
{
	/**
	 * Meta chunk constructor
	 * 
	 * @param text
	 *            chunk content
	 * @throws UnsupportedEncodingException
	 */
	public DvmMetaChunk(String text) throws UnsupportedEncodingException
	{
		// The text is sent as US-ASCII bytes.
		super(DvmChunk.Type.META, text.getBytes("US-ASCII"));
	}

	/**
	 * There is no header, so the complete length equals the text's byte count.
	 */
	@Override
	public int getCompleteLength()
	{
		return getContentLength();
	}

	@Override
	public void write(DataOutputStream outStream) throws IOException
	{
		// Only the raw text is written, with no len, lenCopy or cType header.
		outStream.write(mData);
	}
}
