package com.oblator.lenovodvr.re.hr03.recyclerview.PullToLoad;

/**
 * Call completeLoad when done; until then no further onStartLoading arrives.
 */
public interface OnLoadListener {
    /**
     * The list reached its end; page is the next page to load (the first page is 1).
     */
    void onStartLoading(int page);
}
