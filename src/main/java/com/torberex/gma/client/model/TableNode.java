/*
 * Holds the client-side state of a table element of the application tree. Each supported attribute
 * arrives as a string through setAttribute, is parsed into a typed field and marked present in a
 * matching has-flag, and is turned back into text by getAttribute. When the node is added, onAdded
 * picks a full-screen or inline table controller, unless the table sits in a navigator window, in
 * which case no controller is created and later controller calls are skipped. The double-click
 * attribute doubles as the table's action. Row-bound actions are collected from a child actions
 * node and filtered against the activity's back action and each action's visibility settings.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.AbstractTableController;
import com.torberex.gma.client.controllers.TableFullScreenController;
import com.torberex.gma.client.controllers.TableInlineController;

import java.util.ArrayList;

/**
 * Acts as a layoutable node, through its size, position and layout-flag methods, and as an action
 * node whose action is the double-click attribute.
 */
public final class TableNode extends AbstractNode implements ILayoutableNode, IActionNode {
  /**
   * Passes the application, id and parent straight to the base node. Every attribute starts at its
   * field default with its has-flag false, and no controller exists until onAdded runs.
   */
  public TableNode(Application application, int id, AbstractNode parent) {
    super(application, id, parent);
  }

  @Override public final NodeType getType() { return NodeType.TABLE; }
  /**
   * Returns the shared static list below, whose order follows the switch cases in the three
   * attribute methods.
   */
  @Override public AttributeType[] getAttributeTypes() { return mAttributeTypes; }
  /**
   * Reports whether an attribute has been set on this node, not whether it differs from its
   * default. Types this class does not handle fall through to the base class.
   */
  @Override public final boolean hasAttribute(AttributeType attributeType) {
    boolean hasAttribute;
    switch(attributeType) {
      case ACTION_ACTIVE: hasAttribute = mHasAuiActionActive; break;
      case ACTION_ID_REF: hasAttribute = mHasAuiActionIdRef; break;
      case ACTIVE: hasAttribute = mHasAuiActive; break;
      case AGGREGATE_TEXT: hasAttribute = mHasAuiAggregateText; break;
      case BUFFER_SIZE: hasAttribute = mHasAuiBufferSize; break;
      case COMMENT: hasAttribute = mHasAuiComment; break;
      case CURRENT_COLUMN: hasAttribute = mHasAuiCurrentColumn; break;
      case CURRENT_ROW: hasAttribute = mHasAuiCurrentRow; break;
      case DIALOG_TYPE: hasAttribute = mHasAuiDialogType; break;
      case DOUBLE_CLICK: hasAttribute = mHasAuiDoubleClick; break;
      case EXPANDED_COLUMN: hasAttribute = mHasAuiExpandedColumn; break;
      case FILTER: hasAttribute = mHasAuiFilter; break;
      case NO_FILTER: hasAttribute = mHasAuiNoFilter; break;
      case FONT_PITCH: hasAttribute = mHasAuiFontPitch; break;
      case GRID_HEIGHT: hasAttribute = mHasAuiGridHeight; break;
      case GRID_WIDTH: hasAttribute = mHasAuiGridWidth; break;
      case HEIGHT: hasAttribute = mHasAuiHeight; break;
      case HIDDEN: hasAttribute = mHasAuiHidden; break;
      case ID_COLUMN: hasAttribute = mHasAuiIdColumn; break;
      case IMAGE_COLLAPSED: hasAttribute = mHasAuiImageCollapsed; break;
      case IMAGE_EXPANDED: hasAttribute = mHasAuiImageExpanded; break;
      case IMAGE_LEAF: hasAttribute = mHasAuiImageLeaf; break;
      case IS_NODE_COLUMN: hasAttribute = mHasAuiIsNodeColumn; break;
      case IS_TREE: hasAttribute = mHasAuiIsTree; break;
      case MULTI_ROW_SELECTION: hasAttribute = mHasAuiMultiRowSelection; break;
      case NAME: hasAttribute = mHasAuiName; break;
      case OFFSET: hasAttribute = mHasAuiOffset; break;
      case PAGE_SIZE: hasAttribute = mHasAuiPageSize; break;
      case PARENT_ID_COLUMN: hasAttribute = mHasAuiParentIdColumn; break;
      case POS_X: hasAttribute = mHasAuiPosX; break;
      case POS_Y: hasAttribute = mHasAuiPosY; break;
      case SAMPLE: hasAttribute = mHasAuiSample; break;
      case SIZE: hasAttribute = mHasAuiSize; break;
      case SORT_COLUMN: hasAttribute = mHasAuiSortColumn; break;
      case SORT_TYPE: hasAttribute = mHasAuiSortType; break;
      case STYLE: hasAttribute = mHasAuiStyle; break;
      case TAB_NAME: hasAttribute = mHasAuiTabName; break;
      case TAG: hasAttribute = mHasAuiTag; break;
      case TEXT: hasAttribute = mHasAuiText; break;
      case UNHIDABLE_COLUMNS: hasAttribute = mHasAuiUnhidableColumns; break;
      case UNMOVABLE_COLUMNS: hasAttribute = mHasAuiUnmovableColumns; break;
      case UNSIZABLE_COLUMNS: hasAttribute = mHasAuiUnsizableColumns; break;
      case UNSORTABLE_COLUMNS: hasAttribute = mHasAuiUnsortableColumns; break;
      case WANT_FIXED_PAGE_SIZE: hasAttribute = mHasAuiWantFixedPageSize; break;
      case WIDTH: hasAttribute = mHasAuiWidth; break;
      default: hasAttribute = super.hasAttribute(attributeType);
    }
    return hasAttribute;
  }

