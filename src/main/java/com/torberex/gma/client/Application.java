/*
 * Builds and maintains an in-memory tree of nodes from text chunks delivered as Handler messages,
 * keeping an id-to-node index and the root connection node. While parsing, the parser calls
 * addNode, removeNode and setNodeAttribute, which change the tree at once but record each
 * addition, removal and attribute change in a DvmEvents batch. When a parse finishes,
 * handleDvmEvents replays that batch on the nodes in a fixed order and then starts a new batch.
 * User events are buffered into one string and sent by a single queued message. A queue of test
 * events can be replayed one at a time while the tree is idle, and the tree can be saved to and
 * rebuilt from a Bundle.
 */
package com.torberex.gma.client;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.DebugHighlightController;
import com.torberex.gma.client.controllers.functioncalls.qa.SendEvents.IEvent;
import com.torberex.gma.client.controllers.functioncalls.qa.SendEvents.Sleep;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.NodeType;
import com.torberex.gma.client.model.AbstractNode.RuntimeStatus;
import com.torberex.gma.client.model.ConnectionNode;
import com.torberex.gma.client.model.FunctionCallNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.userevents.AbstractUserEvent;
import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.core.R;
import com.torberex.gma.vmservice.DvmChunk;
import com.torberex.gma.vmservice.FileTransfer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * AUI Tree root and helper class dedicated to convert a Genero VM stream to a
 * collection of nodes.
 */
public final class Application implements Parser.Handler, Handler.Callback {
	public static final String AUI_TREE = "auiTree";
	public static final String QA_ENABLED = "QA_ENABLED";

	/**
	 * Index from idRef to node, kept in step with the tree by registerNode and unregisterNode and
	 * read by getNode.
	 */
	private final SparseArray<AbstractNode> mNodes = new SparseArray<AbstractNode>();
	private ConnectionNode mRootNode = null;
	/**
	 * Changes collected during one parse; replaced by a new instance after handleDvmEvents, on
	 * success and on failure.
	 */
	private DvmEvents mDvmEvents = new DvmEvents();

	private final GeneroAndroidClient mActivity;
	private final Parser mParser = new Parser(this);
	/**
	 * Bound to this object's handleMessage; recycle drops its pending messages and sets it to
	 * null, after which sendUserEvent queues no flush.
	 */
	private Handler mHandler = new Handler(this);
	private BitmapStore mBitmapStore;
	/**
	 * Outgoing user events not yet written; while it is empty no flush message is pending, which
	 * lets sendUserEvent queue one message per batch.
	 */
	private StringBuilder mUserEvents = new StringBuilder();
	/**
	 * Read and changed under its own lock in handleQAEvent, addQAEvent and emptyQAEvents.
	 */
	private final ArrayList<IEvent> mQAEvents = new ArrayList<IEvent>();	
	private ArrayList<String> mQAErrors = new ArrayList<String>();
	private ArrayList<MediaPlayer> mMediaPlayers = new ArrayList<MediaPlayer>();
	private boolean mQAEnabled = false; 
	/**
	 * Base delay in milliseconds before each replayed test event; a Sleep event adds its duration
	 * to it.
	 */
	private int mQADelay = 500; 
	
	/**
	 * Message code for flushing mUserEvents; handleMessage handles it alongside the chunk type
	 * codes.
	 */
	public static final int USER_EVENTS_MESSAGE_ID = 1000;

	/** Required constructor */
	public Application(GeneroAndroidClient context) {
		mActivity = context;
		mBitmapStore = new BitmapStore();
	}
	
	public BitmapStore getBitmapStore(){
		return mBitmapStore;
	}

	public final GeneroAndroidClient getActivity() {
		return mActivity;
	}

	public final Handler getDvmInputHandler() {
		return mHandler;
	}

	@Override
	public final AbstractNode getNode(int idRef) {
		return mNodes.get(idRef);
	}

	public final ConnectionNode getRootNode() {
		return mRootNode;
	}

	public final UserInterfaceNode getUserInterfaceNode() {
		// The user interface node is taken as the root's first child; null until a root exists.
		return (mRootNode != null) ? (UserInterfaceNode) mRootNode.getChild(0)
				: null;
	}

	/** Implicit access granted by parser having access to outer class */
	public final void registerNode(AbstractNode node) {
		mNodes.put(node.getIdRef(), node);
	}
	
