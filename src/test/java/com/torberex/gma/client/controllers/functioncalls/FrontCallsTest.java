/*
 * Runs front-call dispatch end to end. open launches the app, connects a DvmPeer and shows a label
 * screen. send adds a FunctionCall node under a fresh id in a numbered om order, and answer waits
 * for the FunctionCallEvent, removes the node and turns the reply into a short string such as 0
 * [GMA] or -4 message. The helpers share state: mOrder numbers the orders, mNextId hands out node
 * ids, and mCallId is the pending call that answer, started and awaitInvoked use, so each send
 * must be answered before the next. await pumps the main looper in 20 ms steps, and the tests play
 * the platform's side through Robolectric shadows.
 */
package com.torberex.gma.client.controllers.functioncalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.client.About;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.WebComponentNode;
import com.torberex.gma.core.R;
import com.torberex.gma.stubs.Device;
import com.torberex.gma.vmservice.AbstractDvmConnection;
import com.torberex.gma.client.widgets.WebComponentWebViewInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Front calls as the DVM makes them: it adds a FunctionCall node (with its parameters) to a running client
 * screen, the client answers with a FunctionCallEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontCallsTest {
    /**
     * Matches one FunctionCallReturn child: group 1 is its isNull flag and group 2 its
     * still-escaped value. The value part accepts any character other than a quote or backslash,
     * or a backslash pair, so an escaped quote does not end the value.
     */
    private static final Pattern RETURN = Pattern.compile("\\{FunctionCallReturn \\d+\\{\\{isNull \"(\\d)\"\\}\\{value \"((?:[^\"\\\\]|\\\\.)*)\"\\}\\}");
    /**
     * Captures the result code, which may be negative, and the errorMessage that may follow it
     * after a space.
     */
    private static final Pattern RESULT = Pattern.compile("\\{result \"(-?\\d+)\"\\}(?: \\{errorMessage \"((?:[^\"\\\\]|\\\\.)*)\"\\})?");

    private Device mDevice;
    private DvmPeer mDvm;
    private GeneroAndroidClient mClient;
    /**
     * mOrder numbers the om orders from 1, after the opening tree. mNextId starts at 100 and
     * advances past each call's ids. mCallId is the id of the latest call sent.
     */
    private int mOrder = 1, mNextId = 100, mCallId;

    @After
    public void tearDown() throws IOException {
        // Closes the DVM before the device; either can be null if open was not reached.
        if (mDvm != null) {
            mDvm.close();
        }
        if (mDevice != null) {
            mDevice.close();
        }
    }

    /** Launches the app, connects the DVM and opens a client screen */
    private void open() throws Exception {
        mDevice = Device.launch();
        mDvm = DvmPeer.connect(mDevice);
        // The opening tree sends an empty dialog string; nodes 3 and 4 are the grid and the label.
        mDvm.sendAui(DvmPeer.tree("{Grid 3 {{width \"30\"}{height \"10\"}} {{Label 4 {{text \"Front calls\"}{posX \"0\"}{posY \"0\"}{gridWidth \"12\"}} {}}}}", ""));
        mDevice.waitText("Front calls", 20000);
        // Kept so the tests can reach the client's shadow, its application, its current tree and
        // its connection.
        mClient = (GeneroAndroidClient) mDevice.activity();
    }

    /** The DVM adds a FunctionCall node */
    private void send(String module, String name, Object... params) throws IOException {
        mCallId = mNextId;
        // Advances by one for the call plus one per parameter: a call with three parameters sent
        // at 100 leaves mNextId at 104.
        mNextId += params.length + 1;
        // The post-increment gives each order a number that is used once.
        mDvm.sendAui("om " + mOrder++ + " {" + DvmPeer.functionCall(mCallId, module, name, params) + "}");
    }

    /** Waits for the client's answer to the pending call, as "result [values]" or "result error"; the DVM then removes the node */
    private String answer() throws Exception {
        // Polls for a FunctionCallEvent line, pumping the looper between tries.
        String line = await(() -> mDvm.take("FunctionCallEvent"));
        mDvm.sendAui("om " + mOrder++ + " {{rn " + mCallId + "}}");
        Matcher result = RESULT.matcher(line);
        assertTrue(line, result.find());
        // When an errorMessage is present, the answer is the code and the unescaped message
        // without brackets, for example -4 Property: nosuch unknown.
        if (result.group(2) != null) {
            return result.group(1) + " " + unescape(result.group(2));
        }
        // Otherwise all return values are listed, with null where isNull is 1: 0 [GMA], or -1 []
        // when there are none.
        List<String> values = new ArrayList<>();
        for (Matcher value = RETURN.matcher(line); value.find(); ) {
            values.add(value.group(1).equals("1") ? null : unescape(value.group(2)));
        }
        return result.group(1) + " " + values;
    }

    private String call(String module, String name, Object... params) throws Exception {
        send(module, name, params);
        return answer();
    }

    private static String unescape(String value) {
        // Backslash-n becomes a newline first; then any other backslash pair becomes its second
        // character, so an escaped quote turns into a plain quote.
        return value.replace("\\n", "\n").replaceAll("\\\\(.)", "$1");
    }

    /** Plays the system until the client has run the pending call (the node is in its tree, the call posted after it ran) */
    private void awaitInvoked() throws InterruptedException {
        // getNode returns the call node once the client has applied the order; idling the looper
        // afterwards runs whatever the call posted.
        await(() -> mClient.getCurrentApplication().getNode(mCallId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock 20 ms a step) until probe gives a value; 10 s at most */
    private static <T> T await(Supplier<T> probe) throws InterruptedException {
        // The 10 s limit is wall-clock time; the looper clock is separate and advances 20 ms per
        // pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advancing the looper clock lets delayed messages run, not only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = probe.get();
            if (value != null) {
                return value;
            }
            // Fails the test instead of looping forever once the wall-clock limit has passed.
            assertTrue("nothing within 10 s", System.currentTimeMillis() < end);
            // The sleep gives threads other than the main looper time to work.
            Thread.sleep(20);
        }
    }

    @Test
    public void dispatchRunsTheNamedCallAndReportsEachFailure() throws Exception {
        open();
        // Module and function names match regardless of case, so STANDARD and feInfo reach feinfo.
        assertEquals("0 [GMA]", call("STANDARD", "feInfo", "fename"));
        // Expected codes: -1 for an unknown function, -2 for an unknown module, -3 for a wrong
        // argument count, and -4 for an error raised by the call itself.
        assertEquals("-1 []", call("standard", "nosuch", "fename"));
        assertEquals("-2 []", call("nosuch", "feinfo", "fename"));
        assertEquals("-3 [Wrong number of arguments for the 'feinfo' front call: feinfo expects one argument]", call("standard", "feinfo"));
        assertEquals("-4 Property: nosuch unknown.", call("standard", "feinfo", "nosuch"));
        // an INTEGER parameter reaches the call as an Integer, which feinfo cannot take
        String wrongType = call("standard", "feinfo", 5);
        assertTrue(wrongType, wrongType.startsWith("-4 ") && wrongType.contains("java.lang.Integer"));
        // a plug-in bundled in the APK is found by the scan: its package is the module, its class the function
        assertEquals("0 [olleh]", call("sample.plugin", "reverse", "hello"));
    }

    @Test
    public void standardCallsAnswerFromTheDeviceAndStartTheViewerAndPlayer() throws Exception {
        open();
        // The connection id names the per-connection folder under the external cache dir that
        // datadirectory returns.
        long id = mClient.getDvmConnection().getId();
        assertEquals("0 [ANDROID]", call("standard", "feinfo", "ostype"));
        // fepath is the app's data dir followed by /fgl.
        assertEquals("0 [" + mClient.getApplicationInfo().dataDir + "/fgl]", call("standard", "feinfo", "fepath"));
        assertEquals("0 [" + mClient.getExternalCacheDir() + "/" + id + "/appdata]", call("standard", "feinfo", "datadirectory"));
        Point size = new Point();
        mClient.getWindowManager().getDefaultDisplay().getSize(size);
        // screenresolution is the default display's width x height, such as 1080x1920.
        assertEquals("0 [" + size.x + "x" + size.y + "]", call("standard", "feinfo", "screenresolution"));

        // Registering the pdf mapping lets launchurl derive the MIME type from the URL's
        // extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // launchurl returns one null value and starts an ACTION_VIEW intent with the URL as its
        // data.
        assertEquals("0 [null]", call("standard", "launchurl", "http://127.0.0.1/doc/a.pdf"));
        Intent view = shadowOf(mClient).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/doc/a.pdf", view.getDataString());
        assertEquals("application/pdf", view.getType());

        // a local file plays at once; the MediaPlayer stand-in takes any file as a one-second sound
        File sound = new File(mClient.getFilesDir(), "ring.wav");
        // One byte is enough, because the media info provider below sets the duration.
        Files.write(sound.toPath(), new byte[] {1});
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer the client builds, so the count shows
        // exactly one player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        assertEquals("0 [null]", call("standard", "playsound", sound.getPath()));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(DataSource.toDataSource(mClient, Uri.parse("file://" + sound.getPath())), shadowOf(players.get(0)).getDataSource());
        // a file the device lacks is asked of the remote DVM
        assertEquals("0 [null]", call("standard", "playsound", "sounds/bell.wav"));
        // The request bytes are decoded as ISO-8859-1, which maps each byte to one char, so the
        // path can be found whatever else the request holds.
        String request = new String(await(() -> mDvm.fileTransfers.poll()), StandardCharsets.ISO_8859_1);
        assertTrue(request, request.contains("sounds/bell.wav"));
    }

    @Test
    public void androidCallsGivePathsStartIntentsAndReturnTheirResults() throws Exception {
        open();
        // With no argument the external storage root is returned; with a directory type, the
        // matching public directory is returned.
        assertEquals("0 [" + Environment.getExternalStorageDirectory() + "]", call("android", "getexternalstoragepath"));
        assertEquals("0 [" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "]",
                call("android", "getexternalstoragepath", Environment.DIRECTORY_MUSIC));

        // Parameters are the action, the data URI, comma-separated categories, the MIME type, a
        // package/class component and a JSON object of extras.
        assertEquals("0 []", call("android", "startactivity", Intent.ACTION_VIEW, "geo:1,2", Intent.CATEGORY_DEFAULT + ", " + Intent.CATEGORY_BROWSABLE,
                "application/x-geo", "org.maps/org.maps.Map", "{\"zoom\":5}"));
        Intent started = shadowOf(mClient).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("geo:1,2", started.getDataString());
        assertEquals("application/x-geo", started.getType());
        // The categories string is split on commas and trimmed, which gives two categories.
        assertEquals(Set.of(Intent.CATEGORY_DEFAULT, Intent.CATEGORY_BROWSABLE), started.getCategories());
        assertEquals(new ComponentName("org.maps", "org.maps.Map"), started.getComponent());
        // JSON extras are put as strings, so zoom 5 becomes the string 5.
        assertEquals("5", started.getStringExtra("zoom"));
        // JSON that fails to parse makes intent creation fail with -4.
        assertEquals("-4 Cannot create intent.", call("android", "startactivity", Intent.ACTION_VIEW, null, null, null, null, "{zoom"));

        // started returns once the intent has been launched for a result; the answer only comes
        // after receiveResult.
        Intent pick = started("android", "startactivityforresult", "org.maps.PICK");
        assertEquals("org.maps.PICK", pick.getAction());
        shadowOf(mClient).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("geo:3,4")).putExtra("name", "Home"));
        // The answer holds the result's data URI and a JSON object of its extras.
        assertEquals("0 [geo:3,4, {\"name\":\"Home\"}]", answer());

        started("android", "showabout");
        // showabout opens the About activity, and the call answers only after the user goes back.
        assertTrue(mDevice.waitFor(() -> mDevice.activity() instanceof About, 10000));
        mDevice.back();
        assertTrue(mDevice.activity() == mClient);
        assertEquals("0 []", answer());
    }

    @Test
    public void startActivityForResultReturnsExtrasWithQuotesAndNullValues() throws Exception {
        open();
        Intent pick = started("android", "startactivityforresult", "org.contacts.PICK");
        shadowOf(mClient).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "Bob \"B\""));
        // With no data URI the first value is null, and the extras JSON escapes the quotes in Bob
        // "B".
        assertEquals("0 [null, {\"name\":\"Bob \\\"B\\\"\"}]", answer());
        pick = started("android", "startactivityforresult", "org.contacts.PICK");
        shadowOf(mClient).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("nickname", (String) null));
        // A null string extra comes back as the string null, not as a JSON null.
        assertEquals("0 [null, {\"nickname\":\"null\"}]", answer());
    }

    /**
     * Plays the media store and the contacts provider: the scan of a new file (the platform asks it when an image
     * capture names a file), one row (its file path and its contact's lookup key) and the contact's vCard
     */
    public static class Provider extends ContentProvider {
        /**
         * These are static because Robolectric creates the instances. sPath is the path query
         * returns, sScanned the last argument to call, and sVCard the file openAssetFile serves.
         */
        static String sPath, sScanned;
        static File sVCard;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the path the client asks to have scanned and answers with a fixed media URI
            // in EXTRA_STREAM.
            sScanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets one row holding the image path and the lookup key ann, whatever URI
            // is asked, so one class serves both the media and the contacts authority.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, ContactsContract.Contacts.LOOKUP_KEY});
            cursor.addRow(new Object[] {sPath, "ann"});
            return cursor;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            // Fails unless the vCard is requested by the lookup key that query returned.
            assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "ann"), uri);
            // Serves the whole file read-only, with its length taken from the file.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(sVCard, ParcelFileDescriptor.MODE_READ_ONLY), 0, sVCard.length());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Sends the call, returns the intent it starts for a result once the client has started it */
    private Intent started(String module, String name, Object... params) throws Exception {
        // Drains intents left from earlier calls so that the await below sees only the one this
        // call starts.
        while (shadowOf(mClient).getNextStartedActivityForResult() != null) {
            // those started before (a plain startActivity is one too, with no request code)
        }
        send(module, name, params);
        // Polls until an activity started for a result appears.
        return await(() -> shadowOf(mClient).getNextStartedActivityForResult()).intent;
    }

    @Test
    public void mobileCallsStartTheirAppsAndReturnWhatTheseGiveBack() throws Exception {
        open();
        // The same provider class is registered under both authorities.
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        Provider.sVCard = new File(mClient.getFilesDir(), "ann.vcf");
        Files.write(Provider.sVCard.toPath(), "BEGIN:VCARD\nFN:Ann\nEND:VCARD\n".getBytes(StandardCharsets.UTF_8));
        // Parameters are to, subject, body, cc, bcc and attachments; the comma-separated to list
        // becomes two addresses.
        Intent mail = started("mobile", "composemail", "a@x.org,b@x.org", "Hi", "Body", "c@x.org", null, "doc.pdf");
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(Arrays.asList("a@x.org", "b@x.org"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("c@x.org"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_CC)));
        // The null bcc and the attachment add no extras; the attachment shows a toast instead.
        assertTrue(!mail.hasExtra(Intent.EXTRA_BCC) && !mail.hasExtra(Intent.EXTRA_STREAM));
        assertEquals(mClient.getString(R.string.mail_attachments_available_only_in_embedded_mode), ShadowToast.getTextOfLatestToast());
        shadowOf(mClient).receiveResult(mail, Activity.RESULT_CANCELED, null);
        // Even a cancelled mail answers ok.
        assertEquals("0 [ok]", answer());

        Intent sms = started("mobile", "composesms", "123,456", "Hello");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The numbers are joined with semicolons in the smsto URI.
        assertEquals("smsto:123;456", sms.getDataString());
        assertEquals("Hello", sms.getStringExtra("sms_body"));
        shadowOf(mClient).receiveResult(sms, Activity.RESULT_OK, null);
        assertEquals("0 [ok]", answer());

        Intent scan = started("mobile", "scanbarcode");
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanned code and its format are the two return values.
        shadowOf(mClient).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        assertEquals("0 [4006381333931, EAN_13]", answer());
        shadowOf(mClient).receiveResult(started("mobile", "scanbarcode"), Activity.RESULT_CANCELED, null);
        // A cancelled scan gives null and canceled.
        assertEquals("0 [null, canceled]", answer());
        // With activity checking on, nothing resolves the scan intent, so the call fails with -4
        // at once; checking is turned off again afterwards.
        shadowOf(mClient.getApplication()).checkActivities(true);
        assertEquals("-4 Zxing Barcode Scanner application isn't installed. Please install it from the PlayStore", call("mobile", "scanbarcode"));
        shadowOf(mClient.getApplication()).checkActivities(false);

        // With no camera registered, the call fails before any capture starts.
        assertEquals("-4 No camera available", call("mobile", "takephoto"));
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent capture = started("mobile", "takephoto");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // sScanned holds the path the client passed to the provider's call, which is the file the
        // capture targets.
        File photo = new File(Provider.sScanned);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photo.getParentFile());
        // The name is GMA_, 8 digits, an underscore, 6 digits and .jpg, inside the public pictures
        // directory.
        assertTrue(photo.getName(), photo.getName().matches("GMA_\\d{8}_\\d{6}\\.jpg"));
        shadowOf(mClient).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("0 [" + photo + "]", answer());
        List<Intent> broadcasts = shadowOf(mClient.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to scan the photo. The intents are compared
        // through toUri because Intent has no value equality.
        assertEquals(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)).toUri(0), broadcasts.get(broadcasts.size() - 1).toUri(0));

        // choosephoto resolves the picked content URI through the provider's query, whose DATA
        // column returns this path.
        Provider.sPath = photo.getPath();
        Intent photoPick = started("mobile", "choosephoto");
        assertEquals(Intent.ACTION_PICK, photoPick.getAction());
        assertEquals("image/*", photoPick.getType());
        shadowOf(mClient).receiveResult(photoPick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("0 [" + photo + "]", answer());

        Intent contactPick = started("mobile", "choosecontact");
        assertEquals(Intent.ACTION_PICK, contactPick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contactPick.getData());
        shadowOf(mClient).receiveResult(contactPick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // The contact's vCard, read through its lookup key, is returned whole.
        assertEquals("0 [BEGIN:VCARD\nFN:Ann\nEND:VCARD\n]", answer());

        String vcard = "BEGIN:VCARD\nFN:Bob \"B\"\nEND:VCARD";
        // importcontact writes the vCard to a file in the connection's vcard cache folder and
        // views it as text/x-vcard.
        Intent importView = started("mobile", "importcontact", vcard);
        assertEquals(Intent.ACTION_VIEW, importView.getAction());
        assertEquals("text/x-vcard", importView.getType());
        File vcf = new File(importView.getData().getPath());
        assertEquals(new File(mClient.getExternalCacheDir(), mClient.getDvmConnection().getId() + "/vcard"), vcf.getParentFile());
        assertEquals(vcard, new String(Files.readAllBytes(vcf.toPath()), StandardCharsets.UTF_8));
        shadowOf(mClient).receiveResult(importView, Activity.RESULT_OK, null);
        assertEquals("0 [" + vcard + "]", answer());
        // The file is deleted once the viewer returns.
        assertTrue(!vcf.exists());
    }

    @Test
    public void mobileCallsAnswerWithTheNetworkTheLocationAndTheEndOfTheServerRun() throws Exception {
        open();
        ConnectivityManager connectivity = (ConnectivityManager) mClient.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default shadow network counts as MobileNetwork; with no active network the answer is
        // NONE.
        assertEquals("0 [MobileNetwork]", call("mobile", "connectivity"));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("0 [NONE]", call("mobile", "connectivity"));

        LocationManager locations = (LocationManager) mClient.getSystemService(Context.LOCATION_SERVICE);
        send("mobile", "getgeolocation");
        // Waiting until the call has run ensures the location request is registered before the fix
        // is simulated.
        awaitInvoked();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(2.25);
        shadowOf(locations).simulateLocation(fix);
        // The answer is the status, then latitude and longitude.
        assertEquals("0 [ok, 48.5, 2.25]", answer());
        // no fix within 10 s
        send("mobile", "getgeolocation");
        awaitInvoked();
        // Advancing the looper by 10 s reaches the timeout, so the answer has a status text and
        // two nulls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0 [location services not enabled, null, null]", answer());

        // the HTTP run (a stub in the code) answers when a connection stops
        send("mobile", "runonserver", "http://127.0.0.1:1/app", 30);
        awaitInvoked();
        // The call is still pending, so no FunctionCallEvent has been sent yet.
        assertTrue(mDvm.received.stream().noneMatch(line -> line.contains("FunctionCallEvent")));
        // A local STOP broadcast from the connection ends the run and makes the call answer ok.
        LocalBroadcastManager.getInstance(mClient).sendBroadcast(new Intent(AbstractDvmConnection.STOP));
        assertEquals("0 [ok]", answer());
    }

    @Test
    public void webComponentCallsReachTheNamedComponentsPage() throws Exception {
        open();
        // Here setwebcomponentpath answers true.
        assertEquals("0 [true]", call("standard", "setwebcomponentpath", "http://127.0.0.1:1/wc"));
        // The field is added under grid 3, with WebComponent node 6 of componentType clock.
        mDvm.sendAui("om " + mOrder++ + " {{an 3 FormField 5 {{name \"formonly.wc\"}{value \"\"}{active \"1\"}{dialogType \"Input\"}} "
                + "{{WebComponent 6 {{componentType \"clock\"}{posX \"0\"}{posY \"1\"}{gridWidth \"20\"}{gridHeight \"5\"}} {}}}}}");
        // Polls node 6's controller until it has built its WebView.
        WebView page = await(() -> {
            WebComponentNode node = (WebComponentNode) mClient.getCurrentApplication().getNode(6);
            return node != null && node.getController() != null ? node.getController().getView() : null;
        });
        // The component URL is the path plus clock/clock.html.
        assertEquals("http://127.0.0.1:1/wc/clock/clock.html", shadowOf(page).getLastLoadedUrl());
        // The page is marked as finished loading before any calls go to it.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:1/wc/clock/clock.html");

        assertEquals("0 [1.0]", call("webcomponent", "frontcallapiversion"));
        // gettitle takes the field name and returns the WebView's title.
        assertEquals("0 [" + page.getTitle() + "]", call("webcomponent", "gettitle", "formonly.wc"));
        assertEquals("-4 Cannot find webcomponent with name formonly.nosuch", call("webcomponent", "gettitle", "formonly.nosuch"));

        // The arguments after the function name are passed on: an integer, a float, a string
        // containing a quote, and null.
        send("webcomponent", "call", "formonly.wc", "add", 1, 2.5, "a\"b", null);
        String script = await(() -> {
            String url = shadowOf(page).getLastLoadedUrl();
            return url.contains("add(") ? url : null;
        });
        // The script may start with javascript: once or twice. It wraps the call in getReturnValue
        // on a bridge object whose name group 1 captures, and writes each argument as a JavaScript
        // literal with the quote escaped.
        Matcher bridge = Pattern.compile("javascript:(?:javascript:)?(\\S+)\\.getReturnValue\\( add\\( 1, 2\\.5, \"a\\\\\"b\", null \\) \\)").matcher(script);
        assertTrue(script, bridge.matches());
        // the page's script hands its result to the bridge object
        ((WebComponentWebViewInterface) shadowOf(page).getJavascriptInterface(bridge.group(1))).getReturnValue("3.5");
        // The value handed to the bridge becomes the call's return value.
        assertEquals("0 [3.5]", answer());

        send("webcomponent", "call", "formonly.wc", "nosuch");
        awaitInvoked();
        // A console error from the page while the call is pending fails it with -4, giving the
        // file, line and message.
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage("ReferenceError: nosuch is not defined", "clock.html", 3, ConsoleMessage.MessageLevel.ERROR));
        assertEquals("-4 WebComponent: clock.html:3 ReferenceError: nosuch is not defined", answer());
    }
}
