/*
 * Reports the current activity's orientation as "PORTRAIT" or "LANDSCAPE", taking no arguments.
 * Any other orientation value, such as ORIENTATION_UNDEFINED (0), returns nothing and raises an
 * error instead.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.app.Activity;
import android.content.res.Configuration;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class GetOrientation extends AbstractFunctionCall
{
    /**
     * These fixed strings are the only values this call returns.
     */
    private static final String PORTRAIT = "PORTRAIT";
    private static final String LANDSCAPE = "LANDSCAPE";

    @Override
    public void invoke(Object[] args) throws IllegalArgumentException
    {
        if (args.length != 0)
        {
            throw new IllegalArgumentException("getOrientation don't takes any argument");
        }
        Activity activity = getCurrentActivity();
        Configuration configuration = activity.getResources().getConfiguration();

        switch (configuration.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                returnValues(PORTRAIT);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                returnValues(LANDSCAPE);
                break;

            default:
                // The message quotes 1 and 2, the values of ORIENTATION_PORTRAIT and
                // ORIENTATION_LANDSCAPE.
                raiseError("Activity configuration returned a different values as 1 or 2: " + configuration.orientation);
        }
    }

}
