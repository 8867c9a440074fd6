/*
 * Runs a local socket server that embedded runtime processes connect back to, launching one
 * application at a time. startApplication builds settings and a full environment, then starts the
 * FglRun service. That environment includes FGLSERVER, which names this server's abstract socket.
 * The accept thread pairs the next incoming socket with those pending settings and wraps it in an
 * EmbeddedDvmConnection. mPendingSettings is the state shared between callers and the thread,
 * guarded by this object's monitor. It allows only one launch in flight; it is cleared when a
 * socket arrives or when processKilled matches its id.
 */
package com.torberex.gma.vmservice;

import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.widget.Toast;

import com.torberex.gma.Log;
import com.torberex.gma.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.debugservice.DebugService;
import com.torberex.gma.util.Commons;
import com.torberex.gma.util.FileUtils;
import com.torberex.gma.util.Net;
import com.torberex.gma.vm.FglRun;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import junit.framework.Assert;

public class EmbeddedFglServer extends AbstractFglServer implements Runnable
{
	/**
	 * Only quoted in the log message for a socket that arrives with no pending launch.
	 */
	private static final int DVM_WAIT_TIMEOUT = 2000;

	private LocalServerSocket mServerSocket = null;
	/**
	 * Non-null while a launch waits for its runtime to connect; read and cleared only under this
	 * object's monitor.
	 */
	private EmbeddedDvmConnection.ApplicationSettings mPendingSettings = null;

