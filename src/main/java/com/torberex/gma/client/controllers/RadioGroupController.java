/*
 * Turns a radio group node into a custom RadioGroup that holds one RadioButton per item child.
 * Each button is tagged with its ItemNode so the item name can be read back. The widget value is
 * the checked items' names joined by "|", and incoming VALUE attributes are parsed the same way to
 * check buttons. A button click sends the value if it changed and then fires the dialog-touched
 * action, if there is one. Active, hidden and dialog-type state come from the parent container
 * node, while font, orientation and underline come from the group node and are applied to every
 * button.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.Orientation;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.ItemNode;
import com.torberex.gma.client.model.RadioGroupNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.RadioButton;
import com.torberex.gma.client.widgets.RadioGroup;
import com.torberex.gma.client.widgets.StyleHelper;

public final class RadioGroupController extends AbstractFocusableController {

    private final RadioGroupNode mRadioGroupNode;
    private final IValueContainerNode mContainerNode;
    private final IValueNode mValueNode;
    private final RadioGroup mRadioGroup;

    /**
     * Button recorded by setButtonPressed and clicked on the next motion-event focus; null when
     * none is waiting.
     */
    private RadioButton mButtonPressed;

    public RadioGroupController(final RadioGroupNode radioGroupNode, IValueNode valueNode) {
        mRadioGroupNode = radioGroupNode;
        mContainerNode = (IValueContainerNode) mRadioGroupNode.getParent();
        mValueNode = valueNode;

        GeneroAndroidClient activity = mRadioGroupNode.getApplication().getActivity();

        // Horizontal node orientation gives a horizontal layout; any other value gives vertical.
        int orientation = mRadioGroupNode.getAuiOrientation() == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
        mRadioGroup = new RadioGroup(activity, orientation);
        // Focusable in touch mode, so the group can take focus when touched and not only through
        // key navigation.
        mRadioGroup.setFocusable(true);
        mRadioGroup.setFocusableInTouchMode(true);
        mRadioGroup.setId(getNextViewId());

        for (ItemNode item : mRadioGroupNode.getChildren(ItemNode.class)) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setText(item.getAuiText());
            // The tag is how getWidgetValue and the VALUE case map a button back to its item name.
            radioButton.setTag(item);

            Typeface typeFace = radioButton.getTypeface();
            // Pitch is taken from the first parent that has FONT_PITCH set, keeping the button's
            // current style, or normal when it has no typeface.
            AbstractNode fontPitchNode = item.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);
            if (fontPitchNode != null) {
                FontPitch fontPitch = FontPitch.fromDvmName(fontPitchNode.getAttribute(AttributeType.FONT_PITCH));
                if (fontPitch == FontPitch.FIXED) {
                    radioButton.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
                } else {
                    radioButton.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
                }

            }
            typeFace = radioButton.getTypeface();
            // When the group sets its own pitch, that plain face replaces the base face for the
            // bold step below, and the style added or cleared is applied on it.
            if(mRadioGroupNode.hasAuiFontPitch()) {
                typeFace = mRadioGroupNode.getAuiFontPitch() == AbstractNode.FontPitch.FIXED ? Typeface.MONOSPACE : Typeface.DEFAULT;
            }

            // OR adds only the bold bit and AND-NOT clears only that bit, so italic survives:
            // BOLD_ITALIC (3) & ~BOLD (1) gives ITALIC (2).
            if(mRadioGroupNode.isAuiBold()) {
                if (typeFace != null) {
                    radioButton.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
                } else {
                    radioButton.setTypeface(null, Typeface.BOLD);
                }
            } else {
                if (typeFace != null) {
                    radioButton.setTypeface(typeFace, typeFace.getStyle() & ~Typeface.BOLD);
                } else {
                    radioButton.setTypeface(null, Typeface.NORMAL);
                }
            }

            mRadioGroup.addView(radioButton);

            // The value is sent before the action event, so the two events go out in that order.
            radioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendValueIfModified();
                    ActionNode actionNode = getDialogTouchedNode(mRadioGroupNode);
                    if (actionNode != null) {
                        new ActionEvent(actionNode).fire();
                    }
                }
            });
            // Listeners are bound to each button for the parent container node, and afterwards to
            // the whole group for the group node.
            registerListeners(mRadioGroupNode.getParent(), radioButton);
        }
        StyleHelper.replaceBackgroundWithCustomisableDrawable(mRadioGroup);

        handleAllStyle(mRadioGroupNode);

        // Starts disabled; the ACTIVE or DIALOG_TYPE attribute enables it through isEditable.
        mRadioGroup.setEnabled(false);

        addViewToParent(mRadioGroupNode, this, mRadioGroup);

        registerListeners(mRadioGroupNode, mRadioGroup);
    }

    @Override
    public final void onSetAttribute(AttributeType attributeType) {
        switch (attributeType) {

            case ACTIVE:
                mRadioGroup.setEnabled(isEditable(mContainerNode));
                break;

            case COLOR:
                changeTextColor(mRadioGroupNode.getAuiColor().getTextColorId());
                break;

            case DIALOG_TYPE:
                getView().setEnabled(isEditable(mContainerNode));
                // More than one button may be checked only in a CONSTRUCT dialog.
                mRadioGroup.setMultiSelectionAllowed(mContainerNode.getAuiDialogType() == AbstractNode.DialogType.CONSTRUCT);
                break;

            case HIDDEN:
                if (mContainerNode.getAuiHidden() == Visibility.VISIBLE) {
                    mRadioGroup.setVisibility(View.VISIBLE);
                } else {
                    mRadioGroup.setVisibility(View.GONE);
                }
                break;

            case NAME:
                mRadioGroup.setContentDescription(mRadioGroupNode.getAuiName());
                break;

            case ORIENTATION:
                Orientation orientation = mRadioGroupNode.getAuiOrientation();
                mRadioGroup.setOrientation(orientation == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                break;

            case VALUE:
                // split takes a regex, so the bar is escaped; "a|c" yields a and c.
                String[] checkedButtonValues = mValueNode.getAuiValue().split("\\|");

                // Clearing first unchecks any buttons whose names are no longer in the value.
                mRadioGroup.clearCheck();

                for (int index = 0; index < mRadioGroup.getChildCount(); index++) {
                    RadioButton button = (RadioButton) mRadioGroup.getChildAt(index);
                    for (int i = 0; i < checkedButtonValues.length; i++) {
                        // A button is checked when its item name equals any listed value; the
                        // inner break stops at the first match.
                        if (((ItemNode) button.getTag()).getAuiName().equals(checkedButtonValues[i])) {
                            button.setChecked(true);
                            break;
                        }
                    }
                }
                break;
            case BOLD:

                // Reapplies bold to each button's current face, flipping only the bold bit as the
                // constructor does.
                for (int index = 0; index < mRadioGroup.getChildCount(); index++) {
                    RadioButton button = (RadioButton) mRadioGroup.getChildAt(index);

                    Typeface typeFace = button.getTypeface();
                    if(mRadioGroupNode.isAuiBold()) {
                        if (typeFace != null) {
                            button.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
                        } else {
                            button.setTypeface(typeFace, Typeface.BOLD);
                        }
                    } else {
                        if (typeFace != null) {
                            button.setTypeface(typeFace, typeFace.getStyle() & ~Typeface.BOLD);
                        } else {
                            button.setTypeface(typeFace, Typeface.NORMAL);
                        }
                    }
                }
                break;

            case FONT_PITCH:
                for (int index = 0; index < mRadioGroup.getChildCount(); index++) {
                    RadioButton button = (RadioButton) mRadioGroup.getChildAt(index);
                    FontPitch fontPitch = mRadioGroupNode.getAuiFontPitch();
                    Typeface typeFace = button.getTypeface();

                    if (fontPitch == FontPitch.FIXED) {
                        button.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
                    } else {
                        button.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
                    }
                }
            case UNDERLINE:
                for (int index = 0; index < mRadioGroup.getChildCount(); index++) {
                    RadioButton button = (RadioButton) mRadioGroup.getChildAt(index);

                    if (mRadioGroupNode.isAuiUnderline()) {
                        // Only the underline flag is toggled; all other paint flags are kept.
                        button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    } else {
                        button.setPaintFlags(button.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    }
                }
                break;

            case NOT_NULL:
                // NOT_NULL only ever turns off the no-selection option; nothing here turns it back
                // on.
                mRadioGroup.setNoSelectionAllowed(false);
                break;

            default:
                break;
        }
    }

    @Override
    public final View getView() {
        return mRadioGroup;
    }

    @Override
    public View getView(String subIdRef, String subPart) {
        for (ItemNode item : mRadioGroupNode.getChildren(ItemNode.class)) {
            if (item.getAuiText().equals(subPart)) {
                int index = mRadioGroupNode.getChildren().indexOf(item);
                return mRadioGroup.getChildAt(index);
            }
        }
        return mRadioGroup;
    }

    @Override
    public final void onRemoved() {
        removeViewFromParent(mRadioGroupNode, mRadioGroup);
    }

    @Override
    protected final void sendValue(final String value) {
        // The value goes out on the parent container node, not on the value node.
        new ConfigureEvent(mContainerNode).add(AttributeType.VALUE, value).fire();
    }

    @Override
    protected final String getNodeValue() {
        return mValueNode.getAuiValue();
    }

    @Override
    protected final String getWidgetValue() {
        StringBuilder buffer = new StringBuilder();

        // Checked buttons' item names are joined with "|": checked b and d give "b|d", and none
        // checked gives an empty string.
        for (RadioButton button : mRadioGroup.getCheckedButtons()) {
            if (buffer.length() != 0) {
                buffer.append("|");
            }
            buffer.append(((ItemNode) button.getTag()).getAuiName());
        }

        return buffer.toString();
    }

    @Override
    void registerDialogTouchedListener() {
        //Buttons from radio group have individual listeners to monitor the buttons being clicked
    }

    @Override
    public void onFocusedByMotionEvent(AbstractNode node) {
        if (mButtonPressed != null) {
            mButtonPressed.performClick();
        }
        mButtonPressed = null;
        hideSoftKeyboard(node);
    }

    public void setButtonPressed(RadioButton radioButtonPressed) {
        mButtonPressed = radioButtonPressed;
    }

    @Override
    protected void changeTypeface(Typeface typeFace) {
        // Text settings are pushed onto each button, because the buttons draw the text and the
        // group does not. changeTypeface replaces the whole face, so any bold or pitch set earlier
        // is overwritten.
        int i;
        for (i = 0; i < mRadioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) mRadioGroup.getChildAt(i);
            button.setTypeface(typeFace);
        }
    }

    @Override
    protected void changeTextSize(int unit, float size) {
        int i;
        for (i = 0; i < mRadioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) mRadioGroup.getChildAt(i);
            button.setTextSize(unit, size);
        }
    }

    @Override
    protected void changeTextColor(final int color) {
        int i;
        for (i = 0; i < mRadioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) mRadioGroup.getChildAt(i);
            changeTextColor(color, button);
        }
    }
}
