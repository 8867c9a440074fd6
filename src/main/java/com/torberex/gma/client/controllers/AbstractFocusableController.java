/*
 * Base controller for focusable widgets. It turns key and touch input into model events. Key and
 * touch listeners decide which input to consume, and a touch on a widget that does not yet own
 * focus becomes a focus request instead of being handled locally. The touch's coordinates and
 * timing are stored. Once setFocus gives the view focus, they are replayed as a synthetic down
 * (and up) event so the widget still reacts to the original tap. Before a focus request or key
 * event is sent, the modified value of the currently focused controller is sent first; subclasses
 * supply value access through getWidgetValue, getNodeValue and sendValue.
 */
package com.torberex.gma.client.controllers;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torberex.gma.Log;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.ButtonEditNode;
import com.torberex.gma.client.model.FormFieldNode;
import com.torberex.gma.client.model.FormNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.TableNode;
import com.torberex.gma.client.model.TextEditNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.RadioButton;
import com.torberex.gma.client.widgets.RadioGroup;

import junit.framework.Assert;

public abstract class AbstractFocusableController extends AbstractLayoutableController {

    /**
     * Snapshot of the touch that triggered a focus request, keeping only what setFocus needs to
     * rebuild the gesture; the MotionEvent itself is not kept.
     */
    private static class MotionEventData {

        public final float x, y;

        public final int meta;

        public final long eventTime, downTime;

        MotionEventData(float x, float y, int meta, long eventTime, long downTime) {
            this.x = x;
            this.y = y;
            this.meta = meta;
            this.eventTime = eventTime;
            this.downTime = downTime;
        }

        @Override
        public String toString() {
            return "{ X: '" + x + "'; Y: '" + y + "'; META: '" + meta + "'; eventTime: '" + eventTime + "'; " + "downTime: '" + downTime + "'; }";
        }
    }

    protected static final String WIDGET_VALUE = "WIDGET_VALUE";

    protected static final String SELECTION_START = "SELECTION_START";

    protected static final String SELECTION_END = "SELECTION_END";

    /**
     * Set by setFocus when the replayed gesture lasted at least the system long-press timeout;
     * read through isLongPress.
     */
    private boolean mLongPress;

    /**
     * True while a fast vertical move on a scrollable view is in progress; the touch listener then
     * returns false so the view scrolls itself, and the next up event clears it.
     */
    private boolean mMoveEvent;

    /**
     * Whether the gesture replayed in setFocus includes an up event: set on a real tap, cleared
     * when focus was asked mid-move on a WebView, and reset after each replayed up.
     */
    private boolean mUpEvent;

    /**
     * True once a focus request has been sent during the current gesture (a swipe handled on a
     * table or a fast move on a WebView), so the up event does not send a second one.
     */
    private boolean mFocusAsked;

    /**
     * Compared with the velocity from computeCurrentVelocity(1000), so it is in pixels per second:
     * a vertical speed of 150 counts as a move, 80 does not.
     */
    private final int MOVE_THRESHOLD = 100;

    private VelocityTracker mVelocityTracker;

    /**
     * Set when a focus request comes from a touch and cleared once setFocus replays it; when null,
     * setFocus treats the focus as gained without a touch.
     */
    protected MotionEventData mMotionEventData;

    public AbstractFocusableController() {
        mLongPress = false;
        mMoveEvent = false;
        mUpEvent = false;
        mFocusAsked = false;
    }

