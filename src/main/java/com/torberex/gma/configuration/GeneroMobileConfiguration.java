/*
 * Start screen for running Genero applications on the device. The main page has buttons to start
 * an embedded application, reinstall bundled applications, open About, and toggle the debug
 * service. Its second ViewFlipper page is a file browser over a private and a public apps folder,
 * listing folders that hold .xcf or .42r files and those files themselves. The browser walks
 * mCurrentFolder up and down, where null means the top level. Picking a file stores it in
 * mApplication and hands its path to ConnectivityService. Broadcast receivers keep the debug
 * switch and the refresh spinner in step with background services.
 */
package com.torberex.gma.configuration;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.torberex.gma.Log;
import com.torberex.gma.Path;
import com.torberex.gma.client.About;
import com.torberex.gma.client.widgets.ProgressDialog;
import com.torberex.gma.core.R;
import com.torberex.gma.debugservice.DebugService;
import com.torberex.gma.util.Net;
import com.torberex.gma.vm.ApplicationInstaller;
import com.torberex.gma.vmservice.ConnectivityService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import junit.framework.Assert;

public class GeneroMobileConfiguration extends Activity
{
	/**
	 * Executable picked in the browser. startEmbedded launches it when it is non-null and then
	 * clears it; when it is null, startEmbedded only flips to the browser page.
	 */
	private File	       mApplication	= null;
	/**
	 * Folder the browser is listing. null is the top level, which shows just mAppsFolder and
	 * mExtAppsFolder.
	 */
	private File           mCurrentFolder = null;
	private File           mAppsFolder = null;
	private File           mExtAppsFolder = null;
	/**
	 * Both receivers are registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mDebugServiceReceiver;
	private BroadcastReceiver mRefreshBroadcastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ActionBar ab = getActionBar();
		// Throws AssertionFailedError if the theme gives this activity no action bar.
		Assert.assertNotNull(ab);
		ab.hide();
		
		setContentView(R.layout.genero_mobile_configuration);

		final Button startEmbeddedButton = (Button)findViewById(R.id.generoMobileConfigurationStartEmbeddedButton);
		final Button reinstallAppsButton = (Button)findViewById(R.id.generoMobileConfigurationReinstallApplication);
		final Button aboutButton = (Button)findViewById(R.id.generoMobileConfigurationAbout);
		final Switch debugServiceSwitch = (Switch)findViewById(R.id.generoMobileConfigurationDebugService);
		final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.generoMobileConfigurationRefreshLayout);
		// Pull-to-refresh is disabled, so only the IS_RUNNING broadcast below moves the spinner.
		swipeRefreshLayout.setEnabled(false);

		mRefreshBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.hasExtra("IS_RUNNING")) {
					final boolean isRefreshing = intent.getBooleanExtra("IS_RUNNING", false);

					// post runs setRefreshing on the layout's UI thread.
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(isRefreshing);
						}
					});
				}
			}
		};

		startEmbeddedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startEmbedded();
			}
		});

		reinstallAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reinstallApplications();
			}
		});

		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent aboutBoxIntent = new Intent(GeneroMobileConfiguration.this, About.class);
				startActivity(aboutBoxIntent);
			}
		});

        /*
         * DebugService : BroadcastReceiver
         */
        mDebugServiceReceiver = new BroadcastReceiver()
        {
        	@Override
        	public void onReceive(Context context, Intent intent)
        	{
        		Bundle bundle = intent.getExtras();

        		if (bundle.containsKey("IS_STARTED"))
        		{
        			boolean isStarted = bundle.getBoolean("IS_STARTED");
        			
        			// A change of checked state here also fires the listener set below. That is
        			// harmless for true because of the getInstance guard, but false sends another
        			// stop broadcast.
        			debugServiceSwitch.setChecked(isStarted);
        		}
        	}
        };

