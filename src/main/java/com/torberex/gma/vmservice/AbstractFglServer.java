package com.torberex.gma.vmservice;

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
	 * stop the server
	 */
	public abstract void stop();
}
