/*
 * Fires an idle action once the node's timeout, given in seconds, passes without a touch release.
 * The timer is this object posted as a Runnable on a Handler. A TIMEOUT change or each touch
 * release first removes any pending run and then reposts it, so at most one run is queued. It arms
 * only while the parent action container is active, and on firing it sends the action only if the
 * user interface is interactive. onRemoved unregisters the touch listener, removes the pending run
 * and drops the handler, after which scheduling posts nothing.
 */
package com.torberex.gma.client.controllers;

import android.os.Handler;
import android.view.MotionEvent;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IActionContainerNode;
import com.torberex.gma.client.model.IdleActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.userevents.ActionEvent;

public class IdleActionController extends AbstractController implements ITouchEventsListener, Runnable {

	private final IdleActionNode mIdleActionNode;
	private Handler mHandler;
	
	public IdleActionController(IdleActionNode node) {
		mIdleActionNode = node;
		
		mHandler = new Handler();
		
		GeneroAndroidClient activity = mIdleActionNode.getApplication().getActivity();
		activity.registerTouchEventsListener(this);
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType type) {
		switch(type) {
		case TIMEOUT:
			scheduleTimerTask();
			break;
		default:
			break;
		}
	}

	public void scheduleTimerTask() {
		@SuppressWarnings("unchecked")
		IActionContainerNode<IdleActionNode> container = (IActionContainerNode<IdleActionNode>)mIdleActionNode.getParent();
		if (container.isActive()) {
			// For example, a timeout of 30 gives 30000 ms. A zero or negative timeout leaves any
			// already pending run in place.
			int timeout_ms = mIdleActionNode.getAuiTimeout() * 1000;
			if (timeout_ms > 0) {
				cancelTimer();
				if (mHandler != null) {	// might have been cancelled on teardown
					mHandler.postDelayed(this, timeout_ms);
				}
			}
		}
	}
	
	public void cancelTimer() {
		if (mHandler != null) {
			mHandler.removeCallbacks(this);	
		}
	}

	@Override
	public void onDispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scheduleTimerTask();
		}
	}

	@Override
	public void onRemoved() {
		GeneroAndroidClient activity = mIdleActionNode.getApplication().getActivity();
		activity.unregisterTouchEventsListener(this);
		cancelTimer();
		mHandler = null;
	}

	@Override
	public void run() {
		UserInterfaceNode userInterface = mIdleActionNode.getAncestor(UserInterfaceNode.class);
		if (userInterface.getAuiRuntimeStatus() == AbstractNode.RuntimeStatus.INTERACTIVE) {
			ActionEvent actionEvent = new ActionEvent(mIdleActionNode);
			actionEvent.fire();
		}
	}
}
