/*
 * Abstract base for pager fragments that delays each page's first data load until its view exists
 * and the page is visible to the user. Two flags shared by the lifecycle hooks gate lazyFetchData:
 * onActivityCreated marks the view ready and setUserVisibleHint reports visibility, and whichever
 * comes second triggers the fetch. onDestroyView clears both flags, so a rebuilt view fetches
 * again. The dialog helpers go through a BaseDialogs created on first use.
 */
package com.oblator.lenovodvr.re.basemodel.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: the view is inflated from getLayoutId(), bound, then initView();
 * lazyFetchData() runs once per created view, when that view exists and the fragment is first
 * visible. The helpers match BaseActivity's and may be called from any thread.
 */
public abstract class BaseFragment extends Fragment {

    private boolean mViewCreated;
    private boolean mFetched;
    private BaseDialogs mDialogs;

    public BaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView. setUserVisibleHint can arrive before the view
        // exists, and the check then waits for this call.
        mViewCreated = true;
        fetchIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mFetched = false;
    }

    private void fetchIfVisible() {
        // Example: an off-screen page reaches onActivityCreated with the hint false and fetches
        // nothing. Swiping to it sets the hint true and fetches. Swiping away and back does not
        // fetch again while mFetched stays true.
        if (mViewCreated && !mFetched && getUserVisibleHint()) {
            mFetched = true;
            lazyFetchData();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void lazyFetchData();

    private BaseDialogs dialogs() {
        // Built on first use because getActivity() is null before the fragment is attached, so the
        // helpers need an attached fragment.
        if (mDialogs == null)
            mDialogs = new BaseDialogs(getActivity());
        return mDialogs;
    }

    public void showToast(String text) {
        dialogs().showToast(text);
    }

    public void startProgressDialog() {
        dialogs().startProgressDialog(false);
    }

    public void stopProgressDialog() {
        dialogs().stopProgressDialog(false);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // The host activity is the Intent's context, so this also needs the fragment attached.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void ShowMessageDialog(Context ctx, String title, String msg, String okText, String cancelText,
                                  BaseActivity.MessageCallBack callBack) {
        dialogs().showMessageDialog(ctx, title, msg, okText, cancelText, callBack);
    }
}
