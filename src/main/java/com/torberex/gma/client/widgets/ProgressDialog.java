/*
 * Wraps the platform ProgressDialog so every instance, whichever constructor is used, gets its
 * title and message and can be dismissed neither by cancelling nor by touching outside it.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;

public class ProgressDialog extends android.app.ProgressDialog
{
	public ProgressDialog(final Context context)
	{
		this(context, 0);
	}

	public ProgressDialog(final Context context, final int theme)
	{
		this(context, null, null, theme);
	}

	public ProgressDialog(final Context context, final int titleId, final int messageId)
	{
		// The title and message resource ids are resolved to strings here, and theme 0 is passed
		// on.
		this(context, context.getResources().getString(titleId), context.getResources().getString(messageId), 0);
	}

	public ProgressDialog(final Context context, final String title, final String message, final int theme)
	{
		super(context, theme);

		setTitle(title);
		setMessage(message);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
