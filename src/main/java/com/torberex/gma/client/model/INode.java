/*
 * Declares the contract for a node in the application model tree. A node reports its position
 * among its siblings, its parent and ancestors, and its children and descendants, either all of
 * them or filtered by node class or controller type. It also exposes per-node attributes, style
 * attributes read as text, boolean or int with a fallback value, and the controller attached to
 * the node.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractController;

import java.util.ArrayList;

/**
 * An interface to a node within the application model tree structure.
 */
public interface INode {
    int getIndex();

    int getSameTypeIndex();

    Application getApplication();

    AbstractNode getParent();

    <T> T getAncestor(Class<T> clazz);

    int getIdRef();

    ArrayList<AbstractNode> getChildren();

    <T> T getFirstChild(Class<T> clazz);

    <T> T getLastChild(Class<T> clazz);

    <T> Iterable<T> getChildren(Class<T> clazz);

    <C> Iterable<AbstractNode> getChildrenWithControllerType(Class<C> clazz);

    ArrayList<AbstractNode> getDescendants();

    <T> Iterable<T> getDescendants(Class<T> clazz);

    <C> Iterable<AbstractNode> getDescendantsWithControllerType(Class<C> clazz);

    boolean hasAttribute(AbstractNode.AttributeType attr);

    String getAttribute(AbstractNode.AttributeType attr);

    void resetAttributes();

    /**
     * Implementations take a caller-supplied fallback that is returned instead of a parsed style
     * value.
     */
    boolean getStyleAttributeBool(String attr, boolean valueOnError);

    String getStyleAttributeString(String attr);

    String getStyleAttributeString(String attr, String valueOnError);

    int getStyleAttributeInt(String attr, int valueOnError);

    AbstractController getController();
}
