/*
 * Binds LinkCameraActivity's progress image and link-state text to its fields, with no click
 * handling, and unbind clears both.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;

import butterknife.ButterKnife;

public class LinkCameraActivity$$ViewBinder<T extends LinkCameraActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_wait_progress, "field 'iv_wait_progress'");
    // The progress image's background must be an AnimationDrawable, because the connect thread
    // casts it when the thread is created.
    target.iv_wait_progress = finder.castView(view, R.id.iv_wait_progress, "field 'iv_wait_progress'");
    view = finder.findRequiredView(source, R.id.tv_link_state, "field 'tv_link_state'");
    target.tv_link_state = finder.castView(view, R.id.tv_link_state, "field 'tv_link_state'");
  }

  @Override
  public void unbind(T target) {
    target.iv_wait_progress = null;
    target.tv_link_state = null;
  }
}
