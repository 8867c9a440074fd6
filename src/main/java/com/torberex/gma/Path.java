/*
 * Builds absolute folder paths for app-private data, per-connection caches and shared storage, and
 * creates or deletes sets of cache folders. Private caches sit under the cache directory in
 * connections/<id> and public ones under the external cache directory in <id>, so each connection
 * id has its own pair of trees. Paths are joined with File.separatorChar; only the create and
 * delete helpers touch the file system.
 */
package com.torberex.gma;

import android.content.Context;
import android.os.Environment;

import com.torberex.gma.util.FileUtils;

import java.io.File;

public class Path {
	// /data/data/com.application.package
	public static String getPrivateRootPath(Context c) {
		return c.getApplicationInfo().dataDir;
	}

	// /data/data/com.application.package/InternalGeneroApps
	public static String getPrivateAppsPath(Context c) {
		return getPrivateRootPath(c) + File.separatorChar + "InternalGeneroApps";
	}

	// /data/data/com.application.package/lib
	public static String getPrivateLibPath(Context c) {
		return getPrivateRootPath(c) + File.separatorChar + "lib";
	}

	// /data/data/com.application.package/fgl
	public static String getPrivateFglDirPath(Context c) {
		return getPrivateRootPath(c) + File.separatorChar + "fgl";
	}

	// getCacheDir()/dumps
	public static String getPrivateRootDumpsPath(Context c) {
		// Dumps live in the cache directory rather than under dataDir, and no connection id is
		// part of the path, so all connections share this one folder.
		return c.getCacheDir().getAbsolutePath() + File.separatorChar + "dumps";
	}

	// getPrivateFglDirPath()/lib/libfgl.so
	public static String getPrivateFglrunPath(Context c) {
		return getPrivateFglDirPath(c) + File.separatorChar + "lib" + File.separatorChar + "libfgl.so";
	}

	// getCacheDir()/connections
	public static String getPrivateCacheConnectionsPath(Context c) {
		return c.getCacheDir().getAbsolutePath() + File.separatorChar + "connections";
	}

	// getPrivateCacheConnectionsPath()/connectionid
	public static String getPrivateCacheRootPath(Context c, long connectionId) {
		// With id 42 and a cache dir of /cache this yields /cache/connections/42, and
		// getPrivateTempCachePath then gives /cache/connections/42/tmp.
		return getPrivateCacheConnectionsPath(c) + File.separatorChar + Long.toString(connectionId);
	}

	// getPrivateCacheRootPath()/webcomponents
	public static String getPrivateWebComponentCachePath(Context c, long connectionId) {
		return getPrivateCacheRootPath(c, connectionId) + File.separatorChar + "webcomponents";
	}

	// getPrivateCacheRootPath()/vmlogs
	public static String getPrivateVMLogsCachePath(Context c, long connectionId) {
		return getPrivateCacheRootPath(c, connectionId) + File.separatorChar + "vmlogs";
	}

	// getPrivateCacheRootPath()/tmp
	public static String getPrivateTempCachePath(Context c, long connectionId) {
		return getPrivateCacheRootPath(c, connectionId) + File.separatorChar + "tmp";
	}

	// eg: /storage/emulated/0/Android/data/com.application.package/cache
	public static boolean doesExternalCacheDirExists(Context c) {
		// getExternalCacheDir can return null when shared storage is unavailable, so the null test
		// has to come before exists() to avoid a NullPointerException.
		return (c.getExternalCacheDir() != null && c.getExternalCacheDir().exists());
	}

	// eg: /storage/emulated/0/Android/data/com.application.package/cache/connectionid
	public static String getPublicCacheRootPath(Context c, long connectionId) {
		// Unlike doesExternalCacheDirExists, this dereferences getExternalCacheDir directly and
		// throws NullPointerException when it is null; call doesExternalCacheDirExists before
		// relying on it.
		return c.getExternalCacheDir().getAbsolutePath() + File.separatorChar + Long.toString(connectionId);
	}

	// getPublicCacheRootPath()/vcard
	public static String getPublicVCardCachePath(Context c, long connectionId) {
		return getPublicCacheRootPath(c, connectionId) + File.separatorChar + "vcard";
	}

	// getPublicCacheRootPath()/appdata
	public static String getPublicAppdataCachePath(Context c, long connectionId) {
		return getPublicCacheRootPath(c, connectionId) + File.separatorChar + "appdata";
	}

	// eg: /storage/emulated/0/Android/data/com.application.package/cache
	public static String getPublicCacheRootPath(Context c) {
		return c.getExternalCacheDir().getAbsolutePath();
	}

	// getPublicCacheRootPath()/about
	public static String getPublicAboutCachePath(Context c) {
		return getPublicCacheRootPath(c) + File.separatorChar + "about";
	}

	// eg: /storage/emulated/0
	public static String getPublicRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Expects one of the Environment.DIRECTORY_ constants, for example
	 * Environment.DIRECTORY_DOWNLOADS, and returns that standard top-level folder of shared
	 * storage.
	 */
	public static String getPublicRootPath(String publicDirectoryType) {
		return Environment.getExternalStoragePublicDirectory(publicDirectoryType).getAbsolutePath();
	}

	// get the /storage/emulated/0/GeneroApps path
	public static String getPublicAppsPath() {
		return getPublicRootPath() + File.separatorChar + "GeneroApps";
	}

	public static void createVMLogsCacheFolder(Context context, long connectionId) {
		// The per-connection root is created before vmlogs beneath it; unlike
		// createApplicationCacheFolders this needs no external storage.
		FileUtils.createFolder(getPrivateCacheRootPath(context, connectionId));
		FileUtils.createFolder(getPrivateVMLogsCachePath(context, connectionId));
	}
	
	public static void createApplicationCacheFolders(Context c, long connectionId) {
		// Private folders come first and public ones last, so if external storage is missing the
		// private tree already exists when getPublicCacheRootPath throws; vmlogs is left to
		// createVMLogsCacheFolder.
		FileUtils.createFolder(getPrivateRootDumpsPath(c));
		FileUtils.createFolder(getPrivateCacheRootPath(c, connectionId));
		FileUtils.createFolder(getPrivateWebComponentCachePath(c, connectionId));
		FileUtils.createFolder(getPrivateTempCachePath(c, connectionId));
		FileUtils.createFolder(getPublicCacheRootPath(c, connectionId));
		FileUtils.createFolder(getPublicVCardCachePath(c, connectionId));
		FileUtils.createFolder(getPublicAppdataCachePath(c, connectionId));
	}

	public static void deleteApplicationCacheFolders(Context c, long connectionId) {
		// Only the two per-connection roots are passed; the shared dumps folder and the about
		// folder are left in place.
		FileUtils.delete(getPrivateCacheRootPath(c, connectionId));
		FileUtils.delete(getPublicCacheRootPath(c, connectionId));
	}

	public static void createAboutCacheFolder(Context c) {
		FileUtils.createFolder(getPublicAboutCachePath(c));
	}

	public static void deleteAboutCacheFolder(Context c) {
		FileUtils.delete(getPublicAboutCachePath(c));
	}
}
