/*
 * Starts the same intent as StartActivity, but waits for the result. On success it returns the
 * result's data URI and its extras as a flat JSON object with string values. On cancel it returns
 * two nulls. Any other result code raises an error.
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.torberex.gma.Log;

public class StartActivityForResult extends StartActivity {

    @Override
    public void invoke(Object[] args)
            throws IllegalArgumentException {
        Intent intent = createIntent(args);
        if (intent != null) {
            try {
                startActivityForResult(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("Activity not found");
                throw e;
            }
        } else {
            raiseError("Cannot create intent.");
        }
    }

    /**
     * Example: extras holding name = a"b become {"name":"a\"b"}. A result with no extras gives
     * "{}".
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle extras = data.getExtras();
                StringBuilder extraJSON = new StringBuilder();
                extraJSON.append('{');
                if (extras != null) {
                    boolean first = true;
                    for (String key : extras.keySet()) {
                        if (first) {
                            first = false;
                        } else {
                            extraJSON.append(',');
                        }
                        extraJSON.append('"').append(escape(key)).append("\":\"");
                        // Every extra value is written with String.valueOf, so numbers and nested
                        // bundles also appear as JSON strings.
                        extraJSON.append(escape(String.valueOf(extras.get(key))));
                        extraJSON.append('"');
                    }
                }
                extraJSON.append('}');

                // The data URI is passed as a Uri object, which may be null, not as a string.
                returnValues(data.getData(), extraJSON.toString());
            } else {
                returnValues(null, null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("Activity canceled.");
            returnValues(null, null);
        } else {
            raiseError("Activity doesn't succeeded, code: " + resultCode);
        }
    }

    private static String escape(String s) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again. For example, a\"b becomes a\\\"b.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
