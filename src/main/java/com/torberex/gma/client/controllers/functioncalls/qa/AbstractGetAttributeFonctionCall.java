/*
 * Answers QA queries for one UI attribute of a node in the current application and returns the
 * result as a string. getAttribute takes a GetAttributeData holding a node id, a sub id, an aui
 * name and an Attribute, which Attribute.fromName parses case-insensitively. It finds the node,
 * climbs to the nearest ancestor that owns a controller, and asks that controller for a View or
 * MenuItem. It then narrows that object for labels and table cells and reads one property chosen
 * by the attribute. Lookups that find nothing or that do not fit the widget type mostly yield an
 * empty string, and humanReadableInputType turns input type bit flags into constant names.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.ButtonController;
import com.torberex.gma.client.controllers.ButtonEditController;
import com.torberex.gma.client.controllers.LabelController;
import com.torberex.gma.client.controllers.TableFullScreenController;
import com.torberex.gma.client.controllers.TableInlineController;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ButtonNode;
import com.torberex.gma.client.model.FormFieldNode;
import com.torberex.gma.client.model.ILayoutableNode;
import com.torberex.gma.client.model.LabelNode;
import com.torberex.gma.client.model.TableColumnNode;
import com.torberex.gma.client.model.TableNode;
import com.torberex.gma.client.model.TopMenuCommandNode;
import com.torberex.gma.client.model.ValueNode;
import com.torberex.gma.client.widgets.RadioButton;
import com.torberex.gma.client.widgets.RadioGroup;
import com.torberex.gma.client.widgets.StyleHelper;
import com.torberex.gma.core.R;
import com.torberex.gma.util.Commons;
import com.torberex.gma.util.StringUtils;
import com.torberex.gma.util.ViewUtils;

import java.util.HashMap;
import java.util.Locale;

public abstract class AbstractGetAttributeFonctionCall extends AbstractFunctionCall{
	
	public AbstractGetAttributeFonctionCall() {
		
	}
	
	/**
	 * Attributes a query can ask for, each bound to its wire name; UNKNOWN stands for any name not
	 * in the table and falls through to the logging default branch of getAttribute.
	 */
	protected enum Attribute {
		ACTIVE ("active"),
		ALIGNMENT ("alignment"),
		BACKGROUND_COLOR ("backgroundColor"),
		BOLD ("bold"),
		COUNT ("count"),
		CURSOR1 ("cursor1"),
		CURSOR2 ("cursor2"),
		DESKTOP_AVAILABLE_GEOMETRY ("desktopAvailableGeometry"),
		DISPLAY_TYPE ("displayType"),
		FOCUS ("focus"),
		FONT_PITCH ("fontPitch"),
		IMAGE_ENABLED ("imageEnabled"),
		IMAGE_PRESENT ("imagePresent"),
		IMAGE_TEXT_PRESENT ("imageTextPresent"),
		HEIGHT ("height"),
		HIDDEN ("hidden"),
		INPUT_TYPE ("inputType"),
		IS_PASSWORD ("isPassword"),
		SELECTION_END ("selectionEnd"),
		SELECTION_START ("selectionStart"),
		SHOWN ("shown"),
		SINGLE_LAYOUTABLE ("singleLayoutable"),
		TEXT ("text"),
		UNKNOWN("unknown"),
		VISIBLE_TEXT ("visibleText"),
		VISIBLE_CHILDREN_COUNT ("visibleChildrenCount"),
		TEXT_COLOR ("textColor"),
		TEXT_SIZE ("textSize"),
		VALUE ("value"),
		VISIBLE_ON_SCREEN ("visibleOnScreen"),
		WIDTH ("width");
		
		private final String mName;
	    /**
	     * Keyed by the lowercased wire name, so lookups ignore case; Locale.US keeps lowercasing
	     * independent of the device language.
	     */
	    private static final HashMap<String, Attribute> mLookup = new HashMap<String, Attribute>();
	    static {
	        for (Attribute attr : values()) {
	            mLookup.put(attr.getName().toLowerCase(Locale.US), attr);
	        }
	     }
	    
		private Attribute(String simpleName) {
			mName = simpleName;
		}
		
		public String getName() {
			return mName;
		}
		
		/**
		 * aName must not be null, since it is lowercased before lookup; for example
		 * "BackgroundColor" and "backgroundcolor" both give BACKGROUND_COLOR, while an unlisted
		 * name gives UNKNOWN instead of null.
		 */
		public static Attribute fromName(String aName){
			Attribute attribute = mLookup.get(aName.toLowerCase(Locale.US));
			if (attribute == null) {
				attribute = UNKNOWN;
			}
			return attribute;
		}
		
		/**
		 * Returns the wire name rather than the constant name, so GetAttributeData.toString prints
		 * "backgroundColor" and not BACKGROUND_COLOR.
		 */
		@Override
		public String toString(){
			return mName;
		}
	}
	
	/**
	 * One attribute request: mIdRef picks the node, mSubIdRef and mAuiName are handed to the
	 * controller's getView to pick a sub-view, and mAttribute picks the property to read.
	 */
	protected class GetAttributeData{
		public int mIdRef = 0;
		public String mSubIdRef = "";
		public String mNodeType = "";
		public String mAuiName = "";
		public Attribute mAttribute;
		
		GetAttributeData() {}
		
		/**
		 * Used for the log line when an attribute has no handler.
		 */
		@Override
		public String toString(){
			return "{" +
					"idRef: '" + mIdRef + "', " +
					"subIdRef: '" + mSubIdRef + "', " +
					"mNodeType: '" + mNodeType + "', " +
					"auiName: '" + mAuiName + "', " +
					"attributeName: '" + mAttribute + "'" +
					"}";
		}
	}
	
	/**
	 * Returns an empty string when the node id is unknown, no ancestor has a controller, or
	 * neither getView nor getComponent gives an object; the node itself is kept for table cell and
	 * HIDDEN handling even after climbing to its controller's owner.
	 */
	protected String getAttribute(GetAttributeData aGetAttributeData){
		String value = "";
		AbstractNode node = ((GeneroAndroidClient)getCurrentActivity()).getCurrentApplication().getNode(aGetAttributeData.mIdRef);
		if(node != null){
			// Walk up to the nearest node that owns a controller
			AbstractNode nodeWithController = node;			
			// Stops at the first ancestor with a controller; if the root is passed,
			// nodeWithController becomes null and the result stays empty.
			while(nodeWithController != null && nodeWithController.getController() == null){
				nodeWithController = nodeWithController.getParent();
			}
			if(nodeWithController != null){
				AbstractController controller = nodeWithController.getController();
				// May hold a View or a MenuItem
				Object view = controller.getView(aGetAttributeData.mSubIdRef, aGetAttributeData.mAuiName);
				
				// When no sub-view matches, the controller's main component stands in for it.
				if(view == null){
					view = controller.getComponent();
				}
				
				if(view != null){
					// A label controller's view is a LinearLayout wrapper; its first child is used
					// so text, font and colour attributes read the inner widget.
					if(controller instanceof LabelController){
						LinearLayout layout = ((LinearLayout)view);
						if( layout.getChildCount() >= 1){
							view = layout.getChildAt(0);
						}
					}
					
					// A value inside a table maps to a row of the ListView: the child index is the
					// value's index plus the table's aui offset, so index 3 with offset 2 reads
					// child 5.
					if(nodeWithController instanceof TableNode && node instanceof ValueNode && view instanceof ListView){
						ListView listView = (ListView)view;
						ValueNode valueNode = (ValueNode)node;
						TableNode tableNode = (TableNode) nodeWithController;
						
						int offset = tableNode.getAuiOffset();
						View childView = listView.getChildAt(valueNode.getIndex() + offset);
						// getChildAt returns null for rows not laid out, and then the whole
						// ListView stays the target.
						if(childView != null){
							TableColumnNode aTableColumnNode = valueNode.getAncestor(TableColumnNode.class);
							int index = aTableColumnNode.getIndex();
							// Column 0 reads the row's main text and column 1 its secondary text;
							// other columns keep the row-less ListView as target.
							if(index == 0){
								view = childView.findViewById(R.id.tableLineMainText);
							}else if(index == 1){
								view = childView.findViewById(R.id.tableLineSecondaryText);
							}
						}
					}
					
					// Each case writes value only when the target has the type it expects, so a
					// mismatch leaves the empty string, except CURSOR1 and CURSOR2 which return
					// null.
					switch(aGetAttributeData.mAttribute){
						case ACTIVE:
							if(view instanceof View){
								value = String.valueOf(((View)view).isEnabled());
							}
							break;
						case ALIGNMENT :
							if(view instanceof EditText){
								EditText editText = (EditText) view;
								int aligmnent = editText.getGravity();
								// Only the horizontal bits are compared, so CENTER_VERTICAL|RIGHT
								// gives "RIGHT"; a horizontal gravity outside the three cases
								// leaves an empty string.
								switch (aligmnent & Gravity.HORIZONTAL_GRAVITY_MASK) {
		                        case Gravity.CENTER_HORIZONTAL :
		                                value = "CENTER_HORIZONTAL";
		                                break;
		                        case Gravity.LEFT :
		                                value = "LEFT";
		                                break;
		                        case Gravity.RIGHT :
		                                value = "RIGHT";
		                                break;
								}
							}
							break;
						case BACKGROUND_COLOR :
							// For buttons the whole button view is read; StyleHelper returns -1
							// when it has no colour, and then value stays empty.
							if(nodeWithController instanceof ButtonNode){
								int color = StyleHelper.getBackgroundColor((View) view);
								if (color != -1) {
									value = StringUtils.intColorToRGBString(color);
								}
								
							}else if(view instanceof Spinner){
								Spinner spinner = (Spinner) view;
		                        int position = spinner.getSelectedItemPosition();
		                        SpinnerAdapter spinnerAdapter = spinner.getAdapter();	                        
		                        // Builds the adapter's view for the selected position with no
		                        // recycled view or parent, so the colour comes from a fresh item
		                        // view rather than the one on screen.
		                        TextView textView = (TextView) spinnerAdapter.getView(position, null, null);
		                        if (textView != null) {
		                                int color = StyleHelper.getBackgroundColor(textView);
		                                if (color != -1) {
		                                        String rgb = StringUtils.intColorToRGBString(color);
		                                        value = rgb;
		                                }
		                        }
								
							}else if(view instanceof RadioButton){
								RadioButton radioButton = (RadioButton) view;
								// A radio button's colour is taken from its enclosing RadioGroup,
								// not from the button itself.
								RadioGroup radioGroup = (RadioGroup) radioButton.getParent();

								int color = StyleHelper.getBackgroundColor(radioGroup);
								if (color != -1) {
									value = StringUtils.intColorToRGBString(color);
								}
							}else if(nodeWithController instanceof LabelNode){
								// The label's view was replaced above by the layout's first child,
								// so its parent is the label's LinearLayout wrapper, which carries
								// the background.
								int backgroundColor = StyleHelper.getBackgroundColor((View)((View)view).getParent());
								if (backgroundColor != -1) {
									value = StringUtils.intColorToRGBString(backgroundColor);
								}
							}else{
								int color = StyleHelper.getBackgroundColor((View) view);
								if (color != -1) {
									value = StringUtils.intColorToRGBString(color);
								}
							}
							break;
						case BOLD :
							// Masks the typeface style with BOLD, so BOLD_ITALIC (3 & 1 = 1)
							// counts as bold; no typeface means "false".
							int bold = 0;
							if(view instanceof TextView){
								TextView textView = (TextView) view;
								if(textView.getTypeface() != null){
									bold = textView.getTypeface().getStyle() & Typeface.BOLD;
								}
							}else if(controller instanceof ButtonEditController){
								TextView editTextView = ((ButtonEditController)controller).getEdit();
								if((editTextView != null) && (editTextView.getTypeface() != null)){
									bold = editTextView.getTypeface().getStyle() & Typeface.BOLD;
								}
							}
							value = String.valueOf(bold == Typeface.BOLD);
							break;
						case COUNT :
							int count = 0;
							// AdapterView is tested first because it is also a ViewGroup; getCount
							// gives the adapter's item count, while getChildCount would only count
							// laid-out children.
							if(view instanceof AdapterView<?>){//For example, ListView, Spinner
								count = ((AdapterView<?>)view).getCount();
							}else if(view instanceof ViewGroup){
								count = ((ViewGroup)view).getChildCount();
							}
							value = String.valueOf(count);
							break;
						case CURSOR1 :
							// Unlike the other attributes, a target that is not a TextView yields
							// null here instead of an empty string.
							value = null;
							if(view instanceof TextView){
								TextView textView = (TextView) view;
								value = String.valueOf(textView.getSelectionStart());
							}
							break;
						case CURSOR2 :
							value = null;
							if(view instanceof TextView){
								TextView textView = (TextView) view;
								value = String.valueOf(textView.getSelectionEnd());
							}
							break;
						case DESKTOP_AVAILABLE_GEOMETRY :
							// Writes "left top width height" of the on-screen area, so a rect from
							// (10,20) to (110,70) gives "10 20 100 50"; a MenuItem target fails
							// the View cast, the exception is caught, and the value stays empty.
							Rect visibility = new Rect();
						     try {
								((View)view).getGlobalVisibleRect(visibility);
							} catch (Exception e) {
								break;
							}
							
							value = visibility.left + " " + visibility.top + " " + visibility.width() + " "+ visibility.height();
							break;
						case DISPLAY_TYPE :
							// Only full-screen and inline table controllers are told apart; every
							// other controller reports "unknown".
							if(controller instanceof TableFullScreenController){
								value = "fullscreen";
							}else if(controller instanceof TableInlineController){
								value = "inline";
							}else{
								value = "unknown";
							}

							break;
						case FOCUS :
							value = String.valueOf(((View)view).hasFocus());
							break;
						case FONT_PITCH :
							// Typeface comes from the view itself or, for button and button-edit
							// controllers, from their inner text view; it may stay null.
							Typeface typeface = null;
							if(view instanceof TextView){
								typeface = ((TextView)view).getTypeface();
							}else if(controller instanceof ButtonController){
								TextView textView = ((ButtonController)controller).getButtonText();
								if(textView != null){
									typeface = textView.getTypeface();
								}
							}else if(controller instanceof ButtonEditController){
								TextView textView = ((ButtonEditController)controller).getEdit();
								if(textView != null){
									typeface = textView.getTypeface();
								}
							}
							
							AbstractNode.FontPitch fontPitch = null;
							// The pitch is first inherited from the nearest ancestor with
							// FONT_PITCH set, then overridden by the node itself when it is
							// layoutable, or by a form field's first layoutable child.
							AbstractNode nodeWithFontPitch = nodeWithController.getFirstParentWithAttributeSet(AbstractNode.AttributeType.FONT_PITCH);
							if((nodeWithFontPitch != null) && nodeWithFontPitch.hasAttribute(AbstractNode.AttributeType.FONT_PITCH)){
								String attribute = nodeWithFontPitch.getAttribute(AbstractNode.AttributeType.FONT_PITCH);
								fontPitch = AbstractNode.FontPitch.fromDvmName(attribute);
							}
							
							if(nodeWithController instanceof ILayoutableNode){
								if(nodeWithController.hasAttribute(AbstractNode.AttributeType.FONT_PITCH)){
									fontPitch = ((ILayoutableNode) nodeWithController).getAuiFontPitch();
								}
							}else if(nodeWithController instanceof FormFieldNode){
								ILayoutableNode child = nodeWithController.getFirstChild(ILayoutableNode.class);
								if(child != null){
									if(child.hasAttribute(AbstractNode.AttributeType.FONT_PITCH)){
										fontPitch = child.getAuiFontPitch();
									}
								}
							}
							
							// A MONOSPACE typeface (compared by reference with the shared
							// constant) reports the FIXED pitch whatever the node says; with no
							// pitch found anywhere the DEFAULT name is returned.
							if(fontPitch != null){
								if(typeface != null){
									value = String.valueOf((typeface == Typeface.MONOSPACE) ? AbstractNode.FontPitch.FIXED.getDvmName() : fontPitch.getDvmName());
								}else{
									value = String.valueOf(fontPitch.getDvmName());
								}
							}else{
								value = String.valueOf(AbstractNode.FontPitch.DEFAULT.getDvmName());
							}
							break;
						case IMAGE_ENABLED :
							boolean imageEnabled = false;
							// The image counts as enabled only when fully opaque (alpha 255);
							// non-button nodes report "false".
							if(nodeWithController instanceof ButtonNode){
								ImageView imageView = ((ButtonNode)nodeWithController).getController().getImageView();
								if(imageView.getImageAlpha() == 255){
									imageEnabled = true;
								}else{
									imageEnabled = false;
								}
							}
							value = String.valueOf(imageEnabled);
							break;
						case IMAGE_PRESENT :
							boolean imagePresent = false;
							// A menu item has an image when it has an icon; a button when its
							// image view has a drawable; anything else reports "false".
							if(view instanceof MenuItem){
								imagePresent = ((MenuItem)view).getIcon() != null;
							}else if(nodeWithController instanceof ButtonNode){
								ImageView imageView = ((ButtonNode)nodeWithController).getController().getImageView();
								if(imageView.getDrawable() != null){
									imagePresent = true;
								}else{
									imagePresent = false;
								}
							}
							
							value = String.valueOf(imagePresent);
							break;
						case IMAGE_TEXT_PRESENT :
							if(view instanceof MenuItem){
								MenuItem menuItem = (MenuItem)view;
								// Looks up the on-screen view of the menu item; true needs both
								// non-empty text in it and an icon on the item.
								View textView = ViewUtils.getMenuItemView(nodeWithController.getApplication().getActivity(), menuItem);
								if(textView != null){
									value = String.valueOf(!((TextView)textView).getText().toString().isEmpty() && menuItem.getIcon() != null);
								}else{
									value = String.valueOf(false);
								}
							}
							break;
						case HEIGHT :
							if(view instanceof View){
								value = String.valueOf(((View)view).getHeight());
							}
							break;
						case HIDDEN :
							// The aui name "menubar" is matched case-insensitively and reports
							// hidden when the activity's drawer is disabled, whatever the view is.
							if(aGetAttributeData.mAuiName.toLowerCase(Locale.getDefault()).equals("menubar")){
								boolean hidden = !node.getApplication().getActivity().isDrawerEnabled();
								value = String.valueOf(hidden);
							}else if(view instanceof View){
								// INVISIBLE counts as hidden as well as GONE, so a view that still
								// takes space can report "true".
								boolean hidden = ((View)view).getVisibility() == View.GONE || ((View)view).getVisibility() == View.INVISIBLE;
								value = String.valueOf(hidden);
							}else if(view instanceof MenuItem){
								value = String.valueOf(!((MenuItem)view).isVisible());
							}
							break;
						case INPUT_TYPE :
							if(view instanceof TextView){
								int inputType = ((TextView)view).getInputType();
								// The raw input type bits are turned into space-separated constant
								// names by humanReadableInputType.
								value = humanReadableInputType(inputType);
							}
							break;
						case IS_PASSWORD :
							if(view instanceof EditText){
								// Keeps only class and variation bits so flags such as multi-line
								// do not affect the comparison, then matches the three text
								// password variations and the numeric one.
								int passwordType = ((EditText)view).getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
								boolean isPassword = passwordType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) || passwordType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) || passwordType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
								isPassword |= passwordType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
								value = String.valueOf(isPassword);
							}else if(view instanceof TextView){
								boolean isPassword = (((TextView)view).getTransformationMethod() instanceof PasswordTransformationMethod);
								value = String.valueOf(isPassword);
							}
							break;
						case SELECTION_END :
							if(view instanceof EditText){
								EditText editText = (EditText) view;
								value = String.valueOf(editText.getSelectionEnd());
							}
							break;
						case SELECTION_START :
							if(view instanceof EditText){
								EditText editText = (EditText) view;
								value = String.valueOf(editText.getSelectionStart());
								Log.e(editText.isTextSelectable());
							}
							break;
						case SHOWN :
							if(view instanceof View){
								// isShown is true only when the view and all its ancestors are
								// visible; an ImageView also needs a drawable to count as shown.
								boolean shown = ((View) view).isShown();
								if(view instanceof ImageView){
									shown &= ((ImageView)view).getDrawable() != null;
								}
								value = String.valueOf(shown);
							}
							
							break;
						case SINGLE_LAYOUTABLE :
							value = String.valueOf(nodeWithController.isSingleLayoutableNode());
							break;
						case TEXT :
							// EditText is tested before TextView because it extends TextView and
							// needs its Editable read with a null check.
							if(view instanceof EditText){
								Editable editable = ((EditText)view).getText();
								if(editable != null){
									value = editable.toString();
								}
							}else if(view instanceof Spinner){ 
								// The cast assumes the spinner's adapter holds strings.
								String selectedItem = (String)((Spinner)view).getSelectedItem();
								value = selectedItem;
							}else if(view instanceof MenuItem){
								value = (String) ((MenuItem)view).getTitle();
							}else if(view instanceof TextView){
								value = (String) ((TextView)view).getText();
							}else if(nodeWithController instanceof TopMenuCommandNode){
								LinearLayout layoutView = (LinearLayout) view;
								TextView textView = (TextView) layoutView.getChildAt(layoutView.getChildCount()-1);
								if(textView != null && textView.getText() != null){
									value = textView.getText().toString();
								}
							}else if(nodeWithController instanceof TableNode && node instanceof ValueNode){
								ValueNode valueNode = (ValueNode)node;
								value = String.valueOf(valueNode.getAuiValue());
							}
							
							break;
						case VISIBLE_CHILDREN_COUNT :
							// Reads the table controller's own view as a ListView and reports its
							// laid-out child count minus one, for example 6 children give "5".
							if(nodeWithController instanceof TableNode){
								AbstractController abstractController = nodeWithController.getController();
								View v = abstractController.getView();
								ListView listView = (ListView) v;
								int childCount = listView.getChildCount();
								value = String.valueOf(childCount - 1);
							}
							break;
						case VISIBLE_TEXT :
							if(view instanceof EditText){
								Rect visibleRect = new Rect();
								// Finds the character offset at the right edge of the visible area
								// on the middle line and returns text up to it, so if that edge
								// falls at offset 12 the first 12 characters are returned; an
								// offset of 0 or 1 leaves the value empty.
								if(((EditText)view).getLocalVisibleRect(visibleRect)){
									int offset_end = ((EditText)view).getOffsetForPosition(visibleRect.right - ((EditText)view).getScrollX(), visibleRect.centerY() - ((EditText)view).getScrollY());
									if(offset_end > 1){
										Editable editable = ((EditText)view).getText();
										char[] visibleText = new char[offset_end];
										if(editable != null){
											editable.getChars(0, offset_end, visibleText, 0);
											value = new String(visibleText);
										}
									}
								}
								
							}
							break;
						case TEXT_COLOR :
                            // A button view is a LinearLayout whose colour is read from the text
                            // view with id buttonText inside it.
                            if (nodeWithController instanceof ButtonNode) {
                                    LinearLayout buttonLayout = (LinearLayout) view;
                                    TextView buttonText = (TextView) buttonLayout.findViewById(R.id.buttonText);
                                    value = StringUtils.intColorToRGBString(buttonText.getCurrentTextColor());
                            }else if( view instanceof TextView){
                                    TextView textView = (TextView) view;
                                    value = StringUtils.intColorToRGBString(textView.getCurrentTextColor());
                            
                            }else if( view instanceof Spinner){
                                Spinner spinner = (Spinner) view;
                                int position = spinner.getSelectedItemPosition();
                                SpinnerAdapter spinnerAdapter = spinner.getAdapter();
                                TextView textView = (TextView) spinnerAdapter.getView(position, null, null);
                                if (textView != null) {
                                        value = StringUtils.intColorToRGBString(textView.getCurrentTextColor());
                                }
                            }
							break;
						case TEXT_SIZE :
                            if (nodeWithController instanceof ButtonNode) {
                                    LinearLayout buttonLayout = (LinearLayout) view;
                                    TextView buttonText = (TextView) buttonLayout.findViewById(R.id.buttonText);
                                    float textSize = buttonText.getTextSize();
                                    // If the pixel size matches a known font size its constant is
                                    // returned; otherwise the ratio to the default size is, so 21
                                    // px over a default of 14 px gives "1.5".
                                    AbstractNode.FontSize fontSize = AbstractNode.FontSize.fromValue(getCurrentActivity(), textSize);
                                    if (fontSize != null) {
                                            value = String.valueOf(fontSize.getConstant());
                                    } else {
                                            value = String.valueOf(textSize / Commons.getDefaultTextSize(getCurrentActivity()));
                                    }
                            } else if (view instanceof TextView) {
                                    float textSize = ((TextView) view).getTextSize();
                                    AbstractNode.FontSize fontSize = AbstractNode.FontSize.fromValue(getCurrentActivity(), textSize);
                                    if (fontSize != null) {
                                            value = String.valueOf(fontSize.getConstant());
                                    } else {
                                            value = String.valueOf(textSize / Commons.getDefaultTextSize(getCurrentActivity()));
                                    }
                            }
							break;
						case VALUE :
							if(view instanceof ListView){
								ListView listView = (ListView)view;
								// A full-screen table reports its first visible adapter position
								// directly.
								if(controller instanceof TableFullScreenController){
									value = String.valueOf(listView.getFirstVisiblePosition());
								}else{
									// An inline table scans its children in order for the first
									// one with any visible area and reports its adapter position,
									// or -1 when none is visible.
									Rect visibility2 = new Rect();
									listView.getHitRect(visibility2);
									View firstShownView = null;
                                    for (int i = 0; i < listView.getChildCount(); i++){
                                    	View child = listView.getChildAt(i);
                                    	boolean childShown = child.getLocalVisibleRect(visibility2);
                                    	if(childShown){
                                    		firstShownView = listView.getChildAt(i);
                                    		break;
                                    	}
                                    }

									if(firstShownView != null){
										value = String.valueOf(listView.getPositionForView(firstShownView));
									}else{
										value = String.valueOf(-1);
									}
								}
							}
							break;
						case VISIBLE_ON_SCREEN :
							View viewToCheck = null;
							// A MenuItem has no View of its own, so its on-screen view is looked
							// up first; when none is found the answer is "false".
							if(view instanceof View){
								viewToCheck = (View) view;
							}else if(view instanceof MenuItem){
								MenuItem menuItem = (MenuItem)view;
								viewToCheck = ViewUtils.getMenuItemView(nodeWithController.getApplication().getActivity(), menuItem);
							}

							if((viewToCheck != null) && (ViewUtils.visibleOnScreen(viewToCheck))){
								value = String.valueOf(true);
							}else{
								value = String.valueOf(false);
							}
							break;
						case WIDTH:
							if(view instanceof View){
								value = String.valueOf(((View)view).getWidth());
							}
							break;
						// Reached for UNKNOWN, the one attribute without a case, which is logged
						// and left empty.
						default:
							Log.e("QA getAttribute: attribute not handled yet:  ", aGetAttributeData.toString());
							break;
					}
				}
			}
		}

		return value;
	}
	
	/**
	 * Names the input class and then each flag whose bits are all set, joined by spaces, so
	 * TYPE_CLASS_NUMBER with the decimal flag gives "TYPE_CLASS_NUMBER TYPE_NUMBER_FLAG_DECIMAL";
	 * a class not listed gives an empty string.
	 */
	private String humanReadableInputType(int type) {
		StringBuilder sb = new StringBuilder();

    	// TYPE_NULL is tested first because it has no class bits and would not match any branch
    	// below.
    	if (type == InputType.TYPE_NULL) {
    		sb.append("TYPE_NULL");
    	} else if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_DATETIME) {
    		sb.append("TYPE_CLASS_DATETIME");
    		if ((type & InputType.TYPE_DATETIME_VARIATION_DATE) == InputType.TYPE_DATETIME_VARIATION_DATE)
    			sb.append(" TYPE_DATETIME_VARIATION_DATE");
    	} else if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
    		sb.append("TYPE_CLASS_NUMBER");
    		if ((type & InputType.TYPE_NUMBER_FLAG_DECIMAL) == InputType.TYPE_NUMBER_FLAG_DECIMAL)
    			sb.append(" TYPE_NUMBER_FLAG_DECIMAL");
    		if ((type & InputType.TYPE_NUMBER_FLAG_SIGNED) == InputType.TYPE_NUMBER_FLAG_SIGNED)
    			sb.append(" TYPE_NUMBER_FLAG_SIGNED");
    		if ((type & InputType.TYPE_NUMBER_VARIATION_PASSWORD) == InputType.TYPE_NUMBER_VARIATION_PASSWORD)
    			sb.append(" TYPE_NUMBER_VARIATION_PASSWORD");
    	} else if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
    		sb.append("TYPE_CLASS_TEXT");
    		if ((type & InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    			sb.append(" TYPE_TEXT_VARIATION_EMAIL_ADDRESS");
    		if ((type & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD)
    			sb.append(" TYPE_TEXT_VARIATION_PASSWORD");
    		if ((type & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
    			sb.append(" TYPE_TEXT_FLAG_NO_SUGGESTIONS");
    		if ((type & InputType.TYPE_NUMBER_VARIATION_PASSWORD) == InputType.TYPE_NUMBER_VARIATION_PASSWORD)
    			sb.append(" TYPE_NUMBER_VARIATION_PASSWORD");
    		if ((type & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    			sb.append(" TYPE_TEXT_FLAG_MULTI_LINE");
    		if ((type & InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) == InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
    			sb.append(" TYPE_TEXT_FLAG_CAP_SENTENCES");
    		if ((type & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) == InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
    			sb.append(" TYPE_TEXT_FLAG_AUTO_CORRECT");
    	} else if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
    		sb.append("TYPE_CLASS_PHONE");
    	}

        return sb.toString();
    }
	
}
