/*
 * Looks up the three views of SetCommonActivity by resource id in the given source and stores them
 * in the target's fields; findRequiredView fails on any view that is absent. The back image also
 * gets a debouncing click listener that forwards to onViewClicked. unbind nulls the same three
 * fields so the target no longer holds the views.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SetCommonActivity$$ViewBinder<T extends SetCommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_img_set_back, "field 'id_img_set_back' and method 'onViewClicked'");
    target.id_img_set_back = finder.castView(view, R.id.id_img_set_back, "field 'id_img_set_back'");
    // Clicks are forwarded with the clicked view, which onViewClicked checks against the back
    // image id before acting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.id_lv_set_conmon, "field 'id_lv_set_conmon'");
    target.id_lv_set_conmon = finder.castView(view, R.id.id_lv_set_conmon, "field 'id_lv_set_conmon'");
  }

  @Override public void unbind(T target) {
    target.id_tv_title = null;
    target.id_img_set_back = null;
    target.id_lv_set_conmon = null;
  }
}
