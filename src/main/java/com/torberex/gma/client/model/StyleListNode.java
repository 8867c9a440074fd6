/*
 * Holds a style list node's file name, name and tag, and resolves style attribute values for other
 * nodes. getStyleAttribute builds candidate style names from the asking node's type and its
 * space-separated STYLE attribute. It tries them from most to least specific, and
 * getStyleAttributeValue searches this node's StyleNode children for the first match that defines
 * the attribute. The string attributes follow the same store-flag-forward pattern as the other
 * model nodes.
 */
package com.torberex.gma.client.model;

import android.text.TextUtils;

import com.torberex.gma.client.Application;

public final class StyleListNode extends AbstractNode {
  private final static AttributeType[] mAttributeTypes = {AttributeType.FILE_NAME,AttributeType.NAME,AttributeType.TAG};
  private String mAuiFileName = "";
  private String mAuiName = "";
  private String mAuiTag = "";
  private boolean mHasAuiFileName = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiTag = false;

  public StyleListNode(Application app, int aID, AbstractNode parent) {
    super(app, aID, parent);
  }

  public final NodeType getType() {
    return NodeType.STYLE_LIST;
  }

  @Override
  public AttributeType[] getAttributeTypes() {
    return mAttributeTypes;
  }

  @Override
  public final boolean hasAttribute(AttributeType aAttribute) {
    boolean result;
    switch (aAttribute) {
      case FILE_NAME:
        result = mHasAuiFileName;
        break;
      case NAME:
        result = mHasAuiName;
        break;
      case TAG:
        result = mHasAuiTag;
        break;
      default:
        result = super.hasAttribute(aAttribute);
    }
    return result;
  }

  @Override
  public final String getAttribute(AttributeType aAttribute) {
    String result;
    switch (aAttribute) {
      case FILE_NAME:
        result = mAuiFileName;
        break;
      case NAME:
        result = mAuiName;
        break;
      case TAG:
        result = mAuiTag;
        break;
      default:
        result = super.getAttribute(aAttribute);
    }
    return result;
  }

  @Override
  public void setAttribute(AttributeType aAttribute, String aValue) {
    switch (aAttribute) {
      case FILE_NAME:
        mAuiFileName = aValue;
        mHasAuiFileName = true;
        break;
      case NAME:
        mAuiName = aValue;
        mHasAuiName = true;
        break;
      case TAG:
        mAuiTag = aValue;
        mHasAuiTag = true;
        break;
    }
    super.setAttribute(aAttribute, aValue);
  }

  public final String getAuiFileName() {
    return mAuiFileName;
  }

  public final String getAuiName() {
    return mAuiName;
  }

  public final String getAuiTag() {
    return mAuiTag;
  }

  public final boolean hasAuiFileName() {
    return mHasAuiFileName;
  }

  public final boolean hasAuiName() {
    return mHasAuiName;
  }

  public final boolean hasAuiTag() {
    return mHasAuiTag;
  }

  /**
   * Returns the first value found or null, trying, for style="math wide" on a node of type
   * FPaddingEdit: FPaddingEdit.math, FPaddingEdit.wide, .math, .wide, FPaddingEdit, then *. The
   * node passed in may be any node; only its type and STYLE attribute are read, while styles come
   * from this list's children.
   */
  public String getStyleAttribute(final AbstractNode node, final String attributeName) {
    //The type name of this node is used as a style name prefix and as a fallback style name
    final String nodeType = node.getType().getDvmName();
    // SimpleStringSplitter yields an empty piece for each extra space, which the isEmpty checks
    // below skip.
    final TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(' ');
    String value;
    //If this node has a style attribute, we will look up those attributes first
    //e.g. <FPaddingEdit name="FPaddingEdit1" style="math" width="10"/> will lookup FPaddingEdit.math then .math
    String nodeStyle = node.getAttribute(AttributeType.STYLE);
    // A null STYLE skips both token passes and goes straight to the type-name and wildcard
    // lookups.
    if (nodeStyle != null) {
      splitter.setString(nodeStyle);
      while (splitter.hasNext()) {
        //First check if it is a style for this specific node type (e.g. FPaddingEdit.math)
        String nodeStyleName = splitter.next();
        if (!nodeStyleName.isEmpty()) {
          nodeStyleName = nodeType + "." + nodeStyleName;
          value = getStyleAttributeValue(nodeStyleName, attributeName);
          if (value != null) {
            return value;
          }
        }
      }

      //If not, check if there is a generic style (e.g. .math)
      splitter.setString(node.getAttribute(AttributeType.STYLE));
      while (splitter.hasNext()) {
        String nodeStyleName = splitter.next();
        if (!nodeStyleName.isEmpty()) {
          nodeStyleName = "." + nodeStyleName;
          value = getStyleAttributeValue(nodeStyleName, attributeName);
          if (value != null) {
            return value;
          }
        }
      }
    }

    // The bare type name comes before the * style, so a type-wide setting overrides the global
    // one.
    value = getStyleAttributeValue(nodeType, attributeName);
    if(value == null) {
      value = getStyleAttributeValue("*", attributeName);
      if (value == null) {
        value = null;
      }
    }
    return value;
  }

  private String getStyleAttributeValue(final String styleName, final String attributeName) {
    // Children are scanned in getChildren order; when several StyleNodes share a name, one lacking
    // the attribute is passed over and a later one with it still matches.
    for (final StyleNode styleNodeForThisType : getChildren(StyleNode.class)) {
      // The match is exact and case-sensitive, so "FPaddingEdit.math" does not match
      // "fpaddingedit.math".
      if (styleNodeForThisType.getAuiName().equals(styleName)) {
        String value = styleNodeForThisType.getStyleAttribute(attributeName);
        if (value != null) {
          return value;
        }
      }
    }
    return null;
  }
}
