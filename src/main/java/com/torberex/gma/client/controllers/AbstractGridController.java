/*
 * Lays out child views on a grid whose column and row counts are given at construction. addView
 * turns each layoutable child's grid position, span, layout flags and minimum size into grid
 * layout parameters, shifted by the caller's offsets. Children that would extend past the grid are
 * logged and left out. onRemoved detaches the grid from its parent and releases it.
 */
package com.torberex.gma.client.controllers;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ILayoutableNode;
import com.torberex.gma.client.widgets.GeneroGridLayout;

public abstract class AbstractGridController extends AbstractLayoutableController {

    private GeneroGridLayout mGridLayout;

    public AbstractGridController(Context context, final int columnCount, final int rowCount) {
        mGridLayout = new GeneroGridLayout(context);

        setupCharacterSizes(context);
        mGridLayout.setSize(columnCount, rowCount);
    }

    public abstract AbstractNode getNode();

    public GeneroGridLayout getGridLayout() {
        return mGridLayout;
    }

    @Override
    public void removeView(final AbstractNode node, final View view) {
        mGridLayout.removeView(view);
    }

    /**
     * Non-layoutable children are rejected with an exception. Example: posX 2 with columnOffset 1
     * and gridWidth 0 gives column 3 and span 1 (a span is at least 1), which fits only if 3 + 1
     * is at most the column count.
     */
    @Override
    public void addView(final AbstractNode child, final AbstractController childController, final View view, final int columnOffset,
            final int rowOffset) {
        if (!(child instanceof ILayoutableNode)) {
            throw new RuntimeException(
                    "Grid layout cannot handle node that doesn't implement ILayoutableNode interface. (" + child.getClass().getName() + ")");
        }

        GeneroAndroidClient client = getNode().getApplication().getActivity();

        ILayoutableNode layoutableNode = (ILayoutableNode) child;

        int width = getLayoutableWidth(layoutableNode);
        int height = getLayoutableHeight(layoutableNode);

        GeneroGridLayout.LayoutParams params = new GeneroGridLayout.LayoutParams(width, height);
        params.column = layoutableNode.getAuiPosX() + columnOffset;
        params.columnSpan = Math.max(1, layoutableNode.getAuiGridWidth());
        params.row = layoutableNode.getAuiPosY() + rowOffset;
        params.rowSpan = Math.max(1, layoutableNode.getAuiGridHeight());
        params.widthFlags = layoutableNode.getWidthLayoutFlags();
        params.heightFlags = layoutableNode.getHeightLayoutFlags();
        // Minimum sizes are in dp and are converted to pixels with the display density: 10 dp at
        // density 2 gives 20 px, and the cast truncates any fraction.
        params.minimumWidth =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layoutableNode.getMinimumWidth(), client.getResources().getDisplayMetrics());
        params.minimumHeight =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layoutableNode.getMinimumHeight(), client.getResources().getDisplayMetrics());

        // An element that would overrun the grid is logged as an error and not added, so its view
        // stays out of the layout.
        if (params.row + params.rowSpan <= mGridLayout.getRowsCount() && params.column + params.columnSpan <= mGridLayout.getColumnsCount()) {
            mGridLayout.addView(view, params);
        } else {
            Log.e("Cannot place an element outside (", (params.column + params.columnSpan), ", ", (params.row + params.rowSpan), ") the grid (",
                    mGridLayout.getColumnsCount(), ", ", mGridLayout.getRowsCount(), ")");
        }
    }

    @Override
    public final void onRemoved() {
        removeViewFromParent(getNode(), mGridLayout);
        mGridLayout = null;
    }
}
