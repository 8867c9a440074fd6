/*
 * Arranges child views on a grid of columns and rows, where a child may span several cells.
 * onMeasure first sizes each column and row from the children's desired sizes, spreading spanning
 * children after single-cell ones. It then widens or narrows the flexible columns and rows, and
 * only widens rows, to fit the parent, turns the sizes into cumulative edges, and measures each
 * child exactly to its cell. onLayout places children from those edges, so setSize must be called
 * before the first measure and onMeasure must run before onLayout. A static debug flag and paints
 * are shared by all instances and switch on logging and the overlay drawn in onDraw.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torberex.gma.Log;

import java.util.Arrays;
import java.util.Comparator;

import junit.framework.Assert;

/**
 * A Layout that arranges its children in a grid, but allows to have spanning.
 */
public class GeneroGridLayout extends ViewGroup {
    /**
     * Holds per-column widths while onMeasure works, then is rewritten into cumulative right edges
     * that onLayout and onDraw read; widths [50, 30, 20] become edges [50, 80, 100].
     */
    private int[] mColumns;

    /**
     * Same as mColumns but for rows: heights during measuring, cumulative bottom edges afterwards.
     */
    private int[] mRows;

    /**
     * Static, so it applies to every instance at once; init reads it only at construction to
     * decide whether the view draws at all.
     */
    private static boolean DEBUG = false;

    /**
     * Non-null only while the debug grid is toggled on; onDraw checks these paints for null before
     * drawing anything.
     */
    private static Paint DEBUG_GRID_PAINT = null;

    private static Paint DEBUG_ITEMS_PAINT = null;

    private static Paint DEBUG_ITEMS_BG_PAINT = null;

    /**
     * Leaves the grid arrays null, so setSize has to be called before the view is measured.
     */
    public GeneroGridLayout(Context context) {
        super(context);
        init();
    }

    /**
     * When DEBUG is false the view is marked as not drawing, so onDraw is skipped for this
     * instance.
     */
    private void init() {
        setWillNotDraw(!DEBUG);
    }

    /**
     * Allocates fresh zeroed arrays with columns before rows in the argument order; every child's
     * column + columnSpan and row + rowSpan must stay within these counts or measuring indexes
     * past the arrays.
     */
    public void setSize(int columns, int rows) {
        mRows = new int[rows];
        mColumns = new int[columns];
    }

    /**
     * Reading length on the null array throws NullPointerException if setSize has not been called
     * yet.
     */
    public int getRowsCount() {
        return mRows.length;
    }

    public int getColumnsCount() {
        return mColumns.length;
    }

