/*
 * ButterKnife binder that fills SetActivity's three @Bind fields from the inflated layout and
 * wires the back image to onViewClicked. findRequiredView throws when an id is missing from the
 * layout, and the quoted text names the field in the error message.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binder for SetActivity; only the back image gets a click handler.
 */
public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_lv_set_list, "field 'id_lv_set_list'");
    target.id_lv_set_list = finder.castView(view, R.id.id_lv_set_list, "field 'id_lv_set_list'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls the fields so the target no longer holds its views.
    target.id_img_back = null;
    target.id_tv_title = null;
    target.id_lv_set_list = null;
  }
}
