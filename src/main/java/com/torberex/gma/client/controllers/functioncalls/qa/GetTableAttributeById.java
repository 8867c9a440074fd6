/*
 * Reads one attribute through getAttribute, inherited from AbstractGetAttributeFonctionCall, and
 * returns its result. The four arguments are table, item, id and attribute name; only the id and
 * attribute go into the GetAttributeData request.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.Log;

public class GetTableAttributeById extends AbstractGetAttributeFonctionCall
{
    @Override
    public void invoke(Object[] args) throws IllegalArgumentException
    {
        if(args.length != 4)
        {
            throw new IllegalArgumentException("getTableAttributeById expects four arguments");
        }

        GetAttributeData getAttributeData = new GetAttributeData();

        // The table and item are cast, so arguments of the wrong type fail here, but they only
        // appear in the log line below.
        String table = (String) args[0];
        Integer item = (Integer) args[1];
        getAttributeData.mIdRef = (Integer) args[2];
        getAttributeData.mAttribute = Attribute.fromName((String) args[3]);

        StringBuilder logMessage = new StringBuilder();
        logMessage.append("QA: getTableAttributeById");
        for(Object arg: args)
        {
            logMessage.append(" ");
            logMessage.append(arg);
        }
        Log.d(logMessage.toString());

        returnValues(getAttribute(getAttributeData));
    }
}
