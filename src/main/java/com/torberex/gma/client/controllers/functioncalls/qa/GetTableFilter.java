/*
 * Returns the text of the filter field in the current activity's action bar. It raises an error
 * instead when that field is missing or not visible on screen, so text is returned only from a
 * filter the user can see.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.view.ViewGroup;
import android.widget.EditText;

import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.R;
import com.torberex.gma.util.ViewUtils;

public class GetTableFilter extends AbstractFunctionCall
{
    @Override
    public void invoke(Object[] args) throws IllegalArgumentException
    {
        if (args.length != 0)
        {
            throw new IllegalArgumentException("getTableFilter frontcall take no argument.");
        }
        ViewGroup actionBar = ViewUtils.getActionBar(getCurrentActivity());
        // findViewById returns null when the action bar holds no view with this id, which leads to
        // the "No filter widget" error.
        EditText editText = (EditText) actionBar.findViewById(R.id.filter_edit);

        if (editText != null)
        {
            // The field can exist in the layout yet be hidden, so presence alone is not enough to
            // return its text.
            if (ViewUtils.visibleOnScreen(editText))
            {
                returnValues(editText.getText().toString());
            }
            else
            {
                raiseError("Filter widget not visible on the screen");
            }
        }
        else
        {
            raiseError("No filter widget present in the action bar");
        }
    }
}
