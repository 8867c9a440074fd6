/*
 * Keeps a reference to its scroll area node and, unlike the other controllers here, creates and
 * attaches no view.
 */
package com.torberex.gma.client.controllers;

import com.torberex.gma.client.model.ScrollAreaNode;

public class ScrollAreaController extends AbstractController {

    @SuppressWarnings("unused")
    private ScrollAreaNode mScrollAreaNode;

    public ScrollAreaController(ScrollAreaNode scrollAreaNode) {
        mScrollAreaNode = scrollAreaNode;
    }

}
