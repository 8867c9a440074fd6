/*
 * Returns the visible texts of a combobox's items for QA. The node id argument resolves either to
 * a ComboBoxNode or to the first ComboBoxNode child of a FormFieldNode. The views of a freshly
 * created adapter are read as TextViews into a JSON array. A worker thread then sends a
 * synchronous BACK key, and the JSON string or an error is reported back on the UI thread.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.ComboBoxController;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ComboBoxNode;
import com.torberex.gma.client.model.FormFieldNode;

import org.json.JSONArray;

public class GetComboboxItems extends AbstractFunctionCall {

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 1) {
			throw new IllegalArgumentException("getComboboxItems expects one argument");
		}

		GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
		final Application application = activity.getCurrentApplication();
		// The argument must already be an Integer node id, not a string.
		AbstractNode comboBoxNode = application.getNode((Integer) args[0]);
		if (comboBoxNode != null) {
			ComboBoxController comboBoxController = null;
			if (comboBoxNode instanceof ComboBoxNode) {
				comboBoxController = ((ComboBoxNode) comboBoxNode).getController();
			}else if(comboBoxNode instanceof FormFieldNode && comboBoxNode.getFirstChild(ComboBoxNode.class) != null){
				comboBoxController = comboBoxNode.getFirstChild(ComboBoxNode.class).getController();

			}
			if (comboBoxController != null) {
				ListAdapter adapter = comboBoxController.createAdapter();
				final JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < adapter.getCount(); i++) {
					// Each view is built with no recycled view and no parent, only to read its
					// text, and is expected to be a TextView.
					View view = adapter.getView(i, null, null);
					TextView text = (TextView) view;
					jsonArray.put(text.getText());
				}

				// sendKeyDownUpSync waits until the key event is handled and cannot run on the
				// main thread, so it runs on a separate thread.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							Instrumentation inst = new Instrumentation();
							inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
							// Results are posted back to the UI thread, so the call finishes only
							// after the BACK key has been delivered.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									returnValues(jsonArray.toString());
								}
							});
						} catch (Exception e) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									raiseError("exception when sendKeyDownUpSync: " + e.toString());
								}
							});
						}
					}
				};
				thread.start();
			} else {
				// Reached when the node is neither a combobox nor a form field that holds one.
				raiseError("focused node isn't a combobox");

			}
		} else {
			raiseError("no focused node");
		}
	}
}