	/** Implicit access granted by parser having access to outer class */
	public final void unregisterNode(AbstractNode node) {
		mNodes.delete(node.getIdRef());
	}

	 /** Implicit access granted by parser having access to outer class */
	    public AbstractNode addNode(AbstractNode parent, NodeType type, int idRef, Bundle state) {
	        // With a parent, the node is created under it. With no parent, a CONNECTION becomes
	        // the new root, replacing any earlier one, and any other type goes under the current
	        // root. The new node and its optional saved state are queued so handleDvmEvents can
	        // call onAdded and restore controller state after the parse.
	        AbstractNode result;
	        if (parent != null) {
	            // A parent is specified.
	            result = AbstractNode.createNode(type, this, idRef, parent);
	        } else {
	            // No parent specified
	            if (type == NodeType.CONNECTION) {
	                // Create a new root node
	                result = AbstractNode.createNode(type, this, idRef, null);
	                mRootNode = (ConnectionNode) result;
	            } else {
	                // Add to existing AUI Tree by default
	                result = AbstractNode.createNode(type, this, idRef, mRootNode);
	            }
	        }

	        // createNode may return null, and then nothing is queued.
	        if (result != null) {
	            mDvmEvents.mAddedNodes.add(new DvmEvents.NodeData(result, state ));
	        }
	        return result;
	    }

	/** Implicit access granted by parser having access to outer class */
	@Override
	public final AbstractNode addNode(AbstractNode parent, NodeType type,
			int idRef) {
		return addNode(parent, type, idRef, null);
	}
	

	/** Implicit access granted by parser having access to outer class */
	@Override
	public final void removeNode(AbstractNode node) {
		// The node is detached now; its own removal callbacks run later, in handleDvmEvents.
		AbstractNode parent = node.getParent();
		if (parent != null) {
			parent.removeChild(node);
		}
		mDvmEvents.mRemovedNodes.add(node);
	}
	
	/** Implicit access granted by parser having access to outer class */
	@Override
	public final void setNodeAttribute(AbstractNode node,
			AttributeType attribute, String value) {
		node.setAttribute(attribute, value);

        // calculate the changedNodes etc here
        ArrayList<AttributeType> changedAttributes = mDvmEvents.mSetAttributes.get(node);
        // Each node maps to the attributes changed on it during the current parse, in call order;
        // setting one attribute twice lists it twice.
        if (changedAttributes != null) {
            changedAttributes.add(attribute);
        } else {
            ArrayList<AttributeType> attributeTypes = new ArrayList<AttributeType>();
            attributeTypes.add(attribute);
            mDvmEvents.mSetAttributes.put(node, attributeTypes);
        }
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Dispatches on msg.what: an AUI text chunk, a file-transfer continuation, a close request
		// or a user-event flush. True is returned in every case, so the message counts as handled.
		if (msg.what == DvmChunk.Type.AUI.getByte()) {
			// Handle implicit actions, that are still required even if no
			// implicit Deliver or Buffer action was received from AUI
			handleDvmImplicitActions();

			// Handle AUI
			switch (mParser.parse((String) msg.obj)) {
			// Only a finished parse applies the batched changes and may advance the test-event
			// replay.
			case FINISHED:
				handleDvmEvents();
				handleQAEvent();
				break;
			case ERROR:
				Log.e(mParser.getError());
				break;
			default:
				break;
			}
		} else if (msg.what == DvmChunk.Type.FILE_TRANSFER.getByte()) {
			// Handle File Transfer continuation
			// Deliver new DvmChunk so that the file transfer continues
			FileTransfer ft = (FileTransfer) msg.obj;
			// Hands the transfer its next chunk so it goes on.
			ft.deliver();
		} else if (msg.what == DvmChunk.Type.CLOSE.getByte()) {
			// Node 0 is removed here before the activity finishes.
			final AbstractNode node = getNode(0);
			if (node != null) {
				Log.i("Remove node 0 by our own");
				this.removeNode(node);
			}
			getActivity().finish();
		} else if (msg.what == USER_EVENTS_MESSAGE_ID) {
			// The whole buffer goes out in one writeAui call. It is then replaced by an empty
			// builder, so the next sendUserEvent queues a new flush.
			if (mUserEvents.length() != 0) {
				mActivity.getDvmConnection().writeAui(mUserEvents.toString());
				mUserEvents = new StringBuilder();
			}
		} else {
			Log.w("Unhandled message type: '" + msg.what + "'");
		}
		return true;
	}

