/*
 * Wires VideosFragment's layout to its fields. bind finds four TextViews and the pager by resource
 * id and casts them into the target's fields. It sends clicks on the general, urgency and select
 * views to the single onViewClicked method, which tells them apart by view id. unbind clears the
 * same five fields so the fragment drops its view references.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.view.NoScrollViewPager;

public class VideosFragment$$ViewBinder<T extends com.oblator.lenovodvr.re.hr03.ui.video.VideosFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // source, so every one of these ids must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_tv_general, "field 'id_tv_general' and method 'onViewClicked'");
    target.id_tv_general = finder.castView(view, R.id.id_tv_general, "field 'id_tv_general'");
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a fast double tap on select does not flip edit mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_urgency, "field 'id_tv_urgency' and method 'onViewClicked'");
    target.id_tv_urgency = finder.castView(view, R.id.id_tv_urgency, "field 'id_tv_urgency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_select, "field 'id_tv_select' and method 'onViewClicked'");
    target.id_tv_select = finder.castView(view, R.id.id_tv_select, "field 'id_tv_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_video_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_video_viewPager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.id_tv_title = null;
    target.id_tv_general = null;
    target.id_tv_urgency = null;
    target.id_tv_select = null;
    target.mViewPager = null;
  }
}
