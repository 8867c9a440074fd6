/*
 * Holds three collections of node changes: nodes added together with a controller state Bundle,
 * nodes removed, and per node the attribute types set on it.
 */
package com.torberex.gma.client;

import android.os.Bundle;

import com.torberex.gma.client.model.AbstractNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DvmEvents {
    /**
     * Pairs an added node with its controller state Bundle.
     */
    public static class NodeData {
        public AbstractNode mNode;
        public Bundle mControllerState;

        public NodeData(final AbstractNode node, final Bundle controllerState) {
            this.mNode = node;
            this.mControllerState = controllerState;
        }
    }

    public ArrayList<NodeData> mAddedNodes = new ArrayList<NodeData>();
    public ArrayList<AbstractNode> mRemovedNodes = new ArrayList<AbstractNode>();

    // N.B.: insertion order preserved
    public LinkedHashMap<AbstractNode, ArrayList<AbstractNode.AttributeType>> mSetAttributes = new LinkedHashMap<AbstractNode, ArrayList<AbstractNode.AttributeType>>();
}
