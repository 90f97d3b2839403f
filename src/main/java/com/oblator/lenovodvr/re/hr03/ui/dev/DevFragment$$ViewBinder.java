/*
 * Wires the three views DevFragment declares to the inflated layout and fails if any id is
 * missing. It routes clicks on the connect row to onViewClicked and clears the fields again on
 * unbind.
 */
package com.oblator.lenovodvr.re.hr03.ui.dev;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.hr03.R;

public class DevFragment$$ViewBinder<T extends DevFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_rl_connect, "field 'id_rl_connect' and method 'onViewClicked'");
    target.id_rl_connect = finder.castView(view, R.id.id_rl_connect, "field 'id_rl_connect'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_wifi_name, "field 'id_tv_wifi_name'");
    target.id_tv_wifi_name = finder.castView(view, R.id.id_tv_wifi_name, "field 'id_tv_wifi_name'");
  }

  /**
   * Nulls the fields so the fragment holds no views after they are destroyed.
   */
  @Override public void unbind(T target) {
    target.id_tv_title = null;
    target.id_rl_connect = null;
    target.id_tv_wifi_name = null;
  }
}
