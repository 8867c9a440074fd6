/*
 * Renders a label as a vertical stack of disabled, unfocusable, single-line EditTexts, one per row
 * of its height. initEditTexts takes the row count from the height, then the grid height, then 1,
 * and it grows or trims the stack when either changes. Text and value strings are split on
 * newlines and spread over the rows in order. When the parent is a value container, activity,
 * visibility and numeric alignment come from that container. Each style change loops over the
 * current rows only, so rows added later get just what initEditTexts sets.
 */
package com.torberex.gma.client.controllers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IValueContainerNode;
import com.torberex.gma.client.model.IValueNode;
import com.torberex.gma.client.model.LabelNode;
import com.torberex.gma.client.widgets.StyleHelper;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public final class LabelController extends AbstractLayoutableController {

	private final LabelNode mLabelNode;
	private final IValueNode mValueNode;
	/**
	 * Set only when the parent is a value container at construction; null for a standalone label.
	 */
	private IValueContainerNode<?> mContainerNode;
	private LinearLayout mLinearLayout;

	public LabelController(LabelNode node, IValueNode valueNode) {
		mLabelNode = node;
		mValueNode = valueNode;

		if (mLabelNode.getParent() instanceof IValueContainerNode<?>) {
			mContainerNode = (IValueContainerNode<?>) mLabelNode.getParent();
		}

		GeneroAndroidClient activity = mLabelNode.getApplication().getActivity();

		mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		StyleHelper.replaceBackgroundWithCustomisableDrawable(mLinearLayout);

		// Rows are created before handleAllStyle so its style hooks find EditTexts to change.
		initEditTexts();

		handleAllStyle(mLabelNode);

		addViewToParent(mLabelNode, this, mLinearLayout);
	}

	@Override
	public final View getView() {
		return mLinearLayout;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public final void onSetAttribute(AbstractNode.AttributeType type) {
		switch (type) {

		// Only labels inside a value container follow activity; a standalone label ignores it.
		case ACTIVE:
			if (mContainerNode != null) {
				getView().setEnabled(mContainerNode.isAuiActive());
			}
			break;

		case COLOR:
		case REVERSE: {
			// Normal mode draws the text in the color on a transparent background. Reverse mode
			// fills the background with the color and resets the text color, which resetTextColor
			// turns white on black.
			if (!mLabelNode.isAuiReverse()) {
				changeBackgroundColor(Color.TRANSPARENT);
				changeTextColor(mLabelNode.getAuiColor().getTextColorId());
			} else { // Reverse
				changeBackgroundColor(mLabelNode.getAuiColor().getColorId());
				resetTextColor(mLabelNode.getApplication().getActivity());
			}
			break;
		}

		case NUM_ALIGN:
		case JUSTIFY: {
			int gravity;
			// An explicit justify wins. Otherwise a container with numeric alignment set and true
			// gives RIGHT, and anything else gives LEFT. Vertical centering is always added.
			if (mLabelNode.hasAuiJustify()) {
				AbstractNode.TextJustify justify = mLabelNode.getAuiJustify();
				switch (justify) {
					case RIGHT:
						gravity = Gravity.RIGHT;
						break;
					case CENTER:
						gravity = Gravity.CENTER_HORIZONTAL;
						break;
					case LEFT:
					default:
						gravity = Gravity.LEFT;
						break;
				}
			} else if (mContainerNode != null && mContainerNode.hasAuiNumAlign() && mContainerNode.isAuiNumAlign()) {
				gravity = Gravity.RIGHT;
			} else {
				gravity = Gravity.LEFT;
			}
			for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
				((EditText) mLinearLayout.getChildAt(i)).setGravity(gravity | Gravity.CENTER_VERTICAL);
			}
			break;
		}

		case HIDDEN: {
			AbstractNode.Visibility visibility;
			if (mContainerNode != null) { // Label existing in a table
				visibility = mContainerNode.getAuiHidden();
			} else { // Label standalone
				visibility = mLabelNode.getAuiHidden();
			}

			// The rows are hidden one by one while the LinearLayout itself stays visible.
			for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
				EditText editText = ((EditText) mLinearLayout.getChildAt(i));

				if (visibility != AbstractNode.Visibility.VISIBLE) {
					editText.setVisibility(View.GONE);
				} else {
					editText.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

		case TEXT: {
			// For example, "a\nb" on three rows gives "a", "b" and "", and lines beyond the row
			// count are dropped. String.split drops trailing empty strings, so "a\n" yields one
			// line.
			String[] str = mLabelNode.getAuiText().split("\n");

			for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
				if (i < str.length) {
					((EditText) mLinearLayout.getChildAt(i)).setText(str[i]);
				} else {
					((EditText) mLinearLayout.getChildAt(i)).setText("");
				}
			}
			break;
		}

		case VALUE: {
			String[] str = mValueNode.getAuiValue().split("\n");
			for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
				if (i < str.length) {
					((EditText) mLinearLayout.getChildAt(i)).setText(str[i]);
				} else {
					((EditText) mLinearLayout.getChildAt(i)).setText("");
				}
			}
			break;
		}

		case BOLD: {
			for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
				EditText editText = ((EditText) mLinearLayout.getChildAt(i));
				Typeface tf = editText.getTypeface();

				// With a null typeface, setTypeface falls back to the default family in the
				// requested style. Clearing only removes the bold bit, so italic survives.
				if (mLabelNode.isAuiBold()) {
					if (tf != null) {
						editText.setTypeface(tf, tf.getStyle() | Typeface.BOLD);
					} else {
						editText.setTypeface(tf, Typeface.BOLD);
					}
				} else {
					if (tf != null) {
						editText.setTypeface(tf, tf.getStyle() & ~Typeface.BOLD);
					} else {
						editText.setTypeface(tf, Typeface.NORMAL);
					}
				}
			}
			break;
		}

		case FONT_PITCH: {
			AbstractNode.FontPitch fontPitch = mLabelNode.getAuiFontPitch();
			for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
				EditText editText = ((EditText) mLinearLayout.getChildAt(i));
				Typeface tf = editText.getTypeface();
				if (fontPitch == AbstractNode.FontPitch.FIXED) {
					// Only the family changes and the current style bits are kept, so bold set
					// earlier stays.
					editText.setTypeface(Typeface.MONOSPACE, tf != null ? tf.getStyle() : Typeface.NORMAL);
				} else {
					editText.setTypeface(Typeface.DEFAULT, tf != null ? tf.getStyle() : Typeface.NORMAL);
				}
			}
			break;
		}

		case UNDERLINE: {
			for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
				EditText editText = ((EditText) mLinearLayout.getChildAt(i));
				if (mLabelNode.isAuiUnderline()) {
					editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				} else {
					editText.setPaintFlags(editText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}
			break;
		}

		case GRID_HEIGHT:
		case HEIGHT: {
			// Rebuilding keeps the existing rows and only adds or removes rows at the end.
			initEditTexts();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public final void onRemoved() {
		// Removal goes through the parent's controller, which receives the whole stack.
		mLabelNode.getParent().getController().removeView(mLabelNode, mLinearLayout);
	}

	private void initEditTexts() {
		// For example, a height of 3 gives three rows, a grid height is used only when there is no
		// height, and neither gives a single row.
		int auiHeight = 1;
		if (mLabelNode.hasAuiHeight()) {
			auiHeight = mLabelNode.getAuiHeight().getValue();
		} else if (mLabelNode.hasAuiGridHeight()){
			auiHeight = mLabelNode.getAuiGridHeight();
		}
		// Grows when the height exceeds the rows. Otherwise extra rows are removed from the height
		// index onward, so five rows with a height of 2 lose the last three, and an equal count
		// changes nothing.
		if (auiHeight > mLinearLayout.getChildCount()) {
			ArrayList<EditText> views = new ArrayList<EditText>();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			GeneroAndroidClient activity = mLabelNode.getApplication().getActivity();
			EditText editText;

			// The theme's item background is read once and each new row gets its own copy; the
			// TypedArray is recycled right after.
			TypedArray a = mLabelNode.getApplication().getActivity().getTheme().obtainStyledAttributes(new int[] { android.R.attr.itemBackground });
			Drawable defaultBackground = a.getDrawable(0);
			a.recycle();
			
			String[] str = mLabelNode.getAuiText().split("\n");
			// An empty text splits to a single empty string, and only then is the value used for
			// the initial row text.
			if (str.length == 1 && str[0].equals("")) {
				str = ( mValueNode != null ? mValueNode.getAuiValue() : mLabelNode.getAuiText() ).split("\n");
			}

			for (int i = mLinearLayout.getChildCount(); i < auiHeight; ++i) {

				editText = new EditText(activity);
				editText.setSingleLine(true);
				editText.setEllipsize(TextUtils.TruncateAt.END);
				editText.setId(getNextViewId());
				// Disabled and unfocusable, so the EditTexts act only as read-only display.
				editText.setEnabled(false);
				editText.setFocusable(false);
				editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				// Each row gets its own drawable from the theme background's constant state so
				// state changes are not shared. Without a constant state, the same instance is
				// reused.
				editText.setBackgroundDrawable(defaultBackground != null && defaultBackground.getConstantState() != null
						? defaultBackground.getConstantState().newDrawable() : defaultBackground);
				if (i < str.length) {
					editText.setText(str[i]);
				}
				
				// FontPitch
				AbstractNode fontPitchNode = mLabelNode.getFirstParentWithAttributeSet(AbstractNode.AttributeType.FONT_PITCH);
				if (fontPitchNode != null) {
					Typeface tf = editText.getTypeface();
					AbstractNode.FontPitch fontPitch = AbstractNode.FontPitch.fromDvmName(fontPitchNode.getAttribute(AbstractNode.AttributeType.FONT_PITCH));
					
					if (fontPitch == AbstractNode.FontPitch.FIXED) {
						editText.setTypeface(Typeface.MONOSPACE, tf != null ? tf.getStyle() : Typeface.NORMAL);
					} else {
						editText.setTypeface(Typeface.DEFAULT, tf != null ? tf.getStyle() : Typeface.NORMAL);
					}
				}				
				
				editText.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				views.add(editText);
			}

			// append the new ones one at a time after the existing ones
			for (EditText textView : views) {
				mLinearLayout.addView(textView, layoutParams);
			}
		} else if (mLinearLayout.getChildCount() > auiHeight) {
			// cut the extra ones
			mLinearLayout.removeViews(auiHeight, mLinearLayout.getChildCount() - auiHeight);
		}
	}

	@Override
	protected void changeTypeface(Typeface typeface) {
		for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
			((EditText) mLinearLayout.getChildAt(i)).setTypeface(typeface);
		}
	}

	@Override
	protected void changeTextSize(int unit, float size) {
		for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
			((EditText) mLinearLayout.getChildAt(i)).setTextSize(unit, size);
		}
	}

	@Override
	protected void changeTextColor(int textColor) {
		for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
			changeTextColor(textColor, (EditText) mLinearLayout.getChildAt(i));
		}
	}

	@Override
	protected void resetTextColor(Context context) {
		// A black background always forces white text; any other background restores each row's
		// default color.
		if (StyleHelper.getBackgroundColor(mLinearLayout) == Color.BLACK) {
			changeTextColor(Color.WHITE);
		} else {
			for (int i = 0; i < mLinearLayout.getChildCount(); ++i) {
				resetTextColor(context, (EditText) mLinearLayout.getChildAt(i));
			}
		}
	}
}
