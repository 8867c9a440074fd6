/*
 * Shows a combo box as a read-only, single-line EditText that opens an AlertDialog list of the
 * node's ItemNode children when clicked. Each item has a name, which is the value sent to the
 * model, and a text, which is what is shown. On a VALUE change the value node's name is stored as
 * the view's tag and its matching item text is displayed. Picking an item passes that item's name
 * to sendValueIfModified. mPopup tracks the open dialog: it is cleared on pick, cancel or removal,
 * and saved as a flag so the list reopens after the instance state is restored.
 */
package com.torberex.gma.client.controllers;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.Shift;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ComboBoxNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.ItemNode;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.EditText;

import java.util.Locale;

public final class ComboBoxController extends AbstractFocusableController
{
	/**
	 * Bundle key under which onSaveInstanceState records whether the list dialog is open.
	 */
	private static final String POPUP_VISIBLE = "POPUP_VISIBLE";
	
	private final ComboBoxNode mComboBoxNode;
	private final IValueContainerNode mContainerNode;
	private final IValueNode mValueNode;

	/**
	 * Non-null only while a list dialog created by showPopup is showing; the pick and cancel
	 * handlers and onRemoved set it back to null.
	 */
	private AlertDialog mPopup = null;
	private EditText mEditText;

	
	public ComboBoxController(ComboBoxNode comboBoxNode, IValueNode valueNode)
	{
		mComboBoxNode = comboBoxNode;
		mContainerNode = (IValueContainerNode) mComboBoxNode.getParent();
		mValueNode = valueNode;
		
		GeneroAndroidClient activity = mComboBoxNode.getApplication().getActivity();
		
		// The spinnerStyle attribute gives the text field the look of a spinner.
		mEditText = new EditText(activity, null, android.R.attr.spinnerStyle);
		mEditText.setTextAppearance(activity, android.R.style.TextAppearance_DeviceDefault_Medium);
		mEditText.setFocusableInTouchMode(true);
		mEditText.setId(getNextViewId());
		
		handleAllStyle(comboBoxNode);
		
		mEditText.setEnabled(false);
		mEditText.setEllipsize(TruncateAt.END);
		mEditText.setSingleLine(true);
		mEditText.setCursorVisible(false);
		// TYPE_NULL, together with the hidden cursor, keeps the soft keyboard away; the text
		// changes only in code, and a click opens the list instead.
		mEditText.setInputType(InputType.TYPE_NULL);
		mEditText.setOnClickListener(new OnClickListener()
		{
			public final void onClick(View v)
			{
				showPopup();
			}
		});
		
		addViewToParent(mComboBoxNode, this, mEditText);
		
		registerListeners(mComboBoxNode.getParent(), mEditText);
		registerDialogTouchedListener();
	}
	
