/*
 * Connects GeneralFragment's three annotated view fields to views in its inflated layout and
 * clears them again. bind looks each view up by id and casts it to the field's type, and unbind
 * nulls the same fields so the fragment holds no view references after teardown.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.view.StickyGridHeadersGridView;

public class GeneralFragment$$ViewBinder<T extends com.oblator.lenovodvr.re.hr03.ui.video.GeneralFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // every field set by bind is non-null afterwards.
    view = finder.findRequiredView(source, R.id.id_header_grid, "field 'mStickyGridHeadersGridView'");
    target.mStickyGridHeadersGridView = finder.castView(view, R.id.id_header_grid, "field 'mStickyGridHeadersGridView'");
    view = finder.findRequiredView(source, R.id.id_header_layout, "field 'id_header_layout'");
    target.id_header_layout = finder.castView(view, R.id.id_header_layout, "field 'id_header_layout'");
    view = finder.findRequiredView(source, R.id.id_layout_null, "field 'id_layout_null'");
    target.id_layout_null = finder.castView(view, R.id.id_layout_null, "field 'id_layout_null'");
  }

  @Override
  public void unbind(T target) {
    target.mStickyGridHeadersGridView = null;
    target.id_header_layout = null;
    target.id_layout_null = null;
  }
}
