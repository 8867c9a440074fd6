package com.torberex.gma.vmservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.torberex.gma.Log;
import com.torberex.gma.Path;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.GeneroAndroidClientUncaughtException;
import com.torberex.gma.configuration.GeneroMobileConfiguration;
import com.torberex.gma.core.IFglRunService;
import com.torberex.gma.core.IFglRunServiceCallback;
import com.torberex.gma.core.R;
import com.torberex.gma.debugservice.DebugService;
import com.torberex.gma.util.FileUtils;
import com.torberex.gma.vm.FglLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class ConnectivityService Service that wrapped the socket communication between the server and the client
 */
public final class ConnectivityService extends Service
{
	public static final String
	    STARTUP_PARAMETERS = "STARTUP_PARAMETERS";

	private static final String
		TIMEOUT = "TIMEOUT",
		URL = "URL",
		PATH = "PATH",
		PORT = "PORT",
		PARAMETERS = "PARAMETERS",
		ENV_PREFIX = "ENV_",
		DEBUG_SERVICE = "DEBUG_SERVICE";

	/**
	 * Singleton
	 */
	private static ConnectivityService mInstance = null;

	/**
	 * Returns the service singleton
	 * 
	 * @return the service singleton
	 */
	public static ConnectivityService getInstance()
	{
		return mInstance;
	}

	/**
	 * Every new instance becomes the singleton and installs the default uncaught exception handler
	 * for the whole process.
	 */
	public ConnectivityService()
	{
		mInstance = this;
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());

