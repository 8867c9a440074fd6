package com.torberex.gma.configuration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torberex.gma.Log;
import com.torberex.gma.client.widgets.ProgressDialog;
import com.torberex.gma.core.R;
import com.torberex.gma.vm.AbstractInstaller;
import com.torberex.gma.vm.ApplicationInstaller;
import com.torberex.gma.vm.FglRunInstaller;
import com.torberex.gma.vmservice.ConnectivityService;

/**
 * The launcher. It installs the VM runtime and the bundled applications from the assets when they
 * are missing or have changed, then starts ConnectivityService with its own launch extras as startup
 * parameters, and finishes.
 */
public class Startup extends Activity
{
	private static final String PORT = "PORT";

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(R.string.loading);
		mProgressDialog.setMessage(getString(R.string.application_resources_installation));

		installRuntime();
	}

	private void installRuntime()
	{
		try
		{
			String fglAssetPath = FglRunInstaller.getFglAssetPath(this);
			if (!FglRunInstaller.isInstalled(this) || !AbstractInstaller.hasSameMD5(this, fglAssetPath, FglRunInstaller.FGL_ZIP_MD5))
			{
				mProgressDialog.show();
				new FglRunInstaller(this, new Runnable() {
					@Override
					public void run() {
						installApplications();
					}
				}).execute(fglAssetPath);
				return;
			}
		}
		catch (RuntimeException e)
		{
			// No runtime is bundled: a remote VM needs none.
			Log.w("No VM runtime to install: " + e.getMessage());
		}
		installApplications();
	}

	private void installApplications()
	{
		try
		{
			String appAssetPath = ApplicationInstaller.getAppAssetPath(this);
			if (!ApplicationInstaller.isInstalled(this) || !AbstractInstaller.hasSameMD5(this, appAssetPath, ApplicationInstaller.APPLICATION_ZIP_MD5))
			{
				mProgressDialog.show();
				new ApplicationInstaller(this, new Runnable() {
					@Override
					public void run() {
						startConnectivityService();
					}
				}).execute(appAssetPath);
				return;
			}
		}
		catch (RuntimeException e)
		{
			Log.w("No application to install: " + e.getMessage());
		}
		startConnectivityService();
	}

	private void startConnectivityService()
	{
		mProgressDialog.dismiss();

		Bundle extras = getIntent().getExtras();
		Intent intent = new Intent(this, ConnectivityService.class);
		// Always a Bundle: the service reads it without a null check.
		intent.putExtra(ConnectivityService.STARTUP_PARAMETERS, extras != null ? new Bundle(extras) : new Bundle());
		if (extras != null && extras.get(PORT) instanceof Integer) // the service waits on its default port for any other PORT
		{
			intent.putExtra(PORT, extras.getInt(PORT));
		}
		startService(intent);
		finish();
	}
}