  /**
   * Renders the stored field as text even when the attribute was never set, so an unset
   * ACTION_ID_REF yields "-1" and an unset ACTIVE yields "0". Callers that must tell defaults from
   * real values should check hasAttribute first. Booleans become "1" or "0", integers their
   * decimal form, and enums their DVM name.
   */
  @Override public final String getAttribute(AttributeType attributeType) {
    String attribute;
    switch(attributeType) {
      case ACTION_ACTIVE: attribute = mAuiActionActive ? "1" : "0"; break;
      case ACTION_ID_REF: attribute = Integer.toString(mAuiActionIdRef); break;
      case ACTIVE: attribute = mAuiActive ? "1" : "0"; break;
      case AGGREGATE_TEXT: attribute = mAuiAggregateText; break;
      case BUFFER_SIZE: attribute = Integer.toString(mAuiBufferSize); break;
      case COMMENT: attribute = mAuiComment; break;
      case CURRENT_COLUMN: attribute = Integer.toString(mAuiCurrentColumn); break;
      case CURRENT_ROW: attribute = Integer.toString(mAuiCurrentRow); break;
      // Enum attributes are written back with the DVM name form that setAttribute reads through
      // fromDvmName.
      case DIALOG_TYPE: attribute = mAuiDialogType.getDvmName(); break;
      case DOUBLE_CLICK: attribute = mAuiDoubleClick; break;
      case EXPANDED_COLUMN: attribute = mAuiExpandedColumn; break;
      case FILTER: attribute = mAuiFilter; break;
      case NO_FILTER: attribute = mAuiNoFilter ? "1" : "0"; break;
      case FONT_PITCH: attribute = mAuiFontPitch.getDvmName(); break;
      case GRID_HEIGHT: attribute = Integer.toString(mAuiGridHeight); break;
      case GRID_WIDTH: attribute = Integer.toString(mAuiGridWidth); break;
      // Sizes are rendered with their own toString rather than a DVM name.
      case HEIGHT: attribute = mAuiHeight.toString(); break;
      case HIDDEN: attribute = mAuiHidden.getDvmName(); break;
      case ID_COLUMN: attribute = mAuiIdColumn; break;
      case IMAGE_COLLAPSED: attribute = mAuiImageCollapsed; break;
      case IMAGE_EXPANDED: attribute = mAuiImageExpanded; break;
      case IMAGE_LEAF: attribute = mAuiImageLeaf; break;
      case IS_NODE_COLUMN: attribute = mAuiIsNodeColumn; break;
      case IS_TREE: attribute = mAuiIsTree ? "1" : "0"; break;
      case MULTI_ROW_SELECTION: attribute = mAuiMultiRowSelection ? "1" : "0"; break;
      case NAME: attribute = mAuiName; break;
      case OFFSET: attribute = Integer.toString(mAuiOffset); break;
      case PAGE_SIZE: attribute = Integer.toString(mAuiPageSize); break;
      case PARENT_ID_COLUMN: attribute = mAuiParentIdColumn; break;
      case POS_X: attribute = Integer.toString(mAuiPosX); break;
      case POS_Y: attribute = Integer.toString(mAuiPosY); break;
      case SAMPLE: attribute = mAuiSample; break;
      case SIZE: attribute = Integer.toString(mAuiSize); break;
      case SORT_COLUMN: attribute = Integer.toString(mAuiSortColumn); break;
      case SORT_TYPE: attribute = mAuiSortType.getDvmName(); break;
      case STYLE: attribute = mAuiStyle; break;
      case TAB_NAME: attribute = mAuiTabName; break;
      case TAG: attribute = mAuiTag; break;
      case TEXT: attribute = mAuiText; break;
      case UNHIDABLE_COLUMNS: attribute = mAuiUnhidableColumns ? "1" : "0"; break;
      case UNMOVABLE_COLUMNS: attribute = mAuiUnmovableColumns ? "1" : "0"; break;
      case UNSIZABLE_COLUMNS: attribute = mAuiUnsizableColumns ? "1" : "0"; break;
      case UNSORTABLE_COLUMNS: attribute = mAuiUnsortableColumns ? "1" : "0"; break;
      case WANT_FIXED_PAGE_SIZE: attribute = mAuiWantFixedPageSize ? "1" : "0"; break;
      case WIDTH: attribute = mAuiWidth.toString(); break;
      default: attribute = super.getAttribute(attributeType);
    }
    return attribute;
  }

