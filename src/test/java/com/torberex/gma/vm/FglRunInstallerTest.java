/*
 * Runs the runtime installer on the runtime zip from the test assets and checks the result.
 * Existing files under the fgl directory are removed but their directories stay, fglrun is
 * executable and not writable by others, and dbdrivers entries become relative symbolic links. The
 * zip's MD5 is also stored in the installer preferences, which turns hasSameMD5 true. The
 * installer works asynchronously and reports through a callback, which the test waits for while
 * idling the main looper.
 */
package com.torberex.gma.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.torberex.gma.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class FglRunInstallerTest {
    /** The runtime's files are replaced by the zip's, its dbdrivers link files become links, its digest is kept. */
    @Test
    public void installReplacesTheRuntimeLinksItsDbDriversAndStoresTheZipsDigest() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        File fgl = new File(Path.getPrivateFglDirPath(application));
        // A file planted in a subdirectory shows whether the install clears existing content.
        File stale = new File(fgl, "old/stale.so");
        assertTrue(stale.getParentFile().mkdirs());
        assertTrue(stale.createNewFile());
        String asset = FglRunInstaller.getFglAssetPath(application);
        assertEquals("fgl/runtime.zip", asset);
        assertFalse(FglRunInstaller.isInstalled(application));
        // No digest is stored before the install, so the comparison is false.
        assertFalse(AbstractInstaller.hasSameMD5(application, asset, FglRunInstaller.FGL_ZIP_MD5));

        AtomicBoolean done = new AtomicBoolean();
        new FglRunInstaller(application, () -> done.set(true)).execute(asset);
        // Idles the main looper every 10 ms so that callbacks posted to the main thread can run.
        // The loop stops once done is set or after 10 s.
        for (long end = System.currentTimeMillis() + 10000; !done.get() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
        assertTrue(FglRunInstaller.isInstalled(application));
        assertTrue(new File(Path.getPrivateFglrunPath(application)).canExecute());
        // other apps can't alter the runtime
        assertFalse(Files.getPosixFilePermissions(Paths.get(Path.getPrivateFglrunPath(application))).contains(PosixFilePermission.OTHERS_WRITE));
        assertFalse(stale.exists());
        // Only the file is removed; its directory remains.
        assertTrue(stale.getParentFile().isDirectory());
        java.nio.file.Path driver = new File(fgl, "dbdrivers/dbmstub.so").toPath();
        assertTrue(Files.isSymbolicLink(driver));
        // The link target is relative to the dbdrivers directory, so it resolves to
        // fgl/lib/libfgl.so.
        assertEquals("../lib/libfgl.so", Files.readSymbolicLink(driver).toString());
        byte[] zip = Files.readAllBytes(Paths.get("stubs/device/assets", asset));
        // Signum 1 reads the digest as unsigned, and %032x pads it to 32 lowercase hex digits. For
        // example, a digest whose first byte is 0x0a is formatted as "0a…", not "a…".
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip))),
                application.getSharedPreferences(AbstractInstaller.GMA_INSTALLER, Context.MODE_PRIVATE).getString(FglRunInstaller.FGL_ZIP_MD5, null));
        assertTrue(AbstractInstaller.hasSameMD5(application, asset, FglRunInstaller.FGL_ZIP_MD5));
    }
}
