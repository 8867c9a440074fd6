/*
 * Models a client-side tree of user-interface nodes. Each node holds its application, a numeric
 * reference, a fixed parent and an ordered list of children, and it registers each child with the
 * application as it attaches. A factory maps each NodeType to a concrete subclass, and the
 * constructor links the new node into its parent, so creating a node and attaching it happen in
 * one step. On top of the tree sit several services: lookups by class or controller type, style
 * resolution through the user interface's style list, Bundle save and restore, XML output and
 * layout helpers. Nested enums turn the DVM names and abbreviations into typed values, and
 * VariableType parses a type declaration string.
 */
package com.torberex.gma.client.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import com.torberex.gma.Log;
import com.torberex.gma.client.Application;
import com.torberex.gma.client.DvmEvents;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.util.Commons;
import com.torberex.gma.util.FilteredIterator;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * Subclasses supply getType and getAttributeTypes. To carry real state they also override
 * hasAttribute, getAttribute, setAttribute and getController. The base versions report no
 * attributes and no controller, so every controller notification in this class does nothing until
 * a subclass returns one.
 */
public abstract class AbstractNode implements INode {

    /**
     * Starting (negative) ID for nodes that are not created by the DVM.
     */
    public static final int INTERNAL_NODE_ID_START = -1000000;
    // Application
    private final Application mApplication;

    // IDs
    private final int mIdRef;

    // Parent
    private final AbstractNode mParent;

    // Children
    private ArrayList<AbstractNode> mChildren = new ArrayList<>();

    /**
     * Attachment happens inside the base constructor. The node is therefore added to the parent's
     * list and registered with the application before any subclass field initializer or
     * constructor body has run. A null parent leaves the node unattached and unregistered.
     */
    public AbstractNode(Application application, int idRef, AbstractNode parent) {
        mApplication = application;
        mIdRef = idRef;
        mParent = parent;

        if (parent != null) {
            mParent.addChild(this);
        }
    }

    /**
     * Picks the concrete subclass for a type. The new node attaches itself to parent through its
     * constructor, so the returned node is already a registered child. H_BOX and V_BOX both yield
     * a BoxNode, told apart only by the orientation passed in. A type with no case leaves the
     * result null, and a null type makes the switch throw NullPointerException.
     */
    public static AbstractNode createNode(NodeType type, Application app, int idRef, AbstractNode parent) {
        AbstractNode node = null;
        switch (type) {
            case ACTION:
                node = new ActionNode(app, idRef, parent);
                break;
            case ACTION_DEFAULT:
                node = new ActionDefaultNode(app, idRef, parent);
                break;
            case ACTION_DEFAULT_LIST:
                node = new ActionDefaultListNode(app, idRef, parent);
                break;
            case AGGREGATE:
                node = new AggregateNode(app, idRef, parent);
                break;
            case BUTTON:
                node = new ButtonNode(app, idRef, parent);
                break;
            case BUTTON_EDIT:
                node = new ButtonEditNode(app, idRef, parent);
                break;
            case CANVAS:
                node = new CanvasNode(app, idRef, parent);
                break;
            case CANVAS_ARC:
                node = new CanvasArcNode(app, idRef, parent);
                break;
            case CANVAS_CIRCLE:
                node = new CanvasCircleNode(app, idRef, parent);
                break;
            case CANVAS_LINE:
                node = new CanvasLineNode(app, idRef, parent);
                break;
            case CANVAS_OVAL:
                node = new CanvasOvalNode(app, idRef, parent);
                break;
            case CANVAS_POLYGON:
                node = new CanvasPolygonNode(app, idRef, parent);
                break;
            case CANVAS_RECTANGLE:
                node = new CanvasRectangleNode(app, idRef, parent);
                break;
            case CANVAS_TEXT:
                node = new CanvasTextNode(app, idRef, parent);
                break;
            case CHECK_BOX:
                node = new CheckBoxNode(app, idRef, parent);
                break;
            case COMBO_BOX:
                node = new ComboBoxNode(app, idRef, parent);
                break;
            case CONFIG:
                node = new ConfigNode(app, idRef, parent);
                break;
            case CONNECTION:
                node = new ConnectionNode(app, idRef, parent);
                break;
            case DATE_EDIT:
                node = new DateEditNode(app, idRef, parent);
                break;
            case DATE_TIME_EDIT:
                node = new DateTimeEditNode(app, idRef, parent);
                break;
            case DEFAULT_ACTIONS:
                node = new DefaultActionsNode(app, idRef, parent);
                break;
            case DIALOG:
                node = new DialogNode(app, idRef, parent);
                break;
            case DIALOG_EVENT:
                node = new DialogEventNode(app, idRef, parent);
                break;
            case DIALOG_INFO:
                node = new DialogInfoNode(app, idRef, parent);
                break;
            case DRAG_DROP_INFO:
                node = new DragDropInfoNode(app, idRef, parent);
                break;
            case EDIT:
                node = new EditNode(app, idRef, parent);
                break;
            case FIELD_INFO:
                node = new FieldInfoNode(app, idRef, parent);
                break;
            case FOLDER:
                node = new FolderNode(app, idRef, parent);
                break;
            case FORM:
                node = new FormNode(app, idRef, parent);
                break;
            case FORM_FIELD:
                node = new FormFieldNode(app, idRef, parent);
                break;
            case FUNCTION_CALL:
                node = new FunctionCallNode(app, idRef, parent);
                break;
            case FUNCTION_CALL_PARAMETER:
                node = new FunctionCallParameterNode(app, idRef, parent);
                break;
            case GRID:
                node = new GridNode(app, idRef, parent);
                break;
            case GROUP:
                node = new GroupNode(app, idRef, parent);
                break;
            case H_BOX:
                node = new BoxNode(app, idRef, parent, Orientation.HORIZONTAL);
                break;
            case H_LINE:
                node = new HLineNode(app, idRef, parent);
                break;
            case IDLE_ACTION:
                node = new IdleActionNode(app, idRef, parent);
                break;
            case IMAGE:
                node = new ImageNode(app, idRef, parent);
                break;
            case ITEM:
                node = new ItemNode(app, idRef, parent);
                break;
            case LABEL:
                node = new LabelNode(app, idRef, parent);
                break;
            case LINK:
                node = new LinkNode(app, idRef, parent);
                break;
            case MATRIX:
                node = new MatrixNode(app, idRef, parent);
                break;
            case MENU:
                node = new MenuNode(app, idRef, parent);
                break;
            case MENU_ACTION:
                node = new MenuActionNode(app, idRef, parent);
                break;
            case MESSAGE:
                node = new MessageNode(app, idRef, parent);
                break;
            case PAGE:
                node = new PageNode(app, idRef, parent);
                break;
            case PHANTOM_COLUMN:
                node = new PhantomColumnNode(app, idRef, parent);
                break;
            case PHANTOM_EDIT:
                node = new PhantomEditNode(app, idRef, parent);
                break;
            case PHANTOM_FORM_FIELD:
                node = new PhantomFormFieldNode(app, idRef, parent);
                break;
            case PHANTOM_MATRIX:
                node = new PhantomMatrixNode(app, idRef, parent);
                break;
            case PROGRESS_BAR:
                node = new ProgressBarNode(app, idRef, parent);
                break;
            case PROPERTY:
                node = new PropertyNode(app, idRef, parent);
                break;
            case PROPERTY_ARRAY:
                node = new PropertyArrayNode(app, idRef, parent);
                break;
            case PROPERTY_DICT:
                node = new PropertyDictNode(app, idRef, parent);
                break;
            case RADIO_GROUP:
                node = new RadioGroupNode(app, idRef, parent);
                break;
            case RECORD_VIEW:
                node = new RecordViewNode(app, idRef, parent);
                break;
            case RECTANGLE:
                node = new RectangleNode(app, idRef, parent);
                break;
            case ROW_INFO:
                node = new RowInfoNode(app, idRef, parent);
                break;
            case ROW_INFO_LIST:
                node = new RowInfoListNode(app, idRef, parent);
                break;
            case SCREEN:
                node = new ScreenNode(app, idRef, parent);
                break;
            case SCROLL_AREA:
                node = new ScrollAreaNode(app, idRef, parent);
                break;
            case SCROLL_GRID:
                node = new ScrollGridNode(app, idRef, parent);
                break;
            case SLIDER:
                node = new SliderNode(app, idRef, parent);
                break;
            case SPACER_ITEM:
                node = new SpacerItemNode(app, idRef, parent);
                break;
            case SPIN_EDIT:
                node = new SpinEditNode(app, idRef, parent);
                break;
            case START_MENU:
                node = new StartMenuNode(app, idRef, parent);
                break;
            case START_MENU_COMMAND:
                node = new StartMenuCommandNode(app, idRef, parent);
                break;
            case START_MENU_GROUP:
                node = new StartMenuGroupNode(app, idRef, parent);
                break;
            case START_MENU_SEPARATOR:
                node = new StartMenuSeparatorNode(app, idRef, parent);
                break;
            case STYLE:
                node = new StyleNode(app, idRef, parent);
                break;
            case STYLE_ATTRIBUTE:
                node = new StyleAttributeNode(app, idRef, parent);
                break;
            case STYLE_LIST:
                node = new StyleListNode(app, idRef, parent);
                break;
            case TABLE:
                node = new TableNode(app, idRef, parent);
                break;
            case TABLE_ACTION:
                node = new TableActionNode(app, idRef, parent);
                break;
            case TABLE_ACTIONS:
                node = new TableActionsNode(app, idRef, parent);
                break;
            case TABLE_COLUMN:
                node = new TableColumnNode(app, idRef, parent);
                break;
            case TEXT_EDIT:
                node = new TextEditNode(app, idRef, parent);
                break;
            case TIME_EDIT:
                node = new TimeEditNode(app, idRef, parent);
                break;
            case TOOL_BAR:
                node = new ToolBarNode(app, idRef, parent);
                break;
            case TOOL_BAR_ITEM:
                node = new ToolBarItemNode(app, idRef, parent);
                break;
            case TOOL_BAR_SEPARATOR:
                node = new ToolBarSeparatorNode(app, idRef, parent);
                break;
            case TOP_MENU:
                node = new TopMenuNode(app, idRef, parent);
                break;
            case TOP_MENU_COMMAND:
                node = new TopMenuCommandNode(app, idRef, parent);
                break;
            case TOP_MENU_GROUP:
                node = new TopMenuGroupNode(app, idRef, parent);
                break;
            case TOP_MENU_SEPARATOR:
                node = new TopMenuSeparatorNode(app, idRef, parent);
                break;
            case TREE_INFO:
                node = new TreeInfoNode(app, idRef, parent);
                break;
            case TREE_ITEM:
                node = new TreeItemNode(app, idRef, parent);
                break;
            case UNKNOWN:
                node = new UnknownNode(app, idRef, parent);
                break;
            case USER_INTERFACE:
                node = new UserInterfaceNode(app, idRef, parent);
                break;
            case V_BOX:
                node = new BoxNode(app, idRef, parent, Orientation.VERTICAL);
                break;
            case VALUE:
                node = new ValueNode(app, idRef, parent);
                break;
            case VALUE_LIST:
                node = new ValueListNode(app, idRef, parent);
                break;
            case WEB_COMPONENT:
                node = new WebComponentNode(app, idRef, parent);
                break;
            case WINDOW:
                node = new WindowNode(app, idRef, parent);
                break;
        }
        return node;
    }

