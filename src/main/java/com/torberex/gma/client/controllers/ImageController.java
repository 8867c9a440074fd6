/*
 * Shows an image node in an ImageView and loads its bitmap through the application's bitmap store.
 * A change to IMAGE or VALUE clears the view and posts a task to the DVM input handler. That task
 * parses the string as a Uri and asks the store for it, passing this controller as the requester;
 * onBitmapRetrieved then puts the bitmap in the view. AUTO_SCALE switches between natural size and
 * fit-to-bounds scaling.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.ImageNode;

public class ImageController extends AbstractLayoutableController implements IBitmapRequester {

	private final ImageNode mImageNode;
	private final IValueNode mValueNode;
	private final ImageView mImageView;

	public ImageController(ImageNode imageNode, IValueNode valueNode) {
		mImageNode = imageNode;
		mValueNode = valueNode;
		GeneroAndroidClient activity = mImageNode.getApplication().getActivity();

		mImageView = new ImageView(activity);
		mImageView.setAdjustViewBounds(true);
		// CENTER shows the bitmap unscaled, cropping it if larger, until AUTO_SCALE asks for
		// FIT_CENTER, which scales it to fit while keeping its aspect ratio.
		mImageView.setScaleType(ImageView.ScaleType.CENTER);

		addViewToParent(mImageNode, this, mImageView);
	}

	@Override
	public final View getView() {
		return mImageView;
	}

	@Override
	public final void onSetAttribute(final AbstractNode.AttributeType type) {
		switch (type) {
			case IMAGE: {
				recycleBitmapFromView();
				// The image attribute and the value node feed the same loader; whichever attribute
				// changed last decides the shown bitmap.
				Runnable r = buildRunnable(mImageNode.getAuiImage());
				if (r != null) {
					mImageNode.getApplication().getDvmInputHandler().post(r);
				}
				break;
			}
			case HIDDEN: {
				if (mImageNode.getAuiHidden() != AbstractNode.Visibility.VISIBLE) {
					mImageView.setVisibility(View.GONE);
				} else {
					mImageView.setVisibility(View.VISIBLE);
				}
				break;
			}
			case VALUE: {
				recycleBitmapFromView();
				Runnable r = buildRunnable(mValueNode.getAuiValue());
				if (r != null) {
					mImageNode.getApplication().getDvmInputHandler().post(r);
				}
				break;
			}
			case AUTO_SCALE: {
				mImageView.setScaleType(mImageNode.isAuiAutoScale() ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER);
				break;
			}

			default:
				break;
		}
	}

	private void recycleBitmapFromView() {	// weird that the ImageView doesn't take care of the recycle in setImageDrawable
		mImageView.setImageDrawable(null);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) mImageView.getDrawable();
		if (bitmapDrawable != null) {
			Bitmap oldBitmap = bitmapDrawable.getBitmap();
			if (oldBitmap != null) {
				oldBitmap.recycle();
			}
		}
	}

	@Override
	public final void onRemoved() {
		recycleBitmapFromView();
		removeViewFromParent(mImageNode, mImageView);
	}

	@Override
	public void onBitmapRetrieved(Bitmap bitmap) {
		recycleBitmapFromView();
		mImageView.setImageBitmap(bitmap);
	}

	private boolean useCache() {
		// Returns false only when the parent is a value container, so only images outside one go
		// through the cache.
		return !(mImageNode.getParent() instanceof IValueContainerNode<?>);
	}

	private Runnable buildRunnable(final String value) {
		return new Runnable() {
			@Override
			public void run() {
				// Uri.parse and useCache are evaluated when the task runs on the input handler,
				// not when it is posted.
				mImageNode.getApplication().getBitmapStore()
						.requestBitmap(mImageNode.getApplication().getActivity(), ImageController.this, Uri.parse(value), useCache());
			}
		};
	}
}
