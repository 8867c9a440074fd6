/*
 * Builds an about screen as a TabView with three pages: product name, locale and version; the
 * license text read from an asset; and a details report of package, build, OS and display values.
 * getAboutDetails produces that report both for the details page and for the body of the email
 * that the details page's button sends. On click, the button creates the about cache folder,
 * copies the VM stdout and stderr logs into it, dumps logcat there and attaches whichever files it
 * managed to produce. That folder is deleted again in onDestroy, so attachments exist only while
 * the activity lives.
 */
package com.torberex.gma.client;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torberex.gma.BuildConfig;
import com.torberex.gma.Log;
import com.torberex.gma.Path;
import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.client.widgets.TabView;
import com.torberex.gma.core.R;
import com.torberex.gma.util.Commons;
import com.torberex.gma.util.FileUtils;
import com.torberex.gma.vm.FglRunInstaller;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import junit.framework.Assert;

/**
 * The About activity
 */
public class About extends FragmentActivity {

    /**
     * Asset name read by getLicenses through FileUtils.readAsset.
     */
    private static final String LICENSES_FILE_PATH = "licenses.txt";
    /**
     * Request code passed with the email intent to startActivityForResult.
     */
    private static final int SEND_MAIL_REQUEST = 1;

    @Override
    protected void onCreate(
        final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pages are added to this view in order (main, legal, details), and the view becomes the
        // content view only after all three exist.
        final TabView tabview = new TabView(this);

        // *********************************************************************
        // ---------------------------------------------------------------------
        // Main Tab
        // ---------------------------------------------------------------------
        View view = this.getLayoutInflater().inflate(R.layout.about_main, null);
        // junit's assertNotNull throws AssertionFailedError if inflation returned null, stopping
        // onCreate.
        Assert.assertNotNull(view);

        TextView productNameTextView = (TextView)view.findViewById(R.id.aboutMainProductName);
        productNameTextView.setText(R.string.app_name);

        TextView localeTextView = (TextView)view.findViewById(R.id.aboutMainLocale);
        // Text takes the form "<locale label> <locale>, <language>", built from the string
        // resource and the two Commons lookups.
        localeTextView.setText(getString(R.string.locale)
            + " "
            + Commons.getLocale(this)
            + ", "
            + Commons.getLanguage(this));

        TextView aboutMainProductVersion = (TextView)view.findViewById(R.id.aboutMainProductVersion);
        // Hard-coded version text; the same literal is repeated as gma.versionName in
        // getAboutDetails, so both must change together.
        aboutMainProductVersion.setText("1.10.09");

        tabview.addPageWithTitle(R.string.about_main_title, view, 0);

        // *********************************************************************
        // ---------------------------------------------------------------------
        // Legal Tab
        // ---------------------------------------------------------------------
        view = (ScrollView)this.getLayoutInflater().inflate(R.layout.about_legal, null);
        // The legal layout was cast to ScrollView when inflated, so its root must be a ScrollView
        // or onCreate throws ClassCastException.
        Assert.assertNotNull(view);

        final TextView textView = (TextView)view.findViewById(R.id.textView);
        // The license asset is read on the UI thread each time the activity is created.
        textView.setText(getLicenses(this));

        tabview.addPageWithTitle(R.string.about_legal_title, view, 0);

        // *********************************************************************
        // ---------------------------------------------------------------------
        // Details Tab
        // ---------------------------------------------------------------------
        view = this.getLayoutInflater().inflate(R.layout.about_details, null);
        Assert.assertNotNull(view);

        final TextView detailsTextView = (TextView)view.findViewById(R.id.aboutDetailsText);
        // The report is computed once here and again on each button click for the email body, so
        // the two can differ if display metrics change in between.
        detailsTextView.setText(getAboutDetails());

        final Button sendDetails = (Button)view.findViewById(R.id.aboutDetailsSend);
        sendDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                final View clickedView) {

                // The folder must exist before the log copies and logcat's -f output are written
                // into it.
                Path.createAboutCacheFolder(About.this);

                Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Genero Mobile for Android debugging information");
                emailIntent.putExtra(Intent.EXTRA_TEXT, getAboutDetails());
                emailIntent.setType("text/plain");

                final ArrayList<Uri> attachedFiles = new ArrayList<Uri>();
                final String fglPath = Path.getPrivateVMLogsCachePath(About.this, 0L);
                // Logs are copied out of the private VM log cache into this folder and attached
                // from there as file URIs.
                final File copiedDir = new File(Path.getPublicAboutCachePath(About.this));

                // Copy FGL log files to the new folder
                for (final String fileName : new String[] { "stdout.log",
                                                            "stderr.log" }) {
                    final File fglFile = new File(fglPath, fileName);
                    // A missing log file is skipped silently; a failed copy is logged, that file
                    // is left out, and the loop goes on to the next name.
                    if (fglFile.exists()) {
                        try {
                            File attachedFile = new File(copiedDir, fileName);
                            FileUtils.copy(fglFile, attachedFile);
                            attachedFiles.add(Uri.fromFile(attachedFile));
                        }
                        catch (IOException e) {
                            Log.e("Unable to copy the ", fileName, " log file", e);
                        }
                    }
                }

                // Get the logcat output
                try {
                    // A dump left by an earlier click in the same session is removed first; if
                    // deletion fails it is only logged and logcat still runs.
                    File logFile = new File(copiedDir, "logcat.log");
                    if (logFile.exists()) {
                        boolean clearFile = logFile.delete();
                        if (clearFile) {
                            Log.i("The file " + logFile.getName() + " has been deleted");
                        }
                        else {
                            Log.w("The file " + logFile.getName() + " cannot be deleted");
                        }
                    }
                    // "logcat -d" dumps the current buffer and exits; waitFor blocks the UI thread
                    // until then, and destroy in finally releases the process even if the wait is
                    // interrupted.
                    final Process logcat = Runtime.getRuntime().exec("logcat -d -f " + logFile.getPath());
                    try {
                        logcat.waitFor();
                    }
                    finally {
                        logcat.destroy();
                    }
                    // The file is attached whenever exec and waitFor return normally, even if
                    // logcat wrote nothing; only an IOException or InterruptedException keeps it
                    // out.
                    attachedFiles.add(Uri.fromFile(logFile));
                }
                catch (IOException e) {
                    Log.e("Unable to get the logcat output", e);
                }
                catch (InterruptedException e) {
                    Log.e("Unable to get the logcat output", e);
                }
                // The list can be empty when no log existed and logcat failed, in which case the
                // mail carries only the text.
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachedFiles);