    /**
     * Drives both serialized forms. toXml uses the type's full DVM name as the element tag, while
     * onSaveInstanceState stores the abbreviation as a child's _type.
     */
    public abstract NodeType getType();

    @Override
    public int getIdRef() {
        return mIdRef;
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public AbstractNode getParent() {
        return mParent;
    }

    @Override
    public <T> T getAncestor(Class<T> ancestorClass) {
        T ancestorNode = null;
        AbstractNode currentParent = mParent;
        while (ancestorNode == null && currentParent != null) {
            if (ancestorClass.isInstance(currentParent)) {
                ancestorNode = ancestorClass.cast(currentParent);
                break;
            }
            currentParent = currentParent.getParent();
        }
        return ancestorNode;
    }

    /**
     * Appends at the end and registers the child with this node's application. Duplicates are not
     * checked, so adding the same node twice lists it twice.
     */
    public final void addChild(AbstractNode child) {
        mChildren.add(child);
        mApplication.registerNode(child);
    }

    /**
     * Removes only the first occurrence, compared with equals, and unregisters the child. It does
     * not run onRemoved or visit the child's descendants; onRecursiveRemoved is the walk that
     * calls onRemoved across a whole subtree.
     */
    public final void removeChild(AbstractNode child) {
        mChildren.remove(child);
        mApplication.unregisterNode(child);
    }

    /**
     * Counts only direct children that are instances of the class, subclasses included. For
     * example, a parent holding one horizontal and one vertical BoxNode gives 2 for BoxNode.class.
     */
    public <T> int getChildCount(Class<T> node) {
        int indexToReturn = 0;
        for (AbstractNode iteratedNode : mChildren) {
            if (node.isInstance(iteratedNode)) {
                indexToReturn++;
            }
        }
        return indexToReturn;
    }

    public final int getChildCount() {
        return mChildren.size();
    }

    /**
     * Any index outside 0 to size minus 1 gives null instead of an exception, so callers must
     * check the result.
     */
    public final AbstractNode getChild(int index) {
        AbstractNode child = null;
        try {
            child = mChildren.get(index);
        } catch (IndexOutOfBoundsException e) {
        }
        return child;
    }

    /**
     * The index counts matching children only. With children A, B, A, where only the A nodes are
     * instances of the class, index 0 gives the first child, index 1 gives the third child, and
     * index 2 gives null.
     */
    public <T> T getChild(Class<T> node, int index) {
        T toReturn = null;
        int indexToReturn = 0;
        for (AbstractNode iteratedNode : mChildren) {
            if (!node.isInstance(iteratedNode)) {
                continue;
            }
            if (indexToReturn == index) {
                toReturn = node.cast(iteratedNode);
                break;
            }
            indexToReturn++;
        }
        return toReturn;
    }

    @Override
    public final <C> Iterable<AbstractNode> getChildrenWithControllerType(final Class<C> type) {
        Iterable<AbstractNode> iterable = new Iterable<AbstractNode>() {
            @Override
            public Iterator<AbstractNode> iterator() {
                return new FilteredIterator<>(mChildren.iterator(), new FilteredIterator.Filter() {
                    @Override
                    public boolean matches(Object o) {
                        AbstractController ctrl = ((AbstractNode) o).getController();
                        return type.isInstance(ctrl);
                    }
                });
            }
        };
        return iterable;
    }

    @Override
    public final <C> Iterable<AbstractNode> getDescendantsWithControllerType(Class<C> type) {
        ArrayList<AbstractNode> list = new ArrayList<>();
        populateDescendantsWithControllerType(type, list);
        return list;
    }

    /**
     * Recurses into every child whether or not it matched, so a match can sit below a node that
     * does not match.
     */
    private <C> void populateDescendantsWithControllerType(Class<C> type, ArrayList<AbstractNode> list) {
        for (AbstractNode child : getChildren()) {
            AbstractController ctrl = child.getController();
            if (type.isInstance(ctrl)) {
                list.add(child);
            }
            child.populateDescendantsWithControllerType(type, list);
        }
    }

    /**
     * Calls iterator() twice. This works because each call starts a fresh filtered iterator at the
     * first child, so next() returns the same first match that hasNext() found.
     */
    public final <C> AbstractNode getFirstChildWithControllerType(Class<C> type) {
        Iterable<AbstractNode> iterable = getChildrenWithControllerType(type);
        return iterable.iterator().hasNext() ? iterable.iterator().next() : null;
    }

    /**
     * Builds the full descendant list before taking its head, so the cost grows with the whole
     * subtree even when the first child matches.
     */
    public final <C> AbstractNode getFirstDescendantWithControllerType(Class<C> type) {
        Iterable<AbstractNode> iterable = getDescendantsWithControllerType(type);
        return iterable.iterator().hasNext() ? iterable.iterator().next() : null;
    }

    @Override
    public int getIndex() {
        if (mParent != null) {
            int index = 0;
            for (AbstractNode brother : mParent.mChildren) {
                if (brother == this) {
                    return index;
                }
                ++index;
            }
        }
        return -1;
    }

    @Override
    public int getSameTypeIndex() {
        if (mParent != null) {
            int index = 0;
            Class sameType = getClass();
            for (AbstractNode brother : mParent.mChildren) {
                if (sameType.isInstance(brother)) {
                    if (brother == this) {
                        return index;
                    }
                    ++index;
                }
            }
        }
        return -1;
    }

    @Override
    public final ArrayList<AbstractNode> getChildren() {
        return mChildren;
    }

    @Override
    public final <T> Iterable<T> getChildren(Class<T> type) {
        Iterable<T> iterable = new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return new FilteredIterator<>(mChildren.iterator(), new FilteredIterator.Filter() {
                    @Override
                    public boolean matches(Object o) {
                        return type.isInstance(o);
                    }
                });
            }
        };
        return iterable;
    }

    @Override
    public final ArrayList<AbstractNode> getDescendants() {
        ArrayList<AbstractNode> result = new ArrayList<>();
        populateDescendants(result);
        return result;
    }

    /**
     * A node is added before its own children are walked, which is what gives the pre-order.
     */
    private void populateDescendants(ArrayList<AbstractNode> list) {
        for (AbstractNode child : getChildren()) {
            list.add(child);
            child.populateDescendants(list);
        }
    }

    @Override
    public final <T> Iterable<T> getDescendants(final Class<T> type) {
        ArrayList<T> result = new ArrayList<>();
        populateDescendants(type, result);
        return result;
    }

    private <T> void populateDescendants(Class<T> type, ArrayList<T> list) {
        for (AbstractNode child : getChildren()) {
            if (type.isInstance(child)) {
                list.add(type.cast(child));
            }
            child.populateDescendants(type, list);
        }
    }

    @Override
    public final <T> T getFirstChild(final Class<T> type) {
        T result = null;
        for (AbstractNode child : mChildren) {
            if (type.isInstance(child)) {
                result = type.cast(child);
                break;
            }
        }
        return result;
    }

    @Override
    public final <T> T getLastChild(final Class<T> type) {
        T result = null;
        // Starting the iterator at size places it after the last element, so previous() yields
        // children from last to first and the first hit is the last matching child.
        ListIterator<AbstractNode> it = mChildren.listIterator(mChildren.size());
        while (it.hasPrevious()) {
            AbstractNode child = it.previous();
            if (type.isInstance(child)) {
                result = type.cast(child);
                break;
            }
        }
        return result;
    }

    /**
     * Builds the full filtered list first. The first match in pre-order can be a grandchild under
     * the first child, ahead of a matching second child.
     */
    public final <T> T getFirstDescendant(final Class<T> type) {
        Iterable<T> iterable = getDescendants(type);
        return iterable.iterator().hasNext() ? iterable.iterator().next() : null;
    }

    /**
     * Post-order: every descendant runs onRemoved before its ancestors. Inner nodes therefore
     * notify their controllers and unregister first, and this node does so last.
     */
    public final void onRecursiveRemoved() {
        for (AbstractNode child : mChildren) {
            child.onRecursiveRemoved();
        }
        onRemoved();
    }

    /**
     * Empty hook for subclasses. Nothing in this class calls it.
     */
    public void onAdded() {
    }

    /**
     * Notifies the controller, if there is one, and then unregisters this node from the
     * application. An override that skips the super call leaves the node registered.
     */
    public void onRemoved() {
        if (getController() != null) {
            getController().onRemoved();
        }

        getApplication().unregisterNode(this);
    }

    /**
     * Forwards the whole batch of changed attribute types to the controller. With no controller
     * the notification is dropped.
     */
    public void onSetAttributes(ArrayList<AttributeType> attributes) {
        if (getController() != null) {
            getController().onSetAttributes(attributes);
        }
    }

    @Override
    public boolean hasAttribute(AttributeType type) {
        return false;
    }

    @Override
    public String getAttribute(AttributeType type) {
        return null;
    }

    /**
     * Ignores the value in the base class. Restore applies values through the application's
     * setNodeAttribute rather than calling this method directly.
     */
    public void setAttribute(AttributeType type, String value) {
    }

    @Override
    public String getStyleAttributeString(String attribute) {
        String result = null;
        // All three must exist before any style is read: the application, its user interface node,
        // and a StyleListNode child of that node. If any one is missing the method returns null
        // without consulting the parents.
        if (mApplication != null && mApplication.getUserInterfaceNode() != null) {
            StyleListNode styleList = mApplication.getUserInterfaceNode().getFirstChild(StyleListNode.class);
            if (styleList != null) {
                result = styleList.getStyleAttribute(this, attribute);
                if (result == null && getParent() != null) {
                    result = getParent().getStyleAttributeString(attribute);
                }
            }
        }
        return result;
    }

    @Override
    public String getStyleAttributeString(String attribute, String defaultResult) {
        String result = defaultResult;
        if (mApplication != null && mApplication.getUserInterfaceNode() != null) {
            StyleListNode styleList = mApplication.getUserInterfaceNode().getFirstChild(StyleListNode.class);
            if (styleList != null) {
                String attr = styleList.getStyleAttribute(this, attribute);
                if (attr != null) {
                    result = attr;
                }
            }
        }
        return result;
    }

    @Override
    public int getStyleAttributeInt(String attribute, int defaultResult) {
        int result = defaultResult;
        String attr = getStyleAttributeString(attribute);
        if (attr != null) {
            result = Integer.parseInt(attr);
        }
        return result;
    }

    @Override
    public boolean getStyleAttributeBool(String attribute, boolean defaultResult) {
        boolean result = defaultResult;
        String attr = getStyleAttributeString(attribute);
        if (attr != null) {
            result = attr.toLowerCase(Locale.getDefault()).equals("true") || attr.toLowerCase(Locale.getDefault()).equals("yes") || attr.equals("1");
        }
        return result;

    }

    /**
     * Writes this node's present attributes into a "_aui" sub-bundle keyed by abbreviation, then
     * "_children" with the child count, then one bundle per child keyed "0", "1" and so on. Each
     * child bundle gets "_type" and "_idRef" before the child fills in its own entries, so the
     * subtree nests recursively. Controller state, if any, goes under "_controller" next to "_aui"
     * in the bundle passed in.
     */
    public void onSaveInstanceState(Bundle bundle) {
        Bundle auiBundle = new Bundle();
        for (AttributeType attribute : getAttributeTypes()) {
            if (hasAttribute(attribute)) {
                String attributeValue = getAttribute(attribute);
                auiBundle.putString(attribute.getDvmAbbrev(), attributeValue);
            }
        }
        auiBundle.putInt("_children", mChildren.size());
        int childIndex = 0;
        for (AbstractNode child : mChildren) {
            Bundle childBundle = new Bundle();
            // getDvmAbbrev falls back to the full name, for example "Connection", and
            // NodeType.fromDvmName accepts either spelling, so restore can map the stored string
            // back.
            childBundle.putString("_type", child.getType().getDvmAbbrev());
            childBundle.putInt("_idRef", child.getIdRef());
            child.onSaveInstanceState(childBundle);
            auiBundle.putBundle(Integer.toString(childIndex), childBundle);
            childIndex++;
        }
        bundle.putBundle("_aui", auiBundle);
        if (getController() != null) {
            Bundle controllerBundle = new Bundle();
            getController().onSaveInstanceState(controllerBundle);
            bundle.putBundle("_controller", controllerBundle);
        }
    }

    /**
     * Reverses onSaveInstanceState. Attributes found under "_aui" are applied through the
     * application's setNodeAttribute, then each saved child is recreated in index order through
     * the application's addNode and restored recursively. The bundle must contain "_aui": without
     * it getBundle returns null and the first access to it throws NullPointerException.
     */
    public void onRestoreInstanceState(Bundle bundle) {
        Bundle auiBundle = bundle.getBundle("_aui");
        for (AttributeType attribute : getAttributeTypes()) {
            String attributeValue = auiBundle.getString(attribute.getDvmAbbrev());
            if (attributeValue != null) {
                mApplication.setNodeAttribute(this, attribute, attributeValue);
            }
        }
        int childrenCount = auiBundle.getInt("_children");
        for (int childIndex = 0; childIndex < childrenCount; ++childIndex) {
            Bundle childBundle = auiBundle.getBundle(Integer.toString(childIndex));
            // A type string that is not recognised maps to UNKNOWN rather than failing.
            NodeType childType = NodeType.fromDvmName(childBundle.getString("_type"));
            int childIdRef = childBundle.getInt("_idRef");
            // The child's controller state was saved inside the child's own bundle, so it is read
            // from childBundle and not from bundle.
            AbstractNode child = mApplication.addNode(this, childType, childIdRef, childBundle.getBundle("_controller"));
            child.onRestoreInstanceState(childBundle);
        }
    }

    /**
     * Attribute types a subclass supports. Saving, restoring, resetting and XML output all iterate
     * this array, and its order fixes the order of attributes in the XML element.
     */
    public abstract AttributeType[] getAttributeTypes();

    @Override
    public AbstractController getController() {
        return null;
    }

    @Override
    public final void resetAttributes() {
        ArrayList<AttributeType> listAttributes = new ArrayList<>();

        for (AttributeType attributeType : getAttributeTypes()) {
            if (hasAttribute(attributeType)) {
                listAttributes.add(attributeType);
            }
        }
        if (!listAttributes.isEmpty()) {
            onSetAttributes(listAttributes);
        }
    }

    /**
     * Notifies the controller that a single attribute has been modified.
     */
    public void notifyAttributeChanged(AttributeType attributeType) {
        // Single-attribute counterpart of onSetAttributes, calling the controller's
        // onSetAttribute. It is dropped when there is no controller.
        if (getController() != null) {
            getController().onSetAttribute(attributeType);
        }
    }

    /**
     * Produces a document declared as utf-8 with standalone set to false, holding this node's
     * whole subtree. An IOException from setup, flush or close is logged and an empty string is
     * returned. Failures inside the recursive writer are caught and logged there, so they never
     * reach this catch.
     */
    public String toXml() {
        XmlSerializer serializer = Xml.newSerializer();
        try {
            StringWriter xml = new StringWriter();
            serializer.setOutput(xml);
            serializer.startDocument("utf-8", false);
            toXml(serializer);
            serializer.flush();
            xml.close();
            return xml.toString();
        } catch (IOException e) {
            Log.e("Unable to create an XML serializer", e);
            return "";
        }
    }

    /**
     * Writes one element named by the type's full DVM name. idRef comes first, then each present
     * attribute under its full name, not its abbreviation, in getAttributeTypes order, then the
     * child elements in list order. A childless node with reference 7 and no attributes becomes an
     * empty element carrying only idRef="7".
     */
    public void toXml(XmlSerializer serializer) {
        try {
            serializer.startTag(null, getType().getDvmName());
            serializer.attribute(null, "idRef", Integer.toString(mIdRef));
            for (AttributeType attrib : getAttributeTypes()) {
                if (hasAttribute(attrib)) {
                    serializer.attribute(null, attrib.getDvmName(), getAttribute(attrib));
                }
            }
            for (AbstractNode child : getChildren()) {
                child.toXml(serializer);
            }
            serializer.endTag(null, getType().getDvmName());
        } catch (IOException e) {
            Log.e("Unable to serialize a node", e);
        }
    }

    /**
     * These three hooks only forward to the controller, and nothing in this class calls them. The
     * code that changes the children decides when each one fires.
     */
    public void onChildrenUpdated() {
        if (getController() != null)
            getController().onChildrenUpdated();
    }

    public void onChildrenAdded() {
        if (getController() != null)
            getController().onChildrenAdded();
    }

    public void onChildrenRemoved() {
        if (getController() != null)
            getController().onChildrenRemoved();
    }

    /**
     * Depth-first search of the subtree below this node, excluding the node itself. Each child's
     * canTakeFullScreen is tested before the child's own descendants, and the search stops at the
     * first true. A leaf gives false.
     */
    public boolean containsFullScreenChild() {
        boolean returnedValue = false;
        for (AbstractNode node : getChildren()) {
            returnedValue = node.canTakeFullScreen();
            if (returnedValue) {
                break;
            } else {
                returnedValue = node.containsFullScreenChild();
            }
            if (returnedValue) {
                break;
            }
        }

        return returnedValue;
    }

    /**
     * False in the base class. Subclasses that override it are the nodes containsFullScreenChild
     * can find.
     */
    public boolean canTakeFullScreen() {
        return false;
    }

    /**
     * Decides whether this node is the only layoutable content within its page or, outside any
     * page, within its form. Layoutable nodes are gathered along the path up to that ancestor;
     * this node's own descendants are not gathered. Layout containers are then dropped, and the
     * result is true only when exactly this node remains.
     */
    public boolean isSingleLayoutableNode() {
        boolean result = false;
        ArrayList<AbstractNode> nodeList = new ArrayList<>();
        AbstractNode targetnode = getAncestor(PageNode.class);
        if (targetnode != null) {
            // The page's parent is cast to FolderNode, so any other parent type throws
            // ClassCastException. When the folder itself does not qualify, the answer is false
            // without gathering anything.
            FolderNode folder = (FolderNode) targetnode.getParent();
            if (folder.isSingleLayoutableNode()) {
                fillTypeNodesToTargetNode(this, this, ILayoutableNode.class, PageNode.class, nodeList);
            } else {
                return result;
            }
        } else {
            // The gathering needs an ancestor of the target class. The page branch has already
            // found a PageNode, but this branch relies on a FormNode ancestor existing: reaching a
            // root without one makes the climb call a method on a null parent.
            fillTypeNodesToTargetNode(this, this, ILayoutableNode.class, FormNode.class, nodeList);
        }

        // The loop walks a clone because removing from nodeList while iterating nodeList itself
        // would make the iterator throw ConcurrentModificationException.
        ArrayList<AbstractNode> tmpList = (ArrayList<AbstractNode>) nodeList.clone();
        ListIterator<AbstractNode> iterator = tmpList.listIterator();
        while (iterator.hasNext()) {
            AbstractNode node = iterator.next();
            // Layout containers do not count as layoutable content
            if (node instanceof FormNode || node instanceof BoxNode || node instanceof GridNode || node instanceof GroupNode) {
                nodeList.remove(node);
            }
        }
        // An empty list gives false. A list holding only this node gives true, and this node plus
        // one other layoutable non-container gives a size of 2 and false.
        result = (nodeList.size() == 1 && nodeList.get(0) == this);
        return result;
    }

    /**
     * Climbs from this node toward the nearest targetNode ancestor, which is never itself added.
     * At each level it adds every sibling, this node included, that is a typeNode, plus the
     * typeNode descendants of those siblings. The one branch skipped is the branch being climbed:
     * on the first call that is rootNode, excluded by identity, and on later calls lastNode's
     * parent is the current node, whose children were already covered one level down.
     */
    public <T, R> void fillTypeNodesToTargetNode(AbstractNode lastNode, AbstractNode rootNode, Class<T> typeNode, Class<R> targetNode, ArrayList<AbstractNode> nodesList) {
        // Trace for node E with sibling L under box B inside form F, with target FormNode. At E's
        // level the method adds L's typeNode descendants, then L and E if they are typeNodes. At
        // B's level B's subtree is skipped because E's parent is B, and B is added if it is a
        // typeNode. At F the climb stops.
        if (!targetNode.isInstance(this)) {
            for (AbstractNode node : getParent().getChildren()) {
                if (node != rootNode && lastNode != null && lastNode.getParent() != node) {
                    fillChildrenTypeNodes(node, typeNode, nodesList);
                }
                if (typeNode.isInstance(node)) {
                    nodesList.add(node);
                }
            }
            // Passing this as lastNode is what makes the next level skip this node's subtree. The
            // recursion ends only at a targetNode instance.
            getParent().fillTypeNodesToTargetNode(this, rootNode, typeNode, targetNode, nodesList);
        }
    }

    /**
     * Pre-order collection of every typeNode below node, with node itself excluded. The instance
     * it is called on plays no part; only the node argument is walked.
     */
    public <T> void fillChildrenTypeNodes(AbstractNode node, Class<T> typeNode, ArrayList<AbstractNode> nodesList) {
        for (AbstractNode childNode : node.getChildren()) {
            if (typeNode.isInstance(childNode)) {
                nodesList.add(childNode);
            }
            fillChildrenTypeNodes(childNode, typeNode, nodesList);
        }
    }

    /**
     * Combines layout flags of direct children only. A child that is an ILayoutableNode is read
     * directly, and a child that is an IValueContainerNode contributes its first ILayoutableNode
     * child. HORIZONTAL reads width flags, and any other orientation reads height flags.
     */
    protected int getDescendentFlexibleFlags(Orientation orientation) {
        int flags = 0;
        for (AbstractNode childNode : mChildren) {
            ILayoutableNode layoutableNode = null;
            if (childNode instanceof ILayoutableNode) {
                layoutableNode = (ILayoutableNode) childNode;
            } else {
                if (childNode instanceof IValueContainerNode) {
                    layoutableNode = childNode.getFirstChild(ILayoutableNode.class);
                }
            }
            // Children that are neither kind, and value containers with no layoutable child,
            // contribute nothing.
            if (layoutableNode != null) {
                int childFlag;
                if (orientation == Orientation.HORIZONTAL) {
                    childFlag = layoutableNode.getWidthLayoutFlags();
                } else {
                    childFlag = layoutableNode.getHeightLayoutFlags();
                }

                // 0x10 takes precedence over every other flag
                if ((childFlag & 0x10) != 0) {
                    return 0x10;
                }
                // Apart from the early return, only bit 0x20 accumulates and all other bits are
                // dropped. Child flags 0x20 and 0x01 give 0x20, child flags 0x20 and 0x30 hit the
                // early return and give 0x10, and no layoutable children give 0.
                if ((childFlag & 0x20) != 0) {
                    flags |= 0x20;
                }
            }
        }
        return flags;
    }

    /**
     * Finds the entry for this exact node, compared by identity, in the application's DvmEvents
     * added-node list and returns the controller state stored with it. The first match wins, and
     * the result is null when the node is not listed.
     */
    public Bundle getRestoreInstanceStateBundle() {
        Bundle returnedValue = null;
        for (DvmEvents.NodeData addedNode : getApplication().getDvmEvents().mAddedNodes) {
            if (addedNode.mNode == this) {
                returnedValue = addedNode.mControllerState;
                break;
            }
        }
        return returnedValue;
    }

    /**
     * Nearest proper ancestor whose hasAttribute reports the attribute, found by recursing one
     * parent at a time. This node's own attributes are not consulted, and the result is null when
     * no ancestor has the attribute.
     */
    public AbstractNode getFirstParentWithAttributeSet(AttributeType attribute) {
        AbstractNode node = null;
        AbstractNode parent = getParent();
        if (parent != null) {
            if (!parent.hasAttribute(attribute)) {
                node = parent.getFirstParentWithAttributeSet(attribute);
            } else {
                node = parent;
            }
        }
        return node;
    }

    /**
     * Each constant pairs a full name, used for XML tags and lookups, with an abbreviation, used
     * as the saved _type. Either one may be null.
     */
    public enum NodeType {
        /**
         * Has neither name and serves as the fallback for unrecognised strings. createNode still
         * builds an UnknownNode for it.
         */
        UNKNOWN(null, null),
        ACTION("Action", "A"),
        ACTION_DEFAULT("ActionDefault", "AD"),
        ACTION_DEFAULT_LIST("ActionDefaultList", "ADL"),
        AGGREGATE("Aggregate", "Ag"),
        /**
         * A push button triggering an action.
         */
        BUTTON("Button", "B"),
        /**
         * A button edit field.
         */
        BUTTON_EDIT("ButtonEdit", "BE"),
        /**
         * A canvas.
         */
        CANVAS("Canvas", "Cv"),
        /**
         * An arc within a canvas.
         */
        CANVAS_ARC("CanvasArc", "CA"),
        /**
         * A circle within a canvas.
         */
        CANVAS_CIRCLE("CanvasCircle", "CC"),
        /**
         * A line within a canvas.
         */
        CANVAS_LINE("CanvasLine", "CL"),
        /**
         * An oval within a canvas.
         */
        CANVAS_OVAL("CanvasOval", "CO"),
        /**
         * A polygon within a canvas.
         */
        CANVAS_POLYGON("CanvasPolygon", "CPo"),
        /**
         * A rectangle within a canvas.
         */
        CANVAS_RECTANGLE("CanvasRectangle", "CR"),
        /**
         * Some text within a canvas.
         */
        CANVAS_TEXT("CanvasText", "CT"),
        /**
         * A check box.
         */
        CHECK_BOX("CheckBox", "Ch"),
        /**
         * A combo box edit field.
         */
        COMBO_BOX("ComboBox", "Co"),
        CONFIG("Config", "Cfg"),
        /**
         * CONNECTION and DATE_TIME_EDIT have no abbreviation, so getDvmAbbrev, and with it the
         * saved _type, uses their full names.
         */
        CONNECTION("Connection", null),
        /**
         * A date edit field.
         */
        DATE_EDIT("DateEdit", "DE"),
        /**
         * A date-time edit field.
         */
        DATE_TIME_EDIT("DateTimeEdit", null),
        DEFAULT_ACTIONS("DefaultActions", "DA"),
        /**
         * A dialog.
         */
        DIALOG("Dialog", "D"),
        /**
         * A dialog event.
         */
        DIALOG_EVENT("DialogEvent", "DEv"),
        /**
         * Container of dialog events.
         */
        DIALOG_INFO("DialogInfo", "DI"),
        /**
         * Drag-and-drop information.
         */
        DRAG_DROP_INFO("DragDropInfo", "DDI"),
        /**
         * An edit field.
         */
        EDIT("Edit", "E"),
        /**
         * Field information.
         */
        FIELD_INFO("FieldInfo", "FI"),
        /**
         * Container of pages.
         */
        FOLDER("Folder", "Fl"),
        /**
         * A form.
         */
        FORM("Form", "F"),
        /**
         * A form field.
         */
        FORM_FIELD("FormField", "FF"),
        /**
         * A function call.
         */
        FUNCTION_CALL("FunctionCall", "FC"),
        /**
         * A parameter for a function call.
         */
        FUNCTION_CALL_PARAMETER("FunctionCallParameter", "FCP"),
        /**
         * A grid layout container.
         */
        GRID("Grid", "Gi"),
        GROUP("Group", "G"),
        /**
         * A horizontal box layout container.
         */
        H_BOX("HBox", "HB"),
        /**
         * A horizontal line.
         */
        H_LINE("HLine", "HL"),
        IDLE_ACTION("IdleAction", "IA"),
        /**
         * An image.
         */
        IMAGE("Image", "Img"),
        ITEM("Item", "I"),
        /**
         * A label.
         */
        LABEL("Label", "L"),
        /**
         * A link.
         */
        LINK("Link", "Li"),
        MATRIX("Matrix", "Ma"),
        /**
         * A menu.
         */
        MENU("Menu", "M"),
        MENU_ACTION("MenuAction", "MA"),
        /**
         * A message to be displayed.
         */
        MESSAGE("Message", "Msg"),
        /**
         * A page of a folder.
         */
        PAGE("Page", "P"),
        /**
         * A phantom table column.
         */
        PHANTOM_COLUMN("PhantomColumn", "PhC"),
        /**
         * A phantom edit field.
         */
        PHANTOM_EDIT("PhantomEdit", "PE"),
        /**
         * A phantom form field.
         */
        PHANTOM_FORM_FIELD("PhantomFormField", "PFF"),
        /**
         * A phantom matrix.
         */
        PHANTOM_MATRIX("PhantomMatrix", "PMa"),
        /**
         * A progress bar.
         */
        PROGRESS_BAR("ProgressBar", "PB"),
        /**
         * A property.
         */
        PROPERTY("Property", "Pr"),
        /**
         * An array of properties.
         */
        PROPERTY_ARRAY("PropertyArray", "PA"),
        /**
         * A dictionary of properties.
         */
        PROPERTY_DICT("PropertyDict", "PD"),
        /**
         * A radio group.
         */
        RADIO_GROUP("RadioGroup", "RG"),
        RECORD_VIEW("RecordView", "RV"),
        RECTANGLE("Rectangle", "Re"),
        ROW_INFO("RowInfo", "RI"),
        /**
         * Container of row infos.
         */
        ROW_INFO_LIST("RowInfoList", "RIL"),
        SCREEN("Screen", "Scr"),
        /**
         * A scrollable area container.
         */
        SCROLL_AREA("ScrollArea", "SAr"),
        /**
         * A scrollable grid container.
         */
        SCROLL_GRID("ScrollGrid", "SGi"),
        /**
         * A slider.
         */
        SLIDER("Slider", "Sli"),
        /**
         * A spacer.
         */
        SPACER_ITEM("SpacerItem", "SI"),
        /**
         * A spin edit field.
         */
        SPIN_EDIT("SpinEdit", "SE"),
        START_MENU("StartMenu", "SM"),
        START_MENU_COMMAND("StartMenuCommand", "SMC"),
        START_MENU_GROUP("StartMenuGroup", "SMG"),
        START_MENU_SEPARATOR("StartMenuSeparator", "SMS"),
        STYLE("Style", "S"),
        STYLE_ATTRIBUTE("StyleAttribute", "SA"),
        /**
         * Container for the styles.
         */
        STYLE_LIST("StyleList", "SL"),
        /**
         * A table.
         */
        TABLE("Table", "Ta"),
        TABLE_ACTION("TableAction", "RA"),
        TABLE_ACTIONS("TableActions", "RAs"),
        /**
         * A table column.
         */
        TABLE_COLUMN("TableColumn", "TC"),
        /**
         * A text edit field.
         */
        TEXT_EDIT("TextEdit", "TxE"),
        /**
         * A time edit field.
         */
        TIME_EDIT("TimeEdit", "TiE"),
        TOOL_BAR("ToolBar", "TB"),
        TOOL_BAR_ITEM("ToolBarItem", "TBI"),
        TOOL_BAR_SEPARATOR("ToolBarSeparator", "TBS"),
        TOP_MENU("TopMenu", "TM"),
        TOP_MENU_COMMAND("TopMenuCommand", "TMC"),
        TOP_MENU_GROUP("TopMenuGroup", "TMG"),
        TOP_MENU_SEPARATOR("TopMenuSeparator", "TMS"),
        TREE_INFO("TreeInfo", "TIn"),
        TREE_ITEM("TreeItem", "TIt"),
        USER_INTERFACE("UserInterface", "UI"),
        /**
         * A vertical box layout container.
         */
        V_BOX("VBox", "VB"),
        /**
         * A value.
         */
        VALUE("Value", "V"),
        /**
         * Container of Values.
         */
        VALUE_LIST("ValueList", "VL"),
        /**
         * A WebComponent.
         */
        WEB_COMPONENT("WebComponent", "WC"),
        /**
         * A Window.
         */
        WINDOW("Window", "W");

        /**
         * One map answers both spellings: each constant is stored under its full name and its
         * abbreviation, and null values are skipped. If a string were both one constant's name and
         * another's abbreviation, the later put in declaration order would win.
         */
        private static final HashMap<String, NodeType> mLookup = new HashMap<>();

        static {
            for (NodeType attr : NodeType.values()) {
                if (attr.mDvmName != null)
                    mLookup.put(attr.mDvmName, attr);
                if (attr.mDvmAbbrev != null)
                    mLookup.put(attr.mDvmAbbrev, attr);
            }
        }

        private final String mDvmName;
        private final String mDvmAbbrev;

        NodeType(String dvmName, String dvmAbrev) {
            mDvmName = dvmName;
            mDvmAbbrev = dvmAbrev;
        }

        /**
         * The match is exact and case-sensitive but accepts either spelling, so "Button" and "B"
         * both give BUTTON. Anything else, including null, gives UNKNOWN.
         */
        public static NodeType fromDvmName(String name) {
            NodeType type = mLookup.get(name);
            if (type == null) {
                type = UNKNOWN;
            }
            return type;
        }

        public final String getDvmName() {
            // UNKNOWN is written as "Unknown". Reading that string back misses the map and still
            // yields UNKNOWN, so the round trip holds.
            return (mDvmName == null ? "Unknown" : mDvmName);
        }

        public final String getDvmAbbrev() {
            // Falls back first to the full name and then to "Unknown", so CONNECTION gives
            // "Connection".
            return (mDvmAbbrev == null ? (mDvmName == null ? "Unknown" : mDvmName) : mDvmAbbrev);
        }
    }

    /**
     * Like most enums below, fromDvmName is an exact, case-sensitive map lookup that returns null,
     * not a default constant, for unknown or null input.
     */
    public enum AggregateType {
        SUM("sum"),

        AVERAGE("avg"),

        MINIMUM("min"),

        MAXIMUM("max"),

        COUNT("count"),

        PROGRAM("program");

        private static final HashMap<String, AggregateType> mLookup = new HashMap<>();

        static {
            for (AggregateType attr : AggregateType.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        AggregateType(String dvmName) {
            mDvmName = dvmName;
        }

        public static AggregateType fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum ScrollBars {
        NONE("none"),

        VERTICAL("vertical"),

        HORIZONTAL("horizontal"),

        BOTH("both");

        private static final HashMap<String, ScrollBars> mLookup = new HashMap<>();

        static {
            for (ScrollBars attr : ScrollBars.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        ScrollBars(String dvmName) {
            mDvmName = dvmName;
        }

        public static ScrollBars fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum DndOperation {
        COPY("copy"),

        MOVE("move"),

        NONE("none");

        private static final HashMap<String, DndOperation> mLookup = new HashMap<>();

        static {
            for (DndOperation attr : DndOperation.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        DndOperation(String dvmName) {
            mDvmName = dvmName;
        }

        public static DndOperation fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum TextJustify {
        LEFT("left"),

        CENTER("center"),

        RIGHT("right");

        private static final HashMap<String, TextJustify> mLookup = new HashMap<>();

        static {
            for (TextJustify attr : TextJustify.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        TextJustify(String dvmName) {
            mDvmName = dvmName;
        }

        public static TextJustify fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum DndFeedback {
        INSERT("insert"),

        INSERT_AFTER("insert_after"),

        SELECT("select");

        private static final HashMap<String, DndFeedback> mLookup = new HashMap<>();

        static {
            for (DndFeedback attr : DndFeedback.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        DndFeedback(String dvmName) {
            mDvmName = dvmName;
        }

        public static DndFeedback fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    /**
     * Keyed by the digit strings "0" to "2", so fromDvmName expects the digits and not the
     * constant names.
     */
    public enum FieldOrder {
        UNCONSTRAINED("0"),

        CONSTRAINED("1"),

        FORM("2");

        private static final HashMap<String, FieldOrder> mLookup = new HashMap<>();

        static {
            for (FieldOrder attr : FieldOrder.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        FieldOrder(String dvmName) {
            mDvmName = dvmName;
        }

        public static FieldOrder fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    /**
     * createNode passes one of these to each BoxNode.
     */
    public enum Orientation {
        VERTICAL("vertical"),

        HORIZONTAL("horizontal");

        private static final HashMap<String, Orientation> mLookup = new HashMap<>();

        static {
            for (Orientation attr : Orientation.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        Orientation(String dvmName) {
            mDvmName = dvmName;
        }

        public static Orientation fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum AccessoryType {
        CHECKMARK("checkmark"),

        DETAIL_BUTTON("detailButton"),

        DISCLOSURE_INDICATOR("disclosureIndicator");

        private static final HashMap<String, AccessoryType> mLookup = new HashMap<>();

        static {
            for (AccessoryType attr : AccessoryType.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        AccessoryType(String dvmName) {
            mDvmName = dvmName;
        }

        public static AccessoryType fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum VarType {
        UNKNOWN,
        CHAR,
        VARCHAR,
        STRING,
        DATE,
        DATETIME,
        INTERVAL,
        BIGINT,
        INTEGER,
        SMALLINT,
        TINYINT,
        FLOAT,
        SMALLFLOAT,
        DECIMAL,
        MONEY,
        BYTE,
        TEXT,
        BOOLEAN;

        /**
         * Upper-cases the input with the default locale and compares it with the constant names,
         * so "varchar" gives VARCHAR. Unmatched names give UNKNOWN, and null throws
         * NullPointerException from toUpperCase.
         */
        public static VarType fromDvmName(String name) {
            VarType type = UNKNOWN;
            String typeCaps = name.toUpperCase(Locale.getDefault());
            for (VarType value : VarType.values()) {
                if (typeCaps.equals(value.name())) {
                    type = value;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * NONE is the empty string, so fromDvmName("") gives NONE while null gives null.
     */
    public enum DialogType {
        NONE(""),

        INPUT("Input"),

        CONSTRUCT("Construct"),

        DISPLAY_ARRAY("DisplayArray"),

        INPUT_ARRAY("InputArray"),

        DIALOG("Dialog");

        private static final HashMap<String, DialogType> mLookup = new HashMap<>();

        static {
            for (DialogType attr : DialogType.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        DialogType(String dvmName) {
            mDvmName = dvmName;
        }

        public static DialogType fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum Shift {
        NONE("none"),

        UP("up"),

        DOWN("down");

        private static final HashMap<String, Shift> mLookup = new HashMap<>();

        static {
            for (Shift attr : Shift.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        Shift(String dvmName) {
            mDvmName = dvmName;
        }

        public static Shift fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum RuntimeStatus {
        INTERACTIVE("interactive"),

        PROCESSING("processing"),

        CHILD_START("childstart");

        private static final HashMap<String, RuntimeStatus> mLookup = new HashMap<>();

        static {
            for (RuntimeStatus attr : RuntimeStatus.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        RuntimeStatus(String dvmName) {
            mDvmName = dvmName;
        }

        public static RuntimeStatus fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    /**
     * The empty string maps to NONE, and "asc" and "desc" give the two sort directions.
     */
    public enum SortType {
        NONE(""),

        ASCENDING("asc"),

        DESCENDING("desc");

        private static final HashMap<String, SortType> mLookup = new HashMap<>();

        static {
            for (SortType attr : SortType.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        SortType(String dvmName) {
            mDvmName = dvmName;
        }

        public static SortType fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum PrecisionType {
        UNKNOWN,
        YEAR,
        MONTH,
        DAY,
        HOUR,
        MINUTE,
        SECOND,
        FRACTION;

        /**
         * Same scheme as VarType.fromDvmName: "second" gives SECOND, and anything unmatched gives
         * UNKNOWN.
         */
        public static PrecisionType fromDvmName(String type) {
            PrecisionType precision = UNKNOWN;
            String typeCaps = type.toUpperCase(Locale.getDefault());
            for (PrecisionType value : PrecisionType.values()) {
                if (typeCaps.equals(value.name())) {
                    precision = value;
                    break;
                }
            }
            return precision;
        }
    }

    /**
     * Keyed by digit strings, like FieldOrder: "0" gives VISIBLE, "1" HIDDEN_BY_PROGRAM and "2"
     * HIDDEN_BY_USER.
     */
    public enum Visibility {
        VISIBLE("0"),

        HIDDEN_BY_PROGRAM("1"),

        HIDDEN_BY_USER("2");

        private static final HashMap<String, Visibility> mLookup = new HashMap<>();

        static {
            for (Visibility attr : Visibility.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        Visibility(String dvmName) {
            mDvmName = dvmName;
        }

        public static Visibility fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum SizePolicy {
        INITIAL("initial"),

        FIXED("fixed"),

        DYNAMIC("dynamic");

        private static final HashMap<String, SizePolicy> mLookup = new HashMap<>();

        static {
            for (SizePolicy attr : SizePolicy.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        SizePolicy(String dvmName) {
            mDvmName = dvmName;
        }

        public static SizePolicy fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum UiMode {
        DEFAULT("default"),

        TRADITIONAL("traditional");

        private static final HashMap<String, UiMode> mLookup = new HashMap<>();

        static {
            for (UiMode attr : UiMode.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        UiMode(String dvmName) {
            mDvmName = dvmName;
        }

        public static UiMode fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum ViewType {
        SHOW_NEVER("no"),

        SHOW_ALWAYS("yes"),

        SHOW_IF_NO_EXPLICIT_VIEW("auto");

        private static final HashMap<String, ViewType> mLookup = new HashMap<>();

        static {
            for (ViewType attr : ViewType.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        ViewType(String dvmName) {
            mDvmName = dvmName;
        }

        public static ViewType fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum Color {
        DEFAULT(""),
        BLACK("black"),
        BLUE("blue"),
        CYAN("cyan"),
        DARKGRAY("darkgray"),
        DARKBLUE("darkblue"),
        DARKCYAN("darkcyan"),
        DARKMAGENTA("darkmagenta"),
        DARKOLIVE("darkolive"),
        DARKGREEN("darkgreen"),
        DARKTEAL("darkteal"),
        DARKRED("darkred"),
        DARKORANGE("darkorange"),
        DARKYELLOW("darkyellow"),
        GREEN("green"),
        GRAY("gray"),
        LIGHTGRAY("lightgray"),
        LIGHTBLUE("lightblue"),
        LIGHTCYAN("lightcyan"),
        LIGHTMAGENTA("lightmagenta"),
        LIGHTOLIVE("lightolive"),
        LIGHTGREEN("lightgreen"),
        LIGHTTEAL("lightteal"),
        LIGHTRED("lightred"),
        LIGHTORANGE("lightorange"),
        LIGHTYELLOW("lightyellow"),
        MAGENTA("magenta"),
        OLIVE("olive"),
        ORANGE("orange"),
        RED("red"),
        TEAL("teal"),
        WHITE("white"),
        YELLOW("yellow");

        private static final HashMap<String, Color> mLookup = new HashMap<>();

        static {
            for (Color attr : Color.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        Color(String dvmName) {
            mDvmName = dvmName;
        }

        /**
         * Lower-cases before the lookup, so "Red" gives RED. The empty string gives DEFAULT, any
         * unrecognised name gives BLACK instead of null, and a null name throws
         * NullPointerException.
         */
        public static Color fromDvmName(String name) {
            Color color = mLookup.get(name.toLowerCase(Locale.getDefault()));
            if (color == null) {
                color = BLACK;
            }
            return color;
        }

        public String getDvmName() {
            return mDvmName;
        }

        /**
         * Gives the same string as getColorRGB for every constant except WHITE, which gets the
         * string getColorRGB returns for BLACK.
         */
        public String getTextColorRGB() {
            String color;
            switch (this) {
                case WHITE:
                    color = "#000000";
                    break;
                default:
                    color = getColorRGB();
                    break;
            }
            return color;
        }

        /**
         * Returns a "#RRGGBB" string. DEFAULT shares BLACK's value, and the default branch covers
         * any constant without its own case.
         */
        public String getColorRGB() {
            String color;
            switch (this) {
                case WHITE:
                    color = "#FFFFFF";
                    break;
                case DEFAULT:
                    color = "#000000";
                    break;
                case BLACK:
                    color = "#000000";
                    break;
                case DARKGRAY:
                    color = "#A9A9A9";
                    break;
                case GRAY:
                    color = "#808080";
                    break;
                case LIGHTGRAY:
                    color = "#D3D3D3";
                    break;
                case DARKBLUE:
                    color = "#00008B";
                    break;
                case BLUE:
                    color = "#0000FF";
                    break;
                case LIGHTBLUE:
                    color = "#ADD8E6";
                    break;
                case DARKCYAN:
                    color = "#008B8B";
                    break;
                case CYAN:
                    color = "#00FFFF";
                    break;
                case LIGHTCYAN:
                    color = "#E0FFFF";
                    break;
                case DARKMAGENTA:
                    color = "#8B008B";
                    break;
                case MAGENTA:
                    color = "#FF00FF";
                    break;
                case LIGHTMAGENTA:
                    color = "#FFC0FF";
                    break;
                case DARKOLIVE:
                    color = "#505000";
                    break;
                case OLIVE:
                    color = "#808000";
                    break;
                case LIGHTOLIVE:
                    color = "#AAAA44";
                    break;
                case DARKGREEN:
                    color = "#006400";
                    break;
                case GREEN:
                    color = "#008000";
                    break;
                case LIGHTGREEN:
                    color = "#90EE90";
                    break;
                case DARKTEAL:
                    color = "#005050";
                    break;
                case TEAL:
                    color = "#008080";
                    break;
                case LIGHTTEAL:
                    color = "#33CCCC";
                    break;
                case DARKRED:
                    color = "#8B0000";
                    break;
                case RED:
                    color = "#FF0000";
                    break;
                case LIGHTRED:
                    color = "#FF8080";
                    break;
                case DARKORANGE:
                    color = "#FF8C00";
                    break;
                case ORANGE:
                    color = "#FFA500";
                    break;
                case LIGHTORANGE:
                    color = "#FFCC00";
                    break;
                case DARKYELLOW:
                    color = "#AAAA00";
                    break;
                case YELLOW:
                    color = "#FFFF00";
                    break;
                case LIGHTYELLOW:
                    color = "#FFFFE0";
                    break;
                default:
                    color = "#000000";
            }
            return color;
        }

        public int getColorId() {
            // android.graphics.Color.parseColor turns the six-digit hex string into a packed ARGB
            // int with full alpha.
            return android.graphics.Color.parseColor(getColorRGB());
        }

        public int getTextColorId() {
            return android.graphics.Color.parseColor(getTextColorRGB());
        }
    }

    /**
     * Each constant carries a scale factor applied to the platform's default text size.
     */
    public enum FontSize {
        /**
         * Extra extra small sized font.
         */
        XX_SMALL("xx-small", 0.6f),
        /**
         * Extra small sized font.
         */
        X_SMALL("x-small", 0.8f),
        /**
         * Small sized font.
         */
        SMALL("small", 0.9f),
        /**
         * Middle size font
         */
        MEDIUM("medium", 1.1f),
        /**
         * Big size font
         */
        LARGE("large", 1.5f),
        /**
         * Extra big size font.
         */
        X_LARGE("x-large", 2.0f),
        /**
         * Extra extra big size font.
         */
        XX_LARGE("xx-large", 3.0f);

        private static final HashMap<String, FontSize> mLookup = new HashMap<>();

        static {
            for (FontSize attr : FontSize.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;
        private final float mConstant;

        FontSize(String dvmName, float constant) {
            mDvmName = dvmName;
            mConstant = constant;
        }

        public static FontSize fromDvmName(String name) {
            return mLookup.get(name);
        }

        /**
         * Inverse of getValue: divides value by the default text size and looks for a constant
         * exactly equal to the ratio. With a default of 16, a value of 24 gives 1.5 and so LARGE.
         * A ratio that matches no constant, such as 20 / 16 = 1.25, gives null.
         */
        public static FontSize fromValue(Context context, float value) {
            FontSize size = null;
            int defaultFontSize = Commons.getDefaultTextSize(context);
            for (FontSize fontSize : FontSize.values()) {
                if (value / defaultFontSize == fontSize.getConstant()) {
                    size = fontSize;
                    break;
                }
            }
            return size;
        }

        public String getDvmName() {
            return mDvmName;
        }

        public float getConstant() {
            return mConstant;
        }

        public float getValue(Context context) {
            // Scales the default text size by the constant. With a default of 16, X_LARGE gives 32
            // and XX_SMALL gives about 9.6.
            int defaultFontSize = Commons.getDefaultTextSize(context);
            return mConstant * defaultFontSize;
        }
    }

    public enum FontPitch {
        DEFAULT("default"),

        FIXED("fixed"),

        VARIABLE("variable");

        private static final HashMap<String, FontPitch> mLookup = new HashMap<>();

        static {
            for (FontPitch attr : FontPitch.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        FontPitch(String dvmName) {
            mDvmName = dvmName;
        }

        public static FontPitch fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    /**
     * Only maps each constant to its string. There is no lookup map and no fromDvmName, so these
     * names cannot be parsed back through this enum.
     */
    public enum SelectionMode {
        NONE(""),

        SET("set"),

        UNSET("unset"),

        EXTEND("exset");

        private final String mDvmName;

        SelectionMode(String dvmName) {
            mDvmName = dvmName;
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum Spacing {
        COMPACT("compact"),
        NORMAL("normal");

        private static final HashMap<String, Spacing> mLookup = new HashMap<>();

        static {
            for (Spacing attr : Spacing.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        Spacing(String dvmName) {
            mDvmName = dvmName;
        }

        public static Spacing fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    public enum Stretch {
        NONE("none"),

        X("x"),

        Y("y"),

        BOTH("both");

        private static final HashMap<String, Stretch> mLookup = new HashMap<>();

        static {
            for (Stretch attr : Stretch.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        Stretch(String dvmName) {
            mDvmName = dvmName;
        }

        public static Stretch fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    /**
     * fromDvmName returns null for names not listed here rather than UNKNOWN.
     */
    public enum KeyboardHint {
        /**
         * Unknown hint
         */
        UNKNOWN("unknown"),
        /**
         * Default hint
         */
        DEFAULT("default"),

        /**
         * Numeric keyboard layout
         */
        NUMBER("number"),

        /**
         * Phone keyboard layout
         */
        PHONE("phone"),

        /**
         * Email keyboard layout.
         */
        EMAIL("email");

        private static final HashMap<String, KeyboardHint> mLookup = new HashMap<>();

        static {
            for (KeyboardHint attr : KeyboardHint.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        KeyboardHint(String dvmName) {
            mDvmName = dvmName;
        }

        public static KeyboardHint fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    /**
     * Parses a type declaration into a VarType, two PrecisionType qualifiers, and integer and
     * decimal precisions. Anything the parse does not set stays UNKNOWN or -1.
     */
    public static class VariableType {
        private String mDvmName;

        /**
         * First and last words of a datetime qualifier range. Both stay UNKNOWN unless the
         * four-word form is parsed.
         */
        private PrecisionType mQual1 = PrecisionType.UNKNOWN;
        private PrecisionType mQual2 = PrecisionType.UNKNOWN;

        /**
         * -1 means no precision was given.
         */
        private int mIntegerPrecision = -1;
        private int mDecimalPrecision = -1;

        private VarType mVarType = VarType.UNKNOWN;

        /**
         * The string is upper-cased first, so both the stored name and the matching ignore case.
         * The patterns are tried in order: simple name, bracketed precision, datetime, and
         * otherwise UNKNOWN. A null type throws NullPointerException.
         */
        public VariableType(String type) {
            mDvmName = type.toUpperCase(Locale.getDefault());
            // "INTEGER" matches the simple pattern, "VARCHAR(20)" the one-precision pattern and
            // "DECIMAL(10,2)" the two-precision pattern. The datetime pattern needs at least four
            // words separated by single whitespace characters, and the fourth word may carry more
            // text after it.
            Boolean simpleType = mDvmName.matches("^(\\w+)$");
            Boolean precisionSimpleType = mDvmName.matches("^(\\w+\\(\\d+\\))$");
            Boolean datetime = mDvmName.matches("^(\\w+\\s\\w+\\s\\w+\\s\\w+.*)$");
            Boolean decimalPrecision = mDvmName.matches("^(\\w+\\(\\d+,\\d+\\))$");
            if (simpleType) {
                mVarType = VarType.fromDvmName(mDvmName);
            } else if (precisionSimpleType || decimalPrecision) {
                // Splitting on non-word characters turns "DECIMAL(10,2)" into DECIMAL, 10 and 2,
                // giving integer precision 10 and decimal precision 2. "VARCHAR(20)" yields only
                // two parts, so its decimal precision stays -1.
                String[] split = mDvmName.split("\\W");
                mVarType = VarType.fromDvmName(split[0]);
                if (split.length >= 2) {
                    mIntegerPrecision = Integer.parseInt(split[1]);
                }
                if (split.length == 3) {
                    mDecimalPrecision = Integer.parseInt(split[2]);
                }
            } else if (datetime) {
                // "DATETIME YEAR TO SECOND" splits into four words: the type is DATETIME, the
                // first qualifier is YEAR, and the fourth word gives the second qualifier. The
                // third word is never read.
                String[] split = mDvmName.split(" ");
                mVarType = VarType.fromDvmName(split[0]);
                mQual1 = PrecisionType.fromDvmName(split[1]);
                String secondQualifier = split[3];
                // A bracketed precision on the fourth word is split off: "FRACTION(3)" becomes
                // "FRACTION 3", which gives qualifier FRACTION and integer precision 3. Without
                // brackets the word is used as it stands.
                secondQualifier = secondQualifier.replace("(", " ").replace(")", "");
                String[] paramsSplit = secondQualifier.split(" ");
                if (paramsSplit.length == 1) {
                    mQual2 = PrecisionType.fromDvmName(split[3]);
                } else if (paramsSplit.length == 2) {
                    mQual2 = PrecisionType.fromDvmName(paramsSplit[0]);
                    mIntegerPrecision = Integer.valueOf(paramsSplit[1]);
                }
            } else {
                mVarType = VarType.UNKNOWN;
            }

        }

        /**
         * Leaves every field at its unset value, and the name stays null.
         */
        public VariableType() {
            mVarType = VarType.UNKNOWN;
        }

        public PrecisionType getQual1() {
            return mQual1;
        }

        public PrecisionType getQual2() {
            return mQual2;
        }

        public int getIntegerPrecision() {
            return mIntegerPrecision;
        }

        public int getDecimalPrecision() {
            return mDecimalPrecision;
        }

        public VarType getVarType() {
            return mVarType;
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    /**
     * Like NodeType, each attribute has a full name, used for XML attributes, and an abbreviation,
     * used as the key in saved bundles. UNKNOWN has neither and is the fallback of fromDvmName.
     */
    public enum AttributeType {
        UNKNOWN(null, null),
        ACCELERATOR_KEY1("acceleratorKey1", "aK1"),
        ACCELERATOR_KEY3("acceleratorKey3", "aK3"),
        ACCELERATOR_NAME("acceleratorName", "aN"),
        ACCELERATOR_NAME2("acceleratorName2", "aN2"),
        ACCELERATOR_NAME3("acceleratorName3", "aN3"),
        ACCELERATOR_NAME4("acceleratorName4", "aN4"),
        ACCESSORY_TYPE("accessoryType", "at"),
        ACTION("action", "an"),
        ACTION_ACTIVE("actionActive", "aa"),
        /**
         * Name and abbreviation are the same string here, so the lookup map holds one key for this
         * constant. DETAIL_ACTION, FILTER, NO_FILTER and NOT_EDITABLE follow the same pattern.
         */
        ACTION_ID_REF("actionIdRef", "actionIdRef"),
        ACTIVE("active", "a"),
        AGGREGATE_TEXT("aggregateText", "aTx"),
        AGGREGATE_TYPE("aggregateType", "aTp"),
        AGGREGATE_VALUE("aggregateValue", "aV"),
        ANCHOR("anchor", "anc"),
        AUTO_NEXT("autoNext", "auN"),
        AUTO_SCALE("autoScale", "auS"),
        BLINK("blink", "bl"),
        BOLD("bold", "bo"),
        BORDER("border", "bd"),
        BUFFER_SIZE("bufferSize", "bS"),
        /**
         * Attributes with a null abbreviation, such as this one, are saved under their full name
         * because getDvmAbbrev falls back to it.
         */
        BUILD("build", null),
        BUTTON_TEXT_HIDDEN("buttonTextHidden", "bTH"),
        CENTURY("century", "cent"),
        CHAR_LENGTH_SEMANTICS("charLengthSemantics", null),
        CLASS_NAME("className", "cN"),
        CLICKED_CANVAS_ITEM_ID("clickedCanvasItemId", "cCII"),
        CLONE_COLUMNS("cloneColumns", "clCol"),
        CLONE_COUNT("cloneCount", "clCou"),
        COL_NAME("colName", "colN"),
        COLOR("color", "c"),
        COLOR_CONDITION("colorCondition", null),
        COLUMN_COUNT("columnCount", "colC"),
        COMMENT("comment", "cm"),
        COMMENT_LINE("commentLine", "cL"),
        COMMENT_LINE_HIDDEN("commentLineHidden", "cLH"),
        COMPONENT_TYPE("componentType", "cpT"),
        COMPRESS("compress", null),
        COMPRESSION("compression", null),
        CONFIG("config", "cfg"),
        CONTAINER("container", "cont"),
        CONTEXT_MENU("contextMenu", "cM"),
        COUNT("count", "cnt"),
        CURRENT_COLUMN("currentColumn", "cC"),
        CURRENT_PARENT_ROW("currentParentRow", "cPR"),
        CURRENT_ROW("currentRow", "cR"),
        CURRENT_WINDOW("currentWindow", "cW"),
        CURSOR("cursor", "cu"),
        CURSOR2("cursor2", "cu2"),
        DATA_TYPE("dataType", "dtT"),
        DB_CENTURY("dbCentury", "dbC"),
        DB_DATE("dbDate", "dbD"),
        DECIMAL_SEPARATOR("decimalSeparator", "dS"),
        DEFAULT_VALUE("defaultValue", null),
        DEFAULT_VIEW("defaultView", "dV"),
        DELIMITERS("delimiters", "dlim"),
        DETAIL_ACTION("detailAction", "detailAction"),
        DIALOG_EVENT_TYPE("dialogEventType", "dET"),
        DIALOG_TYPE("dialogType", "dT"),
        DIAMETER("diameter", "dia"),
        DIM("dim", null),
        DISCLOSURE_INDICATOR("disclosureIndicator", "dI"),
        DIRTY("dirty", null),
        DISABLED("disabled", "d"),
        DND_ACCEPTED("dndAccepted", "dnA"),
        DND_BUFFER("dndBuffer", "dnB"),
        DND_CAN_COPY("dndCanCopy", "dnCC"),
        DND_CAN_MOVE("dndCanMove", "dnCM"),
        DND_FEEDBACK("dndFeedback", "dnF"),
        DND_ID_REF("dndIdRef", "dnIR"),
        DND_MIME_TYPES("dndMimeTypes", "dnMT"),
        DND_OPERATION("dndOperation", "dnO"),
        DND_REQUIRED_MIME_TYPE("dndRequiredMimeType", "dnRMT"),
        DOUBLE_CLICK("doubleClick", "dblC"),
        ENCAPSULATION("encapsulation", null),
        ENCODING("encoding", null),
        END_X("endX", "eX"),
        END_Y("endY", "eY"),
        ERROR_LINE("errorLine", "eL"),
        EXEC("exec", null),
        EXPANDED("expanded", "ex"),
        EXPANDED_COLUMN("expandedColumn", "exC"),
        EXTENT_DEGREES("extentDegrees", "extDg"),
        FIELD_ID("fieldId", "fId"),
        FIELD_ID_REF("fieldIdRef", "fIdR"),
        FIELD_ORDER("fieldOrder", "fO"),
        FIELD_SELECTION("fieldSelection", "fS"),
        FILE_NAME("fileName", null),
        FILETRANSFER("filetransfer", null),
        FILL_COLOR("fillColor", "fC"),
        FILTER("filter", "filter"),
        FOCUS("focus", "foc"),
        FONT_PITCH("fontPitch", "fP"),
        FORM_LINE("formLine", "fL"),
        FORMAT("format", "fmt"),
        GRID_CHILDREN_IN_PARENT("gridChildrenInParent", "gCIP"),
        GRID_HEIGHT("gridHeight", "gH"),
        GRID_WIDTH("gridWidth", "gW"),
        HAS_CHILDREN("hasChildren", "hC"),
        HEIGHT("height", "h"),
        HELP_NUM("helpNum", "hNm"),
        HIDDEN("hidden", "hi"),
        ID_COLUMN("idColumn", "idC"),
        IMAGE("image", "im"),
        IMAGE_COLLAPSED("imageCollapsed", "imCp"),
        IMAGE_COLUMN("imageColumn", "imCm"),
        IMAGE_EXPANDED("imageExpanded", "imE"),
        IMAGE_LEAF("imageLeaf", "imL"),
        INCLUDE("include", "inc"),
        INITIALIZER("initializer", null),
        INPUT_WRAP("inputWrap", null),
        INTERFACE_VERSION("interfaceVersion", null),
        IS_HOT_KEY("isHotKey", "isHK"),
        IS_NODE_COLUMN("isNodeColumn", "iNC"),
        IS_NULL("isNull", "isN"),
        IS_PASSWORD("isPassword", "isPw"),
        IS_SYSTEM("isSystem", "isS"),
        IS_TREE("isTree", "iT"),
        JUSTIFY("justify", "j"),
        KEYBOARD_HINT("keyboardHint", "kh"),
        MAX_LENGTH("maxLength", "mxL"),
        MENU_LINE("menuLine", "menL"),
        MESSAGE_LINE("messageLine", "msgL"),
        MIN_HEIGHT("minHeight", "mnH"),
        MIN_WIDTH("minWidth", "mnW"),
        MODULE_NAME("moduleName", "modN"),
        MULTI_ROW_SELECTION("multiRowSelection", "mRS"),
        NAME("name", "n"),
        NO_ENTRY("noEntry", "nE"),
        NO_FILTER("noFilter", "noFilter"),
        NODE_ID_REF("nodeIdRef", "nId"),
        NOT_NULL("notNull", "nN"),
        NOT_EDITABLE("notEditable", "notEditable"),
        NUM_ALIGN("numAlign", "nA"),
        OFFSET("offset", "off"),
        ORIENTATION("orientation", "or"),
        PAGE_SIZE("pageSize", "pgS"),
        PARAM_COUNT("paramCount", "parC"),
        PARENT("parent", "pa"),
        PARENT_ID_COLUMN("parentIdColumn", "pIC"),
        PICTURE("picture", "pic"),
        POS_X("posX", "pX"),
        POS_Y("posY", "pY"),
        PROC_ID("procId", null),
        PROC_ID_PARENT("procIdParent", "procIdP"),
        PROC_ID_WAITING("procIdWaiting", null),
        PROGRAM("program", null),
        PROMPT_LINE("promptLine", "prL"),
        PROTOCOL_VERSION("protocolVersion", null),
        QUERY_EDITABLE("queryEditable", "quE"),
        REQUIRED("required", "req"),
        RETURN_COUNT("returnCount", "retC"),
        REVERSE("reverse", "r"),
        ROW("row", null),
        ROW_BOUND("rowBound", null),
        RUNTIME_STATUS("runtimeStatus", "rtS"),
        RUNTIME_VERSION("runtimeVersion", null),
        SAMPLE("sample", "sam"),
        SCREEN_RECORD("screenRecord", "sr"),
        SCROLL("scroll", "scr"),
        SCROLL_BARS("scrollBars", "scrB"),
        SELECTED("selected", "seld"),
        SELECTION("selection", "sel"),
        SHIFT("shift", "sh"),
        SIZE("size", "si"),
        SIZE_POLICY("sizePolicy", "sP"),
        SORT_COLUMN("sortColumn", "soC"),
        SORT_TYPE("sortType", "soT"),
        SPACING("spacing", "spac"),
        SPLITTER("splitter", "spl"),
        SQL_DB_NAME("sqlDbName", "sqD"),
        SQL_TAB_NAME("sqlTabName", null),
        SQL_TYPE("sqlType", "sqT"),
        START_DEGREES("startDegrees", "stD"),
        START_X("startX", "sX"),
        START_Y("startY", "sY"),
        STEP("step", "st"),
        STEP_X("stepX", "stX"),
        STEP_Y("stepY", "stY"),
        STRETCH("stretch", "str"),
        STYLE("style", "s"),
        TAB_INDEX("tabIndex", "tI"),
        TAB_INDEX_RT("tabIndexRt", "tr"),
        TAB_NAME("tabName", "tN"),
        TAG("tag", "ta"),
        TEXT("text", "t"),
        THOUSANDS_SEPARATOR("thousandsSeparator", "thS"),
        TIMEOUT("timeout", "ti"),
        TOUCHED("touched", null),
        TTY_ATTR("ttyAttr", "ttA"),
        TYPE("type", "ty"),
        UI_MODE("uiMode", "uiM"),
        UNDERLINE("underline", "ul"),
        UNHIDABLE("unhidable", "uh"),
        UNHIDABLE_COLUMNS("unhidableColumns", "uhC"),
        UNMOVABLE("unmovable", "unm"),
        UNMOVABLE_COLUMNS("unmovableColumns", "unmC"),
        UNSIZABLE("unsizable", "unsz"),
        UNSIZABLE_COLUMNS("unsizableColumns", "unszC"),
        UNSORTABLE("unsortable", "unso"),
        UNSORTABLE_COLUMNS("unsortableColumns", "unsoC"),
        VALIDATE("validate", "vd"),
        VALUE("value", "v"),
        VALUE_CHECKED("valueChecked", "vC"),
        VALUE_MAX("valueMax", "vMax"),
        VALUE_MIN("valueMin", "vMin"),
        VALUE_UNCHECKED("valueUnchecked", "vU"),
        VAR_TYPE("varType", "vt"),
        VERIFY("verify", "vfy"),
        VERSION("version", "vers"),
        VISIBLE_ID("visibleId", "vI"),
        WAITING("waiting", null),
        WANT_FIXED_PAGE_SIZE("wantFixedPageSize", "wFP"),
        WANT_RETURNS("wantReturns", "wR"),
        WANT_TABS("wantTabs", "wT"),
        WIDTH("width", "w"),
        WINDOW_STYLE("windowStyle", "wS"),
        WINDOW_TYPE("windowType", "wt"),
        XY_LIST("xyList", "xyL"),
        FRONT_END_ID("frontEndID", null);

        private static final HashMap<String, AttributeType> mLookup = new HashMap<>();

        static {
            for (AttributeType attr : AttributeType.values()) {
                if (attr.mDvmName != null)
                    mLookup.put(attr.mDvmName, attr);
                if (attr.mDvmAbbrev != null)
                    mLookup.put(attr.mDvmAbbrev, attr);
            }
        }

        private final String mDvmName;
        private final String mDvmAbbrev;

        AttributeType(String dvmName, String dvmAbrev) {
            mDvmName = dvmName;
            mDvmAbbrev = dvmAbrev;
        }

        /**
         * Exact, case-sensitive match on either spelling, so "text" and "t" both give TEXT.
         * Unknown strings and null give UNKNOWN.
         */
        public static AttributeType fromDvmName(String name) {
            AttributeType attr = mLookup.get(name);
            if (attr == null) {
                attr = UNKNOWN;
            }
            return attr;
        }

        public final String getDvmName() {
            // Null for UNKNOWN. toXml writes each attribute under this name.
            return mDvmName;
        }

        public final String getDvmAbbrev() {
            // Falls back to the full name only, so UNKNOWN gives null here, unlike NodeType's
            // fallback to "Unknown".
            return (mDvmAbbrev == null ? mDvmName : mDvmAbbrev);
        }
    }

    /**
     * NORMAL is the empty string, so fromDvmName("") gives NORMAL while null or unlisted names
     * give null.
     */
    public enum WindowType {
        NORMAL(""),
        LEFT("left"),
        RIGHT("right"),
        NAVIGATOR("navigator"),
        POPUP("popup");

        private static final HashMap<String, WindowType> mLookup = new HashMap<>();

        static {
            for (WindowType attr : WindowType.values()) {
                mLookup.put(attr.getDvmName(), attr);
            }
        }

        private final String mDvmName;

        WindowType(String dvmName) {
            mDvmName = dvmName;
        }

        public static WindowType fromDvmName(String name) {
            return mLookup.get(name);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }
}
