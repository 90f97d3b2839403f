/*
 * Wraps a StickyGridHeadersSimpleAdapter in the inner HeadersAdapter, which turns the data into a
 * flat list of item, header and filler cells laid out for the current column count. The grid keeps
 * that count in step, both when setNumColumns is called and after measuring in auto_fit mode. The
 * wrapper rebuilds its cells whenever the wrapped adapter reports a change. Click positions go
 * through the same cell list to get back to data positions.
 */
package com.oblator.lenovodvr.re.hr03.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid that shows a full-width header (getHeaderView) above each run of items with equal
 * getHeaderId. It wraps the adapter: each header takes the first cell of a row of its own and the
 * rest of that row is empty cells; a run's last row is filled up with empty cells. Item clicks reach
 * the listener with the adapter's own position and item view.
 */
public class StickyGridHeadersGridView extends GridView {
    /**
     * Set by GridView's constructor through setNumColumns, so it has no initializer here.
     */
    private int mRequestedColumns;
    /**
     * Null when the adapter is not a StickyGridHeadersSimpleAdapter and GridView uses it directly.
     */
    private HeadersAdapter mHeadersAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
        // Header cells draw wider than their column, so the grid must not clip children to their
        // bounds; the same holds in each constructor.
        setClipChildren(false);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Stored before super is called, so setAdapter and onMeasure can tell an explicit count
        // from AUTO_FIT.
        mRequestedColumns = numColumns;
        super.setNumColumns(numColumns);
        // Only a positive count is passed on; under AUTO_FIT the real count is taken in onMeasure.
        if (mHeadersAdapter != null && numColumns > 0) {
            mHeadersAdapter.setColumns(numColumns);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // auto_fit: the column count is known only now.
        if (mHeadersAdapter != null && mRequestedColumns == AUTO_FIT && getNumColumns() > 0
                && getNumColumns() != mHeadersAdapter.columns) {
            mHeadersAdapter.setColumns(getNumColumns());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old wrapper is unhooked from its adapter first, so it stops rebuilding on changes
        // that no longer reach this grid.
        if (mHeadersAdapter != null) {
            mHeadersAdapter.release();
            mHeadersAdapter = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            // Under AUTO_FIT the grid may not have measured yet, so getNumColumns can be below 1;
            // 1 is used until onMeasure corrects it.
            int columns = mRequestedColumns > 0 ? mRequestedColumns : Math.max(1, getNumColumns());
            mHeadersAdapter = new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter, columns);
            adapter = mHeadersAdapter;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mHeadersAdapter == null) {
                    listener.onItemClick(parent, view, position, id);
                    return;
                }
                // Header and filler cells map to negative values and are not reported. For
                // example, with 3 columns and a header before item 0, grid position 3 reaches the
                // listener as 0.
                int dataPosition = mHeadersAdapter.dataPosition(position);
                if (dataPosition >= 0) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    /**
     * The first cell of a header row: it is one column wide in the grid but lays its header out
     * over the whole width of the grid.
     */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
            setClipChildren(false);
        }

