/*
 * Binds PicFragment's view fields to the views in its inflated layout and sends clicks on three of
 * them to onViewClicked. bind looks up each view by id with findRequiredView, casts it into the
 * matching field and, for the select text, the delete button and the select-all button, attaches a
 * DebouncingOnClickListener. unbind nulls the same eight fields afterwards, so the fragment no
 * longer holds views of a layout that is gone.
 */
package com.oblator.lenovodvr.re.hr03.ui.pic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.hr03.R;

public class PicFragment$$ViewBinder<T extends com.oblator.lenovodvr.re.hr03.ui.pic.PicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field, and the method where one is bound, so the failure points to the right member.
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_header_grid, "field 'mStickyGridHeadersGridView'");
    target.mStickyGridHeadersGridView = finder.castView(view, R.id.id_header_grid, "field 'mStickyGridHeadersGridView'");
    view = finder.findRequiredView(source, R.id.id_layout_null, "field 'mLayoutNull'");
    target.mLayoutNull = finder.castView(view, R.id.id_layout_null, "field 'mLayoutNull'");
    view = finder.findRequiredView(source, R.id.id_tv_select, "field 'id_tv_select' and method 'onViewClicked'");
    target.id_tv_select = finder.castView(view, R.id.id_tv_select, "field 'id_tv_select'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // one has been handled. A rapid double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_bottom_menu_layout, "field 'id_bottom_menu_layout'");
    target.id_bottom_menu_layout = finder.castView(view, R.id.id_bottom_menu_layout, "field 'id_bottom_menu_layout'");
    view = finder.findRequiredView(source, R.id.id_btn_delect, "field 'id_btn_delect' and method 'onViewClicked'");
    target.id_btn_delect = finder.castView(view, R.id.id_btn_delect, "field 'id_btn_delect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_all_select, "field 'id_btn_all_select' and method 'onViewClicked'");
    target.id_btn_all_select = finder.castView(view, R.id.id_btn_all_select, "field 'id_btn_all_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_header_layout, "field 'id_header_layout'");
    target.id_header_layout = finder.castView(view, R.id.id_header_layout, "field 'id_header_layout'");
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views and are discarded along
   * with the layout.
   */
  @Override public void unbind(T target) {
    target.id_tv_title = null;
    target.mStickyGridHeadersGridView = null;
    target.mLayoutNull = null;
    target.id_tv_select = null;
    target.id_bottom_menu_layout = null;
    target.id_btn_delect = null;
    target.id_btn_all_select = null;
    target.id_header_layout = null;
  }
}
