/*
 * Builds the text of a row-selection event once, in the constructor: the node's idRef, the DVM
 * name of the selection mode and the start and end rows.
 */
package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.INode;

public class RowSelectionEvent extends AbstractUserEvent {

    StringBuilder mEvent = new StringBuilder();

    /**
     * The row numbers are written as given, with no check that StartRow is not past EndRow.
     */
    public RowSelectionEvent(INode sourceNode, AbstractNode.SelectionMode mode, int StartRow, int EndRow) {
        super(sourceNode);
        mEvent.append("{RowSelectionEvent 0 {{idRef \"");
        mEvent.append(sourceNode.getIdRef());
        mEvent.append('\"').append('}');
        mEvent.append("{selectionMode \"");
        mEvent.append(mode.getDvmName());
        mEvent.append("\"}");
        mEvent.append("{startIndex \"");
        mEvent.append(StartRow);
        mEvent.append("\"}");
        mEvent.append("{endIndex \"");
        mEvent.append(EndRow);
        mEvent.append("\"}");
        mEvent.append('}');
        mEvent.append('}');
    }

    @Override
    public String toString() {
        return mEvent.toString();
    }

}
