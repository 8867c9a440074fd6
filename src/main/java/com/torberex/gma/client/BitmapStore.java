/*
 * Loads bitmaps for requesters from a memory cache, bundled drawables, local files, http/https/ftp
 * URLs, or by file transfer over the DVM connection, and hands each result back through
 * IBitmapRequester.onBitmapRetrieved. requestBitmap picks the source from the URI; decoding runs
 * in AsyncTasksFactory background tasks, and results are cached by URI when useCache is set. DVM
 * transfers are kept in a pending list keyed by digest, so several requesters of one URI share a
 * single transfer until onTransferEnded answers them all. Every decoder samples and caps the image
 * against MAX_BOUNDS_SIZE, which setup derives from the GL texture limit and which stays 0 until
 * setup runs.
 */
package com.torberex.gma.client;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.util.LruCache;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.IBitmapRequester;
import com.torberex.gma.client.controllers.IProgressBitmapRequester;
import com.torberex.gma.util.Commons;
import com.torberex.gma.util.StringUtils;
import com.torberex.gma.vmservice.ConnectivityService;
import com.torberex.gma.vmservice.FileTransfer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import junit.framework.Assert;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The store passes itself as the listener of the DVM transfers it starts, so their completion
 * arrives in onTransferEnded.
 */
public final class BitmapStore implements FileTransfer.OnTransferEndedListener {

    /**
     * Semicolon-separated; the whole string is sent with DVM transfer requests, and its split form
     * gives the order in which suffixes are tried when a bare name is searched locally.
     */
    public static final String IMAGE_EXTENSIONS = ".png;.PNG;.jpg;.JPG;.jpeg;.JPEG;.gif;.GIF";
    public static final String[] AVAILABLE_SCHEMES = {"http", "https", "ftp"};
    public static int MAX_TEXTURE_SIZE = 0;
    /**
     * Half the GL texture limit once setup has run; while it is 0 every bounds check below is
     * skipped.
     */
    public static int MAX_BOUNDS_SIZE = 0;
    public static final String[] IMAGE_EXTENSIONS_LIST = IMAGE_EXTENSIONS.split(";"); // Sorted by priority
    /**
     * LruCache counts entries by default, so this holds up to 1024 bitmaps keyed by URI; entries
     * are the decoded bitmaps before per-requester scaling, sampled for the size of the request
     * that loaded them.
     */
    private final LruCache<Uri, Bitmap> mMemoryCache = new LruCache<Uri, Bitmap>(1024);
    /**
     * Pending DVM transfers; onTransferEnded removes an entry and answers every requester waiting
     * on it.
     */
    private final ArrayList<FileTransferRequest> mFileTransferRequests = new ArrayList<FileTransferRequest>();

