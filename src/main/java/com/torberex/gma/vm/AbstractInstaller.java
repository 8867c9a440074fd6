/*
 * Unpacks zip archives from the app's assets into a private directory on a background AsyncTask
 * and records each install by the MD5 digest of the asset, so a later run can tell whether the
 * asset has changed. A subclass's doInBackground creates the target folder and passes asset paths
 * to installResources. installResources extracts each archive through extractArchive, then stores
 * the first archive's digest in the GMA_INSTALLER preferences, where hasSameMD5 later compares it
 * with the current asset. An extraction failure cancels the task, which skips the digest write.
 * AsyncTask then calls onCancelled instead of onPostExecute, so the constructor's callback does
 * not run.
 */
package com.torberex.gma.vm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.torberex.gma.Log;
import com.torberex.gma.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class AbstractInstaller extends AsyncTask<String, Integer, Integer> {

    /**
     * Name of the private preferences file that holds the digest keys of both installers.
     */
    public static final String GMA_INSTALLER = "GMA_INSTALLER";

    private Context m_context;
    private Runnable m_callback;

    public AbstractInstaller(Context context, Runnable callback) {
        m_context = context;
        m_callback = callback;
    }

    /**
     * Returns true only when a digest is stored under zipFlag and it equals the digest of the
     * asset now in the APK. If the asset cannot be read, getMD5FromAssetFileName returns null and
     * the comparison is false.
     */
    public static boolean hasSameMD5(Context context, String fileName, String zipFlag) {

        SharedPreferences settings = context.getSharedPreferences(GMA_INSTALLER, Context.MODE_PRIVATE);
        String zipMD5 = getMD5FromAssetFileName(context, fileName) ;
        String installedZipMD5 = settings.getString(zipFlag,"");

        // A key that was never written reads as the empty default and is rejected before the
        // comparison.
        if (!installedZipMD5.isEmpty() && installedZipMD5.equals(zipMD5))
            return true;

        return false;
    }

    /**
     * Overwrites any earlier digest under the same key; apply commits the change to disk
     * asynchronously.
     */
    public static void storeResourceMD5(SharedPreferences settings, String md5, String zipFlag){

        SharedPreferences.Editor editor = settings.edit();
        if(settings.contains(zipFlag)) editor.remove(zipFlag);
        editor.putString(zipFlag,md5);
        editor.apply();
    }

    /**
     * Streams the whole asset through FileUtils.getDigest. Returns null rather than an empty
     * string when the asset cannot be opened or hashed; the error is only logged.
     */
    public static String getMD5FromAssetFileName(Context context, String fileName) {
        String md5 = "";
        InputStream fileInputStream = null;
        try {
            fileInputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            Log.e(e);
        }

        if (fileInputStream != null) {
            try {

                md5 = FileUtils.getDigest(new BufferedInputStream(fileInputStream),"MD5");

            } catch (NoSuchAlgorithmException e) {
                Log.e(e);
            } catch (IOException e) {
                Log.e(e);
            }

            if (!md5.isEmpty()) {
                return md5;
            }
        }

        return null;
    }

    /**
     * Recurses into each directory and deletes the non-directory files found under each given
     * path.
     */
    protected static void recursiveDelete(File... files) {
        for (File file : files) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                for (int i = 0; i < children.length; i++) {
                    recursiveDelete(children[i]);
                }
            } else {
                file.delete();
            }
        }
    }

    /**
     * Returns the folder name joined to the first entry ending in ".zip", in the order
     * AssetManager lists them. For example, folder "fgl" holding "runtime.zip" gives
     * "fgl/runtime.zip". Throws a RuntimeException when no zip is found or the listing fails.
     */
    public static String getFirstAssetPathByName(Context context, String folderName) {
        AssetManager assetManager = context.getAssets();
        String[] fileStrings;

        try {
            fileStrings = assetManager.list(folderName);
            for (String fileString : fileStrings) {
                if (fileString.endsWith(".zip")) {
                    return folderName + File.separatorChar + fileString;
                }
            }
        } catch (IOException e) {
            Log.e("Unable to access to the fgl asset - " + e.getMessage());
        }

        throw new RuntimeException("Unable to access to the asset file in '" + folderName+"'");
    }

    protected Context getContext() {
        return m_context;
    }

    protected Runnable getCallback(){
        return m_callback;
    }

    /**
     * Archives are extracted in argument order, stopping early once cancelled. Unless cancelled, the first archive's
     * digest is then stored under ApplicationInstaller's key for that class and FglRunInstaller's
     * key otherwise.
     */
    protected Integer installResources(File installDirectory, String ... fileStrings){

        // The returned count is the number of archives requested, not the number actually
        // extracted.
        int count = fileStrings.length;

        // Cancellation is checked before each archive. extractArchive cancels the task itself on
        // an IOException, so the remaining archives are skipped.
        for (int i = 0; i < count && !isCancelled(); i++) {
            extractArchive(installDirectory, fileStrings[i], i, count);
        }

        if (!isCancelled()) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(GMA_INSTALLER, Context.MODE_PRIVATE);
            // Only the first archive's digest is recorded, so at least one archive path must be
            // given. The key is chosen by the runtime class, so both installers share this code.
            storeResourceMD5(sharedPreferences,  getMD5FromAssetFileName(getContext(), fileStrings[0]) ,  (this instanceof ApplicationInstaller ?  ApplicationInstaller.APPLICATION_ZIP_MD5 : FglRunInstaller.FGL_ZIP_MD5));
        }

        return count;
    }

    /**
     * Read, write and execute for all users are granted only when the folder is created here. An
     * existing folder keeps its permissions and still returns true.
     */
    protected boolean createFolder(File folder) {
        // Create the folder
        if (!folder.exists()) {
            folder.mkdirs();
            folder.setReadable(true, false);
            folder.setWritable(true, false);
            folder.setExecutable(true, false);

            Log.i("Folder " + folder.getAbsolutePath() + " created.");
        }
        return folder.exists();
    }

    /**
     * Unzip the asset archive fileString into the installFile folder.
     *
     */
    protected void extractArchive(File installFile, String fileString, int archive_index, int archive_count) {

        InputStream fileInputStream = null;
        // One 4096-byte buffer is reused for every entry in the archive.
        byte[] buffer = new byte[4096];

        try {
            fileInputStream = getContext().getAssets().open(fileString);
        } catch (IOException e) {
            Log.e(e);
        }

        if (fileInputStream != null) {
            ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
            try {
                int count;
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    // Entry names are appended to the install directory's absolute path, so a
                    // nested name such as "lib/a.so" lands in a subfolder.
                    File path = new File(installFile.getAbsolutePath() + File.separatorChar + zipEntry.getName());
                    FileOutputStream fileOutputStream = null;

                    if (zipEntry.isDirectory()) {
                        path.mkdirs();
                    } else {
                        try {
                            // Parent folders are created here because an archive may list a file
                            // before its directory entry, or omit the directory entry.
                            if (!path.getParentFile().exists()) {
                                path.getParentFile().mkdirs();
                            }

                            fileOutputStream = new FileOutputStream(path);

                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // at the end of the archive, so this loop copies exactly one file.
                            count = zipInputStream.read(buffer);
                            while (count != -1) {
                                fileOutputStream.write(buffer, 0, count);
                                count = zipInputStream.read(buffer);
                            }
                        } catch (FileNotFoundException e) {
                            Log.e("Writing output file", e);
                            // Rethrown so the outer catch logs it and cancels the whole task.
                            throw e;
                        } finally {
                            // Closes the output file even when the copy fails partway.
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        }
                    }
                    // Directories and files alike get read and execute for all users, and write for
                    // the owner only.
                    path.setReadable(true, false);
                    path.setWritable(true);
                    path.setExecutable(true, false);
                }
                zipInputStream.close();
            } catch (IOException e) {
                Log.e("Unpacking files", e);
                // Cancelling stops installResources before the next archive and before the digest
                // is stored.
                this.cancel(true);
            } finally {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    Log.e(e);
                }
                // Logged from the finally block, so it also appears after a failed extraction.
                Log.i(installFile.getPath() + " extracted.");
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Runs on the main thread, and only after a task that finished without being cancelled.
        m_callback.run();
    }
}
