/*
 * Installs the application archive into the private apps directory on a background task and
 * records its digest under APPLICATION_ZIP_MD5. It also finds the first zip under the "app" asset
 * folder and reports whether the apps directory exists.
 */
package com.torberex.gma.vm;

import android.content.Context;

import com.torberex.gma.Path;

import java.io.File;

public class ApplicationInstaller extends AbstractInstaller {

    public static final String APP_ASSET_FOLDER_NAME = "app";

    public ApplicationInstaller(Context context, Runnable callback) {
        super(context, callback);
    }

    @Override
    protected Integer doInBackground(String... fileNames) {
        File appsInstallDirectory = new File(Path.getPrivateAppsPath(getContext()));
        // Create the install directory
        createFolder(appsInstallDirectory);
        return installResources(appsInstallDirectory, fileNames);
    }
    public static final String APPLICATION_ZIP_MD5 = "APPLICATION_ZIP_MD5";
    /**
     * Checks only that the apps directory exists, not its contents or the stored digest.
     */
    public static boolean isInstalled(Context context) {
        return new File(Path.getPrivateAppsPath(context)).exists();
    }

    public static String getAppAssetPath(Context context) {
        return getFirstAssetPathByName(context, APP_ASSET_FOLDER_NAME);
    }
}
