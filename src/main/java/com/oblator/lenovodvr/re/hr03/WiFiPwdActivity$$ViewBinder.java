/*
 * Connects WiFiPwdActivity's annotated fields to the views in its layout and sends clicks on the
 * back icon and the save label to onViewClicked. bind fills each field by id and fails if a
 * required view is missing; unbind clears the same five fields.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WiFiPwdActivity$$ViewBinder<T extends WiFiPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view both fills a field and gets a click listener, so it is looked up once and kept
    // in view.
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    // The debouncing listener ignores a second tap that comes in quick succession, so
    // onViewClicked is not fired twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the two password inputs only fill fields and get no listeners.
    target.id_tv_title = finder.castView(finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'"), R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_tv_select, "field 'id_tv_select' and method 'onViewClicked'");
    target.id_tv_select = finder.castView(view, R.id.id_tv_select, "field 'id_tv_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wifi_pwd = finder.castView(finder.findRequiredView(source, R.id.wifi_pwd, "field 'wifi_pwd'"), R.id.wifi_pwd, "field 'wifi_pwd'");
    target.wifi_pwd_ok = finder.castView(finder.findRequiredView(source, R.id.wifi_pwd_ok, "field 'wifi_pwd_ok'"), R.id.wifi_pwd_ok, "field 'wifi_pwd_ok'");
  }

  /**
   * Clearing the fields lets the views be collected once the activity lets go of the binder.
   */
  @Override
  public void unbind(T target) {
    target.id_img_back = null;
    target.id_tv_title = null;
    target.id_tv_select = null;
    target.wifi_pwd = null;
    target.wifi_pwd_ok = null;
  }
}
