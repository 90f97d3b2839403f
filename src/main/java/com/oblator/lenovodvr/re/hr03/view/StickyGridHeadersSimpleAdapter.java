package com.oblator.lenovodvr.re.hr03.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items come in runs; each run of equal header ids gets one header above it.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    /**
     * Equal ids at neighbouring positions share one header.
     */
    long getHeaderId(int position);

    /**
     * position is the first data position of the run.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
