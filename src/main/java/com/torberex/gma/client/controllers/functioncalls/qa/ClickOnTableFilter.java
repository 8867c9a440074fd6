/*
 * Works the filter of the focused full-screen table for QA. The first call expands the filter; a
 * call made while the filter is already expanded queues a Keystroke on the application's QA event
 * queue. When the queue runs Keystroke.dispatch, it looks up the focused table again and feeds its
 * key event into the filter. Both paths use getFocusedTableFullScreenController, which returns
 * null unless the focused node is a TableNode whose controller is a TableFullScreenController.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.TableFullScreenController;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.TableNode;

public class ClickOnTableFilter extends AbstractFunctionCall {
	private class Keystroke implements SendEvents.IEvent {
		
		KeyEvent mEvent;
		
		public Keystroke(KeyEvent event) {
			mEvent = event;
		}

		@Override
		public void dispatch() {
			// send the raw key event to the filter of the focused table
			TableFullScreenController tableFullScreenController = getFocusedTableFullScreenController();
			// Focus may have moved between queueing and dispatch; in that case the event is
			// dropped.
			if(tableFullScreenController != null){
				tableFullScreenController.typeInFilter(mEvent);
			}
		}
	}

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if(args.length != 0){
			throw new IllegalArgumentException("clickOnTableFilter frontcall take no argument.");
		}

		final TableFullScreenController tableFullScreenController = getFocusedTableFullScreenController();
		if(tableFullScreenController != null){
			if(tableFullScreenController.isFilterExpanded()){
				GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
				Application application = activity.getCurrentApplication();
				// This constructor builds a KeyEvent from a character string. Here the string is
				// empty and the device is the built-in keyboard, so the event carries no typed
				// text.
				KeyEvent event = new KeyEvent(0, "", KeyCharacterMap.BUILT_IN_KEYBOARD, 0);
				Keystroke keystroke = new Keystroke(event);
				// The event is not sent now; dispatch runs only when the application processes its
				// QA events.
				application.addQAEvent(keystroke);
			}else{
				tableFullScreenController.expandFilter();
			}
			// 0 is returned as soon as the filter is expanded or the keystroke is queued, not
			// after dispatch.
			returnValues(0);
		}else{
			raiseError("No filter action available because a table is not focused or is inline.");
		}
	}
	
	private TableFullScreenController getFocusedTableFullScreenController(){
		GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
		Application application = activity.getCurrentApplication();
		AbstractNode focusedNode = application.getUserInterfaceNode().getFocusedNode();
		TableFullScreenController tableFullScreenController = null;
		if(focusedNode instanceof TableNode && focusedNode.getController() instanceof TableFullScreenController){
			tableFullScreenController = (TableFullScreenController) focusedNode.getController();
		}
		return tableFullScreenController;
	}

}
