/*
 * Wires LoginActivity's views into its fields and sends their clicks to one handler. bind looks up
 * each of ten views by id in the given source, casts it to the field's type and stores it on the
 * target. Eight of them also get a click listener that forwards to target.onViewClicked, which
 * then switches on the view id. unbind clears the same ten fields when the target is torn down.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so a
    // layout that drops any of these views breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.id_btn_login, "field 'id_btn_login' and method 'onViewClicked'");
    target.id_btn_login = finder.castView(view, R.id.id_btn_login, "field 'id_btn_login'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // fast double tap on login reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_forgot_pwd, "field 'id_btn_forgot_pwd' and method 'onViewClicked'");
    target.id_btn_forgot_pwd = finder.castView(view, R.id.id_btn_forgot_pwd, "field 'id_btn_forgot_pwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_register, "field 'id_btn_register' and method 'onViewClicked'");
    target.id_btn_register = finder.castView(view, R.id.id_btn_register, "field 'id_btn_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_agreement, "field 'id_tv_agreement' and method 'onViewClicked'");
    target.id_tv_agreement = finder.castView(view, R.id.id_tv_agreement, "field 'id_tv_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_privacy, "field 'id_tv_privacy' and method 'onViewClicked'");
    target.id_tv_privacy = finder.castView(view, R.id.id_tv_privacy, "field 'id_tv_privacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two text fields are bound without a listener; LoginActivity reads their text only when
    // the login button is pressed.
    view = finder.findRequiredView(source, R.id.id_edt_mailbox, "field 'id_edt_mailbox'");
    target.id_edt_mailbox = finder.castView(view, R.id.id_edt_mailbox, "field 'id_edt_mailbox'");
    view = finder.findRequiredView(source, R.id.id_edt_pwd, "field 'id_edt_pwd'");
    target.id_edt_pwd = finder.castView(view, R.id.id_edt_pwd, "field 'id_edt_pwd'");
    view = finder.findRequiredView(source, R.id.id_img_qq_login, "field 'id_img_qq_login' and method 'onViewClicked'");
    target.id_img_qq_login = finder.castView(view, R.id.id_img_qq_login, "field 'id_img_qq_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_img_wechat, "field 'id_img_wechat' and method 'onViewClicked'");
    target.id_img_wechat = finder.castView(view, R.id.id_img_wechat, "field 'id_img_wechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_img_sina, "field 'id_img_sina' and method 'onViewClicked'");
    target.id_img_sina = finder.castView(view, R.id.id_img_sina, "field 'id_img_sina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears exactly the ten fields that bind set; the click listeners attached in bind are left
    // on the views.
    target.id_btn_login = null;
    target.id_btn_forgot_pwd = null;
    target.id_btn_register = null;
    target.id_tv_agreement = null;
    target.id_tv_privacy = null;
    target.id_edt_mailbox = null;
    target.id_edt_pwd = null;
    target.id_img_qq_login = null;
    target.id_img_wechat = null;
    target.id_img_sina = null;
  }
}
