/*
 * Binds FileListActivity's two tab buttons, its back image and its pager to the activity's fields.
 * Clicks on the three clickable views go to onViewClicked through debouncing listeners. The pager
 * is only looked up and cast, with no listener. unbind sets all four fields back to null.
 */
package com.oblator.lenovodvr.re.hr03;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FileListActivity$$ViewBinder<T extends FileListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_btn_file_video, "field 'id_btn_file_video' and method 'onViewClicked'");
    target.id_btn_file_video = finder.castView(view, R.id.id_btn_file_video, "field 'id_btn_file_video'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_video_urgency, "field 'id_btn_video_urgency' and method 'onViewClicked'");
    target.id_btn_video_urgency = finder.castView(view, R.id.id_btn_video_urgency, "field 'id_btn_video_urgency'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // castView casts to the field's declared ViewPager type, so the view with this id must be a
    // ViewPager or a subclass of it.
    view = finder.findRequiredView(source, R.id.id_file_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_file_viewPager, "field 'mViewPager'");
  }

  /**
   * Nulls the same four fields that bind filled. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.id_btn_file_video = null;
    target.id_btn_video_urgency = null;
    target.id_img_back = null;
    target.mViewPager = null;
  }
}