		// The cookie is the Bundle built in registerCallback. The id stays -1 only when the cookie
		// is null or not a Bundle.
		IFglRunCallbackDied<IFglRunServiceCallback> remoteCallbackDied = new IFglRunCallbackDied<IFglRunServiceCallback>()
		{
			@Override
			public void remoteCallbackDied(IFglRunServiceCallback fglRunCallback, Object cookie)
			{
				// A -1 value means the connection id could not be read from the cookie
				long connectionId = -1;
				if(cookie != null && cookie instanceof Bundle) {
					connectionId = ((Bundle) cookie).getLong("CONNECTION_ID");
				}


				if(connectionId == -1) {
					Log.e("FglRun process died but connection id is -1. Something went wrong with the IPC");
				}
				else {
					// The stderr log is checked before the connection's cache folders are deleted.
					showVMLogsIfNecessary(connectionId);
					Path.deleteApplicationCacheFolders(ConnectivityService.this, connectionId);	// We delete the cache folders of the connection.
					Intent intent = new Intent("RECEIVER_NOTIFICATION");
					intent.putExtra("IS_RUNNING", false);
					sendBroadcast(intent);
					if (mEmbeddedFglServer != null)
						mEmbeddedFglServer.processKilled(connectionId);
				}
			}
		};
		// Assigned here rather than at the declaration because the died callback above reads
		// instance members of this service.
		mDiedableCallbacks = new FglRunCallbackListWithDiedCallback<IFglRunServiceCallback>(remoteCallbackDied);
	}

	/**
	 * Starts an embedded application
	 * 
	 * @param executablePath
	 * @return the connection id, -1 on failure
	 */
	public long startEmbedded(String executablePath, ArrayList<String> params, Map<String, String> environment)
	{
		// FileNotFoundException must stay above IOException. It is a subclass, and after the
		// broader catch it would not compile. Every failure logs, shows a toast and returns -1.
		try {
			return mEmbeddedFglServer.startApplication(executablePath, params, environment);
		}
		catch (FileNotFoundException e)
		{
			Log.e("Application not found: ", new File(executablePath).getPath(), e);
			Toast.makeText(this, R.string.application_not_found_message, Toast.LENGTH_LONG).show();
		}
		catch (IllegalArgumentException e)
		{
			File f = new File(executablePath);
			Log.e("File '", f.getPath(), "' isn't a valid Genero executable", e);
			Toast.makeText(this, String.format(this.getString(R.string.invalid_genero_executable), (f.getPath())), Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			Log.e("Unable to read the XCF file: ", new File(executablePath).getPath(), e);
			Toast.makeText(this, R.string.unexpected_io_error, Toast.LENGTH_LONG).show();
		}
		return -1;
	}
	
	/**
	 * startHttp
	 * 
	 * @param url
	 * @param timeout
	 * @return the connection id
	 */
	public long startHttp(String url, int timeout)
	{
		HttpDvmConnection httpDvmConnection = new HttpDvmConnection(this, url, timeout);
		return httpDvmConnection.getId();
	}

	@Override
	public final IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	/**
	 * Shows the error activity with the exception, its cause and at most four stack frames. It
	 * then closes all connections, stops both services and ends the process with status 10.
	 */
	private static class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
	{
		@Override
		public void uncaughtException(Thread t, Throwable exception)
		{
			exception.printStackTrace();
			ConnectivityService service = ConnectivityService.getInstance();
			//We have the choice to ignore the exception and maybe the app won't crash.
			//However it's a safer move to tell that to the user,
			// because the after effects of the exception are unknown.
			if (service != null)
			{
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(exception.toString());
				stringBuilder.append("\n\n");
				stringBuilder.append("Caused by: ").append(exception.getCause());
				stringBuilder.append("\n");
				// Frames 0 to 3 are appended, so a 20-frame trace contributes 4 lines.
				for (int i = 0; i < exception.getStackTrace().length; i++)
				{
					if (i > 3)
					{
						break;
					}
					stringBuilder.append("\n");
					stringBuilder.append(exception.getStackTrace()[i].toString());
				}
				Intent i = new Intent(service, GeneroAndroidClientUncaughtException.class);
				i.putExtra("ERROR", stringBuilder.toString());
				i.putExtra("DEBUG_SERVICE_ENABLED", DebugService.isEnabled());
				// Required because the activity is started from a Service context, not an
				// Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(i);

				//Stop the server
				for (AbstractDvmConnection dvmConnection : service.getDvmConnections())
				{
					dvmConnection.close();
				}
				service.stopSelf();
			}
			// Checked even when the connectivity service is already gone.
			if (DebugService.isEnabled())
				DebugService.getInstance().stopSelf();
			System.exit(10);
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			// A new embedded server is created on every start command.
			if (mEmbeddedFglServer != null)
			{
				mEmbeddedFglServer.stop();
			}
			mEmbeddedFglServer = new EmbeddedFglServer(this);
		}
		catch (IOException e)
		{
			Toast.makeText(this, R.string.unable_to_start_server_socket, Toast.LENGTH_LONG).show();
			Log.e("Unable to initialize the local server socket", e);
			stopSelf();
			return Service.START_NOT_STICKY;
		}

		// start the remote server unless an application is deployed
		try
		{
			// The remote server is opened only when no application is deployed with the client.
			// Its port comes from the PORT extra, default 6400.
			if (getString(R.string.deploy_autostart_application_path).isEmpty())
			{
				int defaultPort = RemoteFglServer.DEFAULT_PORT;
				if (intent != null)
				{
					defaultPort = intent.getIntExtra(PORT, defaultPort);
				}
				if (mRemoteFglServer != null)
				{
					mRemoteFglServer.stop();
				}
				mRemoteFglServer = new RemoteFglServer(this, defaultPort);
			}
		}
		catch (IOException e)
		{
			Log.e("Unable to start the server socket", e);
			Toast.makeText(this, R.string.unable_to_start_server_socket, Toast.LENGTH_LONG).show();
			stopSelf();
			return Service.START_NOT_STICKY;
		}

		// look at startup parameters
		Bundle params = Bundle.EMPTY;
		if (intent != null)
		{
			params = intent.getBundleExtra(STARTUP_PARAMETERS);
		}

		// if using embedded, start the application
		String deployAutostartApplicationPath = getResources().getString(R.string.deploy_autostart_application_path);
		if (deployAutostartApplicationPath.isEmpty())
		{
			// URL takes precedence over PATH. The HTTP timeout defaults to 10000.
			String url = params.getString(URL);
			if (url != null)
			{
				getInstance().startHttp(url, params.getInt(TIMEOUT, HttpDvmConnection.DEFAULT_TIMEOUT));
			}
			else
			{
				String path = params.getString(PATH);
				if (path != null)
				{
					String parametersString = params.getString(PARAMETERS);
					ArrayList<String> parameters = null;
					if (parametersString != null)
					{
						// Trimmed, then split on whitespace runs: " -a  b " gives ["-a", "b"].
						// Without PARAMETERS the list stays null.
						parameters = new ArrayList<String>(Arrays.asList(parametersString.trim().split("\\s+")));
					}

					Map<String, String> environment = null;
					// Every ENV_ key becomes one environment entry with the prefix stripped:
					// ENV_LANG=x gives LANG=x. With no such key the map stays null.
					for (String key : params.keySet())
					{
						if (key.startsWith(ENV_PREFIX))
						{
							if (environment == null)
							{
								environment = new HashMap<String, String>();
							}
							environment.put(key.substring(ENV_PREFIX.length()), params.getString(key));
						}
					}

					getInstance().startEmbedded(path, parameters, environment);
				}
			}
		}
		else
		{
			// An application is deployed with the client: start it directly
			String path = Path.getPrivateAppsPath(this) +"/"+ deployAutostartApplicationPath;
			// The deployed application starts with no parameters and no extra environment.
			getInstance().startEmbedded(path, null, null);
		}

		// start debug service, if requested
		boolean isDebugServiceEnabled = false;
		// Only the exact value "enable" turns the debug service on. It is started only if no
		// instance exists yet.
		String debugService = params.getString(DEBUG_SERVICE);
		if (debugService != null)
		{
			isDebugServiceEnabled = debugService.equals("enable");
		}

		if (DebugService.getInstance() == null && isDebugServiceEnabled)
		{
			startService(new Intent(this, DebugService.class));
		}
		
		// start GeneroMobileConfiguration and open the config dialog.
		if (deployAutostartApplicationPath.isEmpty())
		{
			// The configuration screen is shown only when no application is deployed.
			Intent i = new Intent(this, GeneroMobileConfiguration.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}

		// START_STICKY lets the system recreate the service after it is killed, with a null
		// intent.
		return START_STICKY;

	}

	@Override
	public final void onDestroy()
	{
		Log.i("Stops the connectivity service");
		// Both servers may be null, depending on how far onStartCommand got.
		if (mEmbeddedFglServer != null)
		{
			mEmbeddedFglServer.stop();
		}
		if (mRemoteFglServer != null)
		{
			mRemoteFglServer.stop();
		}
		// getInstance() returns null from here on, and the uncaught exception handler checks for
		// that.
		mInstance = null;
	}

	/**
	 * The dvm has connected
	 * 
	 * @param dvmConnection
	 */
	public void onNewDvmConnection(final AbstractDvmConnection dvmConnection)
	{
		// add connection to the list
		synchronized (mDvmConnections)
		{
			mDvmConnections.add(dvmConnection);
		}
		// clean up the cache folders of connections that are no longer known
		File folder = new File(Path.getPrivateCacheConnectionsPath(this));
		// Cache folders named by a numeric id with no live connection are deleted. Non-numeric
		// names are ignored.
		for(String connectionIdInCache : folder.list()) {
			try {
				long longConnectionId = Long.parseLong(connectionIdInCache);
				if(getDvmConnection(longConnectionId) == null) {
					// getDvmConnection either returns null or a dvmConnection with longConnectionId
					Path.deleteApplicationCacheFolders(this, longConnectionId);
				}
			}
			catch (NumberFormatException e) {
				// Folder name is not a connection id, skip it
			}
		}

		// launch next activity
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// For a deployed application the embedded server closes after its first
				// connection, so no other connection can attach.
				if (!getString(R.string.deploy_autostart_application_path).isEmpty())
				{
					// An application is deployed with the client: close the embedded server so no other connection ends here
					mEmbeddedFglServer.stop();
					mEmbeddedFglServer = null;
				}
				// open GeneroAndroidClient Activity.
				Intent i = new Intent(ConnectivityService.this, GeneroAndroidClient.class);
				i.putExtra("dvmConnectionId", dvmConnection.getId());
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
	}

	/**
	 * A dvm has disconnected. Clean up and kill activity if on 1 GeneroApp only phone
	 * 
	 * @param dvmConnection
	 */
	public void onDvmConnectionClosed(AbstractDvmConnection dvmConnection)
	{
		// remove connection from the list
		synchronized (mDvmConnections)
		{
			// Removal is under the same lock as insertion. The stopSelf for a deployed application
			// is posted to the handler thread.
			mDvmConnections.remove(dvmConnection);
		}

		// if an application is deployed with the client, stop yourself once it disconnects
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!getString(R.string.deploy_autostart_application_path).isEmpty())
				{
					Log.d("Deployed app disconnected, closing");
					stopSelf();
				}
			}
		});
	}

	/**
	 * Searches for a dvm connection, given its id
	 * 
	 * @param id
	 *            looked for running connection id
	 * @return the found connection, null is the id is unknown
	 */
	public AbstractDvmConnection getDvmConnection(long id)
	{
		// Linear scan that returns the first connection with the id.
		synchronized (mDvmConnections)
		{
			for (AbstractDvmConnection connection : mDvmConnections)
			{
				if (connection.getId() == id)
					return connection;
			}
		}

		return null;
	}

	/**
	 * Returns the number of connections
	 * 
	 * @return number of connections
	 */
	public int getConnectionCount()
	{
		return mDvmConnections.size();
	}

	/**
	 * Returns the Remote FGL program listening socket port
	 * 
	 * @return the Remote FGL program listening socket port
	 */
	public int getRemoteFglServerPort()
	{
		// -1 when no remote server exists, for example when an application is deployed.
		return (mRemoteFglServer != null) ? mRemoteFglServer.getServerSocket().getLocalPort() : -1;
	}

	/**
	 * Returns the list of DvmConnections
	 * 
	 * @return the list of DvmConnections
	 */
	public List<AbstractDvmConnection> getDvmConnections()
	{
		// Returns the live list, not a copy. Callers mutating or iterating it alongside other
		// threads should hold its lock.
		return mDvmConnections;
	}

	public Handler getHandler()
	{
		return mHandler;
	}

	/**
	 * registerCallback stores the callback's connection id as its death cookie, then broadcasts
	 * IS_RUNNING true.
	 */
	private final IFglRunService.Stub mBinder = new IFglRunService.Stub()
	{
		@Override
		public void registerCallback(IFglRunServiceCallback callback) throws RemoteException
		{
			Bundle bundle = new Bundle();
			bundle.putLong("CONNECTION_ID", callback.getConnectionId());
			// the bundle comes back as cookie when the callback's process dies
			mDiedableCallbacks.register(callback, bundle);  

			Intent intent = new Intent("RECEIVER_NOTIFICATION");
			intent.putExtra("IS_RUNNING", true);
			sendBroadcast(intent);
		}

		@Override
		public void unregisterCallback(IFglRunServiceCallback callback) throws RemoteException
		{
			mDiedableCallbacks.unregister(callback);
		}
	};

	private final FglRunCallbackListWithDiedCallback<IFglRunServiceCallback> mDiedableCallbacks;
	/**
	 * The list of connected DVM
	 */
	private final ArrayList<AbstractDvmConnection> mDvmConnections = new ArrayList<AbstractDvmConnection>();
	/**
	 * The fgl server for embedded dvm
	 */
	private EmbeddedFglServer mEmbeddedFglServer = null;
	/**
	 * The fgl server for remote dvm to connect
	 */
	private RemoteFglServer mRemoteFglServer = null;
	/**
	 * Handler() binds to the looper of the thread that constructs the service.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The log activity opens only if stderr.log exists and is not empty.
	 */
	public void showVMLogsIfNecessary(long mConnectionId) {
		String fglPath = Path.getPrivateVMLogsCachePath(this, mConnectionId);

		File debugFile = new File(fglPath, "stderr.log");
		if (debugFile.exists() && debugFile.length() != 0)
		{
			Intent intent = new Intent(this, FglLog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("STDERR_MESSAGE", FileUtils.readFile(debugFile));
			startActivity(intent);
		}
	}
}