  /**
   * Parses the text into the typed field and then raises the matching has-flag. Boolean attributes
   * treat any nonzero integer as true, so "2" and "-1" both give true and "0" gives false. A
   * non-numeric value for an integer or boolean attribute makes Integer.parseInt throw
   * NumberFormatException before the flag is set or the base class is called, leaving the old
   * value in place.
   */
  @Override public void setAttribute(AttributeType attributeType, String value) {
    switch(attributeType) {
      case ACTION_ACTIVE: mAuiActionActive = Integer.parseInt(value) != 0; mHasAuiActionActive = true; break;
      case ACTION_ID_REF: mAuiActionIdRef = Integer.parseInt(value); mHasAuiActionIdRef = true; break;
      case ACTIVE: mAuiActive = Integer.parseInt(value) != 0; mHasAuiActive = true; break;
      case AGGREGATE_TEXT: mAuiAggregateText = value; mHasAuiAggregateText = true; break;
      case BUFFER_SIZE: mAuiBufferSize = Integer.parseInt(value); mHasAuiBufferSize = true; break;
      case COMMENT: mAuiComment = value; mHasAuiComment = true; break;
      case CURRENT_COLUMN: mAuiCurrentColumn = Integer.parseInt(value); mHasAuiCurrentColumn = true; break;
      case CURRENT_ROW: mAuiCurrentRow = Integer.parseInt(value); mHasAuiCurrentRow = true; break;
      case DIALOG_TYPE: mAuiDialogType = DialogType.fromDvmName(value); mHasAuiDialogType = true; break;
      case DOUBLE_CLICK: mAuiDoubleClick = value; mHasAuiDoubleClick = true; break;
      case EXPANDED_COLUMN: mAuiExpandedColumn = value; mHasAuiExpandedColumn = true; break;
      case FILTER: mAuiFilter = value; mHasAuiFilter = true; break;
      case NO_FILTER: mAuiNoFilter = Integer.parseInt(value) != 0; mHasAuiNoFilter = true; break;
      case FONT_PITCH: mAuiFontPitch = FontPitch.fromDvmName(value); mHasAuiFontPitch = true; break;
      case GRID_HEIGHT: mAuiGridHeight = Integer.parseInt(value); mHasAuiGridHeight = true; break;
      case GRID_WIDTH: mAuiGridWidth = Integer.parseInt(value); mHasAuiGridWidth = true; break;
      // Each call builds a new SizeAttribute from the text rather than updating the existing one.
      case HEIGHT: mAuiHeight = new SizeAttribute(value); mHasAuiHeight = true; break;
      case HIDDEN: mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;
      case ID_COLUMN: mAuiIdColumn = value; mHasAuiIdColumn = true; break;
      case IMAGE_COLLAPSED: mAuiImageCollapsed = value; mHasAuiImageCollapsed = true; break;
      case IMAGE_EXPANDED: mAuiImageExpanded = value; mHasAuiImageExpanded = true; break;
      case IMAGE_LEAF: mAuiImageLeaf = value; mHasAuiImageLeaf = true; break;
      case IS_NODE_COLUMN: mAuiIsNodeColumn = value; mHasAuiIsNodeColumn = true; break;
      case IS_TREE: mAuiIsTree = Integer.parseInt(value) != 0; mHasAuiIsTree = true; break;
      case MULTI_ROW_SELECTION: mAuiMultiRowSelection = Integer.parseInt(value) != 0; mHasAuiMultiRowSelection = true; break;
      case NAME: mAuiName = value; mHasAuiName = true; break;
      case OFFSET: mAuiOffset = Integer.parseInt(value); mHasAuiOffset = true; break;
      case PAGE_SIZE: mAuiPageSize = Integer.parseInt(value); mHasAuiPageSize = true; break;
      case PARENT_ID_COLUMN: mAuiParentIdColumn = value; mHasAuiParentIdColumn = true; break;
      case POS_X: mAuiPosX = Integer.parseInt(value); mHasAuiPosX = true; break;
      case POS_Y: mAuiPosY = Integer.parseInt(value); mHasAuiPosY = true; break;
      case SAMPLE: mAuiSample = value; mHasAuiSample = true; break;
      case SIZE: mAuiSize = Integer.parseInt(value); mHasAuiSize = true; break;
      case SORT_COLUMN: mAuiSortColumn = Integer.parseInt(value); mHasAuiSortColumn = true; break;
      case SORT_TYPE: mAuiSortType = SortType.fromDvmName(value); mHasAuiSortType = true; break;
      case STYLE: mAuiStyle = value; mHasAuiStyle = true; break;
      case TAB_NAME: mAuiTabName = value; mHasAuiTabName = true; break;
      case TAG: mAuiTag = value; mHasAuiTag = true; break;
      case TEXT: mAuiText = value; mHasAuiText = true; break;
      case UNHIDABLE_COLUMNS: mAuiUnhidableColumns = Integer.parseInt(value) != 0; mHasAuiUnhidableColumns = true; break;
      case UNMOVABLE_COLUMNS: mAuiUnmovableColumns = Integer.parseInt(value) != 0; mHasAuiUnmovableColumns = true; break;
      case UNSIZABLE_COLUMNS: mAuiUnsizableColumns = Integer.parseInt(value) != 0; mHasAuiUnsizableColumns = true; break;
      case UNSORTABLE_COLUMNS: mAuiUnsortableColumns = Integer.parseInt(value) != 0; mHasAuiUnsortableColumns = true; break;
      case WANT_FIXED_PAGE_SIZE: mAuiWantFixedPageSize = Integer.parseInt(value) != 0; mHasAuiWantFixedPageSize = true; break;
      case WIDTH: mAuiWidth = new SizeAttribute(value); mHasAuiWidth = true; break;
      // Types not listed here are left entirely to the base class.
      default: break;
    }
    // Runs for every attribute, including those handled above, so the base class sees each value
    // after this node's own fields are already updated.
    super.setAttribute(attributeType, value);
  }