	public EmbeddedFglServer(ConnectivityService connectionManager) throws IOException
	{
		super(connectionManager);
		Log.i("Create a new local server socket");

		// A random UUID gives each server instance its own abstract socket name.
		final String localPort = UUID.randomUUID().toString();
		try
		{
			mServerSocket = new LocalServerSocket(localPort);
		}
		catch(IOException e)
		{
			Log.e("Unable to listen on local port '" + localPort + "'", e);
			String errorUnableToListen = connectionManager.getString(R.string.error_unable_to_listen_on_port);
			
			Toast.makeText(connectionManager, String.format(errorUnableToListen, localPort), Toast.LENGTH_LONG).show();
			// Rethrown after the toast, so the caller sees the failure and the accept thread is
			// never started.
			throw e;
		}

		// Started only after the socket is bound, since run reads its address straight away.
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Returns the launch id, or -1 with a toast when another launch is still pending. A missing
	 * file throws FileNotFoundException, and any extension other than 42r, 42m or xcf throws
	 * IllegalArgumentException.
	 */
	public synchronized long startApplication(String application, ArrayList<String> parameters, Map<String, String> environ) throws IllegalArgumentException, IOException {
		File module = new File(application);

		if(module.exists() == false) {
			throw new FileNotFoundException();
		}

		String extension = FileUtils.getExtension(module).toLowerCase(Locale.US);

		if(extension.equals("42r") || extension.equals("42m") || extension.equals("xcf") == true)
		{
			long procId = -1L; // -1 means no application
			ConnectivityService connectionManager = getConnectivityService();
			if(mPendingSettings == null)
			{
				// A bad XCF or missing module throws from here before anything is launched,
				// leaving mPendingSettings null.
				mPendingSettings = new EmbeddedDvmConnection.ApplicationSettings(application, parameters, environ);

				Intent intent = new Intent(connectionManager, FglRun.class);
				intent.putExtra("APPLICATION_PATH", mPendingSettings.mApplicationDir);
				intent.putExtra("APPLICATION_NAME", mPendingSettings.mModule);
				intent.putExtra("PARAMETERS", mPendingSettings.mParameters);
				intent.putExtra("CONNECTION_ID", mPendingSettings.mId);

				ArrayList<String> environment = new ArrayList<String>();
				// Writes defaults into the settings' map, which is the caller's own map when one
				// was passed in.
				setDefaultEnvironment(mPendingSettings.mEnvironmentVariables, mPendingSettings.mApplicationDir, mPendingSettings.mId);

				for (String property : mPendingSettings.mEnvironmentVariables.keySet())
				{
					// Each entry is flattened to "NAME=value" for the service.
					environment.add(property + "=" + mPendingSettings.mEnvironmentVariables.get(property));
				}

				intent.putExtra("ENVIRONMENT", environment);
				// The log cache folder for this id exists before the service starts.
				Path.createVMLogsCacheFolder(getConnectivityService(), mPendingSettings.mId);

				getConnectivityService().startService(intent);

				procId = mPendingSettings.mId;
			}
			else
			{
				Toast.makeText(connectionManager, R.string.already_a_pending_connection, Toast.LENGTH_LONG).show();
			}

			return procId;
		}

		throw new IllegalArgumentException("Only 42r or 42m files are allowed");
	}

	@Override
	public void run()
	{

		Log.i("Waiting for new incoming local connections");
		Log.d("Listening on port '", mServerSocket.getLocalSocketAddress().getName(), "'");

		// Exits only when accept or the surrounding handling throws IOException. Charset errors
		// are reported and the loop keeps going.
		while(true)
		{
			EmbeddedDvmConnection.ApplicationSettings settings = null;
			try
			{
				// Blocking call
				LocalSocket socket = mServerSocket.accept();

				// The next incoming socket is paired with the pending settings. Clearing them
				// lets another launch start.
				synchronized(this)
				{
					// Taking and clearing under the lock means each pending launch is paired with
					// exactly one socket, and new launches are allowed again.
					settings = mPendingSettings;
					mPendingSettings = null;
				}
				if(settings != null)
				{
					try
					{
						// The connection starts itself in its constructor, so no reference is kept
						// here.
						new EmbeddedDvmConnection(this, socket, settings);
					}
					catch(IOException e)
					{
						// Only this connection is lost: the server goes on accepting.
						Log.e("Unexpected local socket I/O Error. Connection aborted.");
					}
				}
				else
				{
					Log.e("Unexpected incomming local DVM connection. Dropping. The DVM may have taken more than ", DVM_WAIT_TIMEOUT, "ms to connect");
					try
					{
						socket.close();
					}
					catch (IOException e)
					{
					}
				}

				Log.i("New local DVM connected");
			}
			catch(IOException e)
			{
				Log.e("Embedded socket server stopped.");
				break;
			}
			catch(UnsupportedCharsetException e)
			{
				Log.e("Charset '", e.getCharsetName(), "' isn't supported.");
				showToast(String.format(getConnectivityService().getString(R.string.unsupported_encoding), e.getCharsetName()));

				// settings is non-null here, as only the connection constructor throws charset
				// exceptions. The failed launch's cache folders are removed.
				Path.deleteApplicationCacheFolders(getConnectivityService(), settings.mId);
			}
			catch(IllegalCharsetNameException e)
			{
				Log.e("'", e.getCharsetName(), "' isn't a valid charset name.");
				showToast(String.format(getConnectivityService().getString(R.string.unsupported_encoding), e.getCharsetName()));

				Path.deleteApplicationCacheFolders(getConnectivityService(), settings.mId);
			}
		}

		try
		{
			// Close the local server socket
			mServerSocket.close();
		}
		catch(IOException e)
		{
			Log.e("An exception occurred while closing the local server socket :", e);
		}
	}

	/**
	 * Keys that are always overwritten: PWD, FGLDIR, FGLSERVER, and FGLDBDEBUG and FGLDBIF when
	 * debugging. Keys that are filled only if absent: FGLPROFILE (and only if the file exists),
	 * FGLRESOURCEPATH, TMPDIR, DBDATE and DBFORMAT.
	 */
	private void setDefaultEnvironment(Map<String, String> environ, String workingDirectory, long mConnectionID)
	{
		if(environ.containsKey("FGLPROFILE") == false)
		{
			File profile = new File(workingDirectory, "fglprofile");
			if(profile.exists() == true)
			{
				environ.put("FGLPROFILE", profile.getPath());
			}
		}

		environ.put("PWD", workingDirectory);

		if(DebugService.isEnabled())
		{
			environ.put("FGLDBDEBUG", "1");
			environ.put("FGLDBIF", Net.LOOPBACK_ADDRESS);
		}

		environ.put("FGLDIR", Path.getPrivateFglDirPath(ConnectivityService.getInstance()));

		LocalSocketAddress socketAddress = mServerSocket.getLocalSocketAddress();
		Assert.assertNotNull(socketAddress);
		environ.put("FGLSERVER", "abstractunix://" + socketAddress.getName());

		if(environ.containsKey("FGLRESOURCEPATH") == false)
		{
			// The second call prepends, giving "<dir>/<locale>:<dir>/<language>".
			concatEnvironmentVariable(environ, "FGLRESOURCEPATH", workingDirectory + File.separatorChar + Commons.getLanguage(getConnectivityService()));
			concatEnvironmentVariable(environ, "FGLRESOURCEPATH", workingDirectory + File.separatorChar + Commons.getLocale(getConnectivityService()));
		}

		if (environ.containsKey("TMPDIR") == false)
		{
			// Per-connection temp folder, so concurrent or successive launches do not share temp
			// files.
			environ.put("TMPDIR", Path.getPrivateTempCachePath(getConnectivityService(), mConnectionID));
		}

		if (environ.containsKey("DBDATE") == false)
		{
			environ.put("DBDATE", getDbDate());
		}

		if (environ.containsKey("DBFORMAT") == false)
		{
			environ.put("DBFORMAT", getDbFormat());
		}
	}


	/**
	 * Prepends with a ':' separator. Example: an existing "/x" with toAppend "/y" gives "/y:/x".
	 */
	private void concatEnvironmentVariable(Map<String, String> environ, String variableName,String toAppend){
		if (environ.containsKey(variableName))
		{
			String resourcePath = environ.get(variableName);
			environ.put(variableName, toAppend.concat(":"+ resourcePath));
		}
		else
		{
			environ.put(variableName, toAppend);
		}
	}


	/**
	 * Formats 22 November 2000 in the device's date style and derives the field order and
	 * separator from where the year, 11 and 22 appear. Example: "11/22/2000" gives month 0, day 3,
	 * year 6, so the separator is "/" and the result is "MDY4/".
	 */
	public String getDbDate()
	{
		String dbDate = null;

		java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getConnectivityService());
		String myDateString = dateFormat.format(new Date(100, 10, 22));

		int y4Index = myDateString.indexOf("2000");
		// A format with a two-digit year shows "00", and its year field is two characters long.
		int yearLength = 4;
		if (y4Index < 0)
		{
			// Example: "22.11.00" finds "00" at 6 with a year length of 2, producing "DMY4.".
			y4Index = myDateString.indexOf("00");
			yearLength = 2;
		}
		int mIndex =  myDateString.indexOf("11");
		int dIndex =  myDateString.indexOf("22");
		String separator;

		if ((y4Index < mIndex) && (y4Index < dIndex))
		{
			if (mIndex < dIndex)
			{
				separator = myDateString.substring(y4Index + yearLength, mIndex).trim();
				dbDate = "Y4MD" + separator;
			}
			else
			{
				separator = myDateString.substring(y4Index + yearLength, dIndex).trim();
				dbDate = "Y4DM" + separator;
			}
		}
		else
		{
			if (mIndex < dIndex)
			{
				if (dIndex < y4Index)
				{
					separator = myDateString.substring(mIndex + 2, dIndex).trim();
					dbDate = "MDY4" + separator;
				}
				else
				{
					separator = myDateString.substring(mIndex + 2, y4Index).trim();
					dbDate = "MY4D" + separator;
				}
			}
			else
			{
				if (mIndex < y4Index)
				{
					separator = myDateString.substring(dIndex + 2, mIndex).trim();
					dbDate = "DMY4" + separator;
				}
				else
				{
					separator = myDateString.substring(dIndex + 2, y4Index).trim();
					dbDate = "DY4M" + separator;
				}
			}
		}

		return dbDate;
	}

