package com.torberex.gma.client.controllers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IMenuActionNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.core.R;

/**
 * Controls an action for the Action Bar Menu.
 */
public final class ActionBarMenuActionController extends AbstractActionController implements IBitmapRequester,
        MenuItem.OnMenuItemClickListener {

    /** Specifies whether to display the title (value = true) or not (value = false). */
    public static final String STYLE_ACTION_WITH_TEXT = "androidActionWithText";

    /** Specifies whether to display the image (value = true) or not (value = false). */
    public static final String STYLE_ACTION_WITH_ICON = "androidActionWithIcon";

    /** Specifies where to display the associated action. Possible values are 'button', 'overflow', and 'default'. */
    public static final String STYLE_ACTION_POSITION = "androidActionPosition";

    /** The Android menu item representing this controller */
    private MenuItem mMenuItem = null;

    /** The attached action node. */
    private final IMenuActionNode mActionNode;

    /**
     * Constructor. Defines the action view and the interactions with the model.
     * Adds the corresponding menu item in the action bar.
     * 
     * @param actionNode action node to render
     */
    public ActionBarMenuActionController(IMenuActionNode actionNode) {

        // The parent container's controller must already exist and be an ActionBarMenuController,
        // since the constructor reads its order offset.
        mActionNode = actionNode;

        Menu menu = mActionNode.getApplication().getActivity().getMenu();

        // Calculate the order of the action so that the action bar contains...
        // the 'global' actions first
        // then the 'form' actions
        // then the 'left dialog' actions
        // finally the 'right dialog' actions
        final int orderOffset = ( (ActionBarMenuController) mActionNode.getParent().getController() ).getOrderOffset();

        // Add the menu item
        mMenuItem =
                menu.add( Menu.NONE, mActionNode.getIdRef(), mActionNode.getSameTypeIndex() + orderOffset,
                        "" );

        // Add the click listener
        mMenuItem.setOnMenuItemClickListener( this );

        // Now for those docked / button items and whether to display the text (4) or not (0)
        int showType = mActionNode.getStyleAttributeBool( STYLE_ACTION_WITH_TEXT, true ) ? MenuItem.SHOW_AS_ACTION_WITH_TEXT
                : MenuItem.SHOW_AS_ACTION_NEVER;

        // Figure out where to put it
        final String pos = mActionNode.getStyleAttributeString( STYLE_ACTION_POSITION, "default" );
        // A position other than the three known values leaves only the text flag set.
        if ( pos.equals( "button" ) ) {
            showType |= MenuItem.SHOW_AS_ACTION_ALWAYS;
        } else if ( pos.equals( "overflow" ) ) {
            showType |= MenuItem.SHOW_AS_ACTION_NEVER;
        } else if ( pos.equals( "default" ) ) {
            showType |= MenuItem.SHOW_AS_ACTION_IF_ROOM;
        }

        mMenuItem.setShowAsAction( showType );
    }

    @Override
    public final void onSetAttribute( AbstractNode.AttributeType attributeType ) {
        switch ( attributeType ) {
        // The icon is loaded asynchronously and set in onBitmapRetrieved.
        case IMAGE:
            if ( mActionNode.getStyleAttributeBool( STYLE_ACTION_WITH_ICON, true ) ) {
                // Request the image scaled to the menu icon size
                float bitmapSize = mActionNode.getApplication().getActivity().getResources()
                        .getDimension( R.dimen.menu_icon_size );
                mActionNode.getApplication().getBitmapStore()
                        .requestBitmap( mActionNode.getApplication().getActivity(), this,
                                Uri.parse( mActionNode.getAuiImage() ), bitmapSize, bitmapSize, true );
            }
            break;

        // With no break, NAME continues into TEXT, so a name change also refreshes the title.
        case NAME:
            // Check if we need to set a default icon with the action name
            if ( !mActionNode.hasAuiImage() && mActionNode.getStyleAttributeBool( STYLE_ACTION_WITH_ICON, true ) ) {
                // A default image is fetched only when no explicit image is set and icons are
                // enabled.
                fetchDefaultActionImageWithName(mActionNode, mActionNode.getActionName());
            }
        case TEXT:
            // update action text
            mMenuItem.setTitle( mActionNode.hasActionText() ? mActionNode.getActionText() : mActionNode.getActionName() );
            break;

        case ACTION_ACTIVE:
        case ACTIVE:
            // update item activation
            mMenuItem.setEnabled( mActionNode.isActionActive() );
            toggleIconAlpha( mActionNode.isActionActive() );
            break;

        case DEFAULT_VIEW:
        case HIDDEN:
            // The container's rules decide, as when it refreshes all of its actions.
            setItemVisible( ( (ActionBarMenuController) mActionNode.getParent().getController() ).areActionsVisible() );
            break;

        default:
            break;
        }
    }

    @Override
    public final void onBitmapRetrieved( Bitmap bm ) {
        // A null bitmap leaves any earlier icon in place.
        if ( bm != null ) {
            mMenuItem.setIcon( new BitmapDrawable( mActionNode.getApplication().getActivity().getResources(), bm ) );
            toggleIconAlpha( mActionNode.isActionActive() );
        }
    }

    @Override
    public void onRemoved() {
        // Remove the object from the Android Options Menu
        mActionNode.getApplication().getActivity().getMenu().removeItem( mMenuItem.getItemId() );

        // Clean the click listener
        mMenuItem.setOnMenuItemClickListener( null );

        // Clean the reference
        mMenuItem = null;
    }

    /**
     * Toggle the icon alpha looking at the active state
     * 
     * @param enabled
     */
    private void toggleIconAlpha( boolean enabled ) {
        if ( mMenuItem.getIcon() != null ) {
            // Inactive actions are dimmed to alpha 100 of 255 instead of being hidden.
            mMenuItem.getIcon().setAlpha( ( enabled ) ? 255 : 100 );
        }
    }

    @Override
    public boolean onMenuItemClick( MenuItem item ) {
        new ActionEvent(mActionNode).fire();
        // Returning true marks the click as consumed by this listener.
        return true;
    }

    public void setItemVisible( boolean isVisible ) {
        mMenuItem.setVisible( isVisible && mActionNode.isVisible() );
    }

    @Override
    public Object getComponent() {
        return mMenuItem;
    }

}