  /**
   * These accessors return the stored value or its default. Pair each with the matching has-method
   * to know whether the value actually came from setAttribute.
   */
  public final boolean isAuiActionActive() { return mAuiActionActive; }
  public final int getAuiActionIdRef() { return mAuiActionIdRef; }
  public final boolean isAuiActive() { return mAuiActive; }
  public final String getAuiAggregateText() { return mAuiAggregateText; }
  public final int getAuiBufferSize() { return mAuiBufferSize; }
  public final String getAuiComment() { return mAuiComment; }
  public final int getAuiCurrentColumn() { return mAuiCurrentColumn; }
  public final int getAuiCurrentRow() { return mAuiCurrentRow; }
  public final DialogType getAuiDialogType() { return mAuiDialogType; }
  public final String getAuiDoubleClick() { return mAuiDoubleClick; }
  public final String getAuiExpandedColumn() { return mAuiExpandedColumn; }
  public final String getAuiFilter() { return mAuiFilter; }
  public final boolean isAuiNoFilter() { return mAuiNoFilter; }

  /**
   * The getters marked as overrides from here on implement interface methods; the unmarked ones
   * are specific to this class.
   */
  @Override public final FontPitch getAuiFontPitch() { return mAuiFontPitch; }
  @Override public final int getAuiGridHeight() { return mAuiGridHeight; }
  @Override public final int getAuiGridWidth() { return mAuiGridWidth; }
  @Override public final SizeAttribute getAuiHeight() { return mAuiHeight; }
  public final Visibility getAuiHidden() { return mAuiHidden; }
  public final String getAuiIdColumn() { return mAuiIdColumn; }
  public final String getAuiImageCollapsed() { return mAuiImageCollapsed; }
  public final String getAuiImageExpanded() { return mAuiImageExpanded; }
  public final String getAuiImageLeaf() { return mAuiImageLeaf; }
  public final String getAuiIsNodeColumn() { return mAuiIsNodeColumn; }
  public final boolean isAuiIsTree() { return mAuiIsTree; }
  public final boolean isAuiMultiRowSelection() { return mAuiMultiRowSelection; }
  public final String getAuiName() { return mAuiName; }
  public final int getAuiOffset() { return mAuiOffset; }
  public final int getAuiPageSize() { return mAuiPageSize; }
  public final String getAuiParentIdColumn() { return mAuiParentIdColumn; }
  @Override public final int getAuiPosX() { return mAuiPosX; }
  @Override public final int getAuiPosY() { return mAuiPosY; }
  public final String getAuiSample() { return mAuiSample; }
  public final int getAuiSize() { return mAuiSize; }
  public final int getAuiSortColumn() { return mAuiSortColumn; }
  public final SortType getAuiSortType() { return mAuiSortType; }
  public final String getAuiStyle() { return mAuiStyle; }
  public final String getAuiTabName() { return mAuiTabName; }
  public final String getAuiTag() { return mAuiTag; }
  public final String getAuiText() { return mAuiText; }
  public final boolean isAuiUnhidableColumns() { return mAuiUnhidableColumns; }
  public final boolean isAuiUnmovableColumns() { return mAuiUnmovableColumns; }
  public final boolean isAuiUnsizableColumns() { return mAuiUnsizableColumns; }
  public final boolean isAuiUnsortableColumns() { return mAuiUnsortableColumns; }
  public final boolean isAuiWantFixedPageSize() { return mAuiWantFixedPageSize; }
  @Override public final SizeAttribute getAuiWidth() { return mAuiWidth; }

