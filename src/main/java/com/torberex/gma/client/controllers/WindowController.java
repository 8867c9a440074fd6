/*
 * Hosts one window's content in a FrameLayout that is attached to its parent as soon as the
 * controller is built. Each child view fills the whole frame. Adding or removing a child posts a
 * refresh message to a Handler, and that message later refreshes every menu directly under the
 * window. Because the message is queued rather than run at once, a burst of adds and removes leads
 * to one menu refresh. Image, name and text changes are passed on to the enclosing user interface
 * controller. onRemoved cancels the pending refresh and detaches the frame.
 */
package com.torberex.gma.client.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.FormNode;
import com.torberex.gma.client.model.MenuNode;
import com.torberex.gma.client.model.TopMenuNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;

public final class WindowController extends AbstractController implements Handler.Callback {
    private final WindowNode mWindowNode;
    private final FrameLayout mFrameLayout;
    private static final int MESSAGE_ID_MENU_REFRESH = 1;
    /**
     * Set to null by onRemoved, so addView and removeView can only be used before the window is
     * removed.
     */
    private Handler mMessageHandler;

    public WindowController(WindowNode windowNode) {
        super();
        mWindowNode = windowNode;
        // Binds to the looper of the thread that builds the controller; queued messages come back
        // through handleMessage.
        mMessageHandler = new Handler(this);

        GeneroAndroidClient activity = mWindowNode.getApplication().getActivity();
        mFrameLayout = new FrameLayout(activity);
        // Registers the frame with the parent before the background style is applied to the
        // window.
        addViewToParent(mWindowNode, this, mFrameLayout);

        handleBackgroundStyle(mWindowNode);
        // Don't display the soft keyboard as soon as a window is opened.
        hideSoftKeyboard();
    }

    @Override
    public final FrameLayout getView() {
        return mFrameLayout;
    }

    @Override
    public final void onRemoved() {
        hideSoftKeyboard();
        // Drops a refresh that is still queued, so refreshMenu cannot run for a window that is
        // already removed.
        mMessageHandler.removeMessages(MESSAGE_ID_MENU_REFRESH);
        mMessageHandler = null;
        removeViewFromParent(mWindowNode, mFrameLayout);
    }

    @Override
    public final void addView(AbstractNode child, AbstractController childController, View view) {
        // Each child fills the frame. Several children are stacked, and a later one draws over an
        // earlier one.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFrameLayout.addView(view, layoutParams);
        // Deferred: the menus are refreshed only after the current message has finished.
        scheduleMenuRefresh();
    }

    @Override
    public final void removeView(AbstractNode node, View view) {
        mFrameLayout.removeView(view);
        scheduleMenuRefresh();
    }

    @Override
    public final void onSetAttribute(AbstractNode.AttributeType attr) {
        UserInterfaceController ui;
        // Attributes other than IMAGE, NAME and TEXT need no window-level work and are ignored.
        switch (attr) {
            case IMAGE:
                ui = mWindowNode.getAncestor(UserInterfaceNode.class).getController();
                ui.updateWindowIcon();
                break;

            case NAME:
            case TEXT:
                ui = mWindowNode.getAncestor(UserInterfaceNode.class).getController();
                ui.updateWindowTitle();
                break;
        }
    }

    private void scheduleMenuRefresh() {
        // Keeps at most one refresh queued. For example, three addView calls in a row produce a
        // single refreshMenu.
        if (mMessageHandler.hasMessages(MESSAGE_ID_MENU_REFRESH)) {
            mMessageHandler.removeMessages(MESSAGE_ID_MENU_REFRESH);
        }
        mMessageHandler.sendEmptyMessage(MESSAGE_ID_MENU_REFRESH);
    }

    private void refreshMenu() {
        // Only MenuNode children of this window are refreshed, not menus that sit deeper in the
        // tree.
        for (MenuNode menuNode : mWindowNode.getChildren(MenuNode.class)) {
            menuNode.refreshController();
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == MESSAGE_ID_MENU_REFRESH) {
            refreshMenu();
        }
        // Every message is reported as handled, including any with an unknown what value.
        return true;
    }

    /**
     * Hide the soft keyboard.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mWindowNode.getApplication().getActivity()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, and then nothing is hidden.
        if (inputMethodManager != null) {
            View currentFocus = mWindowNode.getApplication().getActivity().getCurrentFocus();
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Indicates the width of the window in pixels.
     *
     * @return width in pixels.
     */
    public int getWidthPixels() {
        // A split-view fragment asks the split view controller for its share of the width. Any
        // other window reports the full display width.
        return mWindowNode.isSplitViewFragment() ? mWindowNode.getSplitViewController().getWindowWidthPixels
          (mWindowNode) : mWindowNode.getApplication().getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Invalidates the navigation drawer, then loads the top menu of the window's first form. It
     * does nothing more when there is no form or the form has no top menu.
     */
    public void loadHandledComponents() {
        UserInterfaceNode userInterfaceNode = mWindowNode.getAncestor(UserInterfaceNode.class);
        UserInterfaceController controller = userInterfaceNode.getController();
        controller.invalidateDrawer();

        FormNode formObject = mWindowNode.getFirstChild(FormNode.class);
        if (formObject != null) {
            TopMenuNode topMenuNode = formObject.getFirstChild(TopMenuNode.class);
            if (topMenuNode != null) {
                TopMenuController topMenuController = topMenuNode.getController();
                topMenuController.load();
            }
        }
    }
}
