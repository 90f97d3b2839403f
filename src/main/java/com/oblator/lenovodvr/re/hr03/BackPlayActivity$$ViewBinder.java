/*
 * Connects the activity's layout views to its fields and click handler, and disconnects them
 * again. bind looks up each required view by id in the source and casts it into the matching field
 * on the target. The back image, preview surface and switch layout also get a click listener that
 * forwards to the target's single onViewClicked method. unbind nulls the same ten fields, so bind
 * must run before any of them is read.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BackPlayActivity$$ViewBinder<T extends BackPlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for each id in turn. The description strings only name the
   * field or method when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow the previous one too
    // quickly, so a double tap reaches onViewClicked once. The handler tells the three views apart
    // by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_sv_preview, "field 'id_sv_preview' and method 'onViewClicked'");
    target.id_sv_preview = finder.castView(view, R.id.id_sv_preview, "field 'id_sv_preview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views, seek bar and layouts from here on are bound as fields only, with no listener
    // attached.
    view = finder.findRequiredView(source, R.id.id_tv_name, "field 'id_tv_name'");
    target.id_tv_name = finder.castView(view, R.id.id_tv_name, "field 'id_tv_name'");
    view = finder.findRequiredView(source, R.id.id_tv_current_time, "field 'id_tv_current_time'");
    target.id_tv_current_time = finder.castView(view, R.id.id_tv_current_time, "field 'id_tv_current_time'");
    view = finder.findRequiredView(source, R.id.id_tv_total_time, "field 'id_tv_total_time'");
    target.id_tv_total_time = finder.castView(view, R.id.id_tv_total_time, "field 'id_tv_total_time'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.id_title_layout, "field 'id_title_layout'");
    target.id_title_layout = finder.castView(view, R.id.id_title_layout, "field 'id_title_layout'");
    view = finder.findRequiredView(source, R.id.id_switch_layout, "field 'id_switch_layout' and method 'onViewClicked'");
    target.id_switch_layout = finder.castView(view, R.id.id_switch_layout, "field 'id_switch_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_img_switch, "field 'id_img_switch'");
    target.id_img_switch = finder.castView(view, R.id.id_img_switch, "field 'id_img_switch'");
    view = finder.findRequiredView(source, R.id.id_bottom_layout, "field 'id_bottom_layout'");
    target.id_bottom_layout = finder.castView(view, R.id.id_bottom_layout, "field 'id_bottom_layout'");
  }

  /**
   * Only the activity's references are cleared here; the click listeners set in bind stay on the
   * view objects themselves.
   */
  @Override public void unbind(T target) {
    target.id_img_back = null;
    target.id_sv_preview = null;
    target.id_tv_name = null;
    target.id_tv_current_time = null;
    target.id_tv_total_time = null;
    target.mSeekBar = null;
    target.id_title_layout = null;
    target.id_switch_layout = null;
    target.id_img_switch = null;
    target.id_bottom_layout = null;
  }
}