	@Override
	public final void onSetAttribute(AttributeType attributeType)
	{
		switch (attributeType)
		{
			case ACTIVE:
				mEditText.setEnabled(isEditable(mContainerNode));
				break;
				
			case COLOR:
			// COLOR and REVERSE share one handler. Without reverse, the background is transparent
			// and the text takes the node colour; with reverse, the background takes the node
			// colour and the text colour is reset.
			case REVERSE:
				if(!mComboBoxNode.isAuiReverse())
				{
					changeBackgroundColor(Color.TRANSPARENT);
					changeTextColor(mComboBoxNode.getAuiColor().getTextColorId());
				}
				else
				{
					changeBackgroundColor(mComboBoxNode.getAuiColor().getColorId());
					resetTextColor(mComboBoxNode.getApplication().getActivity());
				}
				break;
				
			case DIALOG_TYPE:
				mEditText.setEnabled(isEditable(mContainerNode));
				break;
				
			case HIDDEN:
				if (!(mContainerNode.getAuiHidden() == Visibility.VISIBLE))
				{
					mEditText.setVisibility(View.GONE);
				}
				else
				{
					mEditText.setVisibility(View.VISIBLE);
				}
				break;
				
			case FONT_PITCH:
				updateWidgetTypeFace(mEditText);
				break;
				
			case BOLD:
			{
				Typeface typeFace = mEditText.getTypeface();
				if (mComboBoxNode.isAuiBold())
				{
					if (typeFace != null)
					{
						mEditText.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
					}
					else
					{
						mEditText.setTypeface(typeFace, Typeface.BOLD);
					}
				}
				else
				{
					if (typeFace != null)
					{
						mEditText.setTypeface(typeFace, typeFace.getStyle() & (~Typeface.BOLD));
					}
					else
					{
						mEditText.setTypeface(typeFace, 0);
					}
				}
				break;
			}
			case VALUE:
			
				String name = mValueNode.getAuiValue();
				// The tag keeps the raw name that getWidgetValue returns. For example, with an
				// item named "fr" whose text is "France", the value "fr" shows "France"; a value
				// such as "xx" that matches no item is shown as "xx".
				String text = getTextForName(name);
				mEditText.setTag(name);
				
				if (text != null)
				{
					mEditText.setText(text);
				}
				else
				{
					mEditText.setText(name);
				}
				
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public final View getView()
	{
		return mEditText;
	}
	
	@Override
	void registerDialogTouchedListener()
	{
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle state)
	{
		// Only the fact that the dialog is open is saved, not a selected position.
		state.putBoolean(POPUP_VISIBLE, mPopup != null);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle state)
	{
		// The null check stops a second dialog from being opened when one is already showing.
		if(mPopup == null && state.getBoolean(POPUP_VISIBLE))
		{
			showPopup();
		}
	}
	
	/**
	 * Returns an empty string when no ItemNode exists at that position, so getView always has text
	 * to case-convert.
	 */
	private String getText(int position)
	{
		final String text;
		
		ItemNode child = mComboBoxNode.getChild(ItemNode.class, position);
		
		if(child != null)
		{
			text = child.getAuiText();
		}
		else
		{
			text = "";
		}
		return text;
	}

	/**
	 * Same lookup as getText but returns the item name; an empty string is returned when there is
	 * no item at that position.
	 */
	private String getName(int position)
	{
		final String name;
		
		ItemNode child = mComboBoxNode.getChild(ItemNode.class, position);
		
		if(child != null)
		{
			name = child.getAuiName();
		}
		else
		{
			name = "";
		}
		return name;
	}

	/**
	 * Returns the text of the first item whose name equals the given name, or null when none
	 * matches; the VALUE case then falls back to the raw name.
	 */
	public String getTextForName(String name)
	{
		String result = null;
		int index = 0;
		
		for (ItemNode child : mComboBoxNode.getChildren(ItemNode.class))
		{
			if (child.getAuiName().equals(name))
			{
				result = child.getAuiText();
				break;
			}
			index++;
		}
		return result;
	}
	
	public ListAdapter createAdapter()
	{
		final GeneroAndroidClient activity = mComboBoxNode.getApplication().getActivity();
		// A 16sp padding converted to pixels with the display metrics, so list rows scale with the
		// user's font size.
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics());
		
		// The ArrayAdapter's own list stays empty; the count and item overrides read the node's
		// children directly, so each call sees the current items.
		ListAdapter adapter = new ArrayAdapter<ItemNode>(mComboBoxNode.getApplication().getActivity(), android.R.layout.simple_spinner_item)
		{
			@Override
			public int getCount()
			{
				return mComboBoxNode.getChildCount(ItemNode.class);
			}

			@Override
			public ItemNode getItem(int position)
			{
				return mComboBoxNode.getChild(ItemNode.class, position);
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				CheckedTextView textView;

				// A recycled row is reused as it is; the text, colours, typeface and underline
				// below are reapplied on every call, so stale styling from an earlier row is
				// overwritten.
				if (convertView == null)
				{
					textView = new CheckedTextView(activity);
					textView.setTextAppearance(activity, android.R.style.TextAppearance_DeviceDefault_Medium);
					textView.setPadding(padding, padding, padding, padding);
				}
				else
					textView = (CheckedTextView) convertView;

				final String text = getText(position);
				
				// UP and DOWN shift change the case of the displayed text using the default
				// locale; any other shift shows the text unchanged.
				if (mComboBoxNode.getAuiShift() == Shift.UP)
				{
					textView.setText(text.toUpperCase(Locale.getDefault()));
				}
				else if (mComboBoxNode.getAuiShift() == Shift.DOWN)
				{
					textView.setText(text.toLowerCase(Locale.getDefault()));
				}
				else
				{
					textView.setText(text);
				}

				if (!mComboBoxNode.isAuiReverse())
				{
					changeBackgroundColor(Color.TRANSPARENT, textView);
					changeTextColor(mComboBoxNode.getAuiColor().getTextColorId(), textView);
				}
				else
				{
					changeBackgroundColor(mComboBoxNode.getAuiColor().getColorId(), textView);
					resetTextColor(mComboBoxNode.getApplication().getActivity(), textView);
				}

				updateWidgetTypeFace(textView);
				
				if(mComboBoxNode.isAuiUnderline())
				{
					textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				else
				{
					textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
				}
				
				return textView;
			}
		};
		return adapter;
	}

	public void showPopup()
	{
		
        GeneroAndroidClient activity = mComboBoxNode.getApplication().getActivity();
        
        ListAdapter adapter = createAdapter();

        Builder builder = new AlertDialog.Builder(activity);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// which is the tapped row index, and it gives the same index into the ItemNode
				// children that the adapter used.
				final String name = getName(which);
				sendValueIfModified(name);
				dialog.dismiss();
				mPopup = null;
			}
		});
		
