/*
 * Detects pull gestures over the first AdapterView child while moving nothing. On touch down it
 * records the y position and whether the grid sits at its top or bottom edge. On touch up it
 * compares the drag against a density-scaled distance, firing the header listener for a downward
 * pull held at the top or the footer listener for an upward pull held at the bottom. Each side
 * sets its busy flag before calling out and stays silent until the owner calls the matching
 * completion method.
 */
package com.oblator.lenovodvr.re.hr03.view.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Holds a grid (or list); a drag of at least PULL_DP that starts and ends with the grid at its top
 * (bottom) calls the header (footer) listener. No new call comes until the matching
 * on...RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Distance in dp, scaled by screen density at release time; at density 2.0 a drag must cover
     * 120 px.
     */
    private static final int PULL_DP = 60;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    /**
     * Busy flags are set just before a listener call and cleared only by on...RefreshComplete(),
     * so repeated pulls during a load fire nothing.
     */
    private boolean mHeaderRefreshing;
    private boolean mFooterRefreshing;
    private float mDownY;
    private boolean mDownAtTop;
    private boolean mDownAtBottom;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        mHeaderRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
    }

    private AdapterView<?> findGrid() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                return (AdapterView<?>) getChildAt(i);
            }
        }
        return null;
    }

    private boolean atTop() {
        AdapterView<?> grid = findGrid();
        // A missing or empty grid counts as being at both edges, so a pull on an empty screen can
        // still trigger either refresh.
        if (grid == null || grid.getChildCount() == 0) {
            return true;
        }
        // At the top only when item 0 is visible and its view has not scrolled up past the grid's
        // top padding.
        return grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
    }

    private boolean atBottom() {
        AdapterView<?> grid = findGrid();
        if (grid == null || grid.getChildCount() == 0) {
            return true;
        }
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // At the bottom only when the last adapter item is visible and its view ends inside the
        // bottom padding.
        return grid.getLastVisiblePosition() == grid.getCount() - 1
                && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }

    /**
     * Watches every touch on its way to the grid, so the grid still scrolls and takes clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtTop = atTop();
                mDownAtBottom = atBottom();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                float pull = PULL_DP * getResources().getDisplayMetrics().density;
                // The header wins when both could apply; because dy is positive here, the else
                // branch can only match an upward drag.
                if (dy >= pull && mDownAtTop && atTop() && !mHeaderRefreshing
                        && mOnHeaderRefreshListener != null) {
                    mHeaderRefreshing = true;
                    mOnHeaderRefreshListener.onHeaderRefresh(this);
                } else if (-dy >= pull && mDownAtBottom && atBottom() && !mFooterRefreshing
                        && mOnFooterRefreshListener != null) {
                    mFooterRefreshing = true;
                    mOnFooterRefreshListener.onFooterRefresh(this);
                }
                break;
        }
        // Returning true for ACTION_DOWN even when no child takes it keeps the later MOVE and UP
        // events coming to this view, so ACTION_UP is seen.
        return super.dispatchTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
