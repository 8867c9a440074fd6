package com.torberex.gma.client.model;

/**
 * This interface should be implemented for all nodes that will hold a data value.
 */
public interface IValueNode extends INode {
    /**
     * Pairs with getAuiValue, in the same way the has/get pairs on other nodes tell an unset value
     * from a set one.
     */
    boolean hasAuiValue();

    String getAuiValue();
}
