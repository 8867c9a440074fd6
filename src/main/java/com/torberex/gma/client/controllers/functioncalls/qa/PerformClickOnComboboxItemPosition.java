package com.torberex.gma.client.controllers.functioncalls.qa;

import android.app.AlertDialog;
import android.widget.CheckedTextView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.ComboBoxController;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ComboBoxNode;
import com.torberex.gma.client.model.FormFieldNode;
import com.torberex.gma.util.ViewUtils;

/**
 * Click on an item in the combobox popup present on screen
 *
 * @param {Integer} [NodeId]  - combo node id
 * @param {Integer} [Position] - item position
 *
 * @throws {Illegal Argument Exception} if arguments are not as expected.
 * @raise  Error if focused node can't be found
 * @raise  Error if the focused node is not a combobox
 *
 * @return 'null' on success
 */
public class PerformClickOnComboboxItemPosition extends AbstractFunctionCall
{
    @Override
    public void invoke(Object[] args) throws IllegalArgumentException
    {
        if (args.length != 2)
        {
            throw new IllegalArgumentException("performClickOnComboboxItemPosition expects two arguments");
        }
        final GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();

        AbstractNode focusedNode = activity.getCurrentApplication().getNode((Integer) args[0]);
        if (focusedNode != null)
        {
            ComboBoxController controller = null;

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
                // The popup must already be open, for example through openCombobox, because its
                // list rows are read directly.
                AlertDialog popup = controller.getPopup();
                // getChildAt indexes only the rows currently laid out, so the position counts from
                // the first visible row. An index outside them yields null.
                final CheckedTextView checkedTextView = (CheckedTextView) popup.getListView().getChildAt((Integer) args[1]);

                // Both tasks go to the same handler in this order. The reply is therefore sent
                // before the click runs, and the click's effects follow the return. Swapping them
                // would run the click first.
                activity.getCurrentApplication().getDvmInputHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        returnValues((Object)null);
                    }
                });
                activity.getCurrentApplication().getDvmInputHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ViewUtils.clickOnView(checkedTextView);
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
