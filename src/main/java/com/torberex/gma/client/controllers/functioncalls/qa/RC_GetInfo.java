package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;

/**
 * Information about a widget
 *
 * @param {String} [What] (getAttr)
 * @param {String} [WidgetType]
 * @param {Integer } [WidgetId]
 * @param optional extra string parameter as attribute name
 *
 * @throws {Illegal Argument Exception} if arguments are not as expected.
 *
 * @return the attribute value ("NULL" if not set) for getAttr, an empty string otherwise
 */
public class RC_GetInfo extends AbstractFunctionCall
{
    /**
     * Only "getAttr" reads anything. Any other first argument returns an empty string.
     */
    @Override
    public void invoke(Object[] args) throws IllegalArgumentException
    {
        if (args.length < 3)
        {
            throw new IllegalArgumentException("rc_getInfo expects at least three arguments.");
        }

        String what = (String) args[0];
        String widgetType = (String) args[1];
        Integer widgetTag = (Integer) args[2];
        String value = "";

        StringBuilder logMessage = new StringBuilder();
        logMessage.append("QA: rc_getInfo");
        for(Object arg: args)
        {
            logMessage.append(" ");
            logMessage.append(arg);
        }
        Log.d(logMessage.toString());

        GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
        AbstractNode node = activity.getCurrentApplication().getNode(widgetTag);

        if(what.equals("getAttr"))
        {
            // Only getAttr needs exactly four arguments. Otherwise extra arguments are accepted
            // and only appear in the log.
            if (args.length != 4)
            {
                throw new IllegalArgumentException("rc_getInfo with first args 'getAttr' expects four arguments.");
            }

            // args[3] is the attribute to get
            String attributeName = (String) args[3];

            // The name is mapped through the DVM attribute names. An unset attribute returns the
            // text "NULL" rather than null, so the caller always receives a string.
            value = node.getAttribute(AbstractNode.AttributeType.fromDvmName(attributeName));
            if(value == null)
            {
                value = "NULL";
            }
        }

        returnValues(value);
    }
}