		builder.setOnCancelListener(new OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				dialog.dismiss();
				mPopup = null;
			}
		});

        // Each call builds a fresh adapter and dialog; mPopup then refers to the newest dialog.
        mPopup =  builder.create();
		mPopup.show();
	}
	
	@Override
	public final void onRemoved()
	{
		// Dismisses an open list first, so the dialog does not remain on screen after its view is
		// removed.
		if (mPopup != null)
		{
			mPopup.dismiss();
			mPopup = null;
		}
		removeViewFromParent(mComboBoxNode, mEditText);
	}

	@Override
	protected final void sendValue(String t)
	{
		new ConfigureEvent(mValueNode).add(AttributeType.VALUE, t).fire();
	}

	@Override
	protected final String getNodeValue()
	{
		return mValueNode.getAuiValue();
	}

	@Override
	protected final String getWidgetValue()
	{
		return (String) mEditText.getTag();
	}

	/**
	 * Works in two stages. First the view gets MONOSPACE or DEFAULT from the nearest ancestor that
	 * sets a pitch, keeping its style bits. Then the node's own pitch, if it has one, replaces the
	 * base typeface, and the bold setting is applied to that base. MONOSPACE and DEFAULT have
	 * style 0, so an ancestor-derived italic is lost when the node sets its own pitch. For
	 * example, an ancestor FIXED with a node pitch other than FIXED and bold on ends as DEFAULT
	 * bold.
	 */
	private void updateWidgetTypeFace(TextView view)
	{
		Typeface typeFace = view.getTypeface();
		
		AbstractNode parentNode = mComboBoxNode.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);

		if (parentNode != null)
		{
			if (FontPitch.fromDvmName(parentNode.getAttribute(AttributeType.FONT_PITCH)) == FontPitch.FIXED)
			{
				view.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : 0);
			}
			else
			{
				view.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : 0);
			}
		}

		typeFace = view.getTypeface();
		if (mComboBoxNode.hasAuiFontPitch())
		{
			if (mComboBoxNode.getAuiFontPitch() == FontPitch.FIXED)
			{
				typeFace = Typeface.MONOSPACE;
			}
			else
			{
				typeFace = Typeface.DEFAULT;
			}
		}

		if (mComboBoxNode.isAuiBold())
		{
			if (typeFace != null)
			{
				view.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
			}
			else
			{
				view.setTypeface(null, Typeface.BOLD);
			}
		}
		else
		{
			if (typeFace != null)
			{
				view.setTypeface(typeFace, typeFace.getStyle() & (~Typeface.BOLD));
			}
			else
			{
				view.setTypeface(null, 0);
			}
		}

		// The text colour is set only when the node has its own colour.
		if (mComboBoxNode.hasAuiColor())
		{
			changeTextColor(mComboBoxNode.getAuiColor().getTextColorId(), view);
		}
	}
	
	public AlertDialog getPopup() {
		return mPopup;
	}
}
