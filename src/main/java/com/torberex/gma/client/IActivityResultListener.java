/*
 * Callback for an activity result; GeneroAndroidClient logs anything it throws.
 */
package com.torberex.gma.client;

import android.content.Intent;

public interface IActivityResultListener {
  public void onActivityResult(int resultCode, Intent data) throws Exception;
}
