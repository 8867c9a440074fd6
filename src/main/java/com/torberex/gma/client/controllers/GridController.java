/*
 * Wraps a grid node in the grid layout built by AbstractGridController, sized from the node's
 * width and height. The constructor gives the layout a customisable background and attaches it to
 * the parent controller's view. The only attribute handled is HIDDEN.
 */
package com.torberex.gma.client.controllers;

import android.view.View;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.GridNode;
import com.torberex.gma.client.widgets.StyleHelper;

public class GridController extends AbstractGridController
{
  GridNode mGridNode;

  public GridController(GridNode gridNode)
  {
    super(gridNode.getApplication().getActivity(), gridNode.getWidth().getValue(), gridNode.getHeight().getValue());
    mGridNode = gridNode;
    StyleHelper.replaceBackgroundWithCustomisableDrawable(getGridLayout());
    handleBackgroundStyle(mGridNode);
    addViewToParent(mGridNode, this, getGridLayout());
  }

  @Override
  public AbstractNode getNode()
  {
    return mGridNode;
  }

  @Override
  public View getView()
  {
    return getGridLayout();
  }

  @Override
  public final void onSetAttribute(final AbstractNode.AttributeType attributeType)
  {
    switch (attributeType)
    {
      case HIDDEN :
        // Any visibility other than VISIBLE uses GONE, so a hidden grid also gives up its layout
        // space. Other attributes are ignored.
        getGridLayout().setVisibility(mGridNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE ? View.VISIBLE : View.GONE);
        break;
    }
  }

}
