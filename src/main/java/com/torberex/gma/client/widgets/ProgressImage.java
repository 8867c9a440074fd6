/*
 * A ViewFlipper that shows one of three states: an empty placeholder, a progress indicator or an
 * image. The constructor adds the children in a fixed order (a blank view at index 0, the progress
 * bar at 1, the image view last). It can inflate the progress bar and the image view from layouts
 * named in XML attributes, and it starts on the progress state. The flip methods depend on that
 * child order.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.torberex.gma.core.R;

public class ProgressImage extends ViewFlipper
{
	private ImageView	mImageView;

	public ProgressImage(final Context context)
	{
		this(context, (AttributeSet)null);
	}

	public ProgressImage(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray	typedArray			= null;
		ProgressBar progressView		= null;
		int 		progressLayoutId	= 0;
		int 		imageLayoutId		= 0;

		// Without attributes or a theme, both layout ids stay 0 and plain widgets are created
		// instead.
		if(attrs != null && context.getTheme() != null)
		{
			typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressImage, 0, 0);

			if(typedArray != null)
			{
				try
				{
					progressLayoutId	= typedArray.getResourceId(R.styleable.ProgressImage_progressLayout, 0);
					imageLayoutId	= typedArray.getResourceId(R.styleable.ProgressImage_imageLayout, 0);
				}
				finally
				{
					// Recycled in finally, so the styled attributes are released even if a lookup
					// throws.
					typedArray.recycle();
				}
			}
		}

		addView(new View(context));

		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(progressLayoutId != 0)
		{
			// Inflated without a parent, so the progress bar gets the centred wrap-content params
			// set below rather than any from its layout root.
			progressView = (ProgressBar) inflater.inflate(progressLayoutId, null);
		}
		else
		{
			progressView = new ProgressBar(context);
		}

		if(imageLayoutId != 0)
		{
			mImageView = (ImageView) inflater.inflate(imageLayoutId, null);
		}
		else
		{
			mImageView = new ImageView(context);
		}

		if(progressView != null)
		{
			final FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(	FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			progressParams.gravity	= Gravity.CENTER;
			addView(progressView, progressParams);
		}

		addView(mImageView);

		flipToProgress();
	}

	public void flipToEmpty()
	{
		// The previous image is dropped whenever the flipper leaves the image state.
		mImageView.setImageDrawable(null);
		setDisplayedChild(0);
	}

	public void flipToProgress()
	{
		mImageView.setImageDrawable(null);
		setDisplayedChild(1);
	}

	public void flipToBitmap(final Bitmap bitmap)
	{
		mImageView.setImageBitmap(bitmap);
		setDisplayedChild(getChildCount()-1);
	}

	public ImageView getImageView()
	{
		return mImageView;
	}
}
