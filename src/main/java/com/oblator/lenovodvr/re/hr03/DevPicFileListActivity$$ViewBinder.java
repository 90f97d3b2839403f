/*
 * Finds each of the eight views the activity declares, stores it in the matching field, and gives
 * four of them (select label, back icon, download and all-select buttons) a click listener that
 * calls onViewClicked. unbind sets the same eight fields back to null, so it must come after bind
 * and pairs with it field for field.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DevPicFileListActivity$$ViewBinder<T extends DevPicFileListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source's root is searched for every id. The description string passed with each lookup
   * names the field and method, and it is what the error reports when an id is absent from the
   * layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind rather than returning null, so a layout without id_tv_select
    // stops here instead of leaving the field empty.
    view = finder.findRequiredView(source, R.id.id_tv_select, "field 'id_tv_select' and method 'onViewClicked'");
    target.id_tv_select = finder.castView(view, R.id.id_tv_select, "field 'id_tv_select'");
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, then passes the view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pic_pull_refresh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.pic_pull_refresh, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.pic_grid, "field 'mStickyGridHeadersGridView'");
    target.mStickyGridHeadersGridView = finder.castView(view, R.id.pic_grid, "field 'mStickyGridHeadersGridView'");
    view = finder.findRequiredView(source, R.id.rl_dev_pic_download, "field 'rl_dev_pic_download'");
    target.rl_dev_pic_download = finder.castView(view, R.id.rl_dev_pic_download, "field 'rl_dev_pic_download'");
    view = finder.findRequiredView(source, R.id.id_btn_download, "field 'id_btn_download' and method 'onViewClicked'");
    target.id_btn_download = finder.castView(view, R.id.id_btn_download, "field 'id_btn_download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_all_select, "field 'id_btn_all_select' and method 'onViewClicked'");
    target.id_btn_all_select = finder.castView(view, R.id.id_btn_all_select, "field 'id_btn_all_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay set on the views.
   */
  @Override
  public void unbind(T target) {
    target.id_tv_select = null;
    target.id_tv_title = null;
    target.id_img_back = null;
    target.mPullToRefreshView = null;
    target.mStickyGridHeadersGridView = null;
    target.rl_dev_pic_download = null;
    target.id_btn_download = null;
    target.id_btn_all_select = null;
  }
}
