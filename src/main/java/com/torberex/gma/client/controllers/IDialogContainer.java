package com.torberex.gma.client.controllers;

import com.torberex.gma.client.widgets.AlertDialog;

/**
 * A controller that shows its own picker dialog, so that wheel events can reach it.
 */
public interface IDialogContainer {

	/**
	 * The dialog being shown, or null when none is open.
	 */
	public AlertDialog getDialog();

}
