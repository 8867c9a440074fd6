/*
 * A LayerDrawable subtype adding no behaviour; its layers pass straight to LayerDrawable.
 */
package com.torberex.gma.client.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class BackgroundStyleLayerDrawable extends LayerDrawable {

	public BackgroundStyleLayerDrawable(Drawable[] layers) {
		super(layers);
	}
}
