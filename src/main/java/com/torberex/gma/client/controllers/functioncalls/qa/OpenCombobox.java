package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.ComboBoxController;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ComboBoxNode;
import com.torberex.gma.client.model.FormFieldNode;

/**
 * Open the combobox popup for the given node.
 * If the node can't be found, raise an error.
 *
 * @param {Integer} [NodeId]
 * @throws {Illegal Argument Exception} if arguments are not as expected.
 * @raise Error if the node is present but isn't a combobox
 *
 * @return 'null' on success
 */
public class OpenCombobox extends AbstractFunctionCall
{
    @Override
    public void invoke(final Object[] args) throws IllegalArgumentException
    {
        if (args.length != 1)
        {
            throw new IllegalArgumentException("openCombobox expects one argument");
        }
        GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
        AbstractNode focusedNode = activity.getCurrentApplication().getNode((Integer) args[0]);

        // The node id comes from the caller. An unknown id is reported as "no focused node".
        if (focusedNode != null)
        {
            ComboBoxController controller = null;

            // Either the combobox node itself or a form field holding a ComboBoxNode child is
            // accepted. The controller comes from that combobox.
            if (focusedNode instanceof ComboBoxNode)
            {
                controller = ((ComboBoxNode) focusedNode).getController();
            }
            else if (focusedNode instanceof FormFieldNode && focusedNode.getFirstChild(ComboBoxNode.class) != null)
            {
                controller = focusedNode.getFirstChild(ComboBoxNode.class).getController();
            }
            if (controller != null)
            {
                controller.showPopup();
                // The reply is posted to the view's message queue, so it is sent only after work
                // already queued there, such as showing the popup, has run.
                controller.getView().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        returnValues((Object)null);
                    }
                });
            }
            else
            {
                raiseError("focused node isn't a combobox");
            }
        }
        else
        {
            raiseError("no focused node");
        }
    }
}
