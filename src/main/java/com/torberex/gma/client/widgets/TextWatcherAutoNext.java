/*
 * Watches a text field and, once its text reaches a set length, hands a Tab key-up event for the
 * given node to the focusable controller.
 */
package com.torberex.gma.client.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.torberex.gma.client.controllers.AbstractFocusableController;
import com.torberex.gma.client.model.AbstractNode;

public class TextWatcherAutoNext implements TextWatcher {
  private int mLength;
  private AbstractFocusableController mAbstractFocusableController;
  private AbstractNode mAbstractNode;

  public TextWatcherAutoNext(int length, AbstractFocusableController abstractFocusableController, AbstractNode abstractNode) {
    mLength = length;
    mAbstractFocusableController = abstractFocusableController;
    mAbstractNode = abstractNode;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // With >= rather than ==, each later edit that keeps the text at or past the length sends
    // another Tab. A length of 0 sends one on any change, even to empty text.
    if (editable.toString().length() >= mLength) {
      mAbstractFocusableController.sendKeyEvent(mAbstractNode, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB));
    }
  }

  /**
   * Only the final text is checked, so this callback and the next do nothing.
   */
  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
  }
}
