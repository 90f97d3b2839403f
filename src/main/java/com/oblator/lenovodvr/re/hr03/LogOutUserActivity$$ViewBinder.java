/*
 * Connects a LogOutUserActivity to its inflated layout: bind finds five required views by id,
 * casts each into the matching field of the target, and sends clicks on the back icon, the exit
 * layout and the avatar to the target's single onViewClicked method. unbind clears the same five
 * fields, so it undoes an earlier bind on that target.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.basemodel.commonwidget.CircleImageView;

public class LogOutUserActivity$$ViewBinder<T extends LogOutUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports if this view is missing from the layout,
    // naming both the field and the click method that need it.
    view = finder.findRequiredView(source, R.id.id_iv_back, "field 'id_iv_back' and method 'onViewClicked'");
    target.id_iv_back = finder.castView(view, R.id.id_iv_back, "field 'id_iv_back'");
    // Butterknife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two text views get no listener; they are only written to by the activity after binding.
    target.id_tv_name = finder.castView(finder.findRequiredView(source, R.id.id_tv_name, "field 'id_tv_name'"), R.id.id_tv_name, "field 'id_tv_name'");
    view = finder.findRequiredView(source, R.id.id_exit_user_layout, "field 'id_exit_user_layout' and method 'onViewClicked'");
    target.id_exit_user_layout = finder.castView(view, R.id.id_exit_user_layout, "field 'id_exit_user_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.id_tv_username = finder.castView(finder.findRequiredView(source, R.id.id_tv_username, "field 'id_tv_username'"), R.id.id_tv_username, "field 'id_tv_username'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the target from holding views after its layout is torn down.
    target.id_iv_back = null;
    target.id_tv_name = null;
    target.id_exit_user_layout = null;
    target.avatar = null;
    target.id_tv_username = null;
  }
}
