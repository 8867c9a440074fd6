package com.torberex.gma.client.widgets;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

/**
 * Picture characters: A takes a letter, # a digit, X a letter or digit; any other character is
 * inserted as a literal.
 */
public class TextWatcherPicture implements TextWatcher {
  private enum States {
    CANCELED,
    CONSUMED,
    SWITCHED
  }

  private String mPicture = "";
  private EditText mEditText;
  /**
   * -1 means no pending overwrite; otherwise it is the index where a typed character replaces the
   * next one.
   */
  private int mReplaceAt = -1;

  public TextWatcherPicture(EditText editText) {
    this.mEditText = editText;
  }

  public String getPicture() {
    return mPicture;
  }

  public void setPicture(String picture) {
    mPicture = picture;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // An empty picture turns formatting off.
    if (!mPicture.equals("")) {
      String ret = transformEditable(editable.toString());

      // The replace below runs this watcher again; the recursion stops once the transformed text
      // equals its input.
      if (!ret.equals(editable.toString())) {
        // If the strings are equals, nothing to do. Otherwise, we need to update the editable.
        editable.replace(0, editable.length(), ret);

        // move the cursor to the next position the picture lets the user fill
        for (int i = mEditText.getSelectionStart()+1; i <= ret.length(); i++) {
          // If no later slot takes user input, the cursor goes to the end.
          if (i == ret.length()) {
            mEditText.setSelection(i);
            return;
          }
          char charAtI = ret.charAt(i);
          States state = checkPattern(charAtI, i);
          if (state.equals(States.CONSUMED)) {
            mEditText.setSelection(i);
            return;
          }
        }
      }
    }
    // else: nothing to do, not picture set
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    // Typing at the end appends and never overwrites.
    if (start == charSequence.length()) {
      mReplaceAt = -1;
    }
    else {
      char charAtStart = charSequence.charAt(start);
      // Only a single character typed over a non-space character counts as an overwrite.
      if (start == charSequence.length()
          || after != 1
          || charAtStart == ' ') {
        mReplaceAt = -1;
      }
      else {
        mReplaceAt = start;
      }
    }
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    // nothing to do
  }

  /**
   * Returns CANCELED past the picture's end or when the character does not fit the slot, and
   * SWITCHED for a literal slot.
   */
  private States checkPattern(char charToCheck, int patternPos) {
    // patternPos is out of the range of the mask, no need to add any new char.
    if (patternPos >= mPicture.length()) {
      return States.CANCELED;
    }
    String charPattern = Character.toString(mPicture.charAt(patternPos));

    if (charPattern.equals("A")) {
      if (Character.isLetter(charToCheck)) {
        return States.CONSUMED;
      }
    }
    else if (charPattern.equals("#")) {
      if (Character.isDigit(charToCheck)) {
        return States.CONSUMED;
      }
    }
    else if (charPattern.equals("X")) {
      if (Character.isLetter(charToCheck) || Character.isDigit(charToCheck)) {
        return States.CONSUMED;
      }
    }
    else {
      // for any other pattern char, write the pattern char automatically.
      return States.SWITCHED;
    }
    return States.CANCELED;
  }

  /**
   * Example: picture "##-##" with "1234" gives "12-34". With "12a3", the 'a' is dropped after the
   * literal is inserted, giving "12-3".
   */
  private String transformEditable(String target) {
    SpannableStringBuilder dest = new SpannableStringBuilder();
    int patternPos = 0;
    boolean ignoreNext = false;

    for (int i = 0; i < target.length(); i++) {
      // Characters beyond the picture's length are dropped.
      if (patternPos >= mPicture.length()) {
        // patternPos is out of the range of the mask, no need to add any new char.
        break;
      }
      char curChar = target.charAt(i);
      States ret = checkPattern(curChar, patternPos);

      if (ret.equals(States.CONSUMED)) {
        if (ignoreNext) {
          // this char is overwritten by the one typed before it, skip it.
          ignoreNext = false;
          patternPos++;
        }
        else {
          // Example: picture "###", text "12", typing '9' at index 0 gives "912", then "92"
          // because the '1' is skipped.
          if (mReplaceAt == i) {
            // a char typed inside the string overwrites the following one:
            // keep the patternPos at the same value and skip the next char.
            ignoreNext = true;
            mReplaceAt = -1;
          }
          else {
            patternPos++;
          }
          dest.append(curChar);
        }
      }
      else if (ret.equals(States.SWITCHED)) {
        dest.append(mPicture.charAt(patternPos));
        patternPos++;
        i--;      // redo the string[i] iteration before continue.
      }
      else if (ret.equals(States.CANCELED)) {
        // current char is not compatible with the pattern, drop it.
        if (mReplaceAt == i) {
          mReplaceAt = -1;
        }
      }
    }

    return dest.toString();
  }
}
