/*
 * A dialog tied to a MenuNode whose Back key passes the press to the node's application activity
 * and then cancels the dialog.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;

import com.torberex.gma.client.model.MenuNode;

public final class MenuDialog extends AlertDialog
{
	private MenuNode mMenuNode;

	public MenuDialog(final Context context, final MenuNode menuNode)
	{
		this(context, 0);
		mMenuNode = menuNode;
	}

	public MenuDialog(final Context context, final int theme)
	{
		super(context, theme);
	}

	@Override
	public void onBackPressed()
	{
		mMenuNode.getApplication().getActivity().onBackPressed();
		cancel();
	}
}