    /**
     * Each call overwrites mColumns and mRows, which end up holding cumulative edges that onLayout
     * relies on.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This delegates most of the work to children, and then does some
        // computation in order to assign each column and each row an absolute
        // width.

        int desiredWidth;
        int desiredHeight;
        int widthSize;
        int heightSize;
        boolean hasFlexibleColumns;
        boolean hasFlexibleRows;
        // Collects the children's measured-state bits; the width result uses them directly and the
        // height result uses them shifted into the height position.
        int childState = 0;

        // Discover desired size and flexibility
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int count = getChildCount();

        if (DEBUG) {
            Log.d("Measuring in (", widthSize, ", ", heightSize, ")");
        }

        // Prepare rows and columns.
        Arrays.fill(mRows, 0);
        // Zeroing is needed because the previous pass left cumulative edges in both arrays;
        // Arrays.fill throws NullPointerException if setSize was never called.
        Arrays.fill(mColumns, 0);

        {
            // A first pass counts the non-GONE children so the array below can be sized exactly.
            int visibleChildCount = 0;
            
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                Assert.assertNotNull(child);
                if (child.getVisibility() != GONE) {
                    visibleChildCount++;
                }
            }

            // Sorting this separate array leaves the real child order untouched.
            View[] visibleChildren = new View[visibleChildCount];
            int visibleChildIndex = 0;

            // Each flag turns true if any visible child is stretchable or a spacer in that
            // direction.
            hasFlexibleColumns = false;
            hasFlexibleRows = false;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                Assert.assertNotNull(child);
    
                if (child.getVisibility() == GONE)
                    continue;
    
                LayoutParams lp = ((LayoutParams) child.getLayoutParams());
                Assert.assertNotNull(lp);
    
                // Width is capped at the parent's size, and a height spec of 0 is UNSPECIFIED, so
                // the child reports its natural height; measureChild also accounts for padding and
                // the child's own layout width and height.
                measureChild(child, MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.AT_MOST), 0);
    
                // Must follow the measure call because computeDesiredSize reads the child's
                // measured width and height.
                lp.computeDesiredSize(child);
    
                hasFlexibleColumns |= lp.isWidthStretchable() || lp.isWidthSpacer();
                hasFlexibleRows |= lp.isHeightStretchable() || lp.isHeightSpacer();

                visibleChildren[visibleChildIndex++] = child;

                // For now, we just combine the child measured states, because
                // we're
                // constructing the container size from our children, so the
                // state will propagate fully.
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }

            // Spread the desired size of each child over the columns it spans,
            // starting with the smallest spans, then do the same for rows.
            Arrays.sort(visibleChildren, COLUMN_SPAN_COMPARATOR);

            // Single-span children claim their columns first, so a spanning child only adds what
            // its columns still lack; with two columns at 40 each, a child spanning both that
            // wants 100 sees 80 and adds 20, split 10 and 10.
            for (View child : visibleChildren) {
                LayoutParams lp = ((LayoutParams) child.getLayoutParams());
                Assert.assertNotNull(lp);
    
                int currentSize = arraySum(mColumns, lp.column, lp.columnSpan);
                int additionalSize = lp.desiredWidth - currentSize;
                // Columns only ever grow in this phase; a child already covered by its columns
                // changes nothing.
                if (additionalSize > 0) {
                    // Update array
                    applyEqually(mColumns, lp.column, lp.columnSpan,
                            additionalSize);
                }
            }

            // Sorted again by rowSpan because the column ordering says nothing about row spans.
            Arrays.sort(visibleChildren, ROW_SPAN_COMPARATOR);
            for (View child : visibleChildren) {
                LayoutParams lp = ((LayoutParams) child.getLayoutParams());
                Assert.assertNotNull(lp);

                int currentSize = arraySum(mRows, lp.row, lp.rowSpan);
                int additionalSize = lp.desiredHeight - currentSize;
                if (additionalSize > 0) {
                    // Update array
                    applyEqually(mRows, lp.row, lp.rowSpan, additionalSize);
                }
            }

            if (DEBUG) {
                logArray("Cols after measure: ", mColumns);
                logArray("Rows after measure: ", mRows);
            }

            // Request at least the suggested minimum width and height.
            desiredWidth = Math.max(arraySum(mColumns, 0, mColumns.length), getSuggestedMinimumWidth());
            desiredHeight = Math.max(arraySum(mRows, 0, mRows.length), getSuggestedMinimumHeight());

            if (DEBUG) {
                Log.d("Measured width: ", desiredWidth);
                Log.d("Measured height: ", desiredHeight);
            }


            // With any flexible column and a non-zero available width, the grid aims to fill that
            // width exactly, which may be narrower than the content sum and lead to shrinking
            // later; a size of 0 keeps the content-derived width.
            if (hasFlexibleColumns && widthSize != 0)
                desiredWidth = widthSize;
            if (hasFlexibleRows && heightSize != 0)
                desiredHeight = heightSize;
        }

        // Despite the name, a true entry marks a column or row that may absorb extra or missing
        // space in applyProportionally.
        final boolean[] lockedRows = new boolean[mRows.length];
        final boolean[] lockedColumns = new boolean[mColumns.length];
        // Lower bounds below which applyProportionally will not shrink a column or row.
        final int[] minColumnsSize = new int[mColumns.length];
        final int[] minRowsSize = new int[mRows.length];

        // Affect widths to columns and heights to rows in a way that
        // fits in the parent view.

        {
            // Distribute width between flexible columns

            boolean stretchableColumns = false;
            // Each becomes true if any visible child is stretchable in that direction, and the
            // loop below stops once both are known; when true, spacers no longer make columns or
            // rows flexible in that direction.
            boolean stretchableRows = false;

            // If there is columns or rows that can stretch, we only consider
            // those that can or at least the one that desire to be.
            // If there is no stretchable columns or rows, we consider spacers.
            for (int i = 0; i < count && !(stretchableColumns && stretchableRows); i++) {
                View child = getChildAt(i);
                Assert.assertNotNull(child);
                if (child.getVisibility() == GONE)
                    continue;

                LayoutParams lp = ((LayoutParams) child.getLayoutParams());
                Assert.assertNotNull(lp);

                stretchableColumns |= lp.isWidthStretchable();
                stretchableRows |= lp.isHeightStretchable();
            }

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                Assert.assertNotNull(child);
                if (child.getVisibility() == GONE)
                    continue;

                LayoutParams lp = ((LayoutParams) child.getLayoutParams());
                Assert.assertNotNull(lp);

                int startColumn = lp.column;
                int endColumn = startColumn + lp.columnSpan;

                int minimumColumnsSize = lp.minimumWidth;

                // Stretchable children make all their spanned columns flexible; spacers do so only
                // when no child stretches horizontally.
                if (lp.isWidthStretchable() || (!stretchableColumns && lp.isWidthSpacer())) {
                    for (int j = startColumn; j < endColumn; j++) {
                        lockedColumns[j] = true;
                    }
                }

                // Find the starting minimum columns size
                for (int j = startColumn; j < endColumn && minimumColumnsSize > 0; j++) {
                    // The minimum width is split over the remaining spanned columns, each keeping
                    // the larger of its share and any existing minimum; minimumWidth 100 over two
                    // empty columns gives 50 then 50, but if the first already had 70 it keeps 70
                    // and the second gets 30.
                    int columnShare = endColumn - j;
                    int minimumColumnSize = Math.round((float) minimumColumnsSize
                            / columnShare);
                    minColumnsSize[j] = Math.max(minimumColumnSize, minColumnsSize[j]);
                    minimumColumnsSize -= minColumnsSize[j];
                }

                int startRow = lp.row;
                int endRow = startRow + lp.rowSpan;

                // Flexible rows start from what is left of the minimum width
                if (lp.isHeightStretchable() || (!stretchableRows && lp.isHeightSpacer())) {
                    for (int j = startRow; j < endRow; j++) {
                        lockedRows[j] = true;
                        minRowsSize[j] = Math.round((float) minimumColumnsSize
                                / (endRow - j));
                        minimumColumnsSize -= minRowsSize[j];
                    }
                }

                int minimumRowsSize = lp.minimumHeight;

                // Find the starting minimum rows size
                for (int j = startRow; j < endRow && minimumRowsSize > 0; j++) {
                    // Rows take a child's minimum height the same way columns take its minimum
                    // width, never lowering a minimum already set for a row.
                    int rowShare = endRow - j;
                    int minimumRowSize = Math.round((float) minimumRowsSize
                            / rowShare);
                    minRowsSize[j] = Math.max(minimumRowSize, minRowsSize[j]);
                    minimumRowsSize -= minRowsSize[j];
                }
            }

            if (DEBUG) {
                logArray("Flexible cols: ", lockedColumns);
                logArray("Flexible rows: ", lockedRows);
                logArray("Minimum cols size", minColumnsSize);
                logArray("Minimum rows size", minRowsSize);
            }

            // Divide extra space amongst columns
            int totalColumnWidth = arraySum(mColumns, 0, mColumns.length);
            // Both totals are the content-driven sizes before any fitting to the parent.
            int totalRowHeight = arraySum(mRows, 0, mRows.length);

            // Width is always fitted: the difference may be negative when flexible columns must
            // fit a narrower parent, and zero leaves the columns as they are.
            applyProportionally(mColumns, lockedColumns, minColumnsSize, desiredWidth
                    - totalColumnWidth);
            // Rows are only ever enlarged; when the content is taller than the target height, rows
            // keep their content heights.
            if (desiredHeight > totalRowHeight) {
                applyProportionally(mRows, lockedRows, minRowsSize,
                        desiredHeight - totalRowHeight);
            }

            if (DEBUG) {
                logArray("Cols after layout: ", mColumns);
                logArray("Rows after layout: ", mRows);
            }

            // From computed rows,
            // generate a cumulative array that can be used to layout children
            // directly using their row and column index as indexes in this
            // array.

            for (int j = 1; j < mColumns.length; j++) {
                // Each entry becomes the right edge of its column; with widths [50, 30, 20] the
                // edges are [50, 80, 100].
                mColumns[j] += mColumns[j - 1];
            }

            for (int j = 1; j < mRows.length; j++) {
                mRows[j] += mRows[j - 1];
            }

            if (DEBUG) {
                logArray("Cols after computed layout: ", mColumns);
                logArray("Rows after computed layout: ", mRows);
            }
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Assert.assertNotNull(child);
            if (child.getVisibility() == GONE)
                continue;

            LayoutParams lp = ((LayoutParams) child.getLayoutParams());
            Assert.assertNotNull(lp);

            // Left edge is the previous column's cumulative end, or 0 for the first column; right
            // edge is the end of the last spanned column, so column 1 with span 2 and edges [50,
            // 80, 100] gets 50 to 100.
            int x1 = lp.column > 0 ? mColumns[lp.column - 1] : 0;
            int y1 = lp.row > 0 ? mRows[lp.row - 1] : 0;
            int x2 = mColumns[lp.column + lp.columnSpan - 1];
            int y2 = mRows[lp.row + lp.rowSpan - 1];

            int rowWidth = x2 - x1;
            int rowHeight = y2 - y1;

            int w = MeasureSpec.makeMeasureSpec(rowWidth,
                    MeasureSpec.EXACTLY);
            int h = MeasureSpec.makeMeasureSpec(rowHeight,
                    MeasureSpec.EXACTLY);
            // The second measure is EXACTLY the cell size so each child's measured size matches
            // the box onLayout will give it.
            child.measure(w, h);
        }

        // Height state bits are shifted by MEASURED_HEIGHT_STATE_SHIFT because View keeps width
        // and height state in separate bit ranges.
        setMeasuredDimension(resolveSizeAndState(desiredWidth, widthMeasureSpec, childState),
                resolveSizeAndState(desiredHeight, heightMeasureSpec,
                        childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions come only from the cumulative edges computed in the last onMeasure, measured
        // from this view's own top-left corner; the l, t, r and b arguments are used only for
        // logging.
        final int count = getChildCount();

        if (DEBUG) {
            Log.d(String.format(
                    "Layouting in (%d, %d, %d, %d) => (%d, %d)", l, t, r, b,
                    r - l, b - t));
        }

        // Layout each child as required.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Assert.assertNotNull(child);
            if (child.getVisibility() == GONE)
                continue;

            LayoutParams lp = ((LayoutParams) child.getLayoutParams());
            Assert.assertNotNull(lp);

            // The same edge computation as at the end of onMeasure, so each layout box matches the
            // exact spec the child was measured with.
            int x1 = lp.column > 0 ? mColumns[lp.column - 1] : 0;
            int y1 = lp.row > 0 ? mRows[lp.row - 1] : 0;
            int x2 = mColumns[lp.column + lp.columnSpan - 1];
            int y2 = mRows[lp.row + lp.rowSpan - 1];

            if (DEBUG) {
                Log.d(String.format("Layouting child %s in (%d, %d, %d, %d) => (%d, %d)",
                        child.getClass().getName(),
                        x1, y1, x2, y2, x2 - x1, y2 - y1));
            }

            child.layout(x1, y1, x2, y2);
        }
    }

    /**
     * Sums count entries starting at index; a count of 0 returns 0.
     */
    private int arraySum(int[] values, int index, int count) {
        int sum = 0;
        for (int i = index, end = index + count; i < end; i++) {
            sum += values[i];
        }
        return sum;
    }