	/**
	 * Did not find a better way to handle implicit action. If you have one,
	 * that's better to use it :-)
	 */
	private void handleDvmImplicitActions() {
		final UserInterfaceNode UINode = getUserInterfaceNode();
		if (UINode != null) {
			// Before a new chunk is parsed, a PROCESSING status is switched to INTERACTIVE through
			// setNodeAttribute, so the change is batched and dispatched like one from the stream.
			if (UINode.getAuiRuntimeStatus() == RuntimeStatus.PROCESSING) {
				setNodeAttribute(UINode, AttributeType.RUNTIME_STATUS,
						RuntimeStatus.INTERACTIVE.getDvmName());
			}
		}
	}
	
	/**
	 * Replays at most one queued test event, and only when QA is on, the UI node is INTERACTIVE,
	 * it has no FunctionCallNode descendant and no user events are pending. The event runs after
	 * mQADelay plus, for a Sleep, its duration: 500 + 2000 gives 2500 ms. This method is then
	 * called again to try the next event. A null entry is dropped and the next one is tried at
	 * once.
	 */
	private void handleQAEvent(){
		if ( mQAEnabled ){
			final UserInterfaceNode UINode = getUserInterfaceNode();
			if ( UINode != null ){
				if ( UINode.getAuiRuntimeStatus() == RuntimeStatus.INTERACTIVE ){
					if ( !mQAEvents.isEmpty() ){
						if ( !UINode.getDescendants(FunctionCallNode.class).iterator().hasNext() ){
							if ( mUserEvents.length() == 0 ){
								synchronized ( mQAEvents ){
									final IEvent e = mQAEvents.remove(0);
									int delay = 0;
									if ( e != null ){	
										if ( e instanceof Sleep ){
											delay = ((Sleep)e).getDuration();
										}
										// Runs on the Handler's thread; processOneQAEvent moves
										// the dispatch onto the UI thread.
										getDvmInputHandler().postDelayed(new Runnable() {
											@Override
											public void run() {
												processOneQAEvent(e);
												handleQAEvent();
								    }
										}, mQADelay + delay);
								} else {
									handleQAEvent();
								}
								}								
							}
						}							
					}								
				} 
			} 
		} 
	}

