/*
 * A plug-in front call that hands its first parameter's text back reversed through the controller
 * it was given, so setFunctionCallController must come before invoke; the result and state
 * callbacks do nothing.
 */
package sample.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.torberex.gma.extension.v1.IFunctionCall;
import com.torberex.gma.extension.v1.IFunctionCallController;

/** A plug-in front call, as an APK may bundle one: sample.plugin.reverse(text) gives the text reversed. */
public class Reverse implements IFunctionCall {
    private IFunctionCallController mController;

    @Override
    public void setFunctionCallController(IFunctionCallController functionCallController) {
        mController = functionCallController;
    }

    @Override
    public void invoke(Object[] parameters) {
        // Example: "abc" returns "cba"; a parameter that is not a String fails the cast.
        mController.returnValues(this, new StringBuilder((String) parameters[0]).reverse().toString());
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }
}
