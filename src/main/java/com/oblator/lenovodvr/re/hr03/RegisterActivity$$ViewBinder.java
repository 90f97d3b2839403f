/*
 * Connects the register screen's layout views to the RegisterActivity fields. bind looks up each
 * view by resource id in the given source, casts it to the field's type and stores it. It also
 * gives the back image and the register button click listeners that forward to onViewClicked.
 * unbind clears the same six fields, so the target stops holding the views.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id using the description string, so a layout without this
    // view stops binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    // A DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // quick double tap on back or register reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.id_tv_title = finder.castView(finder.<View>findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'"), R.id.id_tv_title, "field 'id_tv_title'");
    // The local view is reused because this button needs both a field and a click listener.
    view = finder.findRequiredView(source, R.id.id_btn_registe, "field 'id_btn_registe' and method 'onViewClicked'");
    target.id_btn_registe = finder.castView(view, R.id.id_btn_registe, "field 'id_btn_registe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.id_edt_mailbox = finder.castView(finder.<View>findRequiredView(source, R.id.id_edt_mailbox, "field 'id_edt_mailbox'"), R.id.id_edt_mailbox, "field 'id_edt_mailbox'");
    target.id_edt_pwd = finder.castView(finder.<View>findRequiredView(source, R.id.id_edt_pwd, "field 'id_edt_pwd'"), R.id.id_edt_pwd, "field 'id_edt_pwd'");
    target.id_edt_check_pwd = finder.castView(finder.<View>findRequiredView(source, R.id.id_edt_check_pwd, "field 'id_edt_check_pwd'"), R.id.id_edt_check_pwd, "field 'id_edt_check_pwd'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay on the views.
    target.id_img_back = null;
    target.id_tv_title = null;
    target.id_btn_registe = null;
    target.id_edt_mailbox = null;
    target.id_edt_pwd = null;
    target.id_edt_check_pwd = null;
  }
}
