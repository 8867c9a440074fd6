/*
 * Front call that opens a mail composer. The arguments are to, subject and body, then optional cc,
 * bcc and any number of attachment paths. Address arguments are split on commas into arrays, and
 * null or empty arguments are skipped. Attachments are only added with an embedded VM connection.
 * A missing attachment aborts the call with an error, and with a remote connection the attachments
 * are dropped with a toast. The call completes with "ok" whatever result the composer returns.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.R;
import com.torberex.gma.vmservice.AbstractDvmConnection;
import com.torberex.gma.vmservice.EmbeddedDvmConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ComposeMail extends AbstractFunctionCall {
    private final static String OK = "ok";

    @Override
    public void invoke(Object[] args) throws IllegalArgumentException {

        // composemail needs at least to address, the subject and the message
        if (args.length < 3) {
            throw new IllegalArgumentException("composemail expects 3 arguments minimum");
        }
        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        email.setType("plain/text");
        if ((args[0] != null) && !args[0].toString().isEmpty()) {
            // Split on commas without trimming: "a, b" gives the two addresses "a" and " b".
            email.putExtra(android.content.Intent.EXTRA_EMAIL, args[0].toString().split(","));
        }
        if ((args[1] != null) && !args[1].toString().isEmpty()) {
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, args[1].toString());
        }
        if ((args[2] != null) && !args[2].toString().isEmpty()) {
            email.putExtra(android.content.Intent.EXTRA_TEXT, args[2].toString());
        }

        // Arrays.asList(args).size() equals args.length, so this checks that a fourth argument
        // exists.
        if ((Arrays.asList(args).size() >= 4) && (args[3] != null) && !args[3].toString().isEmpty()) {
            email.putExtra(android.content.Intent.EXTRA_CC, args[3].toString().split(","));
        }
        if ((Arrays.asList(args).size() >= 5) && (args[4] != null) && !args[4].toString().isEmpty()) {
            email.putExtra(android.content.Intent.EXTRA_BCC, args[4].toString().split(","));
        }

        GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
        if (Arrays.asList(args).size() >= 6) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            AbstractDvmConnection dvmConnection = activity.getDvmConnection();
            if (dvmConnection instanceof EmbeddedDvmConnection) {
                // Attachments are args[5] onward. With seven arguments, args[5] and args[6] are
                // attached.
                for (int i = 6; i <= Arrays.asList(args).size(); i++) {
                    String filePath = args[i - 1].toString();
                    String root = ((EmbeddedDvmConnection) dvmConnection).getSettings().mApplicationDir;
                    // The path is tried relative to the application directory first, then as
                    // given.
                    File file = new File(root, filePath);
                    if (!file.exists()) {
                        file = new File(filePath);
                    }
                    if (!file.exists() || !file.canRead()) {
                        raiseError("the file '".concat(filePath).concat("' doesn't exists or is unreadable. Cannot add it as an attachement."));
                        // One bad file stops the whole call; no composer is started.
                        return;
                    }
                    uris.add(Uri.fromFile(file));
                }
                email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                Log.e("Unable to add attachments with a remote DVM");
                // The mail is still composed, only without attachments.
                Toast.makeText(activity, R.string.mail_attachments_available_only_in_embedded_mode, Toast.LENGTH_LONG).show();
            }
        }

        try {
            startActivityForResult(email);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no activity handles ACTION_SEND_MULTIPLE; it is reported as an error
            // instead of propagating.
            raiseError("No mail client installed.");
        }
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // The result code and data are ignored.
        returnValues(OK);
    }

}