    public void setup() {
        final int[] tmp = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, tmp, 0);
        MAX_TEXTURE_SIZE = tmp[0];
        final double maxRescalePercentageReduction = 50.0;
        // Example: a texture limit of 4096 gives 4096 − 4096×50/100 = 2048.
        MAX_BOUNDS_SIZE = (int) Math.round(MAX_TEXTURE_SIZE - ((MAX_TEXTURE_SIZE * maxRescalePercentageReduction) / 100.0));
    }

    /**
     * One pending DVM transfer for a URI, with every requester waiting for it and the useCache
     * flag of the request that created it.
     */
    private static class FileTransferRequest {
        public long mDvmConnectionId;
        public Uri mUri;
        public ArrayList<BitmapRequesterKeeper> mRequesterKeepers = new ArrayList<BitmapRequesterKeeper>();
        public boolean mUseCache;
        public String mDigest;

        public FileTransferRequest(final long dvmConnectionId, final Uri uri, final BitmapRequesterKeeper requesterKeeper, final boolean useCache) {
            mDvmConnectionId = dvmConnectionId;
            mUri = uri;
            mRequesterKeepers.add(requesterKeeper);
            mUseCache = useCache;
            // The digest is what onTransferEnded matches on; mixing in the current time in
            // milliseconds gives distinct digests to requests for the same path made at different
            // times.
            final String stringId = mUri.getPath() + "-" + Long.toString(System.currentTimeMillis());
            mDigest = StringUtils.getDigest(stringId, StringUtils.Algorithm.MD5);
        }
    }

    /**
     * Keeps a requester with the size it asked for, so each waiter of a shared transfer is scaled
     * to its own size.
     */
    private static class BitmapRequesterKeeper {
        public IBitmapRequester mRequester;
        public int mReqWidth;
        public int mReqHeight;

        public BitmapRequesterKeeper(final IBitmapRequester requester, final int reqWidth, final int reqHeight) {
            mRequester = requester;
            mReqWidth = reqWidth;
            mReqHeight = reqHeight;
        }
    }

    /**
     * Both sizes 0 mean scaleBitmap keeps the image's own dimensions.
     */
    public final void requestBitmap(
            final GeneroAndroidClient genero, final IBitmapRequester requester, final Uri uri, final boolean useCache) {
        requestBitmap(genero, requester, uri, 0, 0, useCache);
    }

    public final void requestBitmap(
            final GeneroAndroidClient genero, final IBitmapRequester requester, final Uri uri,
            final float reqWidth, final float reqHeight, final boolean useCache) {
        // Float sizes are rounded, e.g. 99.5 becomes 100.
        requestBitmap(genero, requester, uri, Math.round(reqWidth), Math.round(reqHeight), useCache);
    }
    
    public final void requestBitmap(
            final GeneroAndroidClient genero, final IBitmapRequester requester, final Uri uri,
            final int reqWidth, final int reqHeight, final boolean useCache) {
        // We must always return a result otherwise the implementers of this call
        // will be left with dangling requesters/handlers
        if ((uri == null) || ((uri.getPath() != null) && uri.getPath().isEmpty())) {
            // Null URIs and empty paths are answered with null at once; a URI whose path is null
            // is not caught here and goes on to the scheme branches.
            requester.onBitmapRetrieved(null);
            return;
        }


        Bitmap bitmap = null;
        if (useCache) {
            // A hit skips every loader; the cached bitmap is still rescaled to this requester's
            // size.
            bitmap = mMemoryCache.get(uri);
        }
        if (bitmap != null) {
            scaleAndSendToRequester(requester, bitmap, reqWidth, reqHeight);
        } else if ((uri != null) && (uri.getScheme() == null)) {
            // Try loading the image as a bundled resource first
            final java.lang.String prefix = "ic_";
            // The drawable name is "ic_" followed by the path, e.g. path "save" looks up
            // "ic_save".
            final int resId = Commons.getIdentifier(genero, prefix + uri.getPath(), "drawable");
            if (resId > 0) {
                try {
                    final Resources res = genero.getResources();
                    final Drawable drawable = res.getDrawable(resId);
                    // Only a BitmapDrawable is returned here, unscaled and uncached; any other
                    // drawable, or a missing resource, falls through to the file lookup.
                    if (drawable instanceof BitmapDrawable) {
                        requester.onBitmapRetrieved(((BitmapDrawable) drawable).getBitmap());
                        return;
                    }
                } catch (Resources.NotFoundException nfe) {
                }
            }
            // Try loading the image as a local file
            File imageFile = new File(uri.getPath());
            // A missing or relative path is searched in each directory of the connection's file
            // search path; without a connection the path is kept as given, and a failed decode
            // then answers the requester with null.
            if (!imageFile.exists() || !imageFile.isAbsolute()) {
                if (genero.getDvmConnection() != null) {
                    imageFile = null;
                    for (final String dir_path : genero.getDvmConnection().getFileSearchPath()) {
                        final String file_name = uri.getPath();
                        final File file = new File(dir_path, file_name);
                        if (!file.exists()) {
                            // Example: for name "logo", "logo.png" is tried before "logo.jpg"
                            // within a directory, following the order of IMAGE_EXTENSIONS; the
                            // first directory with a hit wins.
                            for (int j = 0; j < IMAGE_EXTENSIONS_LIST.length; j++) {
                                final File fileWithExt = new File(dir_path, file_name + IMAGE_EXTENSIONS_LIST[j]);
                                if (fileWithExt.exists()) {
                                    imageFile = fileWithExt;
                                    break;
                                }
                            }
                        } else {
                            imageFile = file;
                        }
                        // imageFile was reset to null before the loop, so a non-null value here
                        // means this directory had a match.
                        if (imageFile != null) {
                            break;
                        }
                    }
                }
            }
            if (imageFile != null) {
                // The file is decoded with this request's size as sampling target; caching and
                // delivery happen in onPostExecute.
                AsyncTasksFactory.createAndExecuteOnExecutor(new AsyncTasksFactory.Callback<File, Bitmap>() {
                    @Override
                    public Bitmap doInBackground(final File... params) {
                        return decodeBitmapFromFile(params[0].getAbsolutePath(), reqWidth, reqHeight);
                    }

                    @Override
                    public void onPostExecute(final Bitmap result) {
                        if (result != null) {
                            if (useCache) {
                                mMemoryCache.put(uri, result);
                            }
                        }
                        // The requester is answered with null when decoding failed.
                        scaleAndSendToRequester(requester, result, reqWidth, reqHeight);
                    }
                }, new File[]{imageFile});
            } else {
                Log.v("Bitmap not found => asking DVM for '", uri, "'");
                // Progress requesters learn that loading started before the transfer is queued.
                if (requester instanceof IProgressBitmapRequester) {
                    final IProgressBitmapRequester progressRequester = (IProgressBitmapRequester) requester;
                    progressRequester.onLoading();
                }
                
                final BitmapRequesterKeeper bitmapRequesterKeeper = new BitmapRequesterKeeper(requester, reqWidth, reqHeight);

                boolean found = false;
                // A pending transfer for an equal URI just gains this requester, so a URI is
                // transferred once while pending; the useCache flag of the first request stays in
                // force.
                for (final FileTransferRequest r : mFileTransferRequests) {
                    if (r.mUri.equals(uri)) {
                        r.mRequesterKeepers.add(bitmapRequesterKeeper);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    if (genero.getDvmConnection() != null) {
                        final FileTransferRequest fileTransferRequest = new FileTransferRequest(
                                genero.getDvmConnection().getId(), uri, bitmapRequesterKeeper, useCache);
                        // Listing the request before starting the transfer lets onTransferEnded
                        // find it by digest when the transfer ends.
                        if (mFileTransferRequests.add(fileTransferRequest)) {
                            genero.getDvmConnection().newFileTransferRequest(
                                    fileTransferRequest.mDigest,
                                    uri.getPath(),
                                    BitmapStore.IMAGE_EXTENSIONS,
                                    null,
                                    true,
                                    this);
                        }
                    } else {
                        Log.v("Cannot create a file transfer request: connection closed");
                    }
                }
            }
        } else if (uri != null) {
            final String uriScheme = uri.getScheme();
            final java.util.List<String> availableSchemes = Arrays
                    .asList(AVAILABLE_SCHEMES);
            // The scheme is lowercased before the check, so "HTTP" matches; only schemes in
            // AVAILABLE_SCHEMES are fetched.
            final String lowerScheme = uriScheme.toLowerCase(Locale
                    .getDefault());
            if (availableSchemes.contains(lowerScheme)) {
                if (requester instanceof IProgressBitmapRequester) {
                    final IProgressBitmapRequester progressRequester = (IProgressBitmapRequester) requester;
                    progressRequester.onLoading();
                }
                // Downloads in the background and decodes the body with this request's size as
                // sampling target.
                AsyncTasksFactory.createAndExecuteOnExecutor(new AsyncTasksFactory.Callback<Uri, Bitmap>() {
                    private Uri bitmapUri;

                    @Override
                    public Bitmap doInBackground(final Uri... params) {
                        Bitmap tmpBitmap = null;
                        bitmapUri =  params[0];
                        try {
                            final URL imageUrl = new URL(bitmapUri.toString());
                            final HttpGet httpRequest = new HttpGet(
                                    imageUrl.toURI());

                            final HttpClient httpclient = new DefaultHttpClient();
                            final HttpResponse response = httpclient
                                    .execute(httpRequest);

                            final HttpEntity entity = response.getEntity();
                            // The response body is buffered in memory before it is decoded.
                            final BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
                                    entity);
                            final InputStream input = bufHttpEntity
                                    .getContent();
                            tmpBitmap = decodeBitmapFromStream(input, reqWidth, reqHeight);
                            input.close();
                        } catch (final MalformedURLException e) {
                            Log.e(e);
                        } catch (final IOException e) {
                            Log.e(e);
                        } catch (final URISyntaxException e) {
                            Log.e(e);
                        }

                        return tmpBitmap;
                    }

                    @Override
                    public void onPostExecute(final Bitmap result) {
                        if (result != null) {
                        	if (useCache) {
                        		mMemoryCache.put(uri, result);
                        	}
                        }
                        // The requester is answered with null when the download failed.
                        scaleAndSendToRequester(requester, result, reqWidth, reqHeight);
                    }

                }, new Uri[]{uri});
            }
        }
    }

    @Override
    public void onTransferEnded(final FileTransfer fileTransfer, final FileTransfer.Status status) {
        // If several digests matched, the last would win; the match is removed before answering,
        // so a later call with the same digest finds no request.
        FileTransferRequest tmpRequest = null;
        for (final FileTransferRequest r : mFileTransferRequests) {
            assert (r.mUri != null);
            assert (r.mUri.getPath() != null);
            if (r.mDigest.equals(fileTransfer.getDigest())) {
                tmpRequest = r;
            }
        }
        if (tmpRequest != null) {
            mFileTransferRequests.remove(tmpRequest);
        }

        final FileTransferRequest request = tmpRequest;
        if (request != null) {
            // On OK the transferred bytes are decoded with no requested size, so only the
            // MAX_BOUNDS_SIZE cap limits them; each waiter is then scaled to its own size.
            if (status == FileTransfer.Status.OK) {
                AsyncTasksFactory.createAndExecuteOnExecutor(new AsyncTasksFactory.Callback<FileTransfer, Bitmap>() {
                    private FileTransfer bitmapFileTransfer;

                    @Override
                    public Bitmap doInBackground(FileTransfer... params) {
                        Bitmap fetchedBitmap = null;
                        this.bitmapFileTransfer = params[0];
                        final byte[] imageBuffer = this.bitmapFileTransfer.getMemoryBuffer();
                        if (imageBuffer != null) {
                            fetchedBitmap = decodeBitmapFromByteArray(imageBuffer, 0, imageBuffer.length, 0, 0);
                            if (fetchedBitmap != null) {
                                Log.v("Bitmap '", request.mUri, "' fetched from the DVM");
                            } else {
                                Log.e("Unable to create a bitmap for '", request.mUri, "'");
                            }
                        } else {
                            Log.e("The image buffer of '", request.mUri, "' is empty");
                        }
                        return fetchedBitmap;
                    }

                    @Override
                    public void onPostExecute(final Bitmap result) {
                        // Caching follows the useCache of the request that started the transfer.
                        if (result != null && request.mUseCache) {
                            mMemoryCache.put(request.mUri, result);
                        }
                        for (BitmapRequesterKeeper requesterKeeper : request.mRequesterKeepers) {
                            scaleAndSendToRequester(requesterKeeper.mRequester, result, requesterKeeper.mReqWidth, requesterKeeper.mReqHeight);
                        }
                    }
                }, new FileTransfer[]{fileTransfer});
            } else {
                // Any status other than OK answers every waiter with null.
                Log.v("VM file transfer returned status " + status.name() + " when trying to get " + request.mUri.getPath());
                for (BitmapRequesterKeeper requesterKeeper : request.mRequesterKeepers) {
                    scaleAndSendToRequester(requesterKeeper.mRequester, null, requesterKeeper.mReqWidth, requesterKeeper.mReqHeight);
                }
            }
        } else {
            Log.v("No file transfer request found with the file name: " + fileTransfer.getFileName());
        }
    }

    /**
     * Returns a power-of-two sample factor, doubling while halved dimensions stay above the
     * request or either sampled dimension exceeds MAX_BOUNDS_SIZE. Example: 4000×3000, request
     * 1000×1000, MAX_BOUNDS_SIZE 2048: at 1, 1500>1000 and 2000>1000, so 2; at 2, 750 is not above
     * 1000 and 2000, 1500 fit 2048, so 2 is returned. A request with a non-positive side, or an
     * image already within the request, gives 1.
     */
    public int calculateImageSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
                || (MAX_BOUNDS_SIZE > 0 && ((height / inSampleSize) > MAX_BOUNDS_SIZE || (width / inSampleSize) > MAX_BOUNDS_SIZE))) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Null bitmaps go straight to the requester; below 256×256 = 65,536 pixels scaling is done in
     * place, larger bitmaps are scaled in a background task before delivery. Delivery happens only
     * while a ConnectivityService instance exists.
     */
    private void scaleAndSendToRequester(final IBitmapRequester requester, final Bitmap bitmap, final int reqWidth, final int reqHeight) {
        final ConnectivityService connectivityService = ConnectivityService.getInstance();
        if (connectivityService != null) {
            final Context applicationContext = connectivityService.getApplicationContext();
            Assert.assertNotNull(applicationContext);
            if (bitmap == null) {
                requester.onBitmapRetrieved(null);
            } else if (bitmap.getWidth() * bitmap.getHeight() < 256 * 256) {
                final Bitmap result = scaleBitmap(bitmap, reqWidth, reqHeight);
                requester.onBitmapRetrieved(result);
            } else {
                AsyncTasksFactory.createAndExecuteOnExecutor(new AsyncTasksFactory.Callback<Void, Bitmap>() {
                    @Override
                    public Bitmap doInBackground(final Void... params) {
                        return BitmapStore.this.scaleBitmap(bitmap, reqWidth, reqHeight);
                    }

                    @Override
                    public void onPostExecute(final Bitmap result) {
                        requester.onBitmapRetrieved(result);
                    }
                }, new Void[0]);
            }
        }
    }

    /**
     * Scales by the larger of the two ratios, so the result covers the requested box and may
     * exceed it on one side; a zero size keeps that side of the image. Example: 100×50 with
     * request 0×100 gives box 100×100, ratio max(1, 2) = 2, result 200×100. Matching sizes return
     * the same bitmap object.
     */
    public Bitmap scaleBitmap(final Bitmap bitmap, final int reqWidth, final int reqHeight) {
        if (bitmap == null) {
            return null;
        } else {
            final int imgHeight = bitmap.getHeight();
            final int imgWidth = bitmap.getWidth();

            final int finalReqWidth = (reqWidth != 0 ? reqWidth : imgWidth);
            final int finalReqHeight = (reqHeight != 0 ? reqHeight : imgHeight);

            if (imgHeight != finalReqHeight || imgWidth != finalReqWidth) {
                final float ratio = Math.max(
                        finalReqWidth / (float) imgWidth,
                        finalReqHeight / (float) imgHeight);
                // The int casts truncate, e.g. 333×0.5 gives 166.
                final int finalWidth = (int) (imgWidth * ratio);
                final int finalHeight = (int) (imgHeight * ratio);
                return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false);
            } else {
                return bitmap;
            }
        }
    }

    /**
     * Decodes in two passes, bounds only to choose inSampleSize and then the pixels; the result is
     * then capped against MAX_BOUNDS_SIZE and rotated by the EXIF orientation when the file has
     * EXIF data.
     */
    public Bitmap decodeBitmapFromFile(final String imgPath, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(imgPath);
        } catch (final IOException e) {
            Log.e("Cannot get ExifInterface from file ", imgPath);
        }

        // A non-positive size becomes MAX_BOUNDS_SIZE, so sampling still aims at the bounds limit.
        final int finalReqWidth = (reqWidth <= 0 ? MAX_BOUNDS_SIZE : reqWidth);
        final int finalReqHeight = (reqHeight <= 0 ? MAX_BOUNDS_SIZE : reqHeight);


        //
        // Choosing the right sample may not be optimal for speed reasons since
        // it will produce temporary bitmaps with higher resolution than
        // requested before creating the final scaled bitmap
        //
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateImageSize(options, finalReqWidth, finalReqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);

        if (MAX_BOUNDS_SIZE > 0) {
            // After the pixel pass, outWidth and outHeight describe the sampled bitmap, so this
            // compares the size actually decoded.
            if ((options.outWidth > MAX_BOUNDS_SIZE || options.outHeight > MAX_BOUNDS_SIZE)) {
                final Bitmap originalBitmap = bitmap;
                bitmap = scaleBitmap(bitmap, MAX_BOUNDS_SIZE, MAX_BOUNDS_SIZE);
                if (bitmap != originalBitmap) {
                    // The source is recycled only when scaling produced a new bitmap, since
                    // scaleBitmap returns the same object when no size change is needed.
                    originalBitmap.recycle();
                }
            }
        }

        if (exif != null) {

            // Check for the rotation flag
            final int rotation = exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            if (rotation != 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                final Bitmap originalBitmap = bitmap;
                // The filter flag smooths the rotated pixels; a 90 or 270 turn swaps width and
                // height.
                bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                if (bitmap != originalBitmap) {
                    originalBitmap.recycle();
                }
            }
        }

        return bitmap;
    }

    /**
     * Same two-pass sampling and cap as decodeBitmapFromFile, without EXIF rotation; the bounds
     * pass consumes the stream, so reset must rewind it and the stream has to support reset.
     */
    public Bitmap decodeBitmapFromStream(final InputStream is, final int reqWidth, final int reqHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        final int finalReqWidth = (reqWidth <= 0 ? MAX_BOUNDS_SIZE : reqWidth);
        final int finalReqHeight = (reqHeight <= 0 ? MAX_BOUNDS_SIZE : reqHeight);

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        options.inSampleSize = calculateImageSize(options, finalReqWidth, finalReqHeight);
        options.inJustDecodeBounds = false;
        is.reset();
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

        if (MAX_BOUNDS_SIZE > 0) {
            if ((options.outWidth > MAX_BOUNDS_SIZE || options.outHeight > MAX_BOUNDS_SIZE)) {
                final Bitmap originalBitmap = bitmap;
                bitmap = scaleBitmap(bitmap, MAX_BOUNDS_SIZE, MAX_BOUNDS_SIZE);
                if (bitmap != originalBitmap) {
                    originalBitmap.recycle();
                }
            }
        }

        return bitmap;
    }

    /**
     * Same two-pass sampling and cap over imgSize bytes starting at imgOffset; the array can be
     * read twice without rewinding.
     */
    public Bitmap decodeBitmapFromByteArray(final byte[] img, final int imgOffset, final int imgSize, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        final int finalReqWidth = (reqWidth <= 0 ? MAX_BOUNDS_SIZE : reqWidth);
        final int finalReqHeight = (reqHeight <= 0 ? MAX_BOUNDS_SIZE : reqHeight);

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(img, imgOffset, imgSize, options);
        options.inSampleSize = calculateImageSize(options, finalReqWidth, finalReqHeight);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeByteArray(img, imgOffset, imgSize, options);

        if (MAX_BOUNDS_SIZE > 0) {
            if ((options.outWidth > MAX_BOUNDS_SIZE || options.outHeight > MAX_BOUNDS_SIZE)) {
                final Bitmap originalBitmap = bitmap;
                bitmap = scaleBitmap(bitmap, MAX_BOUNDS_SIZE, MAX_BOUNDS_SIZE);
                if (bitmap != originalBitmap) {
                    originalBitmap.recycle();
                }
            }
        }

        return bitmap;
    }

    /**
     * Drops every cached bitmap and forgets pending transfers, so a transfer ending later only
     * logs that no request matches.
     */
    public void recycle() {
        mMemoryCache.evictAll();
        mFileTransferRequests.clear();
    }

    /**
     * Maps EXIF orientation tags to degrees for Matrix.postRotate; every other value, mirrored
     * orientations included, gives 0.
     */
    private int exifOrientationToDegrees(final int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
