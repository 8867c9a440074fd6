package com.torberex.gma.client.userevents;

import com.torberex.gma.client.controllers.AbstractFocusableController;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;

public class ActionEvent extends AbstractUserEvent {

    StringBuilder mEvent = new StringBuilder();

    /**
     * ActionEvent constructor
     * 
     * @param sourceNode the action node
     */
    public ActionEvent(IActionNode sourceNode) {
        super(sourceNode);
        // The text is complete after construction, e.g. {ActionEvent 0 {{idRef "12"}}}, so
        // toString can be called any number of times.
        mEvent.append("{ActionEvent 0 {{idRef \"");
        // Add nodeId
        mEvent.append(sourceNode.getIdRef());
        mEvent.append("\"}}}");
    }

    @Override
    public String toString() {
        return mEvent.toString();
    }

    /**
     * Fire ActionEvent with option of prior ConfigureEvent and FieldEvent
     */
    @Override
    public void fire() {
        IActionNode sourceAction = (IActionNode) getNode();

        // Don't send ActionEvent if action is set to no active
        if (!sourceAction.isActionActive()) {
            return;
        }

        // Don't send ActionEvent if the application or its user interface is gone
        if (sourceAction.getApplication() == null || sourceAction.getApplication().getUserInterfaceNode() == null) {
            return;
        }

        UserInterfaceNode uiNode = sourceAction.getApplication().getUserInterfaceNode();
        WindowNode nodeWindow = sourceAction.getAncestor(WindowNode.class);

        WindowNode currentWindow = uiNode.getCurrentWindowNode();
        // Make the action's window current first, unless it is a navigator window
        if (nodeWindow != null && nodeWindow.getAuiWindowType() != AbstractNode.WindowType.NAVIGATOR
                && nodeWindow != currentWindow) {

            ConfigureEvent configEvt = new ConfigureEvent(uiNode);
            configEvt.add(AbstractNode.AttributeType.CURRENT_WINDOW, Integer.toString(nodeWindow.getIdRef()));
            // Fired before super.fire so that the window switch is sent ahead of the action.
            configEvt.fire();
        }

        // Send the pending value of the focused field before the action
        AbstractNode nd = uiNode.getFocusedNode();

        if (nd != null && nd.getController() instanceof AbstractFocusableController) {
            AbstractFocusableController ctrl = (AbstractFocusableController) nd.getController();
            // Runs before super.fire so that a modified field value is sent ahead of the action
            // that may use it.
            ctrl.sendValueIfModified();
        }

        super.fire();
    }
}
