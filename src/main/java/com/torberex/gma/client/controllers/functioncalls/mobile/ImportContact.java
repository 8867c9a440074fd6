/*
 * Hands a vCard string to an external viewer so the user can import it as a contact. invoke checks
 * the single argument, and importVcard writes it to a temporary .vcf file in the public vCard
 * cache folder for the current connection, then starts an ACTION_VIEW intent on that file. When
 * the viewer returns, onActivityResult deletes the temporary file and returns the original
 * content. The content and file are kept in the saved-state bundle, so the result can still be
 * handled if the activity is recreated while the viewer is shown.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torberex.gma.Log;
import com.torberex.gma.Path;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Front function call for import contact
 * 
 */
public class ImportContact extends AbstractFunctionCall {

	private static final String CONTENT = "CONTENT";
	private static final String VCARD_FILE = "VCARD_FILE";
	/**
	 * Kept so onActivityResult can return it; the viewer's result code and intent are ignored.
	 */
	private String mContent;
	private File mVCardFile;

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 1) {
			throw new IllegalArgumentException("importContact expects only one arguments");
		}
		mContent = ((String) args[0]);
		// Empty content raises an error without creating any file.
		if (!mContent.isEmpty()) {
			importVcard(mContent);
		} else {
			raiseError("the content of the vcard is empty");
		}
	}

	@Override
	public void onActivityResult(int resultCode, Intent intent) {
		Log.i("importVcardIntent: executing onActivityResult");
		// Finally need to remove the created file
		if (mVCardFile.exists()) {
			mVCardFile.delete();
		}
		returnValues(mContent);
	}

	public void importVcard(String content) {
		GeneroAndroidClient client = (GeneroAndroidClient) getCurrentActivity();
		File cacheFolder = new File(Path.getPublicVCardCachePath(client, client.getDvmConnection().getId()));

		try {
			// createTempFile inserts a unique part between "vcard" and ".vcf", so repeated calls
			// do not overwrite each other's files.
			mVCardFile = File.createTempFile("vcard",".vcf", cacheFolder);
			FileWriter filewriter = new FileWriter(mVCardFile, true);
			try {
				filewriter.write(content);
			} finally {
				// The finally block closes the writer even when write throws; that IOException
				// then reaches the catch below.
				filewriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file and clears the field, so the check below takes the
			// error branch.
			if (mVCardFile != null) {
				mVCardFile.delete();
			}
			mVCardFile = null;
		}

		// If creating or writing the file failed, no viewer is started and an error is raised.
		if ( mVCardFile != null && mVCardFile.exists()) {
			
			Intent importVcardIntent = new Intent();
			
    		importVcardIntent.setAction(Intent.ACTION_VIEW);
			// The file URI together with the vCard MIME type lets the system pick an app that
			// handles contact cards.
			importVcardIntent.setDataAndType(Uri.fromFile(mVCardFile), "text/x-vcard");

    		Log.i("importVcardIntent: startActivityForResult");
			// The answer arrives later in onActivityResult, which deletes the temporary file.
			startActivityForResult(importVcardIntent);
		}else{
			Log.e("vCard not found or null");
			raiseError("vCard not found or null");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the absolute path so onRestoreInstanceState can rebuild the File object.
		savedInstanceState.putString(VCARD_FILE, mVCardFile.getAbsolutePath());
		savedInstanceState.putString(CONTENT, mContent);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mVCardFile = new File(savedInstanceState.getString(VCARD_FILE));
		mContent = savedInstanceState.getString(CONTENT);
	}
}
