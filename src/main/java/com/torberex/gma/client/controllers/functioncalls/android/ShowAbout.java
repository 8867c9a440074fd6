/*
 * Front call that opens the About screen and completes, with no values, once that screen closes.
 */
package com.torberex.gma.client.controllers.functioncalls.android;

import android.content.Intent;

import com.torberex.gma.client.About;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class ShowAbout extends AbstractFunctionCall {

    public ShowAbout() {
        super();
    }

    @Override
    public void invoke(Object[] args) throws IllegalArgumentException {
        // ShowAbout should not have any argument
        if (args.length != 0) {
            throw new IllegalArgumentException("ShowAbout call hasn't argument");
        }
        Intent intent = new Intent(getCurrentActivity(), About.class);
        // Started for a result so that onActivityResult runs when the screen closes. That handler
        // returns nothing, whatever the result code is.
        startActivityForResult(intent);
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        returnValues();
    }
}