    /**
     * Installs both listeners on the view; they share this controller's gesture flags and velocity
     * tracker, so one gesture is tracked at a time per controller.
     */
    protected final void registerListeners(final AbstractNode node, final View view) {

        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean result = false;
                // In a form field holding a text edit, Enter is not consumed, so the editor
                // handles it itself.
                if (node instanceof FormFieldNode) {

                    TextEditNode editNode = node.getFirstChild(TextEditNode.class);
                    if (editNode != null && keyCode == KeyEvent.KEYCODE_ENTER) {
                        return result;
                    }
                }

                // Function keys, Tab, Enter and Ctrl or Alt combinations are always consumed, but
                // only the up or multiple action is forwarded, so a key press yields one key event
                // rather than two.
                if ((keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) || keyCode == KeyEvent.KEYCODE_TAB
                        || keyCode == KeyEvent.KEYCODE_ENTER || event.isCtrlPressed() || event.isAltPressed()) {
                    if (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                        sendKeyEvent(node, event);
                    }
                    result = true;
                }
                return result;
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View widget, MotionEvent event) {

                // Returning true consumes the event so the view does not react to the touch now;
                // the tap is replayed later by setFocus once focus is granted.
                boolean result = true;

                UserInterfaceNode userInterfaceNode = node.getAncestor(UserInterfaceNode.class);
                AbstractNode focusedNode = userInterfaceNode.getFocusedNode();

                // Value containers with no dialog type are left entirely to the view.
                if (node instanceof IValueContainerNode) {
                    IValueContainerNode valueContainerNode = (IValueContainerNode) node;
                    if (valueContainerNode.getAuiDialogType() == AbstractNode.DialogType.NONE) {
                        return false;
                    }
                }

                boolean tableNode = node instanceof TableNode;

                // A touch on the node that already has focus, or on a radio group, needs no focus
                // request: the gesture state is reset and the event goes to the view or to the
                // table's swipe handling.
                if (focusedNode == node || view instanceof RadioGroup) {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    mMoveEvent = false;
                    mFocusAsked = false;
                    if (tableNode) {
                        final AbstractTableController controller = (AbstractTableController) node.getController();
                        result = controller.callSwipeTouchListener(widget, event);

                    } else {
                        result = false;
                    }

                } else {
                    // Classifies the touched widget: an ImageView in a button-edit node is its
                    // button and one in a table is a line, while any other widget in a button-edit
                    // node is the edit part.
                    boolean canScroll = (view.canScrollVertically(-1) || view.canScrollVertically(1));
                    boolean isWebView = (view instanceof WebView);
                    boolean isRadioButton = (view instanceof RadioButton);
                    boolean hasButtonEdit = (node.getFirstChild(ButtonEditNode.class) != null);
                    boolean isButtonEdit = (widget instanceof ImageView && hasButtonEdit);
                    boolean isEditButton = (hasButtonEdit && !(widget instanceof ImageView));
                    boolean isTableLine = (widget instanceof ImageView && tableNode);

                    // On a table, a swipe taken by the swipe listener counts as having asked for
                    // focus, so the later up event sends no focus request.
                    if (tableNode && !isTableLine
                            && ((AbstractTableController) node.getController()).callSwipeTouchListener(widget, event)) {
                        mFocusAsked = true;
                    } else {
                        switch (event.getActionMasked()) {

                            case MotionEvent.ACTION_DOWN:
                                // Velocity is tracked only where a move could mean scrolling:
                                // views that can scroll vertically, and WebViews.
                                if (canScroll || isWebView) {
                                    mVelocityTracker = VelocityTracker.obtain();
                                    Assert.assertNotNull(mVelocityTracker);
                                    mVelocityTracker.addMovement(event);
                                }
                                if (isButtonEdit || isTableLine || isRadioButton) {
                                    widget.setPressed(true);
                                }
                                break;

                            case MotionEvent.ACTION_CANCEL:
                                if (mVelocityTracker != null) {
                                    mVelocityTracker.recycle();
                                    mVelocityTracker = null;
                                }
                                mMoveEvent = false;
                                mUpEvent = false;
                                mFocusAsked = false;
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // The first fast vertical move decides the gesture: on a
                                // scrollable view it becomes a scroll, and on a WebView it asks
                                // for focus at once without a replayed up event; slower moves keep
                                // being tracked.
                                if (mVelocityTracker != null && !mMoveEvent && !mFocusAsked) {

                                    mVelocityTracker.addMovement(event);
                                    mVelocityTracker.computeCurrentVelocity(1000);

                                    final float yVelocity = mVelocityTracker.getYVelocity();

                                    if (Math.abs(yVelocity) > MOVE_THRESHOLD) {
                                        mVelocityTracker.recycle();
                                        mVelocityTracker = null;

                                        if (canScroll) {
                                            mMoveEvent = true;
                                        } else if (isWebView) {
                                            mUpEvent = false;
                                            sendFocusAndFocusedNodeValueIfModified(focusedNode, node, event, view);
                                            mFocusAsked = true;
                                        }

                                    }
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                // A plain tap (no scroll, no earlier focus request) asks for
                                // focus, marks the replay to include the up event, and then
                                // updates the pressed state of the touched part.
                                if (!mMoveEvent && !mFocusAsked) {

                                    mUpEvent = true;

                                    sendFocusAndFocusedNodeValueIfModified(focusedNode, node, event, view);

                                    if (isButtonEdit) {
                                        final ButtonEditController controller = (ButtonEditController) node.getController();
                                        controller.setButtonPressed(true);
                                        widget.setPressed(false);
                                    } else if (isEditButton) {
                                        final ButtonEditController controller = (ButtonEditController) node.getController();
                                        controller.setButtonPressed(false);
                                    } else if (isTableLine) {
                                        widget.setPressed(false);
                                    } else if (isRadioButton) {
                                        final RadioGroupController controller = (RadioGroupController) node.getController();
                                        controller.setButtonPressed((RadioButton) widget);
                                        widget.setPressed(false);
                                    }
                                }

                                // The gesture is over, so the tracker is released and the
                                // per-gesture focus flag is cleared; mMoveEvent is cleared just
                                // below.
                                if (mVelocityTracker != null) {
                                    mVelocityTracker.recycle();
                                    mVelocityTracker = null;
                                }
                                mFocusAsked = false;
                                break;

                            default:
                                break;
                        }

                        if (mMoveEvent) {
                            // while scrolling, the events are left to the view; the up event ends the scroll
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                mMoveEvent = false;
                            }
                            result = false;
                        }
                    }
                }

                return result;
            }
        });
    }

    /**
     * Sends the focused node's pending value, then asks for focus at a given position, a row for
     * tables and a caret index otherwise. The stored touch is dropped, so the following setFocus
     * replays no tap.
     */
    protected void sendFocusAndFocusedNodeValueIfModified(final AbstractNode focusedNode, final AbstractNode node, final int position) {
        if (focusedNode != null && !(focusedNode instanceof TableNode)) {
            AbstractController controller = focusedNode.getController();
            if (controller instanceof AbstractFocusableController) {
                final AbstractFocusableController focusableController = (AbstractFocusableController) controller;
                focusableController.sendValueIfModified();
            }
        }
        mMotionEventData = null;
        sendFocusRequest(node, position);
    }

    /**
     * Touch variant: it flushes the value the same way, but keeps the touch so setFocus can replay
     * it on the newly focused view.
     */
    private void sendFocusAndFocusedNodeValueIfModified(final AbstractNode focusedNode, final AbstractNode node, final MotionEvent event, final View view) {
        if (focusedNode != null && !(focusedNode instanceof TableNode)) {
            AbstractController controller = focusedNode.getController();
            if (controller instanceof AbstractFocusableController) {
                final AbstractFocusableController focusableController = (AbstractFocusableController) controller;
                focusableController.sendValueIfModified();
            }
        }
        mMotionEventData =
                new MotionEventData(event.getX(), event.getY(), event.getMetaState(), event.getEventTime(), event.getDownTime());
        sendFocusRequest(node, event, view);
    }

    protected void sendFocusRequest(AbstractNode node, MotionEvent event, View view) {
        // by default the focus is requested at position 0; subclasses may override
        sendFocusRequest(node, 0);
    }

    /**
     * Asks for focus through configure events. If the node lives in another window, it first
     * switches the current window; it then sets the table's current row, or puts both cursor ends
     * at the index to give an empty selection there (index 4 sends CURSOR 4 and CURSOR2 4).
     */
    protected final void sendFocusRequest(AbstractNode node, int index) {
        UserInterfaceNode userInterfaceNode = node.getAncestor(UserInterfaceNode.class);
        WindowNode newWindowNode = node.getAncestor(WindowNode.class);
        WindowNode currentWindowNode = userInterfaceNode.getCurrentWindowNode();

        if (newWindowNode != currentWindowNode) {

            new ConfigureEvent(userInterfaceNode).add(AbstractNode.AttributeType.CURRENT_WINDOW, Integer.toString(newWindowNode.getIdRef())).fire();
        }

        if (node instanceof TableNode) {
            new ConfigureEvent(node).add(AbstractNode.AttributeType.CURRENT_ROW, Integer.toString(index)).fire();

        } else {
            new ConfigureEvent(node).add(AbstractNode.AttributeType.CURSOR, Integer.toString(index))
                    .add(AbstractNode.AttributeType.CURSOR2, Integer.toString(index))
            .fire();
        }
    }

    /**
     * Gives the view focus and, if a touch caused the request, replays it with its original
     * duration. For a touch with down at 5000 and up at 5700, timeDiff is 700: a new down is sent
     * at the current uptime and an up 700 ms later, and with a 500 ms long-press timeout
     * mLongPress becomes true.
     */
    protected void setFocus(View widget, AbstractNode node) {

        if (widget != null && widget.requestFocus()) {

            // We check if there was a click before the focus request to simulate the click on the focused view
            if (mMotionEventData != null) {
                mLongPress = false;

                float x = mMotionEventData.x;
                float y = mMotionEventData.y;

                final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

                final long downTime = SystemClock.uptimeMillis();

                long timeDiff = mMotionEventData.eventTime - mMotionEventData.downTime;
                final long eventTime = downTime + timeDiff;

                if (timeDiff >= longPressTimeout) {
                    mLongPress = true;
                }

                // Radio groups get no replayed touch.
                if (!(widget instanceof RadioGroup)) {
                    MotionEvent touchDownMotionEvent =
                            MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, mMotionEventData.meta);
                    Assert.assertNotNull(touchDownMotionEvent);

                    widget.dispatchTouchEvent(touchDownMotionEvent);
                    touchDownMotionEvent.recycle();

                    // call the UP event if needed
                    if (mUpEvent) {
                        MotionEvent touchUpMotionEvent =
                                MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, mMotionEventData.meta);
                        Assert.assertNotNull(touchUpMotionEvent);

                        // for a list view, we notify the data set change to refresh the view
                        if (widget instanceof ListView) {
                            ListView list = (ListView) widget;
                            BaseAdapter listAdapter = (BaseAdapter) list.getAdapter();
                            listAdapter.notifyDataSetChanged();
                        }

                        widget.dispatchTouchEvent(touchUpMotionEvent);
                        touchUpMotionEvent.recycle();
                        // Reset so that a later replay sends an up only after another real tap.
                        mUpEvent = false;
                    }
                }
                // The stored touch is used once; clearing it makes the next setFocus call take the
                // onFocused path.
                mMotionEventData = null;

                onFocusedByMotionEvent(node);

            } else {
                onFocused(node);
            }

        } else {
            Log.w("Unable to give the focus to the view");
        }
    }

    protected void setFocus(AbstractNode node) {

        View widget = getView();
        setFocus(widget, node);
    }

    @Override
    public final void sendKeyEvent(AbstractNode node, KeyEvent event) {
        com.torberex.gma.client.userevents.KeyEvent keyEvent = new com.torberex.gma.client.userevents.KeyEvent(node, event);
        sendValueIfModified();
        keyEvent.fire();
    }

    protected abstract void sendValue(final String widgetValue);

    /**
     * A null widget value is never sent; otherwise the value is sent when it differs from the
     * node's value.
     */
    public final void sendValueIfModified() {
        String widgetValue = getWidgetValue();
        if (hasWidgetValueChanged()) {
            sendValue(widgetValue);
        }
    }

    /**
     * Sends the given value only when the widget's current value differs from it.
     */
    public final void sendValueIfModified(String widgetValue) {
        if (hasWidgetValueChanged(widgetValue)) {
            sendValue(widgetValue);
        }
    }

    protected abstract String getWidgetValue();

    protected abstract String getNodeValue();

    /**
     * A null widget value counts as unchanged; a non-null one differs from a null node value.
     */
    public boolean hasWidgetValueChanged() {
        String widgetValue = getWidgetValue();
        return widgetValue != null && !widgetValue.equals(getNodeValue());
    }

    public boolean hasWidgetValueChanged(String value) {
        String widgetValue = getWidgetValue();
        return widgetValue != null && !widgetValue.equals(value);
    }

    abstract void registerDialogTouchedListener();

    /**
     * Null when the node has no window ancestor.
     */
    public ActionNode getDialogTouchedNode(final AbstractNode node) {

        WindowNode windowNode = node.getAncestor(WindowNode.class);
        if (windowNode != null) {
            return windowNode.getDialogTouchedNode();
        }
        return null;
    }

    /**
     * Collapses the selection to a caret at the start of the text.
     */
    protected void resetCursor(EditText editText) {
        editText.setSelection(0, 0);
    }

    /**
     * The cursor is hidden while the selection changes. Start 0 with end -1 selects all. If end is
     * past start and the text is at least end long, that range is selected: "abcdef"
     * with 2 and 5 selects "cde". Otherwise the cursor goes to start when start is within the
     * text; if not, the selection is left as it is.
     */
    protected void handleCursor(EditText editText, int startPosition, int endPosition) {
        editText.setCursorVisible(false);
        final Editable widgetText = editText.getText();
        Assert.assertNotNull(widgetText);

        // if we have a cursor position to give : we handle it
        if (endPosition == -1 && startPosition == 0) {
            editText.setSelection(0, widgetText.toString().length());

        } else if (endPosition > startPosition && widgetText.toString().length() >= endPosition) {
            editText.setSelection(startPosition, endPosition);

        } else if (widgetText.length() >= startPosition) {
            editText.setSelection(startPosition);
        }
        editText.setCursorVisible(true);
    }

    /**
     * With a dialog type, the node must be active and in an input, input array or construct
     * dialog; without one, being active is enough.
     */
    protected boolean isEditable(final IValueContainerNode node) {

        if (node.hasAuiDialogType()) {
            return node.isAuiActive() && (node.getAuiDialogType() == AbstractNode.DialogType.INPUT
                    || node.getAuiDialogType() == AbstractNode.DialogType.INPUT_ARRAY || node
                    .getAuiDialogType() == AbstractNode.DialogType.CONSTRUCT);
        }

        return node.isAuiActive();
    }

    public boolean isLongPress() {
        return mLongPress;
    }

    public void setLongPress(boolean longPress) {
        mLongPress = longPress;
    }

    /**
     * By default, gaining focus with or without a touch hides the soft keyboard; both methods can
     * be overridden.
     */
    public void onFocused(AbstractNode node) {
        hideSoftKeyboard(node);
    }

    public void onFocusedByMotionEvent(AbstractNode node) {
        hideSoftKeyboard(node);
    }

    /**
     * Uses the current window of the user interface, not necessarily the window that holds the
     * node.
     */
    protected void hideSoftKeyboard(AbstractNode node) {
        UserInterfaceNode dvmNode = node.getAncestor(UserInterfaceNode.class);
        WindowNode currentWindow = dvmNode.getCurrentWindowNode();
        WindowController ctlr = currentWindow.getController();
        Assert.assertNotNull(ctlr);
        ctlr.hideSoftKeyboard();
    }


    /**
     * Posted to the message queue of this controller's view, so the scroll runs after the current
     * event handling; nothing happens when the node has no form ancestor or the form has no
     * controller.
     */
    public void ensureItemVisible(final AbstractNode abstractNode, final View view) {
        getView().post(new Runnable() {
            @Override
            public void run() {
                FormNode formNode = abstractNode.getAncestor(FormNode.class);
                if (formNode != null) {
                    FormController formController = formNode.getController();
                    if (formController != null) {
                        formController.ensureItemVisible(view);
                    }
                }
            }
        });
    }

}
