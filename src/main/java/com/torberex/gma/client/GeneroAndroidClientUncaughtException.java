/*
 * Shows an uncaught error's text in a scrollable view inside the ExceptionPopup layout, using the
 * ERROR string and DEBUG_SERVICE_ENABLED flag from the launching intent's extras. A long press
 * copies the text to the clipboard. The popup's dump button appears only when the flag is true;
 * pressing it writes heap data and closes the screen.
 */
package com.torberex.gma.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torberex.gma.ExceptionPopup;
import com.torberex.gma.core.R;
import com.torberex.gma.util.Commons;

public class GeneroAndroidClientUncaughtException extends ExceptionPopup {
  public final static String ERROR = "ERROR";
  public final static String DEBUG_SERVICE_ENABLED = "DEBUG_SERVICE_ENABLED";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScrollView scrollViewError = new ScrollView(this);
    final TextView errorTextView = new TextView(this);
    boolean debugServiceFlag = false;
    Intent intent = getIntent();
    // With no extras at all the text view stays empty, whereas extras without ERROR show the
    // noErrorFound message.
    if( (intent.getExtras() != null) && (!intent.getExtras().isEmpty()) ) {
      if(intent.hasExtra(ERROR)) {
        String errorStr = intent.getStringExtra(ERROR);
        errorTextView.setText(errorStr);
      } else {
        errorTextView.setText(R.string.noErrorFound);
      }
      if(intent.hasExtra(DEBUG_SERVICE_ENABLED)) {
        debugServiceFlag = intent.getBooleanExtra(DEBUG_SERVICE_ENABLED, false);
      }
    }

    errorTextView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if(errorTextView.getText() != null) {
          ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("errorContent", errorTextView.getText().toString());
          clipboard.setPrimaryClip(clip);
          Toast.makeText(com.torberex.gma.client.GeneroAndroidClientUncaughtException.this, "Error copied", Toast.LENGTH_LONG).show();
        }
        // Returning false leaves the long press unconsumed, so other long-click handling can still
        // run after the copy.
        return false;
      }
    });

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Margins are given in pixels, 20 on every side of the text.
    params.setMargins(20, 20, 20, 20);
    scrollViewError.addView(errorTextView, params);
    setPlaceHolderView(scrollViewError);
    Button onButton = (Button) getLayout().findViewById(R.id.okDumpData);
    // The dump button is hidden unless the intent enabled the debug service.
    onButton.setVisibility(debugServiceFlag?View.VISIBLE:View.GONE);
    onButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Commons.dumpHprofData(com.torberex.gma.client.GeneroAndroidClientUncaughtException.this);
        finish();
      }
    });
  }
}