	public final void handleDvmEvents() {		
		// The order is fixed: removal callbacks first, then onAdded, then onSetAttributes with
		// each node's changed list, then controller state restore for added nodes, then the
		// children callbacks on ancestors.
		try {

			for (AbstractNode n : this.mDvmEvents.mRemovedNodes) {
				n.onRecursiveRemoved();
			}
			

			for (DvmEvents.NodeData n : this.mDvmEvents.mAddedNodes) {
				n.mNode.onAdded();				
			}			

			for (Map.Entry<AbstractNode, ArrayList<AttributeType>> e: this.mDvmEvents.mSetAttributes.entrySet()){
				e.getKey().onSetAttributes(e.getValue());			
			}
			
			for (DvmEvents.NodeData n : this.mDvmEvents.mAddedNodes) {		
				// Restore comes after onAdded and onSetAttributes. A node whose parent is an
				// IValueContainerNode gives its state to the parent's controller.
				if ( n.mControllerState != null && !n.mControllerState.isEmpty()  ){
					AbstractController controller = null;
					if ( n.mNode.getParent() instanceof IValueContainerNode ){
						controller = n.mNode.getParent().getController();
					}else {
						controller = n.mNode.getController();
					}
					if ( controller != null ){
						controller.onRestoreInstanceState(n.mControllerState);
					}	
				}					
			}
			
			final UserInterfaceNode uiNode = getUserInterfaceNode();
			if (uiNode != null){				
				Set<AbstractNode> setAttributesNodes = this.mDvmEvents.mSetAttributes.keySet();
				final ArrayList<DvmEvents.NodeData> addedNodes = this.mDvmEvents.mAddedNodes;
				final ArrayList<AbstractNode> removedNodes = this.mDvmEvents.mRemovedNodes;
				
				// For each kind of change, the ancestors of all changed nodes are gathered into
				// one set, and that set is walked from the UI node down.
				if ( !setAttributesNodes.isEmpty() ){
					HashSet<AbstractNode> changedAncestors = new HashSet<AbstractNode>();
					for (AbstractNode n : setAttributesNodes) {
			            addAncestors(n, changedAncestors);			
					}	
					dispatchChildrenUpdated(uiNode, changedAncestors);
				}								
				
				if ( !addedNodes.isEmpty() ){
					HashSet<AbstractNode> addedAncestors = new HashSet<AbstractNode>();
					for (DvmEvents.NodeData n : addedNodes) {
			            addAncestors(n.mNode, addedAncestors);	
					}	
					dispatchChildrenAdded(uiNode, addedAncestors);
				}
				
				if ( !removedNodes.isEmpty() ){
					HashSet<AbstractNode> removedAncestors = new HashSet<AbstractNode>();
					for (AbstractNode n : removedNodes) {
			            addAncestors(n, removedAncestors);
					}
					dispatchChildrenRemoved(uiNode, removedAncestors);
				}
			}
	
			// New batch, so the next parse starts empty.
			mDvmEvents = new DvmEvents();
			getActivity().setProgressBarIndeterminateVisibility(false);
		} catch (UnsupportedOperationException e) {
			// Any UnsupportedOperationException from the callbacks drops the batch, and an error
			// dialog is built whose button only cancels it. The dialog is shown through a posted
			// runnable.
			mDvmEvents = new DvmEvents();
			Log.e("Unsupported feature: '", e.getMessage(), "'. Stopping", e);

			final String baseMessage = mActivity.getResources().getString(
					R.string.unsupported_feature_detected);
			final AlertDialog alertDialog = new AlertDialog(mActivity,
					mActivity.getResources().getString(R.string.error),
					String.format(baseMessage, e.getMessage()));
			alertDialog.setIcon(R.drawable.ic_droid_broken);
			alertDialog.setPositiveButton(R.string.quit,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			getDvmInputHandler().post(new Runnable() {
				public void run() {
					alertDialog.show();
				}
			});
		}	

	}

    /**
     * Adds each parent going up and stops at the first one already in the set, since its own
     * ancestors were added earlier. Example: for C under B under A, it adds B and then A; for D, a
     * sibling of C, it finds B and stops.
     */
    private void addAncestors(AbstractNode node, HashSet<AbstractNode> nodes) {
        AbstractNode ancestor = node.getParent();
        while(ancestor != null && !nodes.contains(ancestor)) {
            nodes.add(ancestor);
            ancestor = ancestor.getParent();
        }
    }
    
	/**
	 * Visits only nodes in the set, removing each one as it is visited so it is notified once.
	 * Children are handled before their parent, so onChildrenUpdated runs bottom-up. Because the
	 * set holds whole ancestor chains, every member below the start node is reached; members above
	 * it, such as the root, are not notified.
	 */
	private void dispatchChildrenUpdated(AbstractNode node,
			HashSet<AbstractNode> changedNodes) {
		if (changedNodes.contains(node)) {
			changedNodes.remove(node);

			for (AbstractNode n : node.getChildren()) {
				dispatchChildrenUpdated(n, changedNodes);
			}

			node.onChildrenUpdated();
		}

	}
	
	/**
	 * Same traversal as dispatchChildrenUpdated, calling onChildrenAdded.
	 */
	private void dispatchChildrenAdded(AbstractNode node, HashSet<AbstractNode> changedNodes) {
		if (changedNodes.contains(node)){
			changedNodes.remove(node);
			
			for(AbstractNode n : node.getChildren()){			
				dispatchChildrenAdded(n, changedNodes);
			}
				
			node.onChildrenAdded();
		}
		
	}

	/**
	 * Same traversal as dispatchChildrenUpdated, calling onChildrenRemoved.
	 */
	private void dispatchChildrenRemoved(AbstractNode node, HashSet<AbstractNode> changedNodes) {
		if(changedNodes.contains(node)){
			changedNodes.remove(node);
						
			for (AbstractNode n : node.getChildren()) {
				dispatchChildrenRemoved(n, changedNodes);				
			}
		
			node.onChildrenRemoved();
		}
	}

	public void sendUserEvent(AbstractUserEvent event) {
		// Node 0 is set to PROCESSING directly, bypassing the batch, and notified at once. A flush
		// is queued only when the buffer was empty, so events sent before it runs go out in one
		// write.
		final UserInterfaceNode node = (UserInterfaceNode) mNodes.get(0);
		if ( node != null ){
			node.setAttribute(AttributeType.RUNTIME_STATUS,
					RuntimeStatus.PROCESSING.getDvmName());			
			node.notifyAttributeChanged(AttributeType.RUNTIME_STATUS);			
		}		
		final boolean pending = mUserEvents.length() == 0; 
		mUserEvents.append(event.toString());
		if ( pending && mHandler != null){
			mHandler.sendEmptyMessage(USER_EVENTS_MESSAGE_ID);
		}
	}

	public final void onSaveInstanceState(Bundle outState) {
		// The tree is saved under AUI_TREE only when a root exists; the QA flag is always saved.
		if (mRootNode != null) {
			Log.d(this + " Saving AUI tree:" + mRootNode);
		
			Bundle auiState = new Bundle();
			mRootNode.onSaveInstanceState(auiState);
			
			outState.putBundle(AUI_TREE, auiState);
		}
		outState.putBoolean(QA_ENABLED, mQAEnabled);
	}

	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		// The root is rebuilt through addNode, so it is queued in the batch like a parsed node,
		// and then the root restores its subtree from the saved bundle.
		mQAEnabled = savedInstanceState.getBoolean(QA_ENABLED);
		Bundle auiState  = savedInstanceState.getBundle(AUI_TREE);
		
		if ( auiState != null )	{

			// CONNECTION
			this.addNode(null, NodeType.CONNECTION, AbstractNode.INTERNAL_NODE_ID_START);
			mRootNode.onRestoreInstanceState(auiState);

			Log.d(this + " AUI tree restored: " + mRootNode);
		}

	}
	
