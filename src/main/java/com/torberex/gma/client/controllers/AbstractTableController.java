/*
 * Presents a table node as a single-choice Android ListView whose rows show the table's first two
 * columns as a main and a secondary text, plus an optional picture and a row menu button. The
 * adapter's getView reads values only from the buffered page that starts at the table's offset. A
 * row outside that page fires a ConfigureEvent asking for a new offset, and rows stay empty until
 * bufferedValuesUpdated marks the buffer valid and refreshes the list. Taps, the menu button and
 * swipe-to-delete share one pattern: they record a pending TableAction, then either run it at once
 * when the row is already current or send a current-row change and leave it pending for a later
 * tryToExecuteTableLineAction call.
 */
package com.torberex.gma.client.controllers;

import static junit.framework.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torberex.gma.Log;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.listeners.SwipeListViewTouchListener;
import com.torberex.gma.client.model.AbstractDecorationNode;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.FontPitch;
import com.torberex.gma.client.model.AbstractNode.Visibility;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.client.model.TableActionNode;
import com.torberex.gma.client.model.TableColumnNode;
import com.torberex.gma.client.model.TableNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.ValueNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.userevents.ConfigureEvent;
import com.torberex.gma.client.widgets.ProgressImage;
import com.torberex.gma.client.widgets.StyleHelper;
import com.torberex.gma.core.R;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractTableController extends AbstractFocusableController {
	/**
	 * The gesture waiting to be run by tryToExecuteTableLineAction; NONE means nothing is pending.
	 */
	private static enum TableAction {
		NONE, SINGLE_TAP, MENU_BUTTON, ROW_DELETION;
	}

	private final TableNode mTableNode;
	private ListView mListView;
	/**
	 * Only these two columns are rendered, feeding the main and secondary texts; each is null when
	 * the table has fewer columns.
	 */
	private TableColumnNode mFirstColumnNode;
	private TableColumnNode mSecondColumnNode;
	private ArrayAdapter<Object> mAdapter;
	/**
	 * Set by a tap, a menu-button press or a swipe; tryToExecuteTableLineAction reads it and then
	 * resets it to NONE.
	 */
	private TableAction mDelayedTableAction = TableAction.NONE;
	/**
	 * When nonzero, applied to both texts of every row drawn afterwards; zero keeps the layout's
	 * own colors. Set through changeTextColor(int).
	 */
	private int mTextColor;
	private SwipeListViewTouchListener mSwipeTouchListener = null;
	/**
	 * False until bufferedValuesUpdated runs, and set back to false when getView requests a new
	 * offset, so rows render empty while the next page is loading.
	 */
	private boolean mBufferedValuesValid = false;
	/**
	 * Applied to each row's picture before its content is filled in; it becomes VISIBLE once any
	 * bitmap has loaded, so every row then reserves space for a picture.
	 */
	private int mDefaultPictureVisibility = View.GONE;

	/**
	 * Reads the first two columns, builds the paging adapter and the ListView, and wires tap and
	 * long-press handling, plus swipe handling when the table has a "delete" action.
	 */
	public AbstractTableController(final GeneroAndroidClient activity, final TableNode tableNode) {
		super();

		mTableNode = tableNode;
		final Iterable<TableColumnNode> tableColumnNodes = mTableNode.getChildren(TableColumnNode.class);
		final Iterator<TableColumnNode> it = tableColumnNodes.iterator();

		// Iterator.next throws NoSuchElementException once the columns run out; catching it is how
		// a table with zero or one column leaves the missing column fields null.
		try {
			mFirstColumnNode = it.next();
		} catch (final NoSuchElementException e) {
			Log.w("The table has no columns");
			mFirstColumnNode = null;
		}
		try {
			mSecondColumnNode = it.next();
		} catch (final NoSuchElementException e) {
			mSecondColumnNode = null;
		}

		mAdapter = new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_single_choice) {
			@Override
			public int getCount() {
				// The row count is the full table size when it is known, otherwise only the page
				// size, so the list can scroll over rows that are not buffered yet.
				return mTableNode.hasAuiSize() ? mTableNode.getAuiSize() : mTableNode.getAuiPageSize();
			}

			@Override
			public Object getItem(final int position) {
				// The item is just its position; row content comes from the column nodes, not from
				// storage in the adapter.
				return position;
			}

			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {
				ViewHolder viewHolder;
				// On first inflation the child views are looked up once and cached in the tag;
				// recycled views reuse that holder.
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.table_line, null);
					assertNotNull(convertView);

					viewHolder = new ViewHolder();
					viewHolder.mainText = (TextView) convertView.findViewById(R.id.tableLineMainText);
					viewHolder.secondaryText = (TextView) convertView.findViewById(R.id.tableLineSecondaryText);
					viewHolder.secondaryContainer = (LinearLayout) convertView
							.findViewById(R.id.tableLineSecondaryContainer);
					viewHolder.mainContainer = (LinearLayout) convertView.findViewById(R.id.tableLineMainContainer);
					viewHolder.image = (ProgressImage) convertView.findViewById(R.id.tableLineProgressImage);
					viewHolder.menuButton = (ImageView) convertView.findViewById(R.id.tableLineMenuButton);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				viewHolder.image.setVisibility(mDefaultPictureVisibility);
				// Stored so the asynchronous bitmap callback can tell whether this recycled view
				// still shows the same row.
				viewHolder.position = position;

				// Rows are left empty until bufferedValuesUpdated() marks the
				// buffered values as valid.
				if (!mBufferedValuesValid) {
					return convertView;
				}

				// Row outside the buffered page: ask for a new offset around the
				// first visible position
				if (((position - mTableNode.getAuiOffset()) < 0)
						|| ((position - mTableNode.getAuiOffset()) >= mTableNode.getAuiPageSize())) {
					// Centres the new page on the first visible row and clamps it to [0, size -
					// pageSize]. Example: size 100, page 20, first visible 95 gives 95 - 10 = 85,
					// then min(85, 80) = 80, so rows 80 to 99 are requested; first visible 3 gives
					// -7, clamped to 0.
					int tmpOffset = getListView().getFirstVisiblePosition() - (mTableNode.getAuiPageSize() / 2);
					tmpOffset = Math.min(tmpOffset, mTableNode.getAuiSize() - mTableNode.getAuiPageSize());
					tmpOffset = Math.max(tmpOffset, 0);

					// The event fires only when the offset would change, so other out-of-page rows
					// drawn before the reply don't repeat it; invalidating the buffer blanks later
					// rows until bufferedValuesUpdated.
					if (tmpOffset != mTableNode.getAuiOffset()) {
						new ConfigureEvent(mTableNode).add(AttributeType.OFFSET, Integer.toString(tmpOffset)).fire();
						mBufferedValuesValid = false;
					}
					return convertView;
				}

				// Clears any picture left over from the row this view showed before.
				viewHolder.image.flipToEmpty();

				if ((position < mTableNode.getAuiOffset())
						|| (position >= (mTableNode.getAuiPageSize() + mTableNode.getAuiOffset()))) {
					return convertView;
				}

				// Index into the column's buffered values, e.g. offset 80 and position 85 give 5.
				final int dvmRowPosition = (position - mTableNode.getAuiOffset());

				ValueNode firstValueNode = null;
				ValueNode secondValueNode = null;
				AbstractDecorationNode firstDecorationNode = null;
				AbstractDecorationNode secondDecorationNode = null;
				boolean isFirstColumnVisible = true;
				boolean isSecondColumnVisible = true;
				int gravityFirstColumn = Gravity.NO_GRAVITY;
				int gravitySecondColumn = Gravity.NO_GRAVITY;

				// Values of hidden columns are still read; visibility only decides the layout
				// chosen further down.
				if (mFirstColumnNode != null) {
					isFirstColumnVisible = (mFirstColumnNode.getAuiHidden() == Visibility.VISIBLE);
					gravityFirstColumn = setColumnGravity(viewHolder, mFirstColumnNode);
					firstValueNode = mFirstColumnNode.getValueNodeAt(dvmRowPosition);
					firstDecorationNode = mFirstColumnNode.getDecorationNode();
				}
				if (mSecondColumnNode != null) {
					isSecondColumnVisible = (mSecondColumnNode.getAuiHidden() == Visibility.VISIBLE);
					gravitySecondColumn = setColumnGravity(viewHolder, mSecondColumnNode);
					secondValueNode = mSecondColumnNode.getValueNodeAt(dvmRowPosition);
					secondDecorationNode = mSecondColumnNode.getDecorationNode();
				}

				// Only the first column's image is shown; a null or empty image name leaves the
				// picture empty.
				if ((firstValueNode != null) && (firstValueNode.getAuiImage() != null)
						&& !firstValueNode.getAuiImage().isEmpty()) {
					final ViewHolder holder = viewHolder;
					final IProgressBitmapRequester drawableRequester = new IProgressBitmapRequester() {
						@Override
						public final void onBitmapRetrieved(final Bitmap bitmap) {
							// By the time the bitmap arrives the view may have been recycled for
							// another row; the stale result is dropped.
							if (holder.position != position) {
								return;
							}

							if (bitmap != null) {
								holder.image.flipToBitmap(bitmap);
								// On the first loaded bitmap, changing the default visibility and
								// notifying the adapter redraws rows already on screen so they
								// reserve picture space too.
								if (mDefaultPictureVisibility != View.VISIBLE) {
									mDefaultPictureVisibility = View.VISIBLE;
									// We notify that we should force the
									// display
									// of the picture, especially of the
									// ListViews
									// who have already been inflated.
									((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
								}
							} else {
								holder.image.setVisibility(mDefaultPictureVisibility);
								holder.image.flipToEmpty();
							}
						}

						@Override
						public void onLoading() {
							holder.image.setVisibility(View.VISIBLE);
							holder.image.flipToProgress();
						}
					};
					// The bitmap is requested as a square of the platform's app icon size.
					final float imageSize = tableNode.getApplication().getActivity().getResources()
							.getDimension(android.R.dimen.app_icon_size);

					tableNode.getApplication()
							.getBitmapStore()
							.requestBitmap(mTableNode.getApplication().getActivity(), drawableRequester,
									Uri.parse(firstValueNode.getAuiImage()), imageSize, imageSize, true);
				} else {
					viewHolder.image.setVisibility(mDefaultPictureVisibility);
					viewHolder.image.flipToEmpty();
				}

				// When both columns are visible and share a justification the texts are stacked,
				// so the secondary text is shrunk to the small text appearance.
				if ((gravityFirstColumn == gravitySecondColumn) && isFirstColumnVisible && isSecondColumnVisible) {
					viewHolder.secondaryText.setTextAppearance(activity, android.R.style.TextAppearance_Small);
				}

				// Order matters: background first, then the global text color, then column
				// decoration, then value attributes, so per-value settings override the column and
				// global ones.
				StyleHelper.replaceBackgroundWithCustomisableDrawable(viewHolder.mainText);
				StyleHelper.replaceBackgroundWithCustomisableDrawable(viewHolder.secondaryText);

				if (mTextColor != 0) {
					changeTextColor(mTextColor, viewHolder.mainText);
					changeTextColor(mTextColor, viewHolder.secondaryText);
				}

				// Attributes a node does not set are left untouched, so a recycled view keeps any
				// earlier styling the current nodes don't overwrite.
				if (firstDecorationNode != null) {
					drawTextViewWithDecorationNodeAttributes(activity, viewHolder.mainText, firstDecorationNode);
				}
				if (firstValueNode != null) {
					drawTextViewWithValueNodeAttributes(activity, viewHolder.mainText, firstValueNode);
				}
				if (secondDecorationNode != null) {
					drawTextViewWithDecorationNodeAttributes(activity, viewHolder.secondaryText, secondDecorationNode);
				}

				if (secondValueNode != null) {
					drawTextViewWithValueNodeAttributes(activity, viewHolder.secondaryText, secondValueNode);
				}

				// Same justification: main text on top, secondary text at the
				// bottom; otherwise both texts share the available width.
				if ((gravityFirstColumn == gravitySecondColumn) && isFirstColumnVisible && isSecondColumnVisible) {
					viewHolder.mainContainer.setGravity(Gravity.TOP | gravityFirstColumn);
					viewHolder.secondaryContainer.setGravity(Gravity.BOTTOM | gravitySecondColumn);
				} else {
					final RelativeLayout relativeLayout = (RelativeLayout) viewHolder.mainContainer.getParent();
					final DisplayMetrics displaymetrics = new DisplayMetrics();
					activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					relativeLayout.measure(MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(displaymetrics.heightPixels, MeasureSpec.AT_MOST));

					viewHolder.mainText.measure(
							MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(displaymetrics.heightPixels, MeasureSpec.AT_MOST));
					viewHolder.secondaryText.measure(
							MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec(displaymetrics.heightPixels, MeasureSpec.AT_MOST));
					// Each text gets an equal share of the width plus whatever the other text
					// leaves unused of its own share. Example: width 600, divider 2, share 300;
					// secondary measures 100, so main may reach 300 + 200 = 500; main measures
					// 400, so secondary stays at 300. A centred column raises the divider to 3.
					final int paddingLengths = 5 * (relativeLayout.getPaddingLeft() + relativeLayout.getPaddingRight());
					final int realRelativeLayoutWidth = relativeLayout.getMeasuredWidth() - paddingLengths;

					int divider = 2;
					if ((gravityFirstColumn == Gravity.CENTER_HORIZONTAL)
							|| (gravitySecondColumn == Gravity.CENTER_HORIZONTAL)) {
						divider = 3;
					}

					viewHolder.mainText.setMaxWidth((realRelativeLayoutWidth / divider)
							+ Math.max(0, ((realRelativeLayoutWidth / divider) - viewHolder.secondaryText
									.getMeasuredWidth())));
					viewHolder.secondaryText.setMaxWidth((realRelativeLayoutWidth / divider)
							+ Math.max(0, ((realRelativeLayoutWidth / divider) - viewHolder.mainText.getMeasuredWidth())));
				}

				// The menu button appears only when the table has row-bound actions; pressing it
				// records MENU_BUTTON, then shows the popup for the current row or selects the row
				// first.
				final Iterable<TableActionNode> rowBoundActions = mTableNode.getRowBoundActions();
				if (rowBoundActions.iterator().hasNext()) {
					viewHolder.menuButton.setVisibility(View.VISIBLE);
					viewHolder.menuButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							mDelayedTableAction = TableAction.MENU_BUTTON;
							if (mTableNode.getAuiCurrentRow() == position) {
								tryToExecuteTableLineAction(position);
							} else {
								selectTableRow(position);
							}
						}
					});
					registerListeners(mTableNode, viewHolder.menuButton);
				} else {
					viewHolder.menuButton.setVisibility(View.GONE);
				}

				return convertView;
			}

		};

		mListView = new ListView(activity);
		mListView.setEnabled(mTableNode.isAuiActive());
		mListView.setAdapter(mAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// A click flagged as a long press is rerouted to the long-click listener and the
				// flag is cleared, so it never runs the single-tap action.
				if (isLongPress()) {
					mListView.getOnItemLongClickListener().onItemLongClick(parent, view, position, id);
					setLongPress(false);
				} else {
					mDelayedTableAction = TableAction.SINGLE_TAP;
					if (mTableNode.getAuiCurrentRow() == position) {
						tryToExecuteTableLineAction(position);
					} else {
						selectTableRow(position);
					}
				}
			}
		});
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {
				// A long press only moves the current row and never runs an action; returning true
				// consumes the event.
				if (mTableNode.getAuiCurrentRow() != position) {
					selectTableRow(position);
				}

				return true;
			}
		});

		StyleHelper.replaceBackgroundWithCustomisableDrawable(mListView);
		handleBackgroundStyle(mTableNode);
		registerListeners(mTableNode, mListView);

		// Swipe handling is installed only when the table defines a "delete" action.
		IActionNode deleteAction = mTableNode.getActionNode("delete");
		if (deleteAction != null) {
			mSwipeTouchListener = new SwipeListViewTouchListener(mListView,
					new SwipeListViewTouchListener.SwipeCallbacks() {
						@Override
						public void onSwipeBegin(int position) {

							// send focus to the table
							UserInterfaceNode uiNode = mTableNode.getAncestor(UserInterfaceNode.class);
							// If another node holds focus, focus moves to the table at the swiped
							// row; if the table already has it, only the current row is changed.
							AbstractNode focusedNode = uiNode.getFocusedNode();
							if (focusedNode != mTableNode) {
								sendFocusAndFocusedNodeValueIfModified(focusedNode, mTableNode, position);
							} else {
								// send DVM focus (currentRow)
								if (mTableNode.getAuiCurrentRow() != position) {
									selectTableRow(position);
								}
							}
						}
					
						@Override
						public boolean canSwipe(int position) {
							return true;
						}

						@Override
						public void onSwipe(final ListView listView, final int position) {
							// Same pending-action pattern as a tap: delete at once when the row is
							// current, otherwise select it and keep ROW_DELETION pending.
							mDelayedTableAction = TableAction.ROW_DELETION;
							if (mTableNode.getAuiCurrentRow() == position) {
								tryToExecuteTableLineAction(position);
							} else {
								// send DVM focus (currentRow)
								selectTableRow(position);
							}
						}
					});
			// The swipe helper supplies its own scroll listener, which the list must receive for
			// swiping to follow scrolling.
			mListView.setOnScrollListener(mSwipeTouchListener.makeScrollListener());
		}
	}

	/**
	 * Applies column-level decoration attributes that the node actually sets; attributes without a
	 * value leave the text view as it was.
	 */
	private void drawTextViewWithDecorationNodeAttributes(final GeneroAndroidClient activity,
			final TextView textView, final AbstractDecorationNode decorationNode) {
		for (final AttributeType attributeType : decorationNode.getAttributeTypes()) {
			if (decorationNode.hasAttribute(attributeType)) {
				switch (attributeType) {
				case IS_PASSWORD:
					if (decorationNode.isAuiIsPassword()) {
						textView.setTransformationMethod(new PasswordTransformationMethod());
					} else {
						textView.setTransformationMethod(null);
					}
					break;
				case COLOR:
				// Normal mode uses the color as text color and clears the background; reverse mode
				// restores the default text color and uses the color as background. Either
				// attribute being set gives the same result.
				case REVERSE:
					if (decorationNode.isAuiReverse() == false) {
						changeTextColor(decorationNode.getAuiColor().getTextColorId(), textView);
						changeBackgroundColor(0, textView);
					} else {
						resetTextColor(activity, textView);
						changeBackgroundColor(decorationNode.getAuiColor().getColorId(), textView);
					}

					break;
				case HIDDEN:
					final Visibility visibility = decorationNode.getAuiHidden();
					if (visibility != Visibility.VISIBLE) {
						textView.setVisibility(View.GONE);
					} else {
						textView.setVisibility(View.VISIBLE);
					}
					break;
				case BOLD:
					// Adds or removes only the BOLD bit of the current style, so italic is kept;
					// with no typeface the default family is used.
					final Typeface typeFace = textView.getTypeface();
					if (decorationNode.isAuiBold()) {
						if (typeFace != null) {
							textView.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
						} else
							textView.setTypeface(null, Typeface.BOLD);
					} else {
						if (typeFace != null) {
							textView.setTypeface(typeFace, typeFace.getStyle() & ~Typeface.BOLD);
						} else
							textView.setTypeface(null, Typeface.NORMAL);
					}
					break;
				case UNDERLINE:
					if (decorationNode.isAuiUnderline()) {
						textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					} else {
						textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Applies value-level attributes after the column decoration, so they win where both are set.
	 */
	private void drawTextViewWithValueNodeAttributes(final GeneroAndroidClient activity,
			final TextView textView, final ValueNode valueNode) {

		// The font pitch comes from the nearest node carrying FONT_PITCH: FIXED selects monospace,
		// any other pitch the default family, keeping the current style bits.
		final AbstractNode parentNode = valueNode.getFirstParentWithAttributeSet(AttributeType.FONT_PITCH);
		if (parentNode != null) {
			final Typeface typeFace = textView.getTypeface();
			if (FontPitch.fromDvmName(parentNode.getAttribute(AttributeType.FONT_PITCH)) == FontPitch.FIXED) {
				textView.setTypeface(Typeface.MONOSPACE, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
			} else {
				textView.setTypeface(Typeface.DEFAULT, typeFace != null ? typeFace.getStyle() : Typeface.NORMAL);
			}
		}

		for (final AttributeType attributeType : valueNode.getAttributeTypes()) {
			if (valueNode.hasAttribute(attributeType)) {
				switch (attributeType) {
				case COLOR:
				case REVERSE:
					if (valueNode.isAuiReverse() == false) {
						changeTextColor(valueNode.getAuiColor().getTextColorId(), textView);
						changeBackgroundColor(0, textView);
					} else {
						resetTextColor(activity, textView);
						changeBackgroundColor(valueNode.getAuiColor().getColorId(), textView);
					}

					break;
				case BOLD:
					final Typeface typeFace = textView.getTypeface();
					if (valueNode.isAuiBold()) {
						if (typeFace != null) {
							textView.setTypeface(typeFace, typeFace.getStyle() | Typeface.BOLD);
						} else
							textView.setTypeface(null, Typeface.BOLD);
					} else {
						if (typeFace != null) {
							textView.setTypeface(typeFace, typeFace.getStyle() & ~Typeface.BOLD);
						} else
							textView.setTypeface(null, Typeface.NORMAL);
					}
					break;
				case UNDERLINE:
					if (valueNode.isAuiUnderline()) {
						textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					} else {
						textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
					}
					break;
				// VALUE is the only case that sets the text; a value node without it leaves the
				// previous text in place.
				case VALUE:
					textView.setText(valueNode.getAuiValue());
					break;
				default:
					break;

				}
			}
		}

	}

	@Override
	protected void sendFocusRequest(final AbstractNode node, final MotionEvent motionEvent, final View view) {
		int position;

		// For the menu button image the row is found from its parent row view; otherwise it comes
		// from the touch coordinates, which gives ListView.INVALID_POSITION when the touch is not
		// over a row.
		if (view instanceof ImageView) {
			position = mListView.getPositionForView((View) view.getParent());
		} else {
			position = mListView.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
		}

		sendFocusRequest(node, position);
	}

	@Override
	public ListView getView() {
		return getListView();
	}

	/**
	 * Sizes the list to show all rows without scrolling, using the fixed line height instead of
	 * measuring children. Example: 5 rows of 48 px with 1 px dividers give 240 + 4 = 244 px. Does
	 * nothing when no adapter is set.
	 */
	public static void updateListViewHeightBasedOnChildren(final ListView listView) {

		final ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			final int desiredChildrenCount = listAdapter.getCount();
			final int expectedLineHeightInPx = (int) listView.getContext().getResources()
					.getDimension(R.dimen.table_line_height);
			int totalHeight = desiredChildrenCount * expectedLineHeightInPx;

			final ViewGroup.LayoutParams params = listView.getLayoutParams();
			assertNotNull(params);
			params.height = totalHeight + (listView.getDividerHeight() * (desiredChildrenCount - 1));
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	/**
	 * Starts from right alignment for numeric columns and left otherwise; the first child carrying
	 * JUSTIFY overrides it and ends the search, and an unrecognised value keeps the default. Sets
	 * the container's gravity, centred vertically, and returns the horizontal part for the layout
	 * comparisons in getView.
	 */
	public int setColumnGravity(final ViewHolder viewHolder, final TableColumnNode col) {

		int gravity;
		LinearLayout associatedTable = viewHolder.secondaryContainer;

		if (col.equals(mFirstColumnNode)) {
			associatedTable = viewHolder.mainContainer;
		}

		if (col.isAuiNumAlign()) {
			gravity = Gravity.RIGHT;
		} else {
			gravity = Gravity.LEFT;
		}

		for (final AbstractNode itemNode : col.getChildren()) {
			if (itemNode.hasAttribute(AttributeType.JUSTIFY) == false) {
				continue;
			}

			final String justifyType = itemNode.getAttribute(AttributeType.JUSTIFY);
			if (justifyType.equals("right")) {
				gravity = Gravity.RIGHT;
			} else if (justifyType.equals("center")) {
				gravity = Gravity.CENTER_HORIZONTAL;
			} else if (justifyType.equals("left")) {
				gravity = Gravity.LEFT;
			}

			break;
		}
		associatedTable.setGravity(gravity | Gravity.CENTER_VERTICAL);
		return gravity;
	}

	/**
	 * Builds one menu item per row-bound action that is not hidden, labelled by its text or else
	 * its name, enabled when the action is active, and anchored to the row's menu button.
	 */
	private void initAndShowPopupMenu(final View button) {
		final Iterable<TableActionNode> rowBoundActions = mTableNode.getRowBoundActions();

		final PopupMenu popup = new PopupMenu(mTableNode.getApplication().getActivity(), button);
		final Menu menu = popup.getMenu();

		for (final TableActionNode tableActionNode : rowBoundActions) {
			final ActionNode actionNode = (ActionNode) mTableNode.getApplication().getNode(
					tableActionNode.getAuiActionIdRef());

			if (tableActionNode.hasAuiHidden() == true) {
				if (tableActionNode.getAuiHidden() != Visibility.VISIBLE) {
					continue;
				}
			}

			// The item id is the action's id reference, which the click listener below uses to
			// look the action node up again.
			final MenuItem menuItem = menu.add(Menu.NONE, actionNode.getIdRef(), Menu.NONE,
					tableActionNode.hasAuiText() ? tableActionNode.getAuiText() : tableActionNode.getAuiName());
			menuItem.setEnabled(tableActionNode.isAuiActive());
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				// Actions fire only when the table lies inside a window node.
				final WindowNode windowNode = mTableNode.getAncestor(WindowNode.class);
				if (windowNode != null) {
					final ActionNode actionNode = (ActionNode) mTableNode.getApplication().getNode(
							item.getItemId());
					if (actionNode != null) {
						new ActionEvent(actionNode).fire();
					}
				}
				return true;
			}
		});

		popup.show();

	}

	/**
	 * Runs the gesture recorded in mDelayedTableAction for the row that is now current.
	 */
	public void tryToExecuteTableLineAction(final int position) {
		switch (mDelayedTableAction) {
		case SINGLE_TAP:
			// A single tap on the current row acts as a double-click; without a double-click
			// action it falls back to the split view's implicit left action.
			final IActionNode doubleClickAction = mTableNode.getDoubleClickActionNode();
			if (doubleClickAction != null) {
				new ActionEvent(doubleClickAction).fire();
			} else {
				// No double-click action: fall back to the split view's
				// implicit left action, if there is a split view
				final AbstractSplitViewController splitViewController = mTableNode.getAncestor(WindowNode.class)
						.getSplitViewController();
				if (splitViewController != null) {
					splitViewController.triggerImplicitLeftAction();
				}
			}
			break;
		case MENU_BUTTON:
			// Posted so the lookup runs after pending layout; the child index is relative to the
			// first visible row, e.g. position 12 with first visible 10 gives child 2.
			mListView.post(new Runnable() {
				@Override
				public void run() {
					final int firstVisiblePosition = mListView.getFirstVisiblePosition();
					final View v = mListView.getChildAt(position - firstVisiblePosition);
					assertNotNull(v);
					final ViewHolder viewHolder = (ViewHolder) v.getTag();
					initAndShowPopupMenu(viewHolder.menuButton);
				}
			});
			break;

		case ROW_DELETION:
			final IActionNode deleteAction = mTableNode.getActionNode("delete");
			if (deleteAction != null) {
				new ActionEvent(deleteAction).fire();
			}
			break;
		case NONE:
		default:
			break;
		}
		// Reset on every call so each recorded gesture is run at most once.
		mDelayedTableAction = TableAction.NONE;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * Only requests the current-row change; it does not run any pending action itself.
	 */
	public void selectTableRow(final int rowPosition) {
		new ConfigureEvent(mTableNode).add(AttributeType.CURRENT_ROW, Integer.toString(rowPosition)).fire();
	}

	/**
	 * Makes getView render buffered values again and redraws every visible row.
	 */
	public void bufferedValuesUpdated() {
		// We notify that values have changed
		mBufferedValuesValid = true;
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * True when the enclosing user interface reports this table as its focused node.
	 */
	protected boolean isFocused() {
		final UserInterfaceNode uiNode = mTableNode.getAncestor(UserInterfaceNode.class);
		final AbstractNode focusedNode = uiNode.getFocusedNode();

		return (focusedNode == mTableNode);
	}

	public boolean callSwipeTouchListener(View widget, MotionEvent motionEvent) {
		// Returns false when no swipe listener exists, that is when the table has no "delete"
		// action.
		return (mSwipeTouchListener != null && mSwipeTouchListener.onTouch(widget, motionEvent));

	}

	@Override
	public void changeTextColor(int colorId) {
		// Only stored; rows pick it up the next time getView draws them.
		mTextColor = colorId;

	}

	/**
	 * Caches a row's child views and the position it currently shows.
	 */
	static class ViewHolder {
		int position;
		TextView mainText;
		TextView secondaryText;
		LinearLayout mainContainer;
		LinearLayout secondaryContainer;
		ImageView menuButton;
		ProgressImage image;
	}

}