  /**
   * Each has-method mirrors hasAttribute for a single type and stays false until the matching
   * setAttribute case runs. Nothing in this class ever clears a flag.
   */
  public final boolean hasAuiActionActive() { return mHasAuiActionActive; }
  public final boolean hasAuiActionIdRef() { return mHasAuiActionIdRef; }
  public final boolean hasAuiActive() { return mHasAuiActive; }
  public final boolean hasAuiAggregateText() { return mHasAuiAggregateText; }
  public final boolean hasAuiBufferSize() { return mHasAuiBufferSize; }
  public final boolean hasAuiComment() { return mHasAuiComment; }
  public final boolean hasAuiCurrentColumn() { return mHasAuiCurrentColumn; }
  public final boolean hasAuiCurrentRow() { return mHasAuiCurrentRow; }
  public final boolean hasAuiDialogType() { return mHasAuiDialogType; }
  public final boolean hasAuiDoubleClick() { return mHasAuiDoubleClick; }
  public final boolean hasAuiExpandedColumn() { return mHasAuiExpandedColumn; }
  public final boolean hasAuiFilter() { return mHasAuiFilter; }
  public final boolean hasAuiNoFilter() { return mHasAuiNoFilter; }

  @Override public final boolean hasAuiFontPitch() { return mHasAuiFontPitch; }
  @Override public final boolean hasAuiGridHeight() { return mHasAuiGridHeight; }
  @Override public final boolean hasAuiGridWidth() { return mHasAuiGridWidth; }
  @Override public final boolean hasAuiHeight() { return mHasAuiHeight; }
  public final boolean hasAuiHidden() { return mHasAuiHidden; }
  public final boolean hasAuiIdColumn() { return mHasAuiIdColumn; }
  public final boolean hasAuiImageCollapsed() { return mHasAuiImageCollapsed; }
  public final boolean hasAuiImageExpanded() { return mHasAuiImageExpanded; }
  public final boolean hasAuiImageLeaf() { return mHasAuiImageLeaf; }
  public final boolean hasAuiIsNodeColumn() { return mHasAuiIsNodeColumn; }
  public final boolean hasAuiIsTree() { return mHasAuiIsTree; }
  public final boolean hasAuiMultiRowSelection() { return mHasAuiMultiRowSelection; }
  public final boolean hasAuiName() { return mHasAuiName; }
  public final boolean hasAuiOffset() { return mHasAuiOffset; }
  public final boolean hasAuiPageSize() { return mHasAuiPageSize; }
  public final boolean hasAuiParentIdColumn() { return mHasAuiParentIdColumn; }
  @Override public final boolean hasAuiPosX() { return mHasAuiPosX; }
  @Override public final boolean hasAuiPosY() { return mHasAuiPosY; }
  public final boolean hasAuiSample() { return mHasAuiSample; }
  public final boolean hasAuiSize() { return mHasAuiSize; }
  public final boolean hasAuiSortColumn() { return mHasAuiSortColumn; }
  public final boolean hasAuiSortType() { return mHasAuiSortType; }
  public final boolean hasAuiStyle() { return mHasAuiStyle; }
  public final boolean hasAuiTabName() { return mHasAuiTabName; }
  public final boolean hasAuiTag() { return mHasAuiTag; }
  public final boolean hasAuiText() { return mHasAuiText; }
  public final boolean hasAuiUnhidableColumns() { return mHasAuiUnhidableColumns; }
  public final boolean hasAuiUnmovableColumns() { return mHasAuiUnmovableColumns; }
  public final boolean hasAuiUnsizableColumns() { return mHasAuiUnsizableColumns; }
  public final boolean hasAuiUnsortableColumns() { return mHasAuiUnsortableColumns; }
  public final boolean hasAuiWantFixedPageSize() { return mHasAuiWantFixedPageSize; }
  @Override public final boolean hasAuiWidth() { return mHasAuiWidth; }

  /**
   * Created in onAdded and not replaced anywhere in this class. It stays null for tables inside a
   * navigator window, so users of getController must handle null.
   */
  private AbstractTableController mController;

