/*
 * Binds FileVideoFragment's recycler view. bind looks up the required id_auto_recycler view in the
 * source, fails with the given field description if it is absent, and casts it into the target
 * field. unbind clears that field.
 */
package com.oblator.lenovodvr.re.hr03.ui.file;

import butterknife.ButterKnife;

import com.oblator.lenovodvr.re.hr03.R;

public class FileVideoFragment$$ViewBinder<T extends FileVideoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mAutoLoadRecyclerView = finder.castView(finder.findRequiredView(source,
                R.id.id_auto_recycler,"field 'mAutoLoadRecyclerView'"),R.id.id_auto_recycler,"field 'mAutoLoadRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mAutoLoadRecyclerView = null;
    }
}
