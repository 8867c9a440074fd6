/*
 * Front call that opens an SMS composer for exactly two arguments: recipients and body. Null
 * arguments become empty. Commas in the recipients become semicolons. With recipients, an smsto:
 * URI is sent with ACTION_SENDTO. Without recipients, API 19 and later build a plain-text
 * ACTION_SEND aimed at the default SMS app, and older releases open an sms: URI with ACTION_VIEW.
 * The call always completes with "ok" after the composer returns.
 */
package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class ComposeSms extends AbstractFunctionCall {
    private final static String OK = "ok";
    private final static String SMS_BODY = "sms_body";

    @Override
    public void invoke(Object[] args) throws IllegalArgumentException {
        Intent sendIntent;
        if (args.length != 2) {
            throw new IllegalArgumentException("composeSMS expects 2 arguments");
        }
        // If the recipients string is null replace it with an empty string
        // Allow action sendto. If no recipients, send to the default SMS application
        // and the user can enter one manually
        String recipients = "";
        if(args[0] != null){
            recipients = args[0].toString();
        }

        String body = null;
        if((args[1] != null)){
            body = args[1].toString();
        }

        // For example, "a,b" becomes "a;b", which gives the URI "smsto:a;b".
        recipients = recipients.replace(",", ";"); // split is done with ; and not ,
        if (recipients.length() > 0) {
            Uri smsToUri = Uri.parse("smsto:" + recipients);
            sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            if (body != null) {
                // The body goes in the "sms_body" extra, with an empty string when the body is
                // null.
                sendIntent.putExtra(SMS_BODY, body);
            } else {
                sendIntent.putExtra(SMS_BODY, "");
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            sendIntent = buildIntent(body);
        } else {
            sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:"));
            if (body != null) {
                sendIntent.putExtra(SMS_BODY, body);
            } else {
                sendIntent.putExtra(SMS_BODY, "");
            }
        }
        // There is no catch here, so a missing handler surfaces as ActivityNotFoundException from
        // the launch.
        startActivityForResult(sendIntent);
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        returnValues(OK);
    }

    /**
     * getDefaultSmsPackage needs API 19. The caller only reaches this method after checking
     * SDK_INT >= 19.
     */
    @TargetApi(19)
    private Intent buildIntent(String body)
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getCurrentActivity());
        // When no default SMS package is set, the intent is left unpinned and the system resolves
        // the handler.
        if (defaultSmsPackageName != null) {
            // set the default SMS application if there is one
            sendIntent.setPackage(defaultSmsPackageName);
        }

        // The body goes in EXTRA_TEXT, because ACTION_SEND ignores the "sms_body" extra.
        sendIntent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : body);

        return sendIntent;
    }
}
