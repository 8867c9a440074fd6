/*
 * Static helpers that give views a recolourable background and read or change that colour.
 * createCustomisableDrawable and replaceBackgroundWithCustomisableDrawable wrap a background in a
 * BackgroundStyleLayerDrawable whose layer tagged R.id.customisableColor is a ShapeDrawable.
 * changeBackgroundColor and getBackgroundColor find that layer, or use the drawable itself when it
 * is not wrapped, and handle shape, gradient and plain colour drawables. stringColorToColorId
 * turns a colour name or a '#' string into a colour int.
 */
package com.torberex.gma.client.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.view.View;

import com.torberex.gma.Log;
import com.torberex.gma.client.graphics.BackgroundStyleLayerDrawable;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.core.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class StyleHelper
{
	public static BackgroundStyleLayerDrawable createCustomisableDrawable(final Drawable background)
	{
		final BackgroundStyleLayerDrawable layerDrawable;
		// This layer starts transparent and sits at index 0, below the original background, so the
		// wrapped view looks unchanged until a colour is set.
		final ShapeDrawable newColorLayerDrawable = new ShapeDrawable();
		final ArrayList<Drawable> drawables = new ArrayList<>();

		newColorLayerDrawable.getPaint().setColor(Color.TRANSPARENT);
		drawables.add(newColorLayerDrawable);

		if (background != null)
		{
			drawables.add(background);
		}

		layerDrawable = new BackgroundStyleLayerDrawable(drawables.toArray(new Drawable[drawables.size()]));
		layerDrawable.setId(0, R.id.customisableColor);

		return layerDrawable;
	}

	/**
	 * colorId is a colour int, such as one returned by stringColorToColorId. Null drawables,
	 * wrappers without the tagged layer and drawable types other than the three handled are
	 * ignored.
	 */
	public static void changeBackgroundColor(final int colorId, final Drawable drawable)
	{
		if (drawable != null)
		{
			Drawable colorDrawable = drawable;

			if (drawable instanceof BackgroundStyleLayerDrawable)
			{
				colorDrawable = ((BackgroundStyleLayerDrawable) drawable).findDrawableByLayerId(R.id.customisableColor);
				if (colorDrawable == null)
				{
					return;
				}
			}

			if (colorDrawable instanceof ShapeDrawable)
			{
				((ShapeDrawable)colorDrawable).getPaint().setColor(colorId);
			}
			else if(colorDrawable instanceof GradientDrawable)
			{
				((GradientDrawable)colorDrawable).setColor(colorId);
			}
			else if(colorDrawable instanceof ColorDrawable)
			{
				((ColorDrawable)colorDrawable).setColor(colorId);
			}
		}
	}

	public static int getBackgroundColor(final View view)
	{
		final Drawable drawable;
		int currentColor;

		drawable = view.getBackground();

		// A view with no background, a wrapper missing the tagged layer and an unhandled drawable
		// type all read as white.
		if(drawable == null)
		{
			currentColor = Color.WHITE;
		}
		else
		{
			Drawable colorDrawable = drawable;

			if (drawable instanceof BackgroundStyleLayerDrawable)
			{
				colorDrawable = ((BackgroundStyleLayerDrawable) view.getBackground()).findDrawableByLayerId(R.id.customisableColor);
				if (colorDrawable == null)
				{
					return Color.WHITE;
				}
			}

			if (colorDrawable instanceof ShapeDrawable)
			{
				currentColor = ((ShapeDrawable) colorDrawable).getPaint().getColor();
			}
			else if (colorDrawable instanceof GradientDrawable)
			{
				// White remains the result if the reflective lookup fails.
				currentColor	= Color.WHITE;

				// GradientDrawable exposes no getter for its solid color, read it by reflection
				try
				{
					final Drawable.ConstantState constantState;
					final Field field;

					constantState	= colorDrawable.getConstantState();
					field			= constantState.getClass().getField("mSolidColor");
					currentColor	= (Integer)field.get(constantState);
				}
				catch(final IllegalAccessException e)
				{
					Log.e(e);
				}
				catch(final NoSuchFieldException e)
				{
					Log.e(e);
				}
			}
			else if (colorDrawable instanceof ColorDrawable)
			{
				currentColor = ((ColorDrawable)view.getBackground()).getColor();
			}
			else
			{
				currentColor = Color.WHITE;
			}
		}

		return currentColor;
	}

	public static void replaceBackgroundWithCustomisableDrawable(final View view)
	{
		final BackgroundStyleLayerDrawable backgroundDrawable;

		// A background that is already wrapped is left alone, so repeated calls never nest
		// wrappers.
		if (!(view.getBackground() instanceof BackgroundStyleLayerDrawable))
		{
			backgroundDrawable = createCustomisableDrawable(view.getBackground());

			// setBackground exists from API 16; older releases need the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				view.setBackground(backgroundDrawable);
			}
			else
			{
				view.setBackgroundDrawable(backgroundDrawable);
			}
		}
	}

	public static int stringColorToColorId(final String color)
	{
		final String colorString;
		int colorId;

		// A string without '#' is treated as a colour name and looked up through
		// AbstractNode.Color. Anything Color.parseColor rejects becomes black.
		colorString = (!color.startsWith("#")) ? AbstractNode.Color.fromDvmName(color).getColorRGB() : color;

		try
		{
			colorId = Color.parseColor(colorString);
		}
		catch (final IllegalArgumentException e)
		{
			colorId = Color.BLACK;
		}

		return colorId;
	}

}
