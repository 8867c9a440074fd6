/*
 * Builds a clickable button from a ButtonNode: it inflates the button layout, applies the node's
 * style and any font pitch inherited from an ancestor, sets its enabled state from the node's
 * action state, attaches the view to the parent's view and fires an ActionEvent on each click.
 * Later, onSetAttribute mirrors each attribute change onto the view. An image change is posted to
 * the input handler, and the bitmap store delivers the result through onBitmapRetrieved. The
 * change/reset hooks at the end let the inherited style code reach the text view.
 */
package com.torberex.gma.client.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ButtonNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.widgets.StyleHelper;
import com.torberex.gma.core.R;

import junit.framework.Assert;

public class ButtonController extends AbstractLayoutableController implements IBitmapRequester {
    private View mButton; 
    private ImageView mImageView;
    private TextView mButtonText;
    private ButtonNode mButtonNode;

    public ButtonController (ButtonNode buttonNode) {
        mButtonNode = buttonNode;
        // Inflated without a parent; the view only joins the hierarchy through addViewToParent
        // further down.
        mButton = buttonNode.getApplication().getActivity().getLayoutInflater().inflate(R.layout.button, null);
        Assert.assertNotNull(mButton);
        mImageView = (ImageView) mButton.findViewById(R.id.buttonImage);
        mButtonText = (TextView) mButton.findViewById(R.id.buttonText);
        
        Assert.assertNotNull(mButton);
        StyleHelper.replaceBackgroundWithCustomisableDrawable(mButton);
        
        // Styling runs before the font-pitch block, so the typeface read back below already
        // carries the style it set, and only the font family is swapped.
        handleAllStyle(buttonNode);
        
        // The pitch comes from the nearest ancestor that sets FONT_PITCH; when none does, the
        // typeface from layout and styling stays.
        AbstractNode parentNode = buttonNode.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);
        if (parentNode != null) {
            Typeface typeFace = mButtonText.getTypeface();
            if (FontPitch.fromDvmName(parentNode.getAttribute(AttributeType.FONT_PITCH)) == FontPitch.FIXED) {
                // The current style bits (bold, italic) are kept; a null typeface falls back to
                // NORMAL.
                mButtonText.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
            } else {
                mButtonText.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
            }
        }
        
        // Enabled state and image opacity both follow isActionActive: 255 is fully opaque and 100
        // dims the image; the ACTION_ACTIVE case repeats this pair.
        mButton.setEnabled(buttonNode.isActionActive());
        mImageView.setAlpha(buttonNode.isActionActive() ? 255 : 100);
        
        addViewToParent(buttonNode, this, mButton);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new ActionEvent for this node and fires it at once.
                ActionEvent actionEvent = new ActionEvent(mButtonNode);
                actionEvent.fire();
            }
        });
    }

    public TextView getButtonText() {
        return mButtonText;
    }

    @Override
    public View getView() {
        return mButton;
    }

    @Override
    public void onSetAttribute(AttributeType type) {
        switch (type) {
        case ACTION_ACTIVE:
            mButton.setEnabled(mButtonNode.isActionActive());
            mImageView.setAlpha(mButtonNode.isActionActive() ? 255 : 100);
            break;

        case HIDDEN:
            // Any visibility other than VISIBLE uses GONE, so the hidden button takes no layout
            // space.
            if (mButtonNode.getAuiHidden() != Visibility.VISIBLE) {
                mButton.setVisibility(View.GONE);
            } else {
                mButton.setVisibility(View.VISIBLE);
            }
            break;

        case TEXT:
            String text = mButtonNode.getAuiText();
            mButtonText.setText(text);
            // Empty text collapses the label, so an image-only button leaves no empty text area.
            mButtonText.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
            break;

        case FONT_PITCH:
            // Unlike the constructor, this case reads the pitch from the node's own attribute
            // rather than from an ancestor.
            FontPitch fontPitch = mButtonNode.getAuiFontPitch();
            Typeface typeFace = mButtonText.getTypeface();
            if (fontPitch == FontPitch.FIXED) {
                mButtonText.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
            } else {
                mButtonText.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
            }
            break;
            
        case IMAGE:
            // Posted to the input handler so the height is read when the runnable runs rather than
            // now; the result returns via onBitmapRetrieved.
            mButtonNode.getApplication().getDvmInputHandler().
            post(new Runnable() {
                @Override
                public void run() {
                    int height = mButton.getHeight();
                    mButtonNode.getApplication().getBitmapStore().requestBitmap(mButtonNode.getApplication().getActivity(),
                            ButtonController.this, Uri.parse(mButtonNode.getAuiImage()), 0, height, true);
                }
            });
            break;
            
        case STYLE:
            handleAllStyle(mButtonNode);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRemoved() {
        removeViewFromParent(mButtonNode, mButton);
    }

    @Override
    public void onBitmapRetrieved(Bitmap bitmap) {
        // A null bitmap hides the image view, and setImageBitmap below then clears any earlier
        // image.
        if (bitmap != null) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }
        mImageView.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    @Override
    protected void changeTypeface(Typeface typeFace) {
        mButtonText.setTypeface(typeFace);
    }

    @Override
    protected void changeTextSize(int unit, float size) {
        mButtonText.setTextSize(unit, size);
        
    }

    @Override
    protected void changeTextColor(int color) {
        changeTextColor(color, mButtonText);
        
    }

    @Override
    protected void resetTextColor(Context activity) {
        resetTextColor(activity, mButtonText);
        
    }

}
