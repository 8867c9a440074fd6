/*
 * Puts an empty Android View into the parent layout for a spacer item node; the controller handles
 * no attributes.
 */
package com.torberex.gma.client.controllers;

import android.view.View;

import com.torberex.gma.client.model.SpacerItemNode;

public class SpacerItemController extends AbstractLayoutableController {

    public SpacerItemController(SpacerItemNode spacerItemNode) {

		addViewToParent(spacerItemNode, this, new View(spacerItemNode.getApplication().getActivity()));
	}

}