		// Set before the listener is attached, so the initial state starts or stops nothing.
		debugServiceSwitch.setChecked(DebugService.getInstance() != null);
		debugServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The singleton check avoids starting a second service when one already runs.
					if (DebugService.getInstance() == null) {
						startService(new Intent(GeneroMobileConfiguration.this, DebugService.class));
					}
				} else {
					// Stopping goes through a broadcast to the service, not stopService.
					sendBroadcast(new Intent("com.torberex.gma.debugservice.DebugService.STOP_SERVICE"));
				}
			}
		});

		// Prepares both apps folders and the placeholder file, and fills the list before the
		// receivers start delivering.
		resetGeneroAppsBrowser();

		registerReceiver(mDebugServiceReceiver, new IntentFilter("com.torberex.gma.debugservice.DebugService.RECEIVER"));
		registerReceiver(mRefreshBroadcastReceiver, new IntentFilter("RECEIVER_NOTIFICATION"));


	}

	@Override
	protected void onStart() {
		super.onStart();

		View view = findViewById(R.id.generoMobileConfigurationStartEmbeddedButton);
		if (view != null) {
			view.requestFocus();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		TextView error = (TextView)findViewById(R.id.generoMobileConfigurationNoWifiTextView);
		TextView address = (TextView)findViewById(R.id.generoMobileConfigurationAddressTextView);


		ConnectivityService connectivityService = ConnectivityService.getInstance();

		// Without a connectivity service nothing can run, so the screen closes.
		if (connectivityService == null)
		{
			finish();
		}
		else
		{
			int port = connectivityService.getRemoteFglServerPort();

			// Port -1 means no remote server port is open, so both status texts are hidden.
			if (port != -1)
			{
				String ip = Net.getHostIpAddress(GeneroMobileConfiguration.this);

				if (ip == null)
				{
					error.setVisibility(View.VISIBLE);
					address.setVisibility(View.GONE);
				}
				else
				{
					error.setVisibility(View.GONE);
					address.setVisibility(View.VISIBLE);
				}

				// The address is ip and port joined with a colon; for example, port 6400 ends the
				// text with ":6400".
				address.setText(getString(R.string.waiting_genero_vm_on, ip + ":" + port));

				if (android.os.Build.PRODUCT.contains("sdk"))
				{
					TextView textView = (TextView)findViewById(R.id.generoMobileEmulatorMessage);

					textView.setVisibility(View.VISIBLE);
					textView.setText(getString(R.string.emulator_redirection, port));
				}
				
				// If PRODUCT holds both substrings, this block runs last and its text replaces the
				// emulator message.
				if (android.os.Build.PRODUCT.contains("vbox"))
				{
					TextView textView = (TextView)findViewById(R.id.generoMobileEmulatorMessage);

					textView.setVisibility(View.VISIBLE);
					textView.setText(R.string.genymotion_address);
				}
			}
			else
			{
				error.setVisibility(View.GONE);
				address.setVisibility(View.GONE);
			}
		}
	}

    @Override
    public void onBackPressed()
    {
    	ViewFlipper viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
    	
    	// Child 0 is the main page and child 1 the browser. Any other child returns to the main
    	// page.
    	switch (viewFlipper.getDisplayedChild())
    	{
	    	case 0:
	    		finish();
	    		break;
	    	case 1:
	    		// At the browser's top level Back returns to the main page; deeper down it climbs
	    		// one folder.
	    		if (mCurrentFolder == null)
	    		{
	        		viewFlipper.setDisplayedChild(0);
	    		}
	    		else
	    		{
	    			browserGeneroAppOneLevelUp();
	    		}
	    		break;
	    	default:
	    		viewFlipper.setDisplayedChild(0);
    	}
    }
    
	@Override
	public void finish()
	{
		// Every exit, including the one from onResume, stops the connectivity service if it is
		// running.
		if (ConnectivityService.getInstance() != null)
		{
			stopService(new Intent(this, ConnectivityService.class));
		}

		super.finish();
	}
	
	@Override
	public void onDestroy()
	{
        if (mDebugServiceReceiver != null)
        {
            unregisterReceiver(mDebugServiceReceiver);
        }

        if (mRefreshBroadcastReceiver != null)
        {
            unregisterReceiver(mRefreshBroadcastReceiver);
        }

		super.onDestroy();
	}


	private void resetGeneroAppsBrowser()
	{
		// Always restarts browsing at the top level.
		mCurrentFolder = null;
		
		mAppsFolder = new File(Path.getPrivateAppsPath(this));

       	mExtAppsFolder = new File(Path.getPublicAppsPath());
        
        // mkdirs creates the public folder when it is missing. The placeholder is handled only if
        // the folder exists afterwards.
        if ((mExtAppsFolder.exists() || mExtAppsFolder.mkdirs()))
        {
        	File dummy = new File(mExtAppsFolder, "Place any Genero executable here");
        	
        	// Create a placeholder text file to tell the user where to put executables
        	if (!dummy.exists())
        	{
            	try
				{
					dummy.createNewFile();
				}
				catch (IOException e)
				{
            		Log.e("Unable to create the placeholder text", e);
				}
        	}
        	
        	// Registers the placeholder with the media scanner as text/plain. This runs even when
        	// creating the file failed.
        	MediaScannerConnection.scanFile(getApplicationContext(),
        		new String[] { dummy.getAbsolutePath() },
        		new String[] { "text/plain" }, null);
        }
        
        createGeneroAppsBrowser();
	}
	
    private void createGeneroAppsBrowser()
    {
		final ArrayList<File> browserEntries = new ArrayList<File>();
		
       	// The top level lists only the two roots. Deeper levels start with a null entry that the
       	// adapter shows as "..".
       	if (mCurrentFolder == null)
		{
       		browserEntries.add(mAppsFolder);
       		browserEntries.add(mExtAppsFolder);
		}
		else
		{
			browserEntries.add(null); // Add .. to browser one level up

			File[] files = mCurrentFolder.listFiles();
			// listFiles returns null for an unreadable folder or a non-folder, which is treated
			// here as an empty folder.
			for (File f : files != null ? files : new File[0])
			{
				// Folders appear only if an executable sits somewhere beneath them. Loose
				// executables appear too, and all other files are skipped.
				if (f.isDirectory() && containsExecutable(f))
				{
					browserEntries.add(f);
				}
        		else if (isExecutable(f))
        		{
        			browserEntries.add(f);
        		}
			}
		}

       	// Sorts null first, then folders, then files, each group by name ignoring case. For
       	// example, [b.42r, folder Apps, null] becomes [null, Apps, b.42r].
       	Collections.sort(browserEntries, new Comparator<File>()
		{
			@Override
			public int compare(File lhs, File rhs)
			{
				// 0: Equal
				// -1: This first
				// +1: Other first

				if (lhs == null)
				{
					return -1;
				}
				if (rhs == null)
				{
					return 1;
				}

				// Mixed pairs fall through to the line below, which puts the folder first.
				if (lhs.isDirectory() && rhs.isDirectory() || lhs.isFile() && rhs.isFile())
				{
					return lhs.getName().toLowerCase(Locale.getDefault()).compareTo(rhs.getName().toLowerCase(Locale.getDefault()));
				}

				return lhs.isDirectory() ? -1 : 1;
			}

		});
       	
        final ListView fileList = (ListView)findViewById(R.id.generoMobileConfigurationFileList);
        final Activity configuration = this;

		final ArrayAdapter<File> arrayAdapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_activated_1, browserEntries)
        {
        	@Override
    	    public View getView(int position, View convertView, ViewGroup parent) {
    	        View view = convertView;

    	        if (view == null)
    	        {
                    // Rows use the app's own layout rather than the simple_list_item layout passed
                    // to the constructor.
                    view = configuration.getLayoutInflater().inflate(R.layout.applications_list_line, null);
    	        }

                TextView mainText = (TextView)view.findViewById(R.id.applicationLineMainText);
    	        ImageView externalIndicator = (ImageView)view.findViewById(R.id.external_indicator);

    	    	File entry = (File)fileList.getItemAtPosition(position);
   	    	    
    	    	// A null entry is the ".." row with a back icon. Folders get a collection icon and
    	    	// files a play icon.
    	    	if (entry == null)
    	    	{
    	    		externalIndicator.setImageResource(R.drawable.ic_back);
    	   	   	    mainText.setText("..");
    	    	}
    	    	else
    	    	{
    	    		if (entry.isDirectory())
        	    	{
        	    		externalIndicator.setImageResource(R.drawable.ic_collection);
        	    		mainText.setText(entry.getName());
        	    	    	
        	    	}
        	    	else
        	    	{
        	    		externalIndicator.setImageResource(R.drawable.ic_play);
        	   	   	    mainText.setText(entry.getName());
        	    	}
    	    	}

    	        return view;
    	    }
        };
        
        fileList.setAdapter(arrayAdapter);
		fileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		fileList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View currentView, int position, long id)
			{
				File entry = (File)fileList.getAdapter().getItem(position);
			    
				// null climbs a level, a folder is entered and re-listed, and a file is launched.
				if (entry == null)
			    {
					browserGeneroAppOneLevelUp();
			    }
			    else
			    {
					if (entry.isDirectory())
		    	    {
		    	    	mCurrentFolder = entry;
		    	    	createGeneroAppsBrowser();
		    	    }
		    	    else
		    	    {
		    	    	// mApplication must be set before startEmbedded, or it would only flip
		    	    	// pages again.
		    	    	mApplication = entry;
		    	    	startEmbedded();
		    	    }
				}
			}
		});
    }
    
    private boolean isExecutable(File file)
    {
	    // Only names ending exactly in .xcf or .42r count; the check is case-sensitive.
	    return file.getName().endsWith(".xcf") || file.getName().endsWith(".42r");
    }
    
    /**
     * Searches depth first, stopping at the first executable at any depth. For example, a/b/x.42r
     * makes both a and a/b return true. A null folder, or one that cannot be listed, gives false.
     */
    private boolean containsExecutable(File parentFile)
    {
    	boolean result = false;
    	
    	if (parentFile != null)
    	{
    		File[] files = parentFile.listFiles();
    		for (File file : files != null ? files : new File[0])
        	{
    			if (file.isDirectory())
    			{
    				result = containsExecutable(file);
    			}
    			
    			// Stops as soon as a subfolder reports an executable, so a later subfolder cannot
    			// overwrite a true result.
    			if (result) break;
    			
        		if (isExecutable(file))
        		{
        			result = true;
        			break;
        		}
        	}
    	}
    	
    	return result;
    }
    
    private void browserGeneroAppOneLevelUp()
    {
    	// Expects mCurrentFolder to be non-null. Back checks this, and ".." exists only below the
    	// top level. Leaving either root returns to the top level instead of going to its real
    	// parent.
    	if (mCurrentFolder.getAbsolutePath().equals(mAppsFolder.getAbsolutePath()))
    	{
    		mCurrentFolder = null;
    	}
    	else if (mCurrentFolder.getAbsolutePath().equals(mExtAppsFolder.getAbsolutePath()))
    	{
    		mCurrentFolder = null;
    	}
    	else
    	{
    		mCurrentFolder = mCurrentFolder.getParentFile();
    	}
		
        createGeneroAppsBrowser();
    }


	private void startEmbedded()
	{
		if (mApplication == null)
		{
			ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

			// No executable chosen yet, so show the browser page.
			viewFlipper.setDisplayedChild(1);
		}
		else
		{
			// Relies on the service instance that onResume checked; mApplication is cleared
			// afterwards, so the next start opens the browser again.
			ConnectivityService.getInstance().startEmbedded(mApplication.getPath(), null, null);

			mApplication = null;
		}
	}

	private void reinstallApplications()
	{
		ListView fileList = ((ListView)findViewById(R.id.generoMobileConfigurationFileList));
		// The list is emptied while the installer runs.
		fileList.setAdapter(null);

		try {
			final ProgressDialog progressDialog = new ProgressDialog(GeneroMobileConfiguration.this);

			progressDialog.setTitle(R.string.loading);
			progressDialog.setMessage(getString(R.string.application_resources_installation));

			ApplicationInstaller installer = new ApplicationInstaller(GeneroMobileConfiguration.this, new Runnable() {
				@Override
				public void run() {
					// Runs when installation completes: rebuilds the browser from the top level,
					// then closes the progress dialog.
					resetGeneroAppsBrowser();
					progressDialog.dismiss();
				}
			});

			installer.execute(ApplicationInstaller.getAppAssetPath(GeneroMobileConfiguration.this));

			progressDialog.show();
		} catch (RuntimeException e) {
			// Any RuntimeException from setting up or starting the install shows the
			// no-application toast and restores the listing that was cleared above.
			Toast.makeText(this, R.string.no_app_present,Toast.LENGTH_LONG).show();
			createGeneroAppsBrowser();
		}
	}
}
