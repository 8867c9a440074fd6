/*
 * Front call that opens the image picker and returns the chosen image's file path. The returned
 * content URI is queried for its DATA column. The call succeeds only when that column gives a
 * non-empty path to an existing regular file. Otherwise it raises an error naming the URI or the
 * path. A cancelled pick returns a single null.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.io.File;

public class ChoosePhoto extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws IllegalArgumentException {
        // choosePhoto backcall should not have any argument
        if (args.length == 0) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Restricts the picker to image MIME types.
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent);
        } else {
            throw new IllegalArgumentException("choose photo front call hasn't argument");
        }
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri imageContentUri = data.getData();
            String imagePath = null;
            // Only the DATA column is requested, which holds the file-system path of the image.
            String[] projector = { MediaStore.Images.Media.DATA };

            Cursor cursor = getCurrentActivity().getContentResolver()
              .query(imageContentUri, projector, null, null, null);
            if (cursor != null) {
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // absent. The cursor is closed in finally in either case.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        imagePath = cursor.getString(column_index);
                    }
                } finally {
                    cursor.close();
                }
            }
            // A missing row, a null column value and an empty string all lead to the same error.
            if (imagePath == null || imagePath.isEmpty()) {
                raiseError("No image was found with the return content path: " + imageContentUri.toString());
            } else {
                File imageFile = new File(imagePath);
                // A directory or a stale path fails this check even when the media row exists.
                if (imageFile.exists() && imageFile.isFile()) {
                    returnValues(imagePath);
                } else {
                    raiseError("Image doesn't exists from path: " + imagePath);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("Activity canceled.");
            // The cast passes one null value rather than a null varargs array.
            returnValues((Object) null);
        } else {
            raiseError("Activity doesn't succeeded, code: " + resultCode);
        }
    }
}
