/*
 * Binds the PDF view, back icon, title text and page counter of the product-manual screen into
 * ProductActivity fields. Only the back icon gets a click listener; it is debounced and calls
 * onViewClicked. The other three views are plain field assignments. unbind nulls all four fields
 * in the same order they were bound, and the listener stays on its view.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joanzapata.pdfview.PDFView;

public class ProductActivity$$ViewBinder<T extends ProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_pdfView_layout, "field 'mPdfView'");
    target.mPdfView = finder.castView(view, R.id.id_pdfView_layout, "field 'mPdfView'");
    view = finder.findRequiredView(source, R.id.id_img_back, "field 'id_img_back' and method 'onViewClicked'");
    target.id_img_back = finder.castView(view, R.id.id_img_back, "field 'id_img_back'");
    // Attached while view still holds the back icon; the later lookups reassign view, so this must
    // stay directly after it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'id_tv_title'");
    target.id_tv_title = finder.castView(view, R.id.id_tv_title, "field 'id_tv_title'");
    view = finder.findRequiredView(source, R.id.id_tv_pages, "field 'id_tv_pages'");
    target.id_tv_pages = finder.castView(view, R.id.id_tv_pages, "field 'id_tv_pages'");
  }

  @Override
  public void unbind(T target) {
    // The PDF view is only dereferenced here, not released or recycled.
    target.mPdfView = null;
    target.id_img_back = null;
    target.id_tv_title = null;
    target.id_tv_pages = null;
  }
}
