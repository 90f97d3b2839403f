/*
 * Abstract TabActivity counterpart of BaseActivity. onCreate runs the same sequence of
 * BaseDialogs, layout, view binding and initView, and the toast, plain progress and confirm
 * helpers forward to BaseDialogs. Only the plain spinner is offered, so onDestroy stops just that
 * one.
 */
package com.oblator.lenovodvr.re.basemodel.base;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * BaseActivity's contract for a TabActivity screen: content from getLayoutId(), views bound,
 * then initView(); the helpers may be called from any thread.
 */
public abstract class BaseTabActivity extends TabActivity {

    private BaseDialogs mDialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView so that subclasses can use the helpers there.
        mDialogs = new BaseDialogs(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void showToast(String text) {
        mDialogs.showToast(text);
    }

    public void startProgressDialog() {
        mDialogs.startProgressDialog(false);
    }

    public void stopProgressDialog() {
        mDialogs.stopProgressDialog(false);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startThenKill(Class<?> cls) {
        // Starts the screen without extras, then finish() drops this one from the back stack.
        startActivity(cls, null);
        finish();
    }

    public void ShowMessageDialog(Context ctx, String title, String msg, String okText, String cancelText,
                                  BaseActivity.MessageCallBack callBack) {
        mDialogs.showMessageDialog(ctx, title, msg, okText, cancelText, callBack);
    }

    @Override
    protected void onDestroy() {
        stopProgressDialog();
        super.onDestroy();
    }
}
