package com.torberex.gma.client.controllers;

import android.view.View;
import android.widget.FrameLayout;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;

/**
 * Shows one window at a time inside a single frame layout.
 */
public class SmallSplitViewController extends AbstractSplitViewController {
    FrameLayout mFrameLayout;

    public SmallSplitViewController(UserInterfaceNode userInterface) {
        super(userInterface);

        GeneroAndroidClient activity = userInterface.getApplication().getActivity();

        /**
         * Create a {@link FrameLayout} which we can add windows to whilst they
         * are current to server size contained windows.
         **/
        mFrameLayout = new FrameLayout(activity);
    }

    @Override
    public void setCurrentWindow(final WindowNode window) {
        /**
         * Post a runnable which removes all view from the frameLayout and adds
         * a view corresponding to the new active window.
         */
        mFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before adding so only the current window is shown. A view can have only
                // one parent, so it cannot be added while it is still attached.
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(window.getController().getView());
            }
        });
    }

    @Override
    public int getWindowWidthPixels(WindowNode window) {
        // The full display width, since only one window is visible at a time.
        return window.getApplication().getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View getView() {
        return mFrameLayout;
    }
}