  /**
   * Reads ancestors and children, so those links must already be in place when this runs. The
   * controller choice is made once from isSingleLayoutableNode and the parent box, and a later
   * change to either does not switch the controller here.
   */
  @Override public final void onAdded() {
    WindowNode window = getAncestor(WindowNode.class);
    // A table with no window ancestor is treated like one in a regular window and still gets a
    // controller.
    if(window == null || window.getAuiWindowType() != WindowType.NAVIGATOR) {
      TreeInfoNode treeInfo = getFirstChild(TreeInfoNode.class);
      if(treeInfo != null) {
        // A tree-info child marks the table as a tree view, and the application is told this is
        // unsupported before any controller is chosen.
        getApplication().throwUnsupportedOperationException("TreeView");
      }
      
      // Use the full-screen controller when the table is alone or inside a split box.
      if(isSingleLayoutableNode() || isContainedInBoxSplitView()) {
        mController = new TableFullScreenController(this);
      }
      else {
        // Reached when the table neither stands alone nor sits in a split box.
        mController = new TableInlineController(this);
      }
    }
  }

  @Override public final AbstractTableController getController() { return mController; }
  
  /**
   * Reflects only the ACTION_ACTIVE attribute; the ACTIVE attribute plays no part here.
   */
  @Override public boolean isActionActive() {
    return mAuiActionActive;
  }
  
  /**
   * The double-click attribute is the action, so the table has an action name exactly when that
   * attribute has been set.
   */
  @Override public boolean hasActionName() {
    return mHasAuiDoubleClick;
  }

  /**
   * Strips everything up to and including the first period. For example, "dialog.accept" gives
   * "accept", "a.b.c" gives "b.c", and a value with no period is returned whole. With the
   * attribute unset, the empty default comes back as is.
   */
  @Override public String getActionName() {
    int period = mAuiDoubleClick.indexOf(".");
    return period != -1 ? mAuiDoubleClick.substring(period + 1) : mAuiDoubleClick;
  }

  /**
   * Returns the raw double-click value, prefix included, even though hasActionText reports no
   * text.
   */
  @Override public String getActionText() {
    return mAuiDoubleClick;
  }

  /**
   * Always false, whatever attributes are set.
   */
  @Override public boolean hasActionText() {
    return false;
  }

  /**
   * Depends only on whether the table is the single layoutable node. By contrast, onAdded also
   * picks the full-screen controller for a table in a split box.
   */
  @Override public boolean canTakeFullScreen() {
    return isSingleLayoutableNode();
  }

  /*** Returns the double-click action node if any. */
  public IActionNode getDoubleClickActionNode() {
    // Both conditions are needed: a set double-click with ACTION_ACTIVE false gives null, and so
    // does an active action with no double-click.
    return !hasAuiDoubleClick() || !isActionActive() ? null : this;
  }

  /*** Returns all table actions that should be bound to a row of the table, if any. */
  public Iterable<TableActionNode> getRowBoundActions() {
    // Always returns a list, which is empty when there is no actions child, the child is inactive,
    // or no action passes the filter.
    ArrayList<TableActionNode> actions = new ArrayList<TableActionNode>();
    // Only the first actions child is read; any further ones are ignored.
    TableActionsNode tableActions = getFirstChild(TableActionsNode.class);
    if(tableActions != null && tableActions.isAuiActive()) {
      for(TableActionNode action : tableActions.getChildren(TableActionNode.class)) {
        // The action id ref is resolved through the application and cast to ActionNode, so it must
        // name an action node.
        ActionNode actionNode = (ActionNode)(getApplication().getNode(action.getAuiActionIdRef()));
        // Keeps an action only if all of these hold: it is row-bound, it is neither the back
        // action nor set to never show, and it either has no hidden attribute or has it set to
        // visible.
        if(action.isAuiRowBound() && shouldActionsBeVisible(actionNode) && (!action.hasAuiHidden() || action.getAuiHidden() == Visibility.VISIBLE))
          actions.add(action);
      }
    }
    return actions;
  }
  
  private boolean shouldActionsBeVisible(ActionNode action) {
    // The back action is searched on the current activity for every action checked, so the result
    // follows whatever that search returns at the time.
    IActionNode backAction = getApplication().getActivity().searchBackAction();
    // Matches by name: the action is dropped when its name equals the back action's name. With no
    // back action, only the default-view check applies.
    return (backAction == null || !backAction.getActionName().equals(action.getAuiName()))
      && action.getAuiDefaultView() != ViewType.SHOW_NEVER;
  }
  
