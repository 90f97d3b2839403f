/*
 * Binds the player screen's views into the activity's fields and sends clicks on ten of them to
 * the activity's single click handler, then clears those fields again. bind looks up each view by
 * resource id in the source and casts it to the field's type. Every clickable view gets a
 * debouncing listener that passes the clicked view on to onViewClicked, which tells the views
 * apart by id. unbind nulls the same sixteen fields, so the activity keeps no view references
 * after teardown.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.hr03.R;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView and castView call carries a description naming the field and, where one
   * exists, the method. If a view is missing or has the wrong type, binding fails with a message
   * built from that description.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused only for views that also need a click listener, so the found view can get both the
    // field and the listener without a second lookup.
    View view;
    view = finder.findRequiredView(source, R.id.id_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.id_iv_back, "field 'mIvBack'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        // The clicked view itself is forwarded because onViewClicked switches on its id to choose
        // the action.
        target.onViewClicked(clicked);
      }
    });
    // The title text has no click handling, so it is looked up and cast in one expression without
    // going through the shared local.
    target.mTvName = finder.castView(finder.findRequiredView(source, R.id.id_tv_name, "field 'mTvName'"), R.id.id_tv_name, "field 'mTvName'");
    // Tapping the video area is what shows or hides the playback controls, so it gets a listener
    // like the buttons.
    view = finder.findRequiredView(source, R.id.id_video_layout, "field 'id_video_layout' and method 'onViewClicked'");
    target.id_video_layout = finder.castView(view, R.id.id_video_layout, "field 'id_video_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_last, "field 'id_iv_last' and method 'onViewClicked'");
    target.id_iv_last = finder.castView(view, R.id.id_iv_last, "field 'id_iv_last'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_play, "field 'id_iv_play' and method 'onViewClicked'");
    target.id_iv_play = finder.castView(view, R.id.id_iv_play, "field 'id_iv_play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_stop, "field 'id_iv_stop' and method 'onViewClicked'");
    target.id_iv_stop = finder.castView(view, R.id.id_iv_stop, "field 'id_iv_stop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_next, "field 'id_iv_next' and method 'onViewClicked'");
    target.id_iv_next = finder.castView(view, R.id.id_iv_next, "field 'id_iv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_shot, "field 'id_btn_shot' and method 'onViewClicked'");
    target.id_btn_shot = finder.castView(view, R.id.id_btn_shot, "field 'id_btn_shot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_clip, "field 'id_btn_clip' and method 'onViewClicked'");
    target.id_btn_clip = finder.castView(view, R.id.id_btn_clip, "field 'id_btn_clip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_del, "field 'id_btn_del' and method 'onViewClicked'");
    target.id_btn_del = finder.castView(view, R.id.id_btn_del, "field 'id_btn_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The next five views (preview container, seek bar, total-time label and the two control
    // containers) are bound as fields only and get no listeners.
    target.id_previeew_layout = finder.castView(finder.findRequiredView(source, R.id.id_previeew_layout, "field 'id_previeew_layout'"), R.id.id_previeew_layout, "field 'id_previeew_layout'");
    target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
    target.id_tv_total_time = finder.castView(finder.findRequiredView(source, R.id.id_tv_total_time, "field 'id_tv_total_time'"), R.id.id_tv_total_time, "field 'id_tv_total_time'");
    target.id_seek_layout = finder.castView(finder.findRequiredView(source, R.id.id_seek_layout, "field 'id_seek_layout'"), R.id.id_seek_layout, "field 'id_seek_layout'");
    target.id_control_layout = finder.castView(finder.findRequiredView(source, R.id.id_control_layout, "field 'id_control_layout'"), R.id.id_control_layout, "field 'id_control_layout'");
    // The share container is the last clickable view; it opens the share dialog through the same
    // handler.
    view = finder.findRequiredView(source, R.id.id_share_layout, "field 'id_share_layout' and method 'onViewClicked'");
    target.id_share_layout = finder.castView(view, R.id.id_share_layout, "field 'id_share_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears exactly the sixteen fields that bind set, in the same order. Any field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvName = null;
    target.id_video_layout = null;
    target.id_iv_last = null;
    target.id_iv_play = null;
    target.id_iv_stop = null;
    target.id_iv_next = null;
    target.id_btn_shot = null;
    target.id_btn_clip = null;
    target.id_btn_del = null;
    target.id_previeew_layout = null;
    target.seekBar = null;
    target.id_tv_total_time = null;
    target.id_seek_layout = null;
    target.id_control_layout = null;
    target.id_share_layout = null;
  }
}
