/*
 * Binds the back image, the save text and the space edit box of SpaceDistributionActivity by
 * resource id, with findRequiredView failing if one is absent. The back image and the save text
 * each get their own debouncing listener, but both call the one onViewClicked, which tells them
 * apart by view id. unbind nulls all three fields.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SpaceDistributionActivity$$ViewBinder<T extends SpaceDistributionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_img_set_back, "field 'id_img_set_back' and method 'onViewClicked'");
    target.id_img_set_back = finder.castView(view, R.id.id_img_set_back, "field 'id_img_set_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_sava, "field 'id_tv_sava' and method 'onViewClicked'");
    target.id_tv_sava = finder.castView(view, R.id.id_tv_sava, "field 'id_tv_sava'");
    // Taps on the save view that arrive before the debounce resets are dropped instead of starting
    // another send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.id_et_space, "field 'id_et_space'");
    target.id_et_space = finder.castView(view, R.id.id_et_space, "field 'id_et_space'");
  }

  @Override public void unbind(T target) {
    target.id_img_set_back = null;
    target.id_tv_sava = null;
    target.id_et_space = null;
  }
}