  /*** Gets a menu action by name. */
  public IMenuActionNode getActionNode(String name) {
    // Delegates to the enclosing window, so a table with no window ancestor returns null for any
    // name.
    WindowNode window = getAncestor(WindowNode.class);
    return window != null ? window.getActionNode(name) : null;
  }
  
  public void onSetTableColumnValueAttributes(TableColumnNode tableColumnNode, ValueNode valueNode,
      ArrayList<AttributeType> tableColumnAttributeTypes) {
    // The column, value and attribute list are ignored, so any column value change refreshes all
    // buffered values at once. Tables without a controller, such as those in a navigator window,
    // have no buffered values to refresh.
    if(mController != null) {
      mController.bufferedValuesUpdated();
    }
  }

  /**
   * Returns the same stored field as getAuiWidth. When unset, this is a SizeAttribute built with
   * no arguments.
   */
  @Override public final SizeAttribute getWidth() { return mAuiWidth; }

  @Override
  public SizeAttribute getHeight() {
    // Returns the same stored field as getAuiHeight, with the same no-argument default when unset.
    return mAuiHeight;
  }

  @Override
  public int getWidthLayoutFlags() {
    // The width flags are fixed: 2 combined with 0x10 always gives 0x12, or 18, whatever the
    // table's attributes.
    int flags = 2;
    return flags | 0x10;
  }

  @Override
  public int getHeightLayoutFlags() {
    // Height starts from 3 and gains 0x10 only when the table is the single layoutable node. That
    // gives 0x13 (19) when alone and 3 otherwise.
    int flags = 3;
    if(isSingleLayoutableNode()) {
      flags |= 0x10;
    }
    return flags;
  }

  @Override
  public int getMinimumWidth() {
    // Both minimum sizes are zero, so this node sets no lower bound of its own in either
    // direction.
    return 0;
  }

  @Override
  public int getMinimumHeight() {
    return 0;
  }
  
  /**
   * Checks if the table is contained in a box split view.
   * @return true if the table is in a box split view, false otherwise
   */
  public boolean isContainedInBoxSplitView() {
    AbstractNode parentNode = getParent();
    // Only a direct BoxNode parent counts; a split box further up the tree does not make this
    // true.
    return parentNode != null && parentNode instanceof BoxNode ? ((BoxNode)parentNode).isSplitView() : false;
  }
  
  public boolean isFilterEnabled() {
    // Filtering needs the table active and NO_FILTER unset or zero. For example, ACTIVE=1 with
    // NO_FILTER=0 gives true, while NO_FILTER=1 gives false even when the table is active.
    return !mAuiNoFilter && mAuiActive;
  }

  /**
   * Lists every type handled by the switches, in the same order. When a type is added,
   * hasAttribute, getAttribute and setAttribute must stay in step with this list.
   */
  private static final AttributeType[] mAttributeTypes = new AttributeType[] {
    AttributeType.ACTION_ACTIVE,
    AttributeType.ACTION_ID_REF,
    AttributeType.ACTIVE,
    AttributeType.AGGREGATE_TEXT,
    AttributeType.BUFFER_SIZE,
    AttributeType.COMMENT,
    AttributeType.CURRENT_COLUMN,
    AttributeType.CURRENT_ROW,
    AttributeType.DIALOG_TYPE,
    AttributeType.DOUBLE_CLICK,
    AttributeType.EXPANDED_COLUMN,
    AttributeType.FILTER,
    AttributeType.NO_FILTER,
    AttributeType.FONT_PITCH,
    AttributeType.GRID_HEIGHT,
    AttributeType.GRID_WIDTH,
    AttributeType.HEIGHT,
    AttributeType.HIDDEN,
    AttributeType.ID_COLUMN,
    AttributeType.IMAGE_COLLAPSED,
    AttributeType.IMAGE_EXPANDED,
    AttributeType.IMAGE_LEAF,
    AttributeType.IS_NODE_COLUMN,
    AttributeType.IS_TREE,
    AttributeType.MULTI_ROW_SELECTION,
    AttributeType.NAME,
    AttributeType.OFFSET,
    AttributeType.PAGE_SIZE,
    AttributeType.PARENT_ID_COLUMN,
    AttributeType.POS_X,
    AttributeType.POS_Y,
    AttributeType.SAMPLE,
    AttributeType.SIZE,
    AttributeType.SORT_COLUMN,
    AttributeType.SORT_TYPE,
    AttributeType.STYLE,
    AttributeType.TAB_NAME,
    AttributeType.TAG,
    AttributeType.TEXT,
    AttributeType.UNHIDABLE_COLUMNS,
    AttributeType.UNMOVABLE_COLUMNS,
    AttributeType.UNSIZABLE_COLUMNS,
    AttributeType.UNSORTABLE_COLUMNS,
    AttributeType.WANT_FIXED_PAGE_SIZE,
    AttributeType.WIDTH,
  };

