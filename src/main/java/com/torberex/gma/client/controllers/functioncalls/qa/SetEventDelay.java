/*
 * Sets the QA delay of the current application from its single argument and returns 0 to the
 * caller.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.Log;
import com.torberex.gma.client.Application;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

/**
 *	Customize the delay between each client UI interaction in QA mode.
 */
public class SetEventDelay extends AbstractFunctionCall
{

  @Override
  public void invoke(Object[] args) throws IllegalArgumentException
  {
    if (args.length != 1)
    {
      throw new IllegalArgumentException("setEventDelay expects one argument.");
    }
    // The argument goes through toString, so a number or a numeric string both work; any other
    // text throws NumberFormatException.
    int        delay = Integer.valueOf(args[0].toString());

    GeneroAndroidClient client = (GeneroAndroidClient)getCurrentActivity();
    Application  application = client.getCurrentApplication();
    application.setQADelay(delay);
    Log.d("QA: setEventDelay ", delay);
    returnValues(0);

  }
}