    private int arraySum(int[] values, boolean[] considered) {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            if (considered[i])
                sum += values[i];
        }
        return sum;
    }

    /**
     * Splits diff as evenly as integers allow, leaving the remainder to the later entries; 10 over
     * three entries gives 3, 3 and then 4, and the increments always add up to diff.
     */
    private void applyEqually(int[] values, int index, int count, int diff) {
        for (int i = 0; i < count; i++) {
            int value = diff / (count - i);
            diff -= value;
            values[index + i] += value;
        }
    }

    /**
     * Spreads diff over the considered entries in proportion to their current size. Entries at or
     * below their minimum do not shrink. Passes repeat until diff is used up or no
     * considered entry stays above its minimum. For example, [100, 50] with diff 30 gives +20 and
     * then +10.
     */
    private void applyProportionally(int[] values, boolean[] considered, int[] minimum, int diff) {
        while (diff != 0) {
            int total = 0;
            for (int i = 0; i < values.length; i++) {
                // When growing, every considered entry carries weight; when shrinking, only
                // entries still above their minimum do.
                if (considered[i] && (diff > 0 || values[i] > minimum[i])) {
                    total += values[i];
                }
            }

            // If no considered entry has any weight, each is set to 1 and diff drops by 1 for it
            // so the totals still add up, which then gives those entries equal shares.
            if (total == 0) {
                for (int i = 0; i < values.length; i++) {
                    if (considered[i]) {
                        values[i] = 1;
                        diff--;
                        total++;
                    }
                }
            }

            boolean canResize = false;

            // Shrinking that a minimum size prevents is carried over to the next pass
            int leftoverIncrement = 0;
            for (int i = 0; i < values.length; i++) {
                if (!considered[i] || (diff <= 0 && values[i] <= minimum[i])) {
                    continue;
                }

                // The ratio is recomputed from the remaining diff and remaining total, so rounding
                // never piles up; [1, 1, 1] with diff 2 gives +1, then round(0.5) = +1, then 0,
                // ending at [2, 2, 1].
                float weightRatio = (float) diff / total;

                int increment = Math.round(values[i] * weightRatio);

                // A shrink is clamped at the entry's minimum; with value 30, minimum 25 and
                // increment -10, limit is -5, the entry shrinks by 5 and the other -5 is held back
                // for the next pass.
                if (increment < 0) {
                    int limit = minimum[i] - values[i];
                    if (increment < limit) {
                        leftoverIncrement += increment - limit;
                        diff -= increment - limit;
                        increment = limit;
                    }
                }

                total -= values[i];
                diff -= increment;
                values[i] += increment;

                // If no considered entry ends a pass above its minimum, the method returns and any
                // remaining diff goes unused.
                if (values[i] > minimum[i]) {
                    canResize = true;
                }
            }

            if (!canResize)
                return;

            // Restores the shrinking that minimums blocked so the next pass spreads it over the
            // entries that can still give.
            diff += leftoverIncrement;
        }
    }

    /**
     * Called only when DEBUG is set; formats the array as the name followed by comma-separated
     * values.
     */
    private void logArray(String name, int[] values) {
        StringBuilder bld = new StringBuilder();
        bld.append(name).append('[');
        for (int i = 0 ; i < values.length ; i++) {
            if (i != 0)
                bld.append(", ");
            bld.append(values[i]);
        }
        bld.append(']');
        Log.d(bld.toString());
    }

    private void logArray(String name, boolean[] values) {
        StringBuilder bld = new StringBuilder();
        bld.append(name).append('[');
        for (int i = 0 ; i < values.length ; i++) {
            if (i != 0)
                bld.append(", ");
            bld.append(values[i]);
        }
        bld.append(']');
        Log.d(bld.toString());
    }

    @Override
    public GeneroGridLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only the base width and height attributes are read here, so position, span and flags
        // keep their defaults of row 0, column 0 and span 1.
        return new GeneroGridLayout.LayoutParams(getContext(), attrs);
    }

    // Override to allow type-checking of LayoutParams.
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Passes -1 as both grid sizes; the base width and height are WRAP_CONTENT regardless.
        return new LayoutParams(-1, -1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only the base width and height are carried over; grid position, spans and flags start
        // from their defaults.
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup replaces params that fail this check through generateLayoutParams, which keeps
        // the casts in onMeasure and onLayout valid.
        return p instanceof LayoutParams;
    }

    /**
     * Per-child grid position and span, per-axis size-policy and flexibility flags, minimum sizes,
     * and the desired size cached by computeDesiredSize.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int DESIRED_SIZE_CAN_SHRINK = 1 << 0;

        public static final int DESIRED_SIZE_CAN_GROW = 1 << 1;

        public static final int DESIRED_SIZE_KEEP_INITIAL = 1 << 2;

        /**
         * Includes the KEEP_INITIAL bit, so a FIXED size is worked out once and then kept on later
         * measures.
         */
        public static final int DESIRED_SIZE_FIXED = (1 << 2) | (1 << 3);

        public static final int IS_STRETCHABLE = 1 << 4;

        public static final int IS_SPACER = 1 << 5;

        /**
         * Marks a desired size that has not been computed yet, which forces the first computation
         * even with KEEP_INITIAL set.
         */
        private static final int INVALID_SIZE = -1;

        /**
         * The row boundary delimiting the top of the group of cells
         * occupied by this view.
         */
        public int row = 0;
        /**
         * The column boundary delimiting the left of the group of cells
         * occupied by this view.
         */
        public int column = 0;
        /**
         * The number of rows occupied by this view.
         */
        public int rowSpan = 1;
        /**
         * The number of columns occupied by this view.
         */
        public int columnSpan = 1;

        /**
         * Combines DESIRED_SIZE_* bits, read by applySizePolicy, with IS_STRETCHABLE and
         * IS_SPACER, read by onMeasure.
         */
        public int widthFlags = 0;

        public int heightFlags = 0;

        /**
         * Raises the desired width, and is also spread over the spanned columns as the floor they
         * cannot be shrunk below.
         */
        public int minimumWidth = 0;

        public int minimumHeight = 0;

        /**
         * Reference size that applySizePolicy compares the measured size against.
         */
        private int gridWidth = 0;

        private int gridHeight = 0;

        /**
         * Cached between measures, so with KEEP_INITIAL set it stays at its first computed value.
         */
        private int desiredWidth = INVALID_SIZE;

        private int desiredHeight = INVALID_SIZE;

        public LayoutParams(int gridWidth, int gridHeight) {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.gridWidth = gridWidth;
            this.gridHeight = gridHeight;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public boolean isWidthStretchable() {
            return (this.widthFlags & LayoutParams.IS_STRETCHABLE) != 0;
        }

        public boolean isHeightStretchable() {
            return (this.heightFlags & LayoutParams.IS_STRETCHABLE) != 0;
        }

        public boolean isWidthSpacer() {
            return (this.widthFlags & LayoutParams.IS_SPACER) != 0;
        }

        public boolean isHeightSpacer() {
            return (this.heightFlags & LayoutParams.IS_SPACER) != 0;
        }

        /**
         * Shrink-only gives the smaller of the two sizes, so initial 100 and measured 120 yield
         * 100; grow-only gives the larger. FIXED or KEEP_INITIAL alone yields the initial size,
         * and no flags yields 0, which the minimum may then raise.
         */
        private int applySizePolicy(int flags, int desiredSize,
                int initialSize) {
            int value;
            final int canShrinkOrGrow = DESIRED_SIZE_CAN_SHRINK | DESIRED_SIZE_CAN_GROW;

            if ((flags & canShrinkOrGrow) == canShrinkOrGrow) {
                // Free to shrink and grow: keep the measured size
                value = desiredSize;
            } else if ((flags & DESIRED_SIZE_CAN_SHRINK) != 0) {
                value = Math.min(initialSize, desiredSize);
            } else if ((flags & DESIRED_SIZE_CAN_GROW) != 0) {
                value = Math.max(initialSize, desiredSize);
            } else if ((flags & DESIRED_SIZE_FIXED) != 0) {
                value = initialSize;
            } else {
                value = 0;
            }

            return value;
        }

        private void computeDesiredSize(View child) {
            // Compute desired sizes;
            // If can shrink or grow, we need to use the result of the child
            // measure.
            // Else we just use the initial container dimension for comparison
            // purpose.

            if (desiredWidth == INVALID_SIZE
                    || (widthFlags & DESIRED_SIZE_KEEP_INITIAL) == 0) {
                // Recomputed on every measure unless KEEP_INITIAL is set and a value already
                // exists; in that case later content changes in the child do not alter it.
                desiredWidth = applySizePolicy(widthFlags, child.getMeasuredWidth(),
                        gridWidth);
                // The minimum is applied after the policy, so even a policy result of 0 ends at
                // least at minimumWidth.
                desiredWidth = Math.max(desiredWidth, minimumWidth);
            }

            if (desiredHeight == INVALID_SIZE
                    || (heightFlags & DESIRED_SIZE_KEEP_INITIAL) == 0) {
                desiredHeight = applySizePolicy(heightFlags, child.getMeasuredHeight(),
                        gridHeight);
                desiredHeight = Math.max(desiredHeight, minimumHeight);
            }

            if (DEBUG) {
                Log.d(String.format(
                    "%s, p(%d+%d, %d+%d) g(%d, %d) m(%d, %d) d(%d, %d) wf=%d hf=%d",
                    child.getClass().getName(),
                    column, columnSpan, row, rowSpan,
                    gridWidth, gridHeight, 
                    child.getMeasuredWidth(), child.getMeasuredHeight(),
                    desiredWidth, desiredHeight,
                    widthFlags, heightFlags));
            }
        }
    }

    /**
     * Orders by ascending columnSpan; Arrays.sort on objects is stable, so children with equal
     * spans keep their relative order.
     */
    private static final Comparator<View> COLUMN_SPAN_COMPARATOR = new Comparator<View>() {
        @Override
        public int compare(View object1, View object2) {
            LayoutParams lp1 = (LayoutParams) object1.getLayoutParams();
            Assert.assertNotNull(lp1);
            
            LayoutParams lp2 = (LayoutParams) object2.getLayoutParams();
            Assert.assertNotNull(lp2);
            
            return lp1.columnSpan - lp2.columnSpan;
        }
    };

    /**
     * Same ordering as the column comparator but by rowSpan.
     */
    private static final Comparator<View> ROW_SPAN_COMPARATOR = new Comparator<View>() {
        @Override
        public int compare(View object1, View object2) {
            LayoutParams lp1 = (LayoutParams) object1.getLayoutParams();
            Assert.assertNotNull(lp1);
            
            LayoutParams lp2 = (LayoutParams) object2.getLayoutParams();
            Assert.assertNotNull(lp2);
            
            return lp1.rowSpan - lp2.rowSpan;
        }
    };

    /**
     * Runs only for instances created while DEBUG was on; it fills each child's box translucently,
     * outlines it inset from its edges, then draws the grid lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (DEBUG_ITEMS_BG_PAINT != null && DEBUG_ITEMS_PAINT != null) {
            int count = getChildCount();
            for (int i = 0 ; i < count ; i++) {
                View child = getChildAt(i);
                Assert.assertNotNull(child);
    
                int left = child.getLeft();
                int top = child.getTop();
                int bottom = child.getBottom();
                int right = child.getRight();

                canvas.drawRect(left, top, right, bottom, DEBUG_ITEMS_BG_PAINT);

                canvas.drawRect(left == 0 ? left+6 : left+5, top == 0 ? top+6 : top+5, right-5, bottom-5, DEBUG_ITEMS_PAINT);
            }
        }

        if (DEBUG_GRID_PAINT != null && mColumns != null && mRows != null) {

            int width = getWidth();
            int height = getHeight();

            // draw left side
            canvas.drawLine(0, 0, 0, height, DEBUG_GRID_PAINT);

            // draw each column
            for (int c : mColumns) {
                // Edges are exclusive ends, so c - 1 is the last pixel of the column and the line
                // stays inside the view.
                canvas.drawLine(c-1, 0, c-1, height, DEBUG_GRID_PAINT);
            }

            // draw top side
            canvas.drawLine(0, 0, width, 0, DEBUG_GRID_PAINT);

            // draw each row
            for (int r : mRows) {
                canvas.drawLine(0, r-1, width, r-1, DEBUG_GRID_PAINT);
            }
        }
    }

    /**
     * Clears the flag and the shared paints, so every instance's onDraw stops drawing the overlay
     * and logging stops.
     */
    public static void disableDebugGrid() {
        GeneroGridLayout.DEBUG = false;
        if (DEBUG_GRID_PAINT != null) {
            DEBUG_GRID_PAINT = null;
            DEBUG_ITEMS_PAINT = null;
            DEBUG_ITEMS_BG_PAINT = null;
        }
    }


    /**
     * Flips the shared flag and creates the paints when absent, otherwise turns everything off; it
     * returns the new state, and views created earlier keep their draw setting.
     */
    public static boolean toggleDebugGrid() {

        GeneroGridLayout.DEBUG = !GeneroGridLayout.DEBUG;
        if (DEBUG_GRID_PAINT == null) {
            DEBUG_GRID_PAINT = new Paint();
            DEBUG_GRID_PAINT.setColor(Color.BLUE);

            DEBUG_ITEMS_PAINT = new Paint();
            DEBUG_ITEMS_PAINT.setStyle(Paint.Style.STROKE);
            DEBUG_ITEMS_PAINT.setStrokeWidth(5);
            DEBUG_ITEMS_PAINT.setColor(Color.GREEN);

            DEBUG_ITEMS_BG_PAINT = new Paint();
            DEBUG_ITEMS_BG_PAINT.setStyle(Paint.Style.FILL);
            DEBUG_ITEMS_BG_PAINT.setColor(Color.argb(64, 0, 255, 0));    
        } else {
            disableDebugGrid();
        }
        return DEBUG;
    }
}
