/*
 * Shows the standard-error text passed in the STDERR_MESSAGE intent extra inside a scrolling view
 * placed in the ExceptionPopup placeholder. A long press copies the text to the clipboard. Without
 * the extra, an empty scroll view is placed.
 */
package com.torberex.gma.vm;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torberex.gma.ExceptionPopup;

public class FglLog extends ExceptionPopup {

    public static final String STDERR_MESSAGE = "STDERR_MESSAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ScrollView scrollViewStdErr = new ScrollView(this);
        final Intent intent = getIntent();

        // getExtras is checked first, so an intent with no extras at all is handled without a
        // lookup.
        if (intent.getExtras() != null && intent.hasExtra(STDERR_MESSAGE)) {
            String stdErrContent = intent.getStringExtra(STDERR_MESSAGE);
            final TextView stdErrTextView = new TextView(this);

            stdErrTextView.setText(stdErrContent);
            stdErrTextView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (stdErrTextView.getText() != null) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // The text is read when the long press happens, so the copy holds whatever
                        // the view shows at that moment.
                        ClipData clip = ClipData.newPlainText("errorContent", stdErrTextView.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(FglLog.this, "Error copied", Toast.LENGTH_LONG).show();
                    }
                    // Returning false leaves the long click unconsumed, so other long-click
                    // handling on the view can still run.
                    return false;
                }
            });

            scrollViewStdErr.addView(stdErrTextView);
        }
        // Set in both cases, so the popup always gets a placeholder view.
        setPlaceHolderView(scrollViewStdErr);
    }
}
