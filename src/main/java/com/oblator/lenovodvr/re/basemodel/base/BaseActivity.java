/*
 * Abstract base for the app's FragmentActivity screens. onCreate builds one BaseDialogs for the
 * activity, installs the subclass layout, binds its views and then calls initView, so a subclass
 * only supplies getLayoutId and initView. The toast, progress and confirm helpers all forward to
 * that one BaseDialogs, which keeps a plain and a red progress dialog; onDestroy stops both. The
 * startActivity overloads and startThenKill build the Intent for navigation.
 */
package com.oblator.lenovodvr.re.basemodel.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oblator.lenovodvr.re.basemodel.dialog.ShareDialogTools;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: onCreate sets getLayoutId() as content, binds the views and calls
 * initView(); the helpers below may be called from any thread.
 */
public abstract class BaseActivity extends FragmentActivity {

    private BaseDialogs mDialogs;

    public interface MessageCallBack {
        void onMessageCallBackOK();

        void onMessageCallBackNO();
    }

    public interface UserPrivacyCallBack {
        void onAgreementCallBack();

        void onPrivacyCallBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView and initView so that initView can already call the toast
        // and dialog helpers.
        mDialogs = new BaseDialogs(this);
        setContentView(getLayoutId());
        // Must come after setContentView, because the @Bind fields are looked up in the content
        // just set, and initView relies on those fields.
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

    public void startRedProgressDialog() {
        mDialogs.startProgressDialog(true);
    }

    public void stopRedProgressDialog() {
        mDialogs.stopProgressDialog(true);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle just means no extras; the intent is started either way.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startThenKill(Class<?> cls) {
        startActivity(cls);
        // finish() after starting the next screen removes this one from the back stack, so Back
        // from there does not return here.
        finish();
    }

    public void ShowMessageDialog(Context ctx, String title, String msg, String okText, String cancelText,
                                  MessageCallBack callBack) {
        mDialogs.showMessageDialog(ctx, title, msg, okText, cancelText, callBack);
    }

    public void ShowPrivacyMessageDialog(Context ctx, String title, String msg, String okText, String cancelText,
                                         MessageCallBack callBack, UserPrivacyCallBack privacyCallBack) {
        mDialogs.showPrivacyMessageDialog(ctx, title, msg, okText, cancelText, callBack, privacyCallBack);
    }

    public void showShareDialog(ShareDialogTools.ShareBtnListener listener) {
        mDialogs.showShareDialog(listener);
    }

    @Override
    protected void onDestroy() {
        // Both kinds are stopped; stopping a kind that was never started does nothing.
        stopProgressDialog();
        stopRedProgressDialog();
        super.onDestroy();
    }
}
