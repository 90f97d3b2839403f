/*
 * Wires the image viewer's views and click handling for ButterKnife: bind finds each required view
 * in the source by resource id, casts it into the matching field of the target, and gives the
 * back, delete and share buttons a debouncing listener that forwards to the one onViewClicked
 * method, which tells them apart by view id. unbind clears the same five fields so the target
 * stops holding the views.
 */
package com.oblator.lenovodvr.re.hr03.ui.pic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblator.lenovodvr.re.hr03.R;

public class ViewBigImageActivity$$ViewBinder<T extends ViewBigImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the layout lacks this id, so
        // every id bound here must exist in the activity's layout.
        target.mHackyViewPager = finder.castView(finder.findRequiredView(source, R.id.id_image_viewpager, "field 'mHackyViewPager'"), R.id.id_image_viewpager, "field 'mHackyViewPager'");
        View view;
        view = finder.findRequiredView(source, R.id.id_iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = finder.castView(view, R.id.id_iv_back, "field 'mIvBack'");
        // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
        // thread, has run, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvName = finder.castView(finder.findRequiredView(source, R.id.id_tv_name, "field 'mTvName'"), R.id.id_tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.id_btn_delect, "field 'id_btn_delect' and method 'onViewClicked'");
        target.id_btn_delect = finder.castView(view, R.id.id_btn_delect, "field 'id_btn_delect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_btn_share, "field 'id_btn_share' and method 'onViewClicked'");
        target.id_btn_share = finder.castView(view, R.id.id_btn_share, "field 'id_btn_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.mHackyViewPager = null;
        target.mIvBack = null;
        target.mTvName = null;
        target.id_btn_delect = null;
        target.id_btn_share = null;
    }
}