                try {
                    // With no app handling ACTION_SEND_MULTIPLE for text/plain, this throws
                    // ActivityNotFoundException and an error dialog with a single OK button is
                    // shown instead.
                    About.this.startActivityForResult(emailIntent, SEND_MAIL_REQUEST);
                }
                catch (ActivityNotFoundException ex) {
                    Log.e("No mail client configured", ex);
                    final AlertDialog alertDlg = new AlertDialog(About.this,
                                                                 R.string.error,
                                                                 R.string.no_mail_client_configured);
                    alertDlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                            final DialogInterface dialog,
                            final int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDlg.show();
                }
            }
        });
        tabview.addPageWithTitle(R.string.about_details_title, view, 0);

        // *********************************************************************
        // Add the tabview to the activity
        this.setContentView(tabview);
    }

    /**
     * Get the details to display in the about dialog
     * 
     * @return the details string
     */
    private String getAboutDetails() {

        // Each entry is appended as one "key: value" line ending in a newline.
        StringBuilder builder = new StringBuilder();

        try {
            final PackageManager packageManager = getPackageManager();
            Assert.assertNotNull(packageManager);
            // This is the only call that can throw NameNotFoundException, and it runs before
            // anything is appended, so a failed lookup makes the method return an empty string.
            final PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

            // GMA
            builder.append("gma.packageName: ").append(packageInfo.packageName).append("\n");
            builder.append("gma.versionName: ").append("1.10.09").append("\n");
            builder.append("gma.versionCode: ").append(BuildConfig.VERSION_CODE).append("\n");
            // Only the last path element of the VM asset path is shown, not the full path.
            builder.append("gma.vm: ").append(new File(FglRunInstaller.getFglAssetPath(this)).getName()).append("\n");
            builder.append("gma.vendor: ").append("ACME").append("\n");
            builder.append("gma.arch: ").append("ARM").append("\n");
            builder.append("gma.build: ").append("201507081614").append("\n");
            builder.append("gma.buildDate: ").append("2015/07/08 16:56:54 +0200").append("\n");
            builder.append("gma.revision: ").append("d0a2b29").append("\n");
            builder.append("gma.buildType: ").append("release").append("\n");

            // BUILD
            builder.append("android.board: ").append(Build.BOARD).append("\n");
            builder.append("android.bootloader: ").append(android.os.Build.BOOTLOADER).append("\n");
            builder.append("android.brand: ").append(android.os.Build.BRAND).append("\n");
            builder.append("android.cpuAbi: ").append(android.os.Build.CPU_ABI).append("\n");
            builder.append("android.cpuAbi2: ").append(android.os.Build.CPU_ABI2).append("\n");
            builder.append("android.device: ").append(android.os.Build.DEVICE).append("\n");
            builder.append("android.display: ").append(android.os.Build.DISPLAY).append("\n");
            builder.append("android.fingerprint: ").append(android.os.Build.FINGERPRINT).append("\n");
            builder.append("android.hardware: ").append(android.os.Build.HARDWARE).append("\n");
            builder.append("android.host: ").append(android.os.Build.HOST).append("\n");
            builder.append("android.id: ").append(android.os.Build.ID).append("\n");
            builder.append("android.manufacturer: ").append(android.os.Build.MANUFACTURER).append("\n");
            builder.append("android.model: ").append(android.os.Build.MODEL).append("\n");
            builder.append("android.product: ").append(android.os.Build.PRODUCT).append("\n");
            // getRadioVersion can return null; StringBuilder.append then writes the text "null",
            // as it does for any null Build field.
            builder.append("android.radio: ").append(android.os.Build.getRadioVersion()).append("\n");
            builder.append("android.serial: ").append(android.os.Build.SERIAL).append("\n");
            builder.append("android.tags: ").append(android.os.Build.TAGS).append("\n");
            builder.append("android.time: ").append(android.os.Build.TIME).append("\n");
            builder.append("android.type: ").append(android.os.Build.TYPE).append("\n");
            builder.append("android.user: ").append(android.os.Build.USER).append("\n");

            // VERSION
            builder.append("android.version.codename: ").append(android.os.Build.VERSION.CODENAME).append("\n");
            builder.append("android.version.incremental: ").append(android.os.Build.VERSION.INCREMENTAL).append("\n");
            builder.append("android.version.release: ").append(android.os.Build.VERSION.RELEASE).append("\n");
            builder.append("android.version.sdk_int: ").append(android.os.Build.VERSION.SDK_INT).append("\n");

            // DisplayMetrics
            builder.append("displaymetrics.density: ").append(displayMetrics.density).append("\n");
            builder.append("displaymetrics.densityDpi: ").append(displayMetrics.densityDpi).append("\n");
            builder.append("displaymetrics.heightPixels: ").append(displayMetrics.heightPixels).append("\n");
            builder.append("displaymetrics.scaledDensity: ").append(displayMetrics.scaledDensity).append("\n");
            builder.append("displaymetrics.widthPixels: ").append(displayMetrics.widthPixels).append("\n");
            builder.append("displaymetrics.xdpi: ").append(displayMetrics.xdpi).append("\n");
            builder.append("displaymetrics.ydpi: ").append(displayMetrics.ydpi).append("\n");

        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("Unable to access to package info");
        }

        return builder.toString();
    }

    @Override
    public void onDestroy() {
        // Removes the copied logs and the logcat dump; it runs before super.onDestroy, and the
        // folder is recreated on the next click.
        Path.deleteAboutCacheFolder(this);
        super.onDestroy();
    }

    /**
     * Static so that it can be called from outside this activity with any Context; it returns the
     * full text of licenses.txt from the assets.
     */
    public static String getLicenses(
        final Context context) {
        return FileUtils.readAsset(context, LICENSES_FILE_PATH);
    }

}