	/**
	 * Example: "$1,000.00" gives ":,:.:". Example: "1.000,00 €" gives ":.:,:", because no '.'
	 * appears after the separator position.
	 */
	public String getDbFormat() 
	{
		String dbFormat;

		String myAmountString;

		NumberFormat myAmountFormat = NumberFormat.getCurrencyInstance();
		myAmountString = myAmountFormat.format(1000.0);

		// Locate the '1' digit; the character following it is the thousand separator.
		int nLoop = myAmountString.indexOf('1');
		String thousSep = myAmountString.substring(nLoop + 1, nLoop + 2);

		// No separator ('0' follows directly) or a character from '{' upward: use '*'.
		char c = thousSep.charAt(0);
		// A non-breaking space separator also falls at or above '{' and becomes '*'.
		if ((thousSep.equals("0")) || (c >= '{'))
		{
			thousSep = "*";
		}

		// Locate the decimal marker: '.' after the thousand separator position, and if it is not
		// found the decimal marker is ','.
		char decimalSep;
		if (myAmountString.indexOf('.', nLoop + 2) != -1)
		{
			decimalSep = '.';
		}
		else
		{
			decimalSep = ',';
		}

		// Finish the format.
		dbFormat = ":" + thousSep + ":" + decimalSep + ":";
		return dbFormat;
	}

	
	/**
	 * run's accept loop ends only when accept throws IOException, and it then closes this same
	 * socket again.
	 */
	@Override
	public void stop() 
	{
		try {
			mServerSocket.close();
		} catch (IOException e) {
			Log.e("An error occured while closing the embedded FGL connection");
		}
	}

	/**
	 * Discards the waiting launch of that connection so startApplication can start another.
	 */
	public synchronized void processKilled(long connectionID) {
		// The id check keeps a kill from an older connection from dropping a newer pending launch.
		if (mPendingSettings != null && mPendingSettings.mId == connectionID)
			mPendingSettings = null;
	}
}
