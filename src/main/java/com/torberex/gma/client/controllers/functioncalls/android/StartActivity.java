/*
 * Builds an Intent from one to six positional string arguments: action, data URI, comma-separated
 * categories, MIME type, component and JSON extras. Missing trailing arguments stay null and are
 * skipped. invoke starts the intent and completes the call at once with no values. A bad JSON
 * argument raises an error instead of starting anything.
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AbstractFunctionCall {

    
    public Intent createIntent(Object[] args)
            throws IllegalArgumentException {
        // Any count outside 1..6 is rejected before an argument is read.
        if ((args.length < 1) || (args.length > 6)) {
            throw new IllegalArgumentException("startactivity expects one to six arguments");
        }

        String action = (String) args[0];
        String data = null, categories = null, mimeType = null;
        String component = null, extra = null;
        if (args.length > 1) {
            data = (String) args[1];
        }

        if (args.length > 2) {
            categories = (String) args[2];
        }
        
        if (args.length > 3) {
            mimeType = (String) args[3];
        }
        
        if (args.length > 4) {
            component = (String) args[4];
        }

        if (args.length > 5) {
            extra = (String) args[5];
        }
        
        Intent intent = new Intent(action);

        // The MIME type is only applied together with a data URI. A type given without data is
        // ignored.
        if (null != data) {
            intent.setDataAndType(Uri.parse(data), mimeType);
        }
        
        if (null != categories) {
            // For example, "a.CAT1, a.CAT2" adds the two categories "a.CAT1" and "a.CAT2", with
            // the spaces trimmed.
            for (String category : categories.split(",")) {
                intent.addCategory(category.trim());
            }
        }
        
        if (null != component) {
            // A value of the form "pkg/.Main" is unflattened as it stands. A bare class name is
            // resolved against the current activity's package.
            if (component.contains("/")) {
                intent.setComponent(ComponentName.unflattenFromString(component));
            } else {
                intent.setComponent(new ComponentName(getCurrentActivity(), component));
            }
        }
        if (null != extra) {
            try {
                JSONObject json = new JSONObject(extra);
                Iterator<?> keys = json.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // getString turns non-string values into strings, so {"count":3} becomes the
                    // string extra "count" = "3".
                    intent.putExtra(key, json.getString(key));
                }
            } catch (JSONException e) {
                Log.e("Unable to read the given JSON", extra);
                // A null intent makes invoke raise "Cannot create intent." rather than start an
                // activity.
                intent = null;
            }
        }
        
        return intent;
    }
    
    @Override
    public void invoke(Object[] args)
            throws IllegalArgumentException {
        Intent intent = createIntent(args);
        if (intent != null) {
            try {
                startActivity(intent);
                // Completes as soon as the activity is launched, without waiting for it to finish.
                returnValues();
            } catch (ActivityNotFoundException e) {
                Log.e("Activity not found");
                // Logged and then rethrown, so the caller still sees the failure.
                throw e;
            }
        } else {
            raiseError("Cannot create intent.");
        }

    }

}
