/*
 * Wires DevFileList1Activity's views to its fields and sends their clicks to its one handler. bind
 * looks up each required id in source and casts it into the matching target field. The back,
 * select, general and urgency views also get a DebouncingOnClickListener that forwards to
 * onViewClicked, while the title and the pager get no listener. unbind sets the same six fields to
 * null, so the activity no longer holds the views once it is unbound.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.hr03.view.NoScrollViewPager;

public class DevFileList1Activity$$ViewBinder<T extends DevFileList1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing from the layout.
    // The description string names the field and the method in that error message.
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled. A quick double tap on back therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_tv_select, "field 'id_tv_select' and method 'onViewClicked'");
    target.id_tv_select = finder.castView(view, R.id.id_tv_select, "field 'id_tv_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_general, "field 'id_tv_general' and method 'onViewClicked'");
    target.id_tv_general = finder.castView(view, R.id.id_tv_general, "field 'id_tv_general'");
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
    view = finder.findRequiredView(source, R.id.id_video_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_video_viewPager, "field 'mViewPager'");
  }

  /**
   * Clears exactly the fields that bind assigned. The click listeners stay on the views, but the
   * target no longer refers to them.
   */
  @Override
  public void unbind(T target) {
    target.id_img_back = null;
    target.id_tv_title = null;
    target.id_tv_select = null;
    target.id_tv_general = null;
    target.id_tv_urgency = null;
    target.mViewPager = null;
  }
}
