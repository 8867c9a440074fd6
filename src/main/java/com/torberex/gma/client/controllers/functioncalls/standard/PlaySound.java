/*
 * Plays the sound file named by the front call's single argument. invoke first tries the name as a
 * path; failing that, an embedded DVM connection's search path is scanned, while a remote
 * connection goes to downloadAndPlayRemoteSoundFile, which plays from a private per-connection
 * cache or downloads into it first. playSoundFile does all playback. invoke answers null at once,
 * so playback and any download end after the call has returned.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.media.MediaPlayer;
import android.net.Uri;

import com.torberex.gma.Path;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.vmservice.AbstractDvmConnection;
import com.torberex.gma.vmservice.EmbeddedDvmConnection;
import com.torberex.gma.vmservice.FileTransfer;
import com.torberex.gma.vmservice.RemoteDvmConnection;

import java.io.File;

public class PlaySound extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 1) {
			throw new IllegalArgumentException("playsound expects one argument");
		}

		String fileName = (String) args[0];
		GeneroAndroidClient client = (GeneroAndroidClient) getCurrentActivity();
		
		AbstractDvmConnection connection = client.getDvmConnection();
		
		// Test if the file exists as is (useful if it's an absolute path)
		File sound = new File(fileName);
		
		if (sound.exists()) {
			playSoundFile(client, sound);
		}
		
		// Try locations from the search path
		else {
			if (connection instanceof EmbeddedDvmConnection) {
			
			
				// Search path order decides which copy plays; break stops at the first match, and
				// if no entry holds the file nothing plays.
				for (String searchPathEntry : connection.getFileSearchPath()) {
					sound = new File(searchPathEntry, fileName);
					if (sound.exists()) {
						playSoundFile(client, sound);
						break;
					}
				}
				
			}
			
			
			// in case of a remote DVM, try to download the file and keep a private cache
			else if (connection instanceof RemoteDvmConnection) {
				downloadAndPlayRemoteSoundFile(client, fileName);
			}
		}
		
		returnValues((Object) null);
	}
	
	public void downloadAndPlayRemoteSoundFile(GeneroAndroidClient client, String filePath) {
		
		String dlCacheRoot = Path.getPrivateCacheRootPath(client, client.getDvmConnection().getId());
		File sound = new File(dlCacheRoot, filePath);
		
		// A file cached by an earlier call plays without a new transfer.
		if (sound.exists()) {
			playSoundFile(client, sound);
		}
		
		else {
			client.getDvmConnection().newFileTransferRequest(filePath, "", dlCacheRoot, false, new FileTransfer.OnTransferEndedListener() {
				
				@Override
				public void onTransferEnded(FileTransfer transfer, FileTransfer.Status status) {
					
					// The path is rebuilt from the transfer's file name under the cache root;
					// playSoundFile checks existence, so a transfer that left no file plays
					// nothing.
					File sound = new File(dlCacheRoot, transfer.getFileName());
					playSoundFile(client, sound);
				}
			});
		}
	}
	
	public void playSoundFile(GeneroAndroidClient context, File file) {
		
		if (file.exists()) {
			
			Uri uri = Uri.parse("file://" + file.getAbsolutePath());
			
			// Play the sound
			MediaPlayer mp = MediaPlayer.create(context, uri);
			
			// MediaPlayer.create returns null when the file cannot be prepared, and then nothing
			// plays.
			if (mp != null) {
			
				// Releasing the player when the sound ends frees it without any caller action.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				
				context.getCurrentApplication().addMediaPlayer(mp);
			
				try {
					mp.start();
				}
				
				catch (IllegalStateException e) {}
			}
		}
	}
}
