/*
 * Binds the image pager, back icon, title text and download area of the layout into
 * PicBigImageActivity's fields. It routes both clickable views to the activity's single
 * onViewClicked handler through debouncing listeners, so rapid repeated taps are collapsed. Each
 * view is fetched as required, and the description string names the field and method for the
 * lookup's error message. unbind clears the same four fields.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.hr03.ui.pic.widget.HackyViewPager;

public class PicBigImageActivity$$ViewBinder<T extends PicBigImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_image_viewpager, "field 'mHackyViewPager'");
    target.mHackyViewPager = finder.castView(view, R.id.id_image_viewpager, "field 'mHackyViewPager'");
    view = finder.findRequiredView(source, R.id.id_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.id_iv_back, "field 'mIvBack'");
    // The listener goes on whatever view currently holds, which is still the back icon here;
    // moving this after the next findRequiredView would attach it to the wrong view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.id_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.id_rl_download_layout, "field 'id_rl_download_layout' and method 'onViewClicked'");
    target.id_rl_download_layout = finder.castView(view, R.id.id_rl_download_layout, "field 'id_rl_download_layout'");
    // Same handler as the back icon; onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay on the views.
    target.mHackyViewPager = null;
    target.mIvBack = null;
    target.mTvName = null;
    target.id_rl_download_layout = null;
  }
}
