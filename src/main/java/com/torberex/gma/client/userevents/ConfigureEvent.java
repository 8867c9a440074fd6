package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.INode;
import com.torberex.gma.util.StringUtils;

public class ConfigureEvent extends AbstractUserEvent {

    StringBuilder mEvent = new StringBuilder();

    /**
     * ConfigureEvent constructor
     * 
     * @param sourceNode the node to configure
     */
    public ConfigureEvent(INode sourceNode) {
        super(sourceNode);
        mEvent.append("{ConfigureEvent 0 {{idRef \"");
        // Add nodeId
        mEvent.append(sourceNode.getIdRef());
        // The attribute list is left open. Each add appends one {name "value"} entry, and toString
        // closes the list.
        mEvent.append("\"}");
    }

    /**
     * Add an attribute's value
     * 
     * @param attribType the attribute to set
     * @param value the new value
     * @return the event
     */
    public ConfigureEvent add(AbstractNode.AttributeType attribType, String value) {
        // Example: add(CURRENT_WINDOW, "12") appends the attribute's DVM name and "12" as {name
        // "12"}.
        mEvent.append('{').append(attribType.getDvmName()).append(' ');
        mEvent.append('"');
        StringUtils.escape(mEvent, value);
        mEvent.append('"');
        mEvent.append('}');
        return this;
    }

    @Override
    public String toString() {
        // The two closing braces go to the returned text only, so the buffer stays open for the
        // next call.
        return mEvent.toString() + "}}";
    }

}