        /**
         * Takes the grid's inner width, or the cell's own width if that is larger. A grid 1080
         * wide with 24 of padding on each side gives 1032. Before the grid has a width, the cell's
         * own width wins.
         */
        private int fullWidth(int own) {
            return Math.max(own, StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int own = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (getChildCount() > 0) {
                View header = getChildAt(0);
                // The header is measured at the full width and its natural height, but the cell
                // reports only its column's width. GridView places the cell normally, and the
                // header overhangs the filler cells to its right.
                header.measure(MeasureSpec.makeMeasureSpec(fullWidth(own), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = header.getMeasuredHeight();
            }
            setMeasuredDimension(own, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (getChildCount() > 0) {
                View header = getChildAt(0);
                // Placed at the cell's left edge, so its extra width runs over the empty cells of
                // the same row.
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            }
        }
    }

    /**
     * An empty cell; it takes the height of the first cell of its row, so the next row starts below
     * that row.
     */
    private static class FillerCell extends View {
        View rowStart;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A filler with no known row start takes no height, so it never makes its row taller.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowStart == null ? 0 : rowStart.getMeasuredHeight());
        }
    }

    private class HeadersAdapter extends BaseAdapter {
        private static final int HEADER = -1;
        private static final int FILLER = -2;
        private final StickyGridHeadersSimpleAdapter mAdapter;
        /**
         * Any change in the wrapped adapter rebuilds the cell list before the grid is told, so the
         * grid never reads stale cells.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                build();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                build();
                notifyDataSetInvalidated();
            }
        };
        /**
         * Package-visible so the grid's onMeasure can compare it with the fitted count. Every path
         * that sets it gives at least 1, which the modulo steps in build rely on.
         */
        int columns;
        /**
         * For each cell: the data position of an item, or HEADER / FILLER.
         */
        private final List<Integer> mCells = new ArrayList<>();
        /**
         * For each cell: the data position of its run's first item (for headers and fillers).
         */
        private final List<Integer> mRunStarts = new ArrayList<>();
        /**
         * The view last made for a row's first cell, and its position; GridView makes a row's cells
         * from left to right.
         */
        private View mRowStartView;
        /**
         * -1 until the first row-start cell has been made.
         */
        private int mRowStartPosition = -1;

        HeadersAdapter(StickyGridHeadersSimpleAdapter adapter, int columns) {
            mAdapter = adapter;
            this.columns = columns;
            build();
            mAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        /**
         * Rebuilds only on a real change, which is what ends the grid's second measure pass.
         */
        void setColumns(int columns) {
            if (this.columns != columns) {
                this.columns = columns;
                build();
                notifyDataSetChanged();
            }
        }

        /**
         * Keeps mCells and mRunStarts the same length, both indexed by grid position.
         */
        private void add(int cell, int runStart) {
            mCells.add(cell);
            mRunStarts.add(runStart);
        }

        /**
         * Example with 3 columns and header ids A, A, B: item 0 gives HEADER, FILLER, FILLER, then
         * 0, and item 1 adds 1. At item 2 the id changes, so one FILLER closes the row, then
         * HEADER, FILLER, FILLER and 2 follow, and two more FILLERs end it: 12 cells. An empty
         * adapter gives no cells.
         */
        private void build() {
            mCells.clear();
            mRunStarts.clear();
            int count = mAdapter.getCount();
            int runStart = 0;
            for (int i = 0; i < count; i++) {
                // Only neighbouring items are compared, so an id that comes back after a different
                // one opens a new run with its own header.
                if (i == 0 || mAdapter.getHeaderId(i) != mAdapter.getHeaderId(i - 1)) {
                    // These fillers finish the previous run's last row and still belong to that
                    // run.
                    while (mCells.size() % columns != 0) {
                        add(FILLER, runStart);
                    }
                    runStart = i;
                    add(HEADER, i);
                    // The header's row holds only the header and fillers.
                    while (mCells.size() % columns != 0) {
                        add(FILLER, i);
                    }
                }
                add(i, runStart);
            }
            while (mCells.size() % columns != 0) {
                add(FILLER, runStart);
            }
        }

        int dataPosition(int position) {
            // -1 is also HEADER's value, so a position past the end reads as a header.
            return position < mCells.size() ? mCells.get(position) : -1;
        }

        @Override
        public int getCount() {
            return mCells.size();
        }

        @Override
        public Object getItem(int position) {
            int data = dataPosition(position);
            return data >= 0 ? mAdapter.getItem(data) : null;
        }

        @Override
        public long getItemId(int position) {
            int data = dataPosition(position);
            return data >= 0 ? mAdapter.getItemId(data) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and filler cells are disabled, so this must be false for GridView to ask
            // isEnabled about each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int data = dataPosition(position);
            return data >= 0 && mAdapter.isEnabled(data);
        }

        @Override
        public int getViewTypeCount() {
            // Two more types follow the wrapped adapter's own: header at N and filler at N+1,
            // where N is the wrapped type count, so recycled views never cross between kinds.
            return mAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int data = dataPosition(position);
            if (data == HEADER) {
                return mAdapter.getViewTypeCount();
            } else if (data == FILLER) {
                return mAdapter.getViewTypeCount() + 1;
            }
            return mAdapter.getItemViewType(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = makeView(position, convertView, parent);
            // Recorded after makeView, so fillers made later in the same row can find this row's
            // first view.
            if (position % columns == 0) {
                mRowStartView = view;
                mRowStartPosition = position;
            }
            return view;
        }

        private View makeView(int position, View convertView, ViewGroup parent) {
            int data = dataPosition(position);
            if (data >= 0) {
                return mAdapter.getView(data, convertView, parent);
            }
            if (data == HEADER) {
                HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                // The header is asked for with its run's first data position, and the old header
                // view is offered back for reuse.
                View header = mAdapter.getHeaderView(mRunStarts.get(position), old, cell);
                if (header != old) {
                    cell.removeAllViews();
                    cell.addView(header);
                }
                return cell;
            }
            FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
            // The stored view is used only if it was made for this filler's own row; with 3
            // columns, position 5 needs the one made at 3. Otherwise the filler takes height 0.
            filler.rowStart = mRowStartPosition == position - position % columns ? mRowStartView : null;
            return filler;
        }
    }
}
