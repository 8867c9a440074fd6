/*
 * Builds a menu dialog for a menu node and turns its active, visible action children into either
 * native dialog buttons or a list of clickable rows. The constructor makes the layout choice once:
 * up to three actions fill the negative, neutral and positive button slots, and more than three
 * fill a list inside an inflated layout. Later attribute changes update the comment, title, icon
 * and shown state, and the icon arrives through onBitmapRetrieved. Every button and row goes
 * through fireAction, which first sends the focused field's pending value and then fires the
 * action event.
 */
package com.torberex.gma.client.controllers;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.client.model.MenuActionNode;
import com.torberex.gma.client.model.MenuNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.widgets.MenuDialog;
import com.torberex.gma.core.R;

import java.util.LinkedList;
import java.util.Locale;

public final class DialogMenuController extends AbstractController implements IBitmapRequester
{
	private final LinearLayout mMenuDialogLayout;
	private final TextView mNodeComment;

	private final MenuNode mMenuNode;
	private final MenuDialog mMenuDialog;

	public DialogMenuController(MenuNode menuNode)
	{
		super();

		mMenuNode = menuNode;

		mMenuDialogLayout =
			(LinearLayout) mMenuNode.getApplication().getActivity().getLayoutInflater().inflate(R.layout.menu_dialog, null);
		ListView menuDialogButtonsListView = (ListView) mMenuDialogLayout.findViewById(R.id.menuDialogButtonsListView);
		mNodeComment = (TextView) mMenuDialogLayout.findViewById(R.id.menuDialogNodeComment);
		View menuDialogDivider = mMenuDialogLayout.findViewById(R.id.menuDialogDivider);

		mMenuDialog = new MenuDialog(mMenuNode.getApplication().getActivity(), mMenuNode);
		mMenuDialog.setCanceledOnTouchOutside(false);

		// Snapshot of the children that are both active and visible when the controller is built;
		// the adapter rows and the click handler both look nodes up in it by position, so it has
		// to stay unchanged once the adapter exists.
		final LinkedList<MenuActionNode> availableActionNodes = new LinkedList<MenuActionNode>();
		for (MenuActionNode child : mMenuNode.getChildren(MenuActionNode.class))
		{
			boolean visible = child.getAuiHidden() == AbstractNode.Visibility.VISIBLE;
			if (child.isAuiActive() && visible)
			{
				availableActionNodes.add(child);
			}
		}

		// Three or fewer actions map straight onto the dialog's native button slots; for example,
		// two actions that don't match all three known names become the negative and neutral
		// buttons, in list order.
		if (availableActionNodes.size() <= 3)
		{
			MenuActionNode negativeButtonNode = null;
			MenuActionNode positiveButtonNode = null;
			MenuActionNode neutralButtonNode = null;

			// Look for standard Ok, Cancel, No buttons
			for (MenuActionNode child : availableActionNodes)
			{
				// Matching ignores case, and a later child in the same category overwrites an
				// earlier one.
				String actionName = child.getAuiName().toLowerCase(Locale.getDefault());
				if (actionName.contentEquals("no"))
				{
					negativeButtonNode = child;
					continue;
				}
				else if (actionName.contentEquals("accept") || actionName.contentEquals("yes") || actionName.contentEquals("ok"))
				{
					positiveButtonNode = child;
					continue;
				}
				else if (actionName.contentEquals("cancel") || actionName.contentEquals("close"))
				{
					neutralButtonNode = child;
					continue;
				}
			}

			// The named order is used only when all three categories are found; with only OK and
			// Cancel present, the fallback below assigns slots by list order instead.
			if (negativeButtonNode != null && positiveButtonNode != null && neutralButtonNode != null)
			{
				// We found easily identifiable buttons. Place them in a logical order
				// (negative, neutral, positive).
				createNativeDialogButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonNode);
				createNativeDialogButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonNode);
				createNativeDialogButton(DialogInterface.BUTTON_POSITIVE, positiveButtonNode);
			}
			else
			{
				// We didn't find easily identifiable buttons. Place them like they come.
				if (availableActionNodes.size() >= 1)
				{
					createNativeDialogButton(DialogInterface.BUTTON_NEGATIVE, availableActionNodes.get(0));
				}
				if (availableActionNodes.size() >= 2)
				{
					createNativeDialogButton(DialogInterface.BUTTON_NEUTRAL, availableActionNodes.get(1));
				}
				if (availableActionNodes.size() == 3)
				{
					createNativeDialogButton(DialogInterface.BUTTON_POSITIVE, availableActionNodes.get(2));
				}
			}
		}
		// Only set the custom menu dialog view with a list if we have more than 3 action nodes.
		else
		{
			// The array copy feeds the default text binding, but getView replaces the text and
			// reads the node from availableActionNodes at the same position.
			ListAdapter adapter =
				new ArrayAdapter<Object>(
					mMenuNode.getApplication().getActivity(),
					android.R.layout.select_dialog_item,
					android.R.id.text1,
					availableActionNodes.toArray())
				{
					@Override
					public View getView(int position, View convertView, ViewGroup parent)
					{
						final MenuActionNode menuActionNode = availableActionNodes.get(position);
						View defaultView = super.getView(position, convertView, parent);

						final TextView textView = (TextView) defaultView.findViewById(android.R.id.text1);
						// Rows are recycled, so any icon left from a previous row is cleared
						// before a new one may be requested.
						textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						// The tag records which node currently owns this possibly recycled
						// TextView, so a late bitmap callback can tell whether its image is still
						// wanted.
						textView.setTag(menuActionNode);
						textView.setText(
							menuActionNode.hasAuiText() ? menuActionNode.getAuiText() :
								menuActionNode.hasAuiName() ? menuActionNode.getAuiName() : "");

						float scale = mMenuNode.getApplication().getActivity().getResources().getDisplayMetrics().density;
						// Converts 5 dp to pixels, adding 0.7 before truncating; at density 2.0
						// this gives (int) 10.7 = 10 pixels, used both as the requested icon size
						// and as the padding between icon and text.
						final int dp5 = (int) ((5 * scale) + 0.7f);

						IBitmapRequester bitmapRequester = new IBitmapRequester()
						{
							@Override
							public final void onBitmapRetrieved(Bitmap bitmap)
							{
								// The view may have been recycled for another node by the time the
								// bitmap arrives; dropping it here keeps a slow load from drawing
								// the wrong icon.
								if (textView.getTag() != menuActionNode)
								{
									return;
								}
								textView.setCompoundDrawablesWithIntrinsicBounds(
									new BitmapDrawable(mMenuNode.getApplication().getActivity().getResources(), bitmap),
									null,
									null,
									null);
								textView.setCompoundDrawablePadding(dp5);
							}
						};

						String auiImage = menuActionNode.getAuiImage();
						if (auiImage != null && !auiImage.isEmpty())
						{
							mMenuNode.getApplication().getBitmapStore().requestBitmap(
								mMenuNode.getApplication().getActivity(),
								bitmapRequester,
								Uri.parse(menuActionNode.getAuiImage()),
								dp5,
								dp5,
								false);
						}

						return defaultView;
					}
				};

			// Only this branch installs the custom layout at construction; with native buttons it
			// is installed later, when a non-empty comment is set.
			mMenuDialog.setView(mMenuDialogLayout);
			// The divider between the comment and the list is shown only when the menu node
			// already has a comment.
			if (!mMenuNode.getAuiComment().isEmpty())
			{
				menuDialogDivider.setVisibility(View.VISIBLE);
			}
			menuDialogButtonsListView.setVisibility(View.VISIBLE);
			menuDialogButtonsListView.setAdapter(adapter);
			menuDialogButtonsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					fireAction(availableActionNodes.get(position));
				}
			});
		}

		// Every key press is consumed, so the dialog never closes itself on back; instead,
		// releasing the back key fires the back action the activity finds, and does nothing when
		// there is none.
		mMenuDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				switch (keyCode)
				{
					case KeyEvent.KEYCODE_BACK:
						IActionNode backActionNode = mMenuNode.getApplication().getActivity().searchBackAction();
						if (backActionNode != null && event.getAction() == KeyEvent.ACTION_UP)
						{
							new ActionEvent(backActionNode).fire();
						}
						break;
					default:
						break;
				}

				// Returning true here tells Android that we have absorbed the key event.
				return true;
			}
		});
	}

	@Override
	public final void onSetAttribute(AbstractNode.AttributeType attributeType)
	{
		switch (attributeType)
		{
			case COMMENT:
				String comment = mMenuNode.getAuiComment();
				if (!comment.isEmpty())
				{
					// A non-empty comment installs the custom layout even when the dialog uses
					// native buttons, which is what makes the comment text appear there.
					mMenuDialog.setView(mMenuDialogLayout);
					mNodeComment.setVisibility(View.VISIBLE);
					mNodeComment.setText(comment);
				}
				else
				{
					mNodeComment.setVisibility(View.GONE);
					mNodeComment.setText("");
				}
				break;

			case ACTIVE:
				// Showing or cancelling is posted to the input handler and runs later on its
				// thread, reading the active flag at that time rather than when it was posted.
				mMenuNode.getApplication().getDvmInputHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						if (mMenuNode.isAuiActive())
						{
							mMenuDialog.show();
						}
						else
						{
							mMenuDialog.cancel();
						}
					}
				});
				break;

			case IMAGE:
				String image = mMenuNode.getAuiImage();
				if (image.isEmpty())
				{
					mMenuDialog.setIcon(null);
				}
				else
				{
					float menuIconSize = mMenuNode.getApplication().getActivity().getResources().getDimension(R.dimen.menu_icon_size);
					// The controller itself is the requester, so the result comes back through
					// onBitmapRetrieved and becomes the dialog icon, sized by the menu_icon_size
					// dimension in pixels.
					mMenuNode.getApplication().getBitmapStore().requestBitmap(
						mMenuNode.getApplication().getActivity(),
						this,
						Uri.parse(mMenuNode.getAuiImage()),
						menuIconSize,
						menuIconSize,
						true);
				}
				break;

			case TEXT:
				mMenuDialog.setTitle(mMenuNode.getAuiText());
				break;

			default:
				break;
		}
	}

	@Override
	public final void onBitmapRetrieved(Bitmap bitmap)
	{
		mMenuDialog.setIcon(
			new BitmapDrawable(mMenuNode.getApplication().getActivity().getResources(), bitmap));
	}

	@Override
	public void onRemoved()
	{
		// Removing the node cancels the dialog, so a dialog still on screen is dismissed.
		mMenuDialog.cancel();
	}

	/**
	 * Labels the slot with the node's text, falling back to its name and then to an empty string;
	 * each listener is bound to one node, so the click's which argument is not needed.
	 */
	private void createNativeDialogButton(int which, final MenuActionNode child)
	{
		String buttonText =
			child.hasAuiText() ? child.getAuiText() :
				child.hasAuiName() ? child.getAuiName() : "";

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				fireAction(child);
			}
		};

		mMenuDialog.setButton(which, buttonText, listener);
	}

	private void fireAction(MenuActionNode node)
	{
		// If there is a focused node, tell the corresponding controller
		// (if it's focusable) to send its value, if modified.
		AbstractNode focused =
			node.getAncestor(UserInterfaceNode.class).getFocusedNode();
		if (focused != null)
		{
			AbstractController nodeController = focused.getController();
			if (nodeController instanceof AbstractFocusableController)
			{
				((AbstractFocusableController) nodeController).sendValueIfModified();
			}
		}

		// The action fires after the flush, so any edited field value is sent before the action
		// event.
		new ActionEvent(node).fire();
	}
}
