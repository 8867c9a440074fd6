package com.torberex.gma.vmservice;

import android.widget.Toast;

/**
 *	Abstract Fgl server class
 */
public abstract class AbstractFglServer
{
	/**
	 * The service that created this server; subclasses reach it through getConnectivityService.
	 */
	private ConnectivityService	mMessenger;

	/**
	 * Constructor
	 * 
	 * @param manager
	 *            message manager reference
	 */
	public AbstractFglServer(ConnectivityService manager)
	{
		mMessenger = manager;
	}

	public ConnectivityService getConnectivityService()
	{
		return mMessenger;
	}

	/**
	 * Shows a long toast from a server thread: it is posted to the service's main thread.
	 */
	protected void showToast(final String text)
	{
		mMessenger.getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(mMessenger, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * stop the server
	 */
	public abstract void stop();
}
