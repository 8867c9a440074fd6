/*
 * Returns the process ID of the running app, taking no arguments.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.os.Process;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

public class GetProcIdList extends AbstractFunctionCall
{
    @Override
    public void invoke(Object[] args) throws IllegalArgumentException
    {
        if (args.length != 0)
        {
            throw new IllegalArgumentException("getProcIdList expects no arguments.");
        }
        Log.d("QA: getProcIdList");
        // Only Process.myPid() is returned, so the result is one integer, not a list.
        returnValues(Process.myPid());
    }
}