	public void highlight(int nodeId) {
		new DebugHighlightController(this, nodeId);
	}

	public void setQAEnabled(boolean enabled) {
		mQAEnabled = enabled;		
	}
	
	public boolean isQAEnabled(){
		return mQAEnabled;
	}
	
	public void processOneQAEvent(final IEvent event){
		// Test events always dispatch on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				event.dispatch();
			}
		});						
	}
	
	public void addQAEvent(IEvent event) {
		synchronized(mQAEvents){
			mQAEvents.add(event);
		}
	}

	public void setQADelay(int delay) {
		mQADelay = delay;
	}
	
	public void addMediaPlayer(MediaPlayer mediaPlayer){
		mMediaPlayers.add(mediaPlayer);
	}
	
	public void stopMediaPlayers(){
		MediaPlayer mediaPlayer = null;
		// Only players reported as playing are stopped and released, and an IllegalStateException
		// from a player is ignored. The list is cleared in every case.
		for ( Iterator<MediaPlayer> it = mMediaPlayers.iterator(); it.hasNext(); ){
			mediaPlayer = it.next();
			if ( mediaPlayer != null ){
				try {
					if ( mediaPlayer.isPlaying() ){
						mediaPlayer.stop();
						mediaPlayer.release();	
					}											
				} catch (IllegalStateException e) {
					//ignore					
				}
			}			
		}
		mMediaPlayers.clear();				
	}

	public ArrayList<String> getQAErrors() {
		return this.mQAErrors;
	}
	
	public void addQAError(String errorMessage){
		mQAErrors.add(errorMessage);
	}
	
	public void throwUnsupportedOperationException(String message) throws UnsupportedOperationException{
		// With QA on, the message is recorded in mQAErrors instead of being thrown, so the caller
		// goes on. With QA off, a throw during handleDvmEvents reaches its catch and shows the
		// dialog.
		if (!isQAEnabled()){
			throw new UnsupportedOperationException(message);			
		} else {
			addQAError("Unsupported feature: '" + message + "'.");
		}		
	}

	public void recycle() {
		
		// Remove all pending messages from the Handler
		if (mHandler != null){
		    // Drops pending flushes, AUI chunks and posted test events; with the handler null,
		    // sendUserEvent no longer queues a flush.
		    mHandler.removeCallbacksAndMessages(null);
		    mHandler = null;
		}

		if ( mRootNode != null ){
			mRootNode = null; 
		}

		// Clear the BitmapStore
		if ( mBitmapStore != null ){
			mBitmapStore.recycle();
			mBitmapStore = null;
		}
		
	}

	public void emptyQAEvents() {
		synchronized(mQAEvents){
			mQAEvents.clear();
		}
		
	}

	public DvmEvents getDvmEvents() {
		return mDvmEvents;
	}
    
}
