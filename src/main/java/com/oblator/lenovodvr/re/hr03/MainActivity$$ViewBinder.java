/*
 * Connects MainActivity's annotated fields and its click handler to views in the inflated layout.
 * bind looks up eight views by resource id, casts each one to its field's declared type and stores
 * it on the target. Six of those views also get a click listener that forwards to
 * target.onViewClicked, which tells them apart by view id. unbind clears the same eight fields, so
 * bind must run before the fields are read, and unbind only once the views are no longer used.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string if the id is not found in source, so a
    // layout missing any of these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.id_btn_dev, "field 'id_btn_dev' and method 'onViewClicked'");
    target.id_btn_dev = finder.castView(view, R.id.id_btn_dev, "field 'id_btn_dev'");
    // Each listener is a debouncing one, so rapid repeated clicks are dropped before they reach
    // onViewClicked; all six buttons share that one target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_video, "field 'id_btn_video' and method 'onViewClicked'");
    target.id_btn_video = finder.castView(view, R.id.id_btn_video, "field 'id_btn_video'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_pic, "field 'id_btn_pic' and method 'onViewClicked'");
    target.id_btn_pic = finder.castView(view, R.id.id_btn_pic, "field 'id_btn_pic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_mine, "field 'id_btn_mine' and method 'onViewClicked'");
    target.id_btn_mine = finder.castView(view, R.id.id_btn_mine, "field 'id_btn_mine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The pager and the bottom menu layout are bound as fields only and get no click listener.
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.id_main_viewPager, "field 'mViewPager'"), R.id.id_main_viewPager, "field 'mViewPager'");
    target.id_bottom_menu_layout = finder.castView(finder.findRequiredView(source, R.id.id_bottom_menu_layout, "field 'id_bottom_menu_layout'"), R.id.id_bottom_menu_layout, "field 'id_bottom_menu_layout'");
    view = finder.findRequiredView(source, R.id.id_btn_all_select, "field 'id_btn_all_select' and method 'onViewClicked'");
    target.id_btn_all_select = finder.castView(view, R.id.id_btn_all_select, "field 'id_btn_all_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_delect, "field 'id_btn_delect' and method 'onViewClicked'");
    target.id_btn_delect = finder.castView(view, R.id.id_btn_delect, "field 'id_btn_delect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the eight fields that bind set, in the same order.
    target.id_btn_dev = null;
    target.id_btn_video = null;
    target.id_btn_pic = null;
    target.id_btn_mine = null;
    target.mViewPager = null;
    target.id_bottom_menu_layout = null;
    target.id_btn_all_select = null;
    target.id_btn_delect = null;
  }
}
