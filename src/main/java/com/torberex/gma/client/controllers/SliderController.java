/*
 * Drives an Android SeekBar for a slider node whose values run from a minimum to a maximum, with
 * the bar's progress equal to the value minus that minimum. User drags snap to multiples of the
 * step and are sent to the server at once, and a bound dialog-touched action fires when the value
 * changed. Active, dialog-type and hidden state come from the parent container node, while limits,
 * step and value come from the slider and value nodes.
 */
package com.torberex.gma.client.controllers;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.SeekBar;

import com.torberex.gma.Log;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.SliderNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.StyleHelper;
import com.torberex.gma.core.R;

import junit.framework.Assert;

public final class SliderController extends AbstractFocusableController {

    private final SliderNode mSliderNode;
    private final IValueContainerNode mContainerNode;
    private final IValueNode mValueNode;
    private final SeekBar mSeekBar;

    @SuppressLint("InflateParams")
    public SliderController(final SliderNode sliderNode, IValueNode valueNode) {
        mSliderNode = sliderNode;
        mContainerNode = (IValueContainerNode) sliderNode.getParent();
        mValueNode = valueNode;

        mSeekBar = (SeekBar) mSliderNode.getApplication().getActivity().getLayoutInflater().inflate(R.layout.seekbar, null);
        // Construction fails with an assertion error if the layout gives no view.
        Assert.assertNotNull(mSeekBar);

        StyleHelper.replaceBackgroundWithCustomisableDrawable(mSeekBar);
        handleBackgroundStyle(mSliderNode);

        // Starts disabled until ACTIVE or DIALOG_TYPE enables it through isEditable.
        mSeekBar.setEnabled(false);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled; the setProgress call below reports fromUser as
                // false, so it does not recurse.
                if (fromUser) {
                    // Snap the progress to the nearest multiple of the step
                    float roundedProgress = (float) progress / (float) mSliderNode.getAuiStep();
                    // Example with step 5: progress 12 gives 2.4, which rounds to 2 and snaps to
                    // 10; progress 13 gives 2.6, which rounds to 3 and snaps to 15.
                    int actualProgress = Math.round(roundedProgress) * mSliderNode.getAuiStep();
                    mSeekBar.setProgress(actualProgress);

                    int valueMin = mSliderNode.getAuiValueMin();
                    // The server value adds the minimum back, so min 20 and progress 10 send "30".
                    sendValue(String.valueOf(actualProgress + valueMin));

                    ActionNode actionNode = getDialogTouchedNode(mSliderNode);
                    // When an action is bound and hasWidgetValueChanged reports a change, the
                    // value is sent through sendValueIfModified before the action fires.
                    if (hasWidgetValueChanged() && actionNode != null) {
                        sendValueIfModified();
                        new ActionEvent(actionNode).fire();
                    }
                }
            }
        });

        registerListeners(mSliderNode.getParent(), mSeekBar);
        registerDialogTouchedListener();

        addViewToParent(sliderNode, this, mSeekBar);
    }

    @Override
    public final void onSetAttribute(AbstractNode.AttributeType attributeType) {

        switch (attributeType) {

            case DIALOG_TYPE:
                getView().setEnabled(isEditable(mContainerNode));
                break;

            case ACTIVE:
                getView().setEnabled(isEditable(mContainerNode));
                break;

            case HIDDEN:
                if (mContainerNode.getAuiHidden() == AbstractNode.Visibility.VISIBLE) {
                    mSeekBar.setVisibility(View.VISIBLE);
                } else {
                    mSeekBar.setVisibility(View.GONE);
                }
                break;

            case STEP:
                // Key presses move the bar by one step.
                mSeekBar.setKeyProgressIncrement(mSliderNode.getAuiStep());
                break;

            case VALUE_MAX:
            case VALUE_MIN:
                // No break: progress is recomputed against the new minimum. Example: min 10 and
                // max 100 give max 90, and value "30" gives progress 20.
                mSeekBar.setMax(mSliderNode.getAuiValueMax() - mSliderNode.getAuiValueMin());
                // fall through

            case VALUE:
                try {
                    int valueMin = mSliderNode.getAuiValueMin();

                    String value = mValueNode.getAuiValue();
                    // An empty value leaves the progress as it was; a non-numeric value is logged
                    // and ignored.
                    if (!value.isEmpty()) {
                        int newValue = Integer.parseInt(value) - valueMin;
                        mSeekBar.setProgress(newValue);
                    }
                } catch (NumberFormatException e) {
                    Log.e("Value is not a number", e);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final SeekBar getView() {
        return mSeekBar;
    }

    @Override
    public final void onRemoved() {
        removeViewFromParent(mSliderNode, mSeekBar);
    }

    @Override
    protected final void sendValue(final String value) {
        // Unlike the radio group, the value goes out on the value node.
        new ConfigureEvent(mValueNode).add(AbstractNode.AttributeType.VALUE, value).fire();
    }

    @Override
    protected final String getNodeValue() {
        return mValueNode.getAuiValue();
    }

    @Override
    protected final String getWidgetValue() {
        // Inverse of the VALUE mapping: progress 7 with min -5 gives "2".
        return Integer.toString(mSeekBar.getProgress() + mSliderNode.getAuiValueMin());
    }

    @Override
    void registerDialogTouchedListener() {
        //The Seekbar has it's own listener to monitor dialogtouched events
    }
}