  /**
   * These defaults are returned before any setAttribute call. The value -1 marks an unset action
   * id ref, current row and sort column, and both grid spans start at 1.
   */
  private boolean mAuiActionActive = false;
  private int mAuiActionIdRef = -1;
  private boolean mAuiActive = false;
  private String mAuiAggregateText = "";
  private int mAuiBufferSize = 0;
  private String mAuiComment = "";
  private int mAuiCurrentColumn = 0;
  private int mAuiCurrentRow = -1;
  private DialogType mAuiDialogType = DialogType.NONE;
  /**
   * Empty until set, so getActionName and getActionText return an empty string for a table without
   * a double-click action.
   */
  private String mAuiDoubleClick = "";
  private String mAuiExpandedColumn = "";
  private String mAuiFilter = "";
  private boolean mAuiNoFilter = false;
  private FontPitch mAuiFontPitch = FontPitch.DEFAULT;
  private int mAuiGridHeight = 1;
  private int mAuiGridWidth = 1;
  private SizeAttribute mAuiHeight = new SizeAttribute();
  private Visibility mAuiHidden = Visibility.VISIBLE;
  private String mAuiIdColumn = "";
  private String mAuiImageCollapsed = "";
  private String mAuiImageExpanded = "";
  private String mAuiImageLeaf = "";
  private String mAuiIsNodeColumn = "";
  private boolean mAuiIsTree = false;
  private boolean mAuiMultiRowSelection = false;
  private String mAuiName = "";
  private int mAuiOffset = 0;
  private int mAuiPageSize = 0;
  private String mAuiParentIdColumn = "";
  private int mAuiPosX = 0;
  private int mAuiPosY = 0;
  private String mAuiSample = "";
  private int mAuiSize = 0;
  private int mAuiSortColumn = -1;
  private SortType mAuiSortType = SortType.NONE;
  private String mAuiStyle = "";
  private String mAuiTabName = "";
  private String mAuiTag = "";
  private String mAuiText = "";
  private boolean mAuiUnhidableColumns = false;
  private boolean mAuiUnmovableColumns = false;
  private boolean mAuiUnsizableColumns = false;
  private boolean mAuiUnsortableColumns = false;
  private boolean mAuiWantFixedPageSize = false;
  private SizeAttribute mAuiWidth = new SizeAttribute();

  /**
   * Presence flags, one per attribute, raised only by setAttribute and read by hasAttribute and
   * the has-methods.
   */
  private boolean mHasAuiActionActive = false;
  private boolean mHasAuiActive = false;
  private boolean mHasAuiActionIdRef = false;
  private boolean mHasAuiAggregateText = false;
  private boolean mHasAuiBufferSize = false;
  private boolean mHasAuiComment = false;
  private boolean mHasAuiCurrentColumn = false;
  private boolean mHasAuiCurrentRow = false;
  private boolean mHasAuiDialogType = false;
  private boolean mHasAuiDoubleClick = false;
  private boolean mHasAuiExpandedColumn = false;
  private boolean mHasAuiFilter = false;
  private boolean mHasAuiNoFilter = false;
  private boolean mHasAuiFontPitch = false;
  private boolean mHasAuiGridHeight = false;
  private boolean mHasAuiGridWidth = false;
  private boolean mHasAuiHeight = false;
  private boolean mHasAuiHidden = false;
  private boolean mHasAuiIdColumn = false;
  private boolean mHasAuiImageCollapsed = false;
  private boolean mHasAuiImageExpanded = false;
  private boolean mHasAuiImageLeaf = false;
  private boolean mHasAuiIsNodeColumn = false;
  private boolean mHasAuiIsTree = false;
  private boolean mHasAuiMultiRowSelection = false;
  private boolean mHasAuiName = false;
  private boolean mHasAuiOffset = false;
  private boolean mHasAuiPageSize = false;
  private boolean mHasAuiParentIdColumn = false;
  private boolean mHasAuiPosX = false;
  private boolean mHasAuiPosY = false;
  private boolean mHasAuiSample = false;
  private boolean mHasAuiSize = false;
  private boolean mHasAuiSortColumn = false;
  private boolean mHasAuiSortType = false;
  private boolean mHasAuiStyle = false;
  private boolean mHasAuiTabName = false;
  private boolean mHasAuiTag = false;
  private boolean mHasAuiText = false;
  private boolean mHasAuiUnhidableColumns = false;
  private boolean mHasAuiUnmovableColumns = false;
  private boolean mHasAuiUnsizableColumns = false;
  private boolean mHasAuiUnsortableColumns = false;
  private boolean mHasAuiWantFixedPageSize = false;
  private boolean mHasAuiWidth = false;
}
