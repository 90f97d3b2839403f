/*
 * Fills the seven view fields of ResetPwdActivity from the given source by resource id. It routes
 * clicks on the back image and the confirm button to onViewClicked, and unbind clears the same
 * seven fields. The code button is only cast to BtnEditText here; the activity sets its click
 * handling in initView, so this field must be bound before initView uses it.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.hr03.view.BtnEditText;

public class ResetPwdActivity$$ViewBinder<T extends ResetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id is reported with the description string instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    // Debouncing keeps a rapid double tap on back from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.id_tv_title = finder.castView(finder.<View>findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'"), R.id.id_tv_title, "field 'id_tv_title'");
    // No listener is attached here, and the cast fails with the description if the layout view is
    // not a BtnEditText.
    target.id_btn_code = finder.castView(finder.<View>findRequiredView(source, R.id.id_btn_code, "field 'id_btn_code'"), R.id.id_btn_code, "field 'id_btn_code'");
    // Despite its id, this button starts the pin check and password change through onViewClicked.
    view = finder.findRequiredView(source, R.id.id_btn_login, "field 'id_btn_login' and method 'onViewClicked'");
    target.id_btn_login = finder.castView(view, R.id.id_btn_login, "field 'id_btn_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.id_edt_mailbox = finder.castView(finder.<View>findRequiredView(source, R.id.id_edt_mailbox, "field 'id_edt_mailbox'"), R.id.id_edt_mailbox, "field 'id_edt_mailbox'");
    target.id_edt_pin = finder.castView(finder.<View>findRequiredView(source, R.id.id_edt_pin, "field 'id_edt_pin'"), R.id.id_edt_pin, "field 'id_edt_pin'");
    target.id_edt_new_pwd = finder.castView(finder.<View>findRequiredView(source, R.id.id_edt_new_pwd, "field 'id_edt_new_pwd'"), R.id.id_edt_new_pwd, "field 'id_edt_new_pwd'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on their views.
    target.id_img_back = null;
    target.id_tv_title = null;
    target.id_btn_code = null;
    target.id_btn_login = null;
    target.id_edt_mailbox = null;
    target.id_edt_pin = null;
    target.id_edt_new_pwd = null;
  }
}
