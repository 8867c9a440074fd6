/*
 * Base class for UI controllers that pair a model node with an Android view. Most hooks here are
 * no-ops or return null for subclasses to override: view access, attribute, child and lifecycle
 * callbacks, and add or remove view. Adding and removing a view is passed up to the nearest
 * ancestor node that has a controller. Shared helpers map a variable type and keyboard hint to an
 * Android InputType mask, and apply style attributes to the controller's own view or to a given
 * TextView. A process-wide atomic counter hands out view IDs.
 */
package com.torberex.gma.client.controllers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torberex.gma.Log;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.widgets.StyleHelper;
import com.torberex.gma.util.Commons;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractController {

	/**
	 * Returns null by default; changeTypeface, changeTextSize and changeTextColor then do nothing,
	 * because null fails their instanceof TextView check.
	 */
	public View getView() {
		return null;
	}
	
	public Object getComponent() {
		return null;
	}
	
    /**
     * Both overloads ignore their arguments and fall back to getView() unless a subclass overrides
     * them.
     */
    public View getView(int idref) {
    	return getView();
    }
    
    public View getView(String table_id, String node_name) {
    	return getView();
    }
	
	/**
	 * Starts at the node's parent, not the node itself, and returns the first non-null controller
	 * found walking upward. If no ancestor has a controller it returns null.
	 */
	public final AbstractController getAncestorController(AbstractNode node) {
		AbstractController ac = null;
		AbstractNode parent = node.getParent();
		while(parent != null && ac == null) {
			ac = parent.getController();
			parent = parent.getParent();
		}
		return ac;
	}
	
	/**
	 * Requires some ancestor with a controller; otherwise ac is null and the call throws
	 * NullPointerException.
	 */
	public void addViewToParent(final AbstractNode node, final AbstractController controller, final View v) {
		final AbstractController ac = getAncestorController(node);
		ac.addView(node, controller, v);
	}
	
	public void addView(final AbstractNode node, final AbstractController controller, final View v) {
		// Places the view at position (0, 0) through the positioned overload.
		addView(node, controller, v, 0, 0);
	} 
	
	public void addView(final AbstractNode node, final AbstractController controller, final View v, final int x, final int y) {
	}
	
	public void onSetAttribute(final AbstractNode.AttributeType attribute) {
	}
	
	/**
	 * Applies each attribute in list order through onSetAttribute; an empty list does nothing.
	 */
	public void onSetAttributes(final ArrayList<AbstractNode.AttributeType> attributes) {
		for(AbstractNode.AttributeType attribute: attributes) {
			onSetAttribute(attribute);
		}
	}
	
	public void onRemoved() {
		// nothing
	}
	
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle inState) {
	}
	
	/**
	 * Has the same ancestor precondition as addViewToParent.
	 */
	public void removeViewFromParent(final AbstractNode node, final View v) {
		final AbstractController ac = getAncestorController(node);
		ac.removeView(node, v);
	}
	
	public void removeView(final AbstractNode node, final View v) {
	}

    /**
     * Starts at 1, so the first ID handed out is 1.
     */
    private final static AtomicInteger sNextViewId = new AtomicInteger(1);
    /**
     * Lock-free: it reads the counter, computes the next value and retries if another thread
     * changed the counter before compareAndSet. When the counter holds 0x00FFFFFF it returns that
     * value and stores 1, so IDs stay within 1..0x00FFFFFF and 0 is never returned.
     */
    public static int getNextViewId() {
        for (;;) {
           final int result = sNextViewId.get();
           // keep generated IDs within 0x00FFFFFF
           int newValue = result + 1;
           if (newValue > 0x00FFFFFF) newValue = 1; // rollover
           if (sNextViewId.compareAndSet(result, newValue)) {
               return result;
           }
       }
    }

	public void onChildrenUpdated() {
		
	}

	public void onChildrenAdded() {
		
	}

	public void onChildrenRemoved() {
		
	}
	
	/**
	 * Integer types give signed numbers, float and money types give signed decimals, and dates
	 * give the date variation. Every other type, such as CHAR or STRING, stays plain text.
	 */
	public int getInputTypeFromVarType(AbstractNode.VariableType varType) {
		int inputType = InputType.TYPE_CLASS_TEXT;
		
		switch(varType.getVarType()) {
		case INTERVAL:
		case BIGINT:
		case INTEGER:
		case SMALLINT:
		case TINYINT:
			inputType = InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER;
			break;
		case FLOAT:
		case SMALLFLOAT:
		case DECIMAL:
		case MONEY:
			inputType = InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER;
			break;
		case DATE:
		case DATETIME:
			inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
			break;
		}
		
		return inputType;
	}
	
	public int getInputTypeFromKeyboardHint(AbstractNode.KeyboardHint hint) {

		int inputType = InputType.TYPE_CLASS_TEXT;
		
		switch(hint) {
		
		case NUMBER:
			inputType = InputType.TYPE_CLASS_NUMBER;
			break;
		case PHONE:
			inputType = InputType.TYPE_CLASS_PHONE;
			break;
		case EMAIL:
			inputType = InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		}
		
		return inputType;
		
	}
	
	/**
	 * The hint takes priority for the types it lists; other types fall back to
	 * getInputTypeFromVarType. For example, NUMBER with VARCHAR gives a signed decimal number,
	 * while EMAIL with INTEGER falls back to a signed number.
	 */
	public int translateInputTypeFromKeyboardHintAndVarType(AbstractNode.VariableType varType, AbstractNode.KeyboardHint hint) {

		int inputType;

		switch(hint) {

		case NUMBER:
			switch(varType.getVarType()) {
			case INTERVAL:
			case BIGINT:
			case INTEGER:
			case SMALLINT:
				inputType = InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER;
				break;
			// For decimals, always pass input type as signed and decimal
			case FLOAT:
			case SMALLFLOAT:
			case DECIMAL:
			case MONEY:
			// TINYINT and the text types share this branch, so here they accept a decimal point,
			// unlike in getInputTypeFromVarType.
			case TINYINT:
			case CHAR:
			case VARCHAR:
			case STRING:
			case TEXT:
				inputType = InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER;
				break;
			default:
				inputType = getInputTypeFromVarType(varType);
				break;
			}
			break;
		// Text and numeric types get the phone keypad; types such as DATE fall back to the
		// variable type.
		case PHONE:
			switch(varType.getVarType()) {
			case CHAR:
			case VARCHAR:
			case TEXT:
			case STRING:
			case INTERVAL:
			case BIGINT:
			case INTEGER:
			case SMALLINT:
			case TINYINT:
			case FLOAT:
			case SMALLFLOAT:
			case DECIMAL:
			case MONEY:
				inputType = InputType.TYPE_CLASS_PHONE;
				break;
			default:
				inputType = getInputTypeFromVarType(varType);
				break;
			}
			break;
		case EMAIL:
			switch(varType.getVarType()) {
			case CHAR:
			case VARCHAR:
			case TEXT:
			case STRING:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
				break;
			default:
				inputType = getInputTypeFromVarType(varType);
				break;
			}
			break;
		// DEFAULT and any unlisted hint behave the same way.
		case DEFAULT:
			inputType = getInputTypeFromVarType(varType);
			break;
		default:
			inputType = getInputTypeFromVarType(varType);
			break;
		}

		return inputType;
		
	}
	
	/**
	 * The two switches act as an OR because the second only ever sets true. For example, STRING
	 * with PHONE gives true, while DATE with DEFAULT gives false.
	 */
	public boolean isInputNumeric(AbstractNode.VariableType varType, AbstractNode.KeyboardHint hint) {
		boolean isNumeric = false;

		switch(hint) {
		
		case NUMBER:
			isNumeric = true;
			break;
		case PHONE:
			isNumeric = true;
			break;
		}
		
		switch(varType.getVarType()) {
		case INTERVAL:
		case BIGINT:
		case INTEGER:
		case SMALLINT:
		case TINYINT:
		case FLOAT:
		case SMALLFLOAT:
		case DECIMAL:
		case MONEY:
			isNumeric = true;
			break;
		}
		
		return isNumeric;
	}

	/**
	 * Wraps the platform key event in the application's own KeyEvent user event and fires it.
	 */
	public void sendKeyEvent(final AbstractNode sender, final KeyEvent event) {
		new com.torberex.gma.client.userevents.KeyEvent(sender, event).fire();
	}
	
	protected void handleAllStyle(AbstractNode component) {
		handleBackgroundStyle(component);
		handleTextStyle(component);
	}
	
	/**
	 * Changes the background only when the node sets backgroundColor; it always targets the
	 * controller's own view.
	 */
	protected void handleBackgroundStyle(AbstractNode component) {
		String bgcolor = component.getStyleAttributeString("backgroundColor");
        if(bgcolor != null) {
        	changeBackgroundColor(StyleHelper.stringColorToColorId(bgcolor));
        }
	}
	
	protected void handleTextStyle(AbstractNode component) {
		handleTextStyle(component, null);
	}

	/**
	 * A null textview sends the font and size changes to the controller's own view through the
	 * change* helpers. Text color always goes to the controller's own view, even when a textview
	 * is given.
	 */
	protected void handleTextStyle(AbstractNode component, TextView textview) {
		String textColor = component.getStyleAttributeString("textColor");
        if (textColor != null) {
        	changeTextColor(StyleHelper.stringColorToColorId(textColor));
        }
        String fontFamily = component.getStyleAttributeString("fontFamily");
        String fontSize = component.getStyleAttributeString("fontSize");
        String fontStyle = component.getStyleAttributeString("fontStyle");
        String fontWeight = component.getStyleAttributeString("fontWeight");
        // A fontSize alone leaves the typeface untouched.
        if (fontFamily != null || fontStyle != null || fontWeight != null) {
        	int styleFlags = Typeface.NORMAL;
        	// Only italic or oblique add ITALIC, and only bold, demi-bold or black add BOLD; any
        	// other value stays normal.
        	if (fontStyle != null && (fontStyle.equals("italic") || fontStyle.equals("oblique"))) {
        		styleFlags |= Typeface.ITALIC;
        	}
        	if (fontWeight != null && (fontWeight.equals("bold") || fontWeight.equals("demi-bold") || fontWeight.equals("black"))) {
        		styleFlags |= Typeface.BOLD;
        	}
        	Typeface tf = null;
        	// Only plain combinations map to the built-in constants. No family with italic, for
        	// instance, leaves tf null and falls through to Typeface.create.
        	if (fontFamily == null) {
        		if (styleFlags == Typeface.NORMAL) {
        			tf = Typeface.DEFAULT;
        		} else if (styleFlags == Typeface.BOLD) {
        			tf = Typeface.DEFAULT_BOLD;
        		}
        	} else {
        		if (fontFamily.equals("monospace") && styleFlags == Typeface.NORMAL) {
        			tf = Typeface.MONOSPACE;
        		} else if (fontFamily.equals("sans-serif") && styleFlags == Typeface.NORMAL) {
        			tf = Typeface.SANS_SERIF;
        		} else if (fontFamily.equals("serif") && styleFlags == Typeface.NORMAL) {
        			tf = Typeface.SERIF;
        		}
        	}

        	// For example, "monospace" with bold becomes Typeface.create("monospace", BOLD).
        	if (tf == null) {
        		tf = Typeface.create(fontFamily, styleFlags);
        	}
        	
        	if (textview == null) {
        		changeTypeface(tf);
        	} else {
        		textview.setTypeface(tf);
        	}
        }
        
        if (fontSize != null) {
        	// we have to split the value & unit:
        	String value = "";
        	String unit = ""; 
        	
        	// Splits the leading digits and dots from the unit. For example, "12.5pt" gives value
        	// "12.5" and unit "pt", "large" gives value "" and unit "large", and "12" gives unit
        	// "".
        	for (int i = 0; i < fontSize.length(); i++) {
        		char c = fontSize.charAt(i);
        		if (c == '.' || Character.isDigit(c)) {
        			value += c;
        		} else {
        			unit = fontSize.substring(i);
        			break;
        		}
        	}
        	// The unit stays PX for em and named sizes, whose values are computed here.
        	int androidUnit = TypedValue.COMPLEX_UNIT_PX;
        	float androidValue;
        	
        	// The value is parsed without a catch, so an empty or malformed number throws
        	// NumberFormatException.
        	if (unit.equals("pt")) {
        		androidUnit = TypedValue.COMPLEX_UNIT_PT;
        		androidValue = Float.parseFloat(value);
        	} else if (unit.equals("em")) {
        		// A bad or missing number leaves the ratio at 1 and logs it. With a default size
        		// of 14, "1.5em" gives 21.
        		float ratio = 1;
        		try {
        			ratio = Float.parseFloat(value);
        		} catch(NumberFormatException e) {
        			Log.i("'", value, "' isn't a valid floating point value");
        		}
        		float defaultTextSize = Commons.getDefaultTextSize(component.getApplication().getActivity());
        		androidValue = defaultTextSize * ratio;
        	} else {
        		// Any other unit, including an empty one, is looked up as a named size.
        		AbstractNode.FontSize fontsize = AbstractNode.FontSize.fromDvmName(unit);
        		androidValue = fontsize.getValue(component.getApplication().getActivity());
        	}
        	
        	if (textview == null) {
        		changeTextSize(androidUnit, androidValue);
        	} else {
        		textview.setTextSize(androidUnit, androidValue);
        	}
        }
	}
	
	protected void changeTypeface(Typeface tf) {
		View v = getView();
        if(v instanceof TextView) {
        	((TextView)v).setTypeface(tf);
        }
	}
	
	protected void changeTextSize(int unit, float value) {
		View v = getView();
        if(v instanceof TextView) {
        	((TextView)v).setTextSize(unit, value);
        }
	}
	
	protected void changeBackgroundColor(int colorResource) {
		changeBackgroundColor(colorResource, getView());
	}
	
	/**
	 * A view with no background gets a transparent ColorDrawable, so StyleHelper has a drawable to
	 * recolor; v must not be null.
	 */
	protected void changeBackgroundColor(int colorResource, View v) {
        Drawable d = v.getBackground();
        if(d == null) {
        	d = new ColorDrawable(Color.TRANSPARENT);
        	v.setBackgroundDrawable(d);
        }
        StyleHelper.changeBackgroundColor(colorResource, d);
	}
	
	/**
	 * The value goes straight to setTextColor(int), which treats it as a color; views that are not
	 * a TextView are skipped.
	 */
	protected void changeTextColor(int colorResource) {
        View v = getView();
        if(v instanceof TextView) {
        	((TextView)v).setTextColor(colorResource);
        }
	}
	
	protected void changeTextColor(int colorResource, TextView tv) {
        tv.setTextColor(colorResource);
	}
	
	protected void resetTextColor(Context activity) {
		View v = getView();
		if (v instanceof TextView) {
			resetTextColor(activity, (TextView)v);
		}
	}
	
	/**
	 * A black background gets white text; otherwise the theme's editTextColor state list is
	 * restored. The TypedArray is recycled only after index 0 has been read.
	 */
	protected void resetTextColor(Context activity, TextView tv) {
		if (StyleHelper.getBackgroundColor(tv) == Color.BLACK) {
			tv.setTextColor(Color.WHITE);
		} else {
			TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.editTextColor });
			ColorStateList defaultTextColorStateList = a.getColorStateList(0);
			a.recycle();
			tv.setTextColor(defaultTextColorStateList);
		}
	}

}
