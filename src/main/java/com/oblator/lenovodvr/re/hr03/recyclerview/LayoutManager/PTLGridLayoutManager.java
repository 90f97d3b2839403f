package com.oblator.lenovodvr.re.hr03.recyclerview.LayoutManager;

import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager made without a Context (GridLayoutManager does not use it).
 */
public class PTLGridLayoutManager extends GridLayoutManager {

    /**
     * GridLayoutManager throws if spanCount is below 1.
     */
    public PTLGridLayoutManager(int spanCount, int orientation, boolean reverseLayout) {
        super(null, spanCount, orientation, reverseLayout);
    }
}
