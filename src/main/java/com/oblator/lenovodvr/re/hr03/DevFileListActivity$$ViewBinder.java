/*
 * Binds the views of DevFileListActivity's layout to its fields and routes four click targets to
 * its onViewClicked method. bind looks up each view in the given source by id and casts it to the
 * field's type. unbind later clears those fields.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound is T, so any subclass of DevFileListActivity can be bound with the same lookups.
 */
public class DevFileListActivity$$ViewBinder<T extends DevFileListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with ButterKnife's error if the id is absent from the source.
   * The quoted text names the field or method in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loop_grid, "field 'mStickyGridHeadersGridView'");
    target.mStickyGridHeadersGridView = finder.castView(view, R.id.loop_grid, "field 'mStickyGridHeadersGridView'");
    view = finder.findRequiredView(source, R.id.gsensor_grid, "field 'mEventStickyGridHeadersGridView'");
    target.mEventStickyGridHeadersGridView = finder.castView(view, R.id.gsensor_grid, "field 'mEventStickyGridHeadersGridView'");
    view = finder.findRequiredView(source, R.id.loop_pull_refresh, "field 'mLoopPullToRefreshView'");
    target.mLoopPullToRefreshView = finder.castView(view, R.id.loop_pull_refresh, "field 'mLoopPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.gsensor_pull_refresh, "field 'mGsensorPullToRefreshView'");
    target.mGsensorPullToRefreshView = finder.castView(view, R.id.gsensor_pull_refresh, "field 'mGsensorPullToRefreshView'");
    // This id is both stored in a field and given a click listener, which is why its description
    // mentions both the field and onViewClicked.
    view = finder.findRequiredView(source, R.id.id_tv_select, "field 'id_tv_select' and method 'onViewClicked'");
    target.id_tv_select = finder.castView(view, R.id.id_tv_select, "field 'id_tv_select'");
    // DebouncingOnClickListener drops a click that comes too soon after another debounced click,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.rl_dev_video_download, "field 'rl_dev_video_download'");
    target.rl_dev_video_download = finder.castView(view, R.id.rl_dev_video_download, "field 'rl_dev_video_download'");
    view = finder.findRequiredView(source, R.id.rl_camera_file_not_data, "field 'rl_camera_file_not_data'");
    target.rl_camera_file_not_data = finder.castView(view, R.id.rl_camera_file_not_data, "field 'rl_camera_file_not_data'");
    view = finder.findRequiredView(source, R.id.id_btn_download, "field 'id_btn_download' and method 'onViewClicked'");
    target.id_btn_download = finder.castView(view, R.id.id_btn_download, "field 'id_btn_download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_all_select, "field 'id_btn_all_select' and method 'onViewClicked'");
    target.id_btn_all_select = finder.castView(view, R.id.id_btn_all_select, "field 'id_btn_all_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back image gets only a listener; no field keeps it, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.id_img_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the stored references are nulled. The click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mStickyGridHeadersGridView = null;
    target.mEventStickyGridHeadersGridView = null;
    target.mLoopPullToRefreshView = null;
    target.mGsensorPullToRefreshView = null;
    target.id_tv_select = null;
    target.id_tv_title = null;
    target.rl_dev_video_download = null;
    target.rl_camera_file_not_data = null;
    target.id_btn_download = null;
    target.id_btn_all_select = null;
  }
}
