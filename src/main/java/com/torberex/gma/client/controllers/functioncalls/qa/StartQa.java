/*
 * Switches the current application into QA mode; it rejects any arguments and returns 0.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.Log;
import com.torberex.gma.client.Application;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

/**
 *	Function to switch the client UI in QA (quality assurance) mode.
 */
public class StartQa extends AbstractFunctionCall
{

  @Override
  public void invoke(Object[] args) throws IllegalArgumentException
  {
    if (args.length != 0)
    {
      throw new IllegalArgumentException("startQA expects no arguments");
    }
    Log.d("QA: Start the client QA");
    GeneroAndroidClient client = (GeneroAndroidClient)getCurrentActivity();
    Application  application = client.getCurrentApplication();
    // Only sets the flag; the call takes no action on any queued events.
    application.setQAEnabled(true);
    returnValues(0);
  }

}
