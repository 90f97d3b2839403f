package com.oblator.lenovodvr.re.hr03.recyclerview.PullToRefresh;

/**
 * Call completeRefresh when done; until then pulls are ignored and no load starts.
 */
public interface OnRefreshListener {
    /**
     * The list was pulled down at its top.
     */
    void onStartRefreshing();
}
