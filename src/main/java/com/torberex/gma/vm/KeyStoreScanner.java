/*
 * Enumerates the CA certificates in the Android system CA store and hands them out one at a time
 * in DER-encoded form. init opens the store and captures its alias enumeration, and it returns
 * false after logging any failure. nextCA advances that enumeration and returns null once it is
 * exhausted, so init must succeed before nextCA is called.
 */
package com.torberex.gma.vm;

import com.torberex.gma.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public final class KeyStoreScanner
{
	KeyStore keyStore = null;
	Enumeration<String> aliases = null;

	public boolean init()
	{
		boolean rv = true;
		try
		{
			keyStore = KeyStore.getInstance("AndroidCAStore");
			keyStore.load(null, null);
			aliases = keyStore.aliases();
			Log.i("KeyStoreHelper", "Loaded AndroidCAStore");
		}
		catch(IOException e)
		{
			rv = false;
			Log.e("KeyStoreHelper", "IOException:" + e.getMessage());
		}
		catch(NoSuchAlgorithmException e)
		{
			rv = false;
			Log.e("KeyStoreHelper", "NoSuchAlgorithmException:" + e.getMessage());
		}
		catch(KeyStoreException e)
		{
			rv = false;
			Log.e("KeyStoreHelper", "KeyStoreException:" + e.getMessage());
		}
		catch(CertificateException e)
		{
			rv = false;
			Log.e("KeyStoreHelper", "CertificateException:" + e.getMessage());
		}

		return rv;
	}

	public byte[] nextCA() throws CertificateEncodingException, KeyStoreException
	{
		byte[] rv = null;

		// Each call consumes one alias, so scanning the store again needs a fresh init.
		if (aliases.hasMoreElements())
		{
			String alias = aliases.nextElement();
			X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
			Log.v("KeyStoreHelper", "Subject DN: " + cert.getSubjectDN().getName());
			rv = cert.getEncoded();
		}
		return rv;
	}
}
