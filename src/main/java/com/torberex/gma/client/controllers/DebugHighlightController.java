/*
 * Flashes the view for one node id by switching its background between magenta and its original
 * drawable. The constructor walks up from the node to the nearest ancestor with a controller and
 * asks that controller for the view of the original id. A Runnable on a Handler then toggles the
 * background every 500 ms and stops after the fifth restore, so the view ends with its original
 * background.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.model.AbstractNode;

public class DebugHighlightController {

    private Handler mHandler;
    private int mIdRef;
    private boolean mIsHighlighted;
    private Application mApplication;
    private Drawable mDefaultBackground;
    /**
     * Counts restores of the original background; posting stops once it reaches 5.
     */
    private int mCount;

    public DebugHighlightController(Application application, int idref){
        mCount = 0;
        mApplication = application;
        mIdRef = idref;
        mHandler = new Handler();
        AbstractNode node = mApplication.getNode(mIdRef);

        if(node != null){
            // Climbs parents until a node has a controller; if none does, node ends null and
            // nothing is highlighted.
            while (node != null && node.getController() == null) {
                node = node.getParent();
            }
        }
        if(node != null) {
            // The ancestor's controller is asked for the view of the original id, not of the
            // ancestor itself.
            final View viewToHighlight = node.getController().getView(mIdRef);
            if(viewToHighlight != null) {
                // Kept so each restore puts back the exact original drawable, which may be null.
                mDefaultBackground = viewToHighlight.getBackground();
                viewToHighlight.setBackgroundColor(Color.MAGENTA);
                mIsHighlighted = true;


                final Runnable r = new Runnable() {
                    public void run() {
                        if(mIsHighlighted) {
                            viewToHighlight.setBackgroundDrawable(mDefaultBackground);
                            mCount++;
                        }
                        else {
                            viewToHighlight.setBackgroundColor(Color.MAGENTA);
                        }

                        mIsHighlighted = !mIsHighlighted;
                        // Trace: odd runs restore and count 1..5, even runs turn magenta again;
                        // the ninth run restores with mCount at 5 and posts nothing, about 4.5 s
                        // after the first magenta.
                        if (mCount < 5) {
                            mHandler.postDelayed(this, 500);
                        }
                    }
                };

                mHandler.postDelayed(r, 500);
            }
        }


    }

}
