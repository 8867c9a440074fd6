/*
 * Wraps the platform EditText and gives every constructor a customisable background through
 * StyleHelper. It keeps its own list that mirrors the text watchers added or removed. setText with
 * canCallWatchers false uses that list to detach every watcher, set the text without notifying
 * them, and then reattach them in the same order.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.Iterator;
import java.util.LinkedList;

public class EditText extends android.widget.EditText {
	
	/**
	 * Mirrors the registered watchers so they can be detached and reattached; the platform view
	 * offers no way to list them.
	 */
	private final LinkedList<TextWatcher> mWatchers = new LinkedList<TextWatcher>();
	
	public EditText(Context context) {
		super(context);
		
		StyleHelper.replaceBackgroundWithCustomisableDrawable(this);
	}
	
	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		StyleHelper.replaceBackgroundWithCustomisableDrawable(this);
	}

	public EditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		StyleHelper.replaceBackgroundWithCustomisableDrawable(this);
	}
	
	public EditText(Context context, Drawable drawable) {
		super(context);
		
		StyleHelper.replaceBackgroundWithCustomisableDrawable(this);
	}
	
	@Override
	public void addTextChangedListener (TextWatcher watcher) {
		super.addTextChangedListener(watcher);
		
		// Duplicates are kept, so a watcher added twice is also restored twice.
		mWatchers.add(watcher);
	}
	
	@Override
	public void removeTextChangedListener (TextWatcher watcher) {
		super.removeTextChangedListener(watcher);
		
		mWatchers.remove(watcher);
	}
	
	/**
	 * With false, no watcher sees this change, while later edits still reach them all.
	 */
	public void setText(CharSequence text, boolean canCallWatchers) {
		if(canCallWatchers == true) {
			super.setText(text);
		} else {
			// Detach the watchers while setting the text, then attach them again
			Iterator<TextWatcher> iterator = mWatchers.iterator();
			
			while( iterator.hasNext() ) {
				final TextWatcher watcher = iterator.next();
				
				super.removeTextChangedListener(watcher);
			}
			
			super.setText(text);
			
			iterator = mWatchers.iterator();
			
			while( iterator.hasNext() ) {
				final TextWatcher watcher = iterator.next();
				
				super.addTextChangedListener(watcher);
			}
		}
	}
	
	/**
	 * Returns a new array, so changing it does not affect the registered watchers.
	 */
	public TextWatcher[] getWatchers() {
		return mWatchers.toArray(new TextWatcher[ mWatchers.size() ]);
	}
}
