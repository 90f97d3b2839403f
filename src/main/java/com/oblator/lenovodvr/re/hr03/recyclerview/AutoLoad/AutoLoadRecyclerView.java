package com.oblator.lenovodvr.re.hr03.recyclerview.AutoLoad;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblator.lenovodvr.re.hr03.recyclerview.PullToLoad.OnLoadListener;
import com.oblator.lenovodvr.re.hr03.recyclerview.PullToRefresh.OnRefreshListener;

/**
 * A RecyclerView that asks for a refresh when pulled down (at least PULL_DP) at its top, and for
 * the next page when it reaches its end (scrolled there, or pulled up there), unless setNoMore(true).
 * Each ask waits for its completeRefresh() / completeLoad().
 */
public class AutoLoadRecyclerView extends RecyclerView {
    /**
     * The pull distance in dp. At density 3, that is 60*3 = 180 px.
     */
    private static final int PULL_DP = 60;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMore;
    /**
     * The last page loaded; the first page (1) is the caller's own load.
     */
    private int mPage = 1;
    private float mDownY;
    private boolean mDownAtTop;

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 is a scroll toward the end, and canScrollVertically(1) is false once the
                // end is reached.
                if (dy > 0 && !canScrollVertically(1)) {
                    startLoading();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * Ends a load; newCount items came, and with any the page counts as loaded.
     */
    public void completeLoad(int newCount) {
        // The flag is cleared even when nothing came. mPage then stays, so the next load asks for
        // the same page again.
        mLoading = false;
        if (newCount > 0) {
            mPage++;
        }
    }

    /**
     * Ends a refresh; the list is back at its first page.
     */
    public void completeRefresh() {
        mRefreshing = false;
        mPage = 1;
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    private void startLoading() {
        // Only one load runs at a time, and none starts while a refresh is running.
        if (mLoading || mRefreshing || mNoMore || mOnLoadListener == null) {
            return;
        }
        mLoading = true;
        // Right after the first page, this asks for page 2.
        mOnLoadListener.onStartLoading(mPage + 1);
    }

    /**
     * Watches every touch on its way through, so scrolling and item clicks work as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // The pull only counts if the gesture began at the top, not if a scroll merely
                // reached it.
                mDownAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                // A positive dy means the finger moved down.
                float dy = ev.getY() - mDownY;
                float pull = PULL_DP * getResources().getDisplayMetrics().density;
                if (dy >= pull && mDownAtTop && !canScrollVertically(-1)) {
                    if (!mRefreshing && mOnRefreshListener != null) {
                        mRefreshing = true;
                        mOnRefreshListener.onStartRefreshing();
                    }
                } else if (-dy >= pull && !canScrollVertically(1)) {
                    startLoading();
                }
                break;
        }
        // Every event is passed on, so scrolling and item clicks work as usual.
        return super.dispatchTouchEvent(ev);
    }
}
