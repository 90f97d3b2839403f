/*
 * Binds HelpActivity's back image, toolbar, title and help list to its fields. Only the back image
 * gets a debounced click listener, which forwards to onViewClicked. Each lookup requires the id to
 * exist in the layout, and castView converts the view to the field's type. unbind sets all four
 * fields back to null.
 */
package com.oblator.lenovodvr.re.hr03;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_lv_help_list, "field 'id_lv_help_list'");
    target.id_lv_help_list = finder.castView(view, R.id.id_lv_help_list, "field 'id_lv_help_list'");
  }

  @Override
  public void unbind(T target) {
    target.id_img_back = null;
    target.toolbar = null;
    target.id_tv_title = null;
    target.id_lv_help_list = null;
  }
}
