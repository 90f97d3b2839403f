/*
 * Binds the back icon and title text of the privacy screen into PrivacyActivity. The back icon is
 * routed to onViewClicked through a debouncing listener, so rapid taps collapse into one. unbind
 * nulls both fields; the listener stays on the view.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    // view still refers to the back icon at this point; the title lookup below reassigns it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
  }

  @Override
  public void unbind(T target) {
    target.id_img_back = null;
    target.id_tv_title = null;
  }
}
