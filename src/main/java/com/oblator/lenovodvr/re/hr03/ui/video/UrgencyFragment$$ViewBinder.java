/*
 * ButterKnife binder for UrgencyFragment. bind looks up, in the inflated source view, the three
 * views the fragment marks with @Bind and stores them in its fields. unbind clears those fields
 * again, so they are usable only between the two calls.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

import android.view.View;

import butterknife.ButterKnife;

import com.oblator.lenovodvr.re.hr03.R;

public class UrgencyFragment$$ViewBinder<T extends UrgencyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout has no view with
    // this id, so a renamed id shows up when the fragment binds rather than later as a null field.
    view = finder.findRequiredView(source, R.id.id_header_grid, "field 'mStickyGridHeadersGridView'");
    target.mStickyGridHeadersGridView = finder.castView(view, R.id.id_header_grid, "field 'mStickyGridHeadersGridView'");
    view = finder.findRequiredView(source, R.id.id_header_layout, "field 'id_header_layout'");
    target.id_header_layout = finder.castView(view, R.id.id_header_layout, "field 'id_header_layout'");
    view = finder.findRequiredView(source, R.id.id_layout_null, "field 'id_layout_null'");
    target.id_layout_null = finder.castView(view, R.id.id_layout_null, "field 'id_layout_null'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view tree.
    target.mStickyGridHeadersGridView = null;
    target.id_header_layout = null;
    target.id_layout_null = null;
  }
}
