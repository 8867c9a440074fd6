/*
 * Wraps an HttpURLConnection and exposes its status, headers and body. The constructor reads a
 * charset from Content-Type, and the status and header getters query the connection directly. The
 * body is read lazily by init, which getDataResponse and getTextResponse both call. init fills a
 * growable buffer and then disconnects. Because init throws on a second call, only one body getter
 * can be used per instance, and only once.
 */
package com.torberex.gma.vm;

import com.torberex.gma.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class HttpResponse
{
	/**
	 * Starting buffer capacity; init replaces it and the read chunk size with the maximum response
	 * length when that is positive.
	 */
	private int DEFAULT_BUF_SIZE = 4096;
	private int mContentBufferCapacity = DEFAULT_BUF_SIZE;
	private int DEFAULT_RD_SIZE = 1024;
	private boolean initialized = false;
	private byte[] mContentBuffer = null;
	private int mContentBufferLen = 0;
	private static final String DefaultCharset = "ISO-8859-1";
	private String mCharset = null;
	/**
	 * Body size limit. A positive value caps the body and sizes the buffers, zero rejects any
	 * non-empty body, and a negative value means no limit.
	 */
	private int mMaxResponseLength = -1;

	private HttpURLConnection mHttpConnection;

	public HttpResponse(HttpURLConnection httpConn, int maxRespLength )
	{
		mHttpConnection = httpConn;
		mMaxResponseLength = maxRespLength;
		extractCharset();
	}

	private void extractCharset()
	{
		//Content-Type: text/html; charset=utf-8
		String contentType = mHttpConnection.getContentType();
		if( contentType != null )
		{
			// Spaces are stripped before splitting on ';', so text/html; charset="utf-8" yields
			// the part charset="utf-8". The value keeps the text after the first '=' only.
			String[] types = contentType.replace(" ", "").split(";");
			for (String type : types)
			{
				if( type.startsWith("charset=") )
				{
					mCharset = type.split("=", 2)[1];
					if( mCharset.startsWith("\"") )
					{
						// Drops the first and last characters, so a quoted "utf-8" becomes utf-8.
						mCharset = mCharset.substring(1, mCharset.length()-1);
					}
					else if( mCharset.startsWith("'") )
					{
						mCharset = mCharset.substring(1, mCharset.length()-1);
					}
					return;
				}
			}
		}
	}

	private void init() throws ComHttpException
	{
		// The stream can be consumed only once, so a repeat call fails with -15560 instead of
		// reading an exhausted stream.
		if( initialized )
			throw new ComHttpException(-15560);

		initialized = true;
		try
		{
			BufferedInputStream buffInput = new BufferedInputStream(mHttpConnection.getInputStream());

			if( mMaxResponseLength > 0 )
			{
				DEFAULT_RD_SIZE = mMaxResponseLength;
				DEFAULT_BUF_SIZE = mMaxResponseLength;
				mContentBufferCapacity = mMaxResponseLength;
			}

			mContentBuffer = new byte[DEFAULT_BUF_SIZE];

			byte[] content = new byte[DEFAULT_RD_SIZE];

			int nbReadByte = -1;
			try
			{
				nbReadByte = buffInput.read(content, 0, DEFAULT_RD_SIZE);

				while( nbReadByte > 0 )
				{
					// With limit 100 and a 150-byte body, the first read stores 100 bytes. The
					// next 50 bytes bring the total to 150, so reading stops with an error.
					if( mMaxResponseLength >= 0 && mContentBufferLen + nbReadByte > mMaxResponseLength )
					{
						throw new ComHttpException(-15549, "Maximum response length reached.");
					}

					// Without a limit, reads are at most 1024 bytes into a buffer of at least
					// 4096, so one doubling always makes room. For example, with 3072 bytes held,
					// a full read reaches 4096, which meets capacity and grows it to 8192.
					if( mContentBufferLen + nbReadByte >= mContentBufferCapacity )
					{
						byte[] tmp = new byte[mContentBufferCapacity * 2];
						System.arraycopy(mContentBuffer, 0, tmp, 0, mContentBufferLen);
						mContentBuffer = tmp;
						mContentBufferCapacity *= 2;
					}

					System.arraycopy(content, 0, mContentBuffer, mContentBufferLen, nbReadByte);
					mContentBufferLen += nbReadByte;
					nbReadByte = buffInput.read(content, 0, DEFAULT_RD_SIZE);
				}
				buffInput.close();
			}
			catch( IOException ioe )
			{
	 			Log.e("HttpResponse.init ", ioe.getMessage() );
				Log.e("HttpResponse.init ", stackTraceToString(ioe) );
				throw new ComHttpException(-15549, ioe.getMessage() );
			}

		}
		catch( IOException ioe )
		{
			Log.i("HttpResponse.init ", "No input Stream to read" );
 			Log.e("HttpResponse.init ", ioe.getMessage() );
 			Log.e("HttpResponse.init ", stackTraceToString(ioe) );
 			throw new ComHttpException(-15549, ioe.getMessage() );
		}
		catch ( ComHttpException che )
		{
			// Rethrown unchanged so the max-length error keeps its code instead of being rewrapped
			// as -15599 by the handler below.
			throw che;
		}
		catch (Exception e) {
			Log.e("HttpResponse.init ", e.getMessage() );
			Log.e("HttpResponse.init ", stackTraceToString(e) );
			throw new ComHttpException(-15599);
		}
		finally
		{
			// Runs on success and on every failure path, so the connection is released whether the
			// read finished or failed.
			mHttpConnection.disconnect();
		}
	}

	@SuppressWarnings("unused")
	private void displayHeader()
	{
		  int count = getHeaderCount();
		  for( int i = 0 ; i < count ; i++)
		  {
			  String name = mHttpConnection.getHeaderFieldKey(i);
			  String value= mHttpConnection.getHeaderField(i);
			  Log.e( "HttpResponse ", "header "+i+" = "+name+"/"+value);
		  }
	}

	private String stackTraceToString(Throwable e) {
	    StringBuilder sb = new StringBuilder();
	    for (StackTraceElement element : e.getStackTrace()) {
	        sb.append(element.toString());
	        sb.append("\n");
	    }
	    return sb.toString();
	}

	public int getStatusCode() throws ComHttpException
	{
		//HTTP status line : response code
		try
		{
		  return mHttpConnection.getResponseCode();
		}
		catch( Exception e )
		{
			Log.e("HttpResponse.getStatusCode ", e.getMessage());
			Log.e("HttpResponse.getStatusCode ", stackTraceToString(e));
			throw new ComHttpException(-15599, e.getMessage() );
		}
	}

	public String getStatusDescription() throws ComHttpException
	{
		//HTTP status line : response message
		try
		{
			return mHttpConnection.getResponseMessage();
		}
		catch( Exception e )
		{
			Log.e("HttpResponse.getStatusDescription ", e.getMessage());
			Log.e("HttpResponse.getStatusDescription ", stackTraceToString(e));
			throw new ComHttpException(-15599, e.getMessage() );
		}
	}

	public String getHeader(String name) throws ComHttpException
	{
		if( name == null || name.length() == 0 )
			throw new ComHttpException(-15535);

		return mHttpConnection.getHeaderField(name);
	}

	public int getHeaderCount()
	{
		return mHttpConnection.getHeaderFields().size();
	}

	public String getHeaderName(int pos) throws ComHttpException
	{
		if( (pos < 0 || pos > getHeaderCount() ) )
			throw new ComHttpException(-15554);

		return mHttpConnection.getHeaderFieldKey(pos);
	}

	public String getHeaderValue(int pos) throws ComHttpException
	{
		if( (pos < 0 || pos > getHeaderCount() ) )
			throw new ComHttpException(-15554);

		return mHttpConnection.getHeaderField(pos);
	}

	public byte[] getDataResponse() throws ComHttpException
	{
		init();
		// Returns a copy trimmed to the bytes read, since the buffer's capacity is usually larger
		// than the body.
		byte[] rv = new byte[mContentBufferLen];
		System.arraycopy(mContentBuffer, 0, rv, 0, mContentBufferLen);
		return rv;
	}

	public String getTextResponse() throws ComHttpException
	{
		init();

		String content;
		try {
			// Falls back to ISO-8859-1 when Content-Type named no charset; an unknown charset name
			// ends in code -15552.
			content = new String( mContentBuffer, 0, mContentBufferLen,  mCharset==null?DefaultCharset:mCharset );
		}
		catch( UnsupportedEncodingException uee )
		{
			Log.e("HttpResponse.getTextResponse ", uee.getMessage() );
			Log.e("HttpResponse.getTextResponse ", stackTraceToString(uee) );
			throw new ComHttpException(-15552, uee.getMessage() );
		}
		catch( Exception e )
		{
			Log.e("HttpResponse.getTextResponse ", e.getMessage() );
			Log.e("HttpResponse.getTextResponse ", stackTraceToString(e) );
			throw new ComHttpException(-15599, e.getMessage() );
		}

		return content;
	}

}
