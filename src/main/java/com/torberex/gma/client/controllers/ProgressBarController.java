/*
 * Shows a read-only horizontal progress bar for a node value. It maps the range from the
 * decoration node's minimum to its maximum onto Android's zero-based progress. Active and hidden
 * state come from the parent container node, labels and limits come from the decoration node, and
 * the number comes from the value node. Each attribute change re-reads only the field it concerns.
 */
package com.torberex.gma.client.controllers;

import android.view.View;
import android.widget.ProgressBar;

import com.torberex.gma.Log;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.ProgressBarNode;

public class ProgressBarController extends AbstractLayoutableController {

    private ProgressBarNode mDecorationNode;
    private IValueContainerNode mContainerNode;
    private IValueNode mValueNode;
    private ProgressBar mWidget;

    public ProgressBarController(ProgressBarNode decorationNode, IValueNode valueNode) {
        mDecorationNode = decorationNode;
        mContainerNode = ((IValueContainerNode) decorationNode.getParent());
        mValueNode = valueNode;

        // The horizontal style attribute gives a determinate bar, so setMax and setProgress take
        // effect.
        mWidget = new ProgressBar(mDecorationNode.getApplication().getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mWidget.setId(getNextViewId());
        // Starts disabled; only an ACTIVE attribute change enables it.
        mWidget.setEnabled(false);
        addViewToParent(mDecorationNode, this, mWidget);
    }

    @Override
    public void onSetAttribute(AbstractNode.AttributeType attributeType) {
        switch (attributeType) {

            case ACTIVE:
                mWidget.setEnabled(mContainerNode.isAuiActive());
                break;

            case HIDDEN:
                mWidget.setVisibility(mContainerNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE ? View.VISIBLE : View.GONE);
                break;

            case NAME:
                mWidget.setContentDescription(mDecorationNode.getAuiName());
                break;
            // NAME and TEXT share the content description, so whichever arrives last is the one
            // kept.
            case TEXT:
                mWidget.setContentDescription(mDecorationNode.getAuiText());
                break;
            case VALUE_MIN:
            case VALUE_MAX:
                // No break: a limit change also recomputes progress, because progress is stored
                // relative to the minimum. Example: min 10 and max 50 give max 40, and value "25"
                // then gives progress 15.
                mWidget.setMax(mDecorationNode.getAuiValueMax() - mDecorationNode.getAuiValueMin());
            case VALUE:
                try {
                    int valueMin = 0;
                    String value = mValueNode.getAuiValue();
                    // An empty value puts the bar at zero progress, which is the minimum.
                    if (!value.isEmpty()) {
                        int newValue = Integer.parseInt(value) - mDecorationNode.getAuiValueMin();
                        valueMin = newValue;
                    }

                    mWidget.setProgress(valueMin);
                } catch (NumberFormatException exception) {
                    Log.e("'" + mValueNode.getAuiValue() + "' cannot be converted to int");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final View getView() {
        return mWidget;
    }

    @Override
    public void onRemoved() {
        removeViewFromParent(mDecorationNode, mWidget);
    }
}
