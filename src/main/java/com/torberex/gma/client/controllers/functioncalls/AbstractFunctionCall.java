/*
 * Base class for front calls. It stores the controller passed to setFunctionCallController and
 * sends results, errors and activity starts through it, passing itself as the calling object. The
 * lifecycle and result hooks do nothing unless a subclass overrides them.
 * setFunctionCallController must be called before any helper here, because every helper
 * dereferences the stored controller.
 */
package com.torberex.gma.client.controllers.functioncalls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torberex.gma.extension.v1.IFunctionCall;
import com.torberex.gma.extension.v1.IFunctionCallController;

public abstract class AbstractFunctionCall implements IFunctionCall {

    private IFunctionCallController mController;

    @Override
    public void setFunctionCallController(IFunctionCallController controller) {
        mController = controller;
    }

    public IFunctionCallController getFunctionCallController() {
        return mController;
    }
    
    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void onActivityResult (int resultCode, Intent data) {

    }

    public void returnValues(Object...returnValues){
        mController.returnValues(this, returnValues);
    }
    
    public void raiseError(String errorMessage) {
        mController.raiseError(this, errorMessage);
    }
    
    public void startActivity(Intent intent) {
        mController.startActivity(this, intent);
    }
    
    public void startActivityForResult(Intent intent) {
        mController.startActivityForResult(this, intent);
    }
    
    public Activity getCurrentActivity() {
        return mController.getCurrentActivity(); 
    }
    
}
