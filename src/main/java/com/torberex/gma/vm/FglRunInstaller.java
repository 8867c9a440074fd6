/*
 * Installs the runtime archive into the private fgl directory on a background task. It first
 * deletes files from any earlier install, recreates the folder and extracts the archives, which
 * also records the digest under FGL_ZIP_MD5. It then replaces small placeholder files in dbdrivers
 * with symbolic links. isInstalled checks for the runtime executable path rather than for the
 * directory.
 */
package com.torberex.gma.vm;

import android.content.Context;

import com.torberex.gma.Log;
import com.torberex.gma.Path;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FglRunInstaller extends AbstractInstaller {

    public static final String FGL_ASSET_FOLDER_NAME = "fgl";
    public static final String FGL_ZIP_MD5 = "FGL_ZIP_MD5";

    public FglRunInstaller(Context context,Runnable callback){
        super(context,callback);
    }

    @Override
    protected Integer doInBackground(String... fileNames) {
        File fglInstallDirectory = new File(Path.getPrivateFglDirPath(getContext()));

        // Be sure there is no existing fgl folder
        uninstall(getContext());

        // Create the install directory
        createFolder(fglInstallDirectory);

        int count = installResources(fglInstallDirectory, fileNames);

        // Runs even when extraction was cancelled. listFiles returns null when dbdrivers is
        // absent, and then nothing is linked.
        linkDbDrivers(fglInstallDirectory);

        return count;
    }

    private void linkDbDrivers(File directory) {
        File[] dbDrivers = (new File(directory, "dbdrivers")).listFiles();
        if (dbDrivers != null) {
            for (File item : dbDrivers) {
                // Files under 1024 bytes are read as link placeholders whose first line is the
                // link target. For example, a small file whose first line names another driver
                // path becomes a symbolic link to that path. Larger files are left as real driver
                // files.
                if (item.length() < 1024) {
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(item));
                        String source = reader.readLine();
                        reader.close();
                        // The placeholder is deleted first because ln -s fails when the link name
                        // already exists.
                        if (!item.delete()) Log.e("Unable to remove the link file");
                        String[] cmd = {"ln", "-s", source, item.getAbsolutePath()};
                        Process ln = Runtime.getRuntime().exec(cmd);
                        // Waits for ln so that the links exist before the task completes and the
                        // callback runs; the exit status of ln is not checked.
                        ln.waitFor();
                    } catch (FileNotFoundException e) {
                        Log.e("Unable to open the link file", e);
                    } catch (IOException e) {
                        Log.e("Unable to read the link file", e);
                    } catch (InterruptedException e) {
                        Log.w("Interrupted wait call", e);
                    }
                }
            }
        }
    }

    public static boolean isInstalled(Context context) {
        return new File(Path.getPrivateFglrunPath(context)).exists();
    }

    public static void uninstall(Context context) {
        recursiveDelete(new File(Path.getPrivateFglDirPath(context)));
    }

    public static String getFglAssetPath(Context context) {
        return getFirstAssetPathByName(context, FGL_ASSET_FOLDER_NAME);
    }
}
