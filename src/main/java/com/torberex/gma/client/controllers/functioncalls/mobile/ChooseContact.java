/*
 * Front call that opens the system contact picker and returns the chosen contact as vCard text.
 * invoke takes no arguments and only starts the picker. onActivityResult queries the returned
 * contact URI, turns each row's lookup key into a vCard URI and reads that stream fully. A
 * cancelled pick or a result without data returns a single null. Read failures and unexpected
 * result codes raise errors.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ChooseContact extends AbstractFunctionCall {

    @Override
    public void invoke(Object[] args) throws IllegalArgumentException {
        // Any argument count other than zero is rejected.
        if (args.length == 0) {
            // pick contact choosen from contact list
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent);
        } else {
            throw new IllegalArgumentException("chooseContact expects no arguments");
        }
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                Activity currentActivity = getCurrentActivity();
                // A null projection asks for every column, which includes LOOKUP_KEY.
                Cursor cursor = currentActivity.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        // Walks every row of the cursor, reading and returning a vCard for each
                        // one.
                        do {
                            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                            // The lookup key is appended to the vCard content URI to address that
                            // contact's vCard.
                            Uri vcard = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                            AssetFileDescriptor fd;
                            fd = currentActivity.getContentResolver().openAssetFileDescriptor(vcard, "r");
                            FileInputStream fis;
                            try {
                                fis = fd.createInputStream();
                                try {
                                    // The buffer grows until the stream is exhausted.
                                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                                    // Reads in 4096-byte chunks until read returns -1.
                                    byte[] chunk = new byte[4096];
                                    int n;
                                    while ((n = fis.read(chunk)) != -1) {
                                        b.write(chunk, 0, n);
                                    }
                                    // The bytes are decoded with the platform default charset.
                                    returnValues(new String(b.toByteArray()));
                                } finally {
                                    fis.close();
                                }
                            } finally {
                                fd.close();
                            }
                        } while (cursor.moveToNext());
                    } catch (FileNotFoundException e) {
                        raiseError("Unable to read the selected contact's VCard");
                    } catch (IOException e) {
                        raiseError("Unable to read the selected contact's VCard");
                    } finally {
                        cursor.close();
                    }
                } else if (cursor != null) {
                    cursor.close();
                }
            } else {
                // The cast makes the varargs call pass one null value instead of a null array.
                returnValues((Object) null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("Activity canceled.");
            returnValues((Object) null);
        } else {
            raiseError("Activity doesn't succeeded, code: " + resultCode);
        }
    }

}
