/*
 * Single helper behind the base screens' toasts, progress spinners and confirm, privacy and share
 * dialogs. Toast and progress calls post their work to the owning activity's UI thread. The
 * progress dialogs are kept in two fields, one per style, so a later stop can find the instance
 * that a start created. The confirm and privacy dialogs are both put together by build, which
 * fills the title, the message and two buttons and wires the buttons to a MessageCallBack; the
 * privacy variant adds two link handlers on top.
 */
package com.oblator.lenovodvr.re.basemodel.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblator.lenovodvr.re.basemodel.dialog.ShareDialogTools;
import com.oblator.lenovodvr.re.hr03.R;

/**
 * Toast and dialogs shared by BaseActivity, BaseTabActivity and BaseFragment; every call may come
 * from a worker thread and is run on the activity's UI thread.
 */
class BaseDialogs {
    private final Activity mActivity;
    /**
     * The plain spinner last created; a new Dialog replaces it once the old one is no longer
     * showing.
     */
    private Dialog mProgressDialog;
    private Dialog mRedProgressDialog;

    BaseDialogs(Activity activity) {
        mActivity = activity;
    }

    void showToast(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void startProgressDialog(final boolean red) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeated starts are absorbed: while this style's dialog is still up, nothing new
                // is created, so start, start, stop leaves no spinner behind. A finishing activity
                // gets no dialog at all.
                Dialog dialog = red ? mRedProgressDialog : mProgressDialog;
                if (mActivity.isFinishing() || (dialog != null && dialog.isShowing()))
                    return;
                dialog = new Dialog(mActivity, R.style.dialog);
                // The red flag only picks the layout and the field that keeps the result; both
                // kinds use the same style and cannot be cancelled with Back.
                dialog.setContentView(red ? R.layout.dialog_loading_red : R.layout.dialog_loading);
                dialog.setCancelable(false);
                dialog.show();
                if (red)
                    mRedProgressDialog = dialog;
                else
                    mProgressDialog = dialog;
            }
        });
    }

    void stopProgressDialog(final boolean red) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = red ? mRedProgressDialog : mProgressDialog;
                // A stop with no dialog created yet, or with one already dismissed, does nothing.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /** Two-button confirm: ok calls onMessageCallBackOK, cancel onMessageCallBackNO; both close it. */
    void showMessageDialog(Context ctx, String title, String msg, String okText, String cancelText,
                           BaseActivity.MessageCallBack callBack) {
        // Inflated from ctx, not from the owning activity; build also uses ctx for the Dialog.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_confirm, null);
        build(ctx, view, title, msg, okText, cancelText, callBack).show();
    }

    /**
     * Privacy summary with its own text; the two links call the UserPrivacyCallBack and leave the
     * dialog open, agree and exit close it. Back does not dismiss it.
     */
    void showPrivacyMessageDialog(Context ctx, String title, String msg, String okText, String cancelText,
                                  BaseActivity.MessageCallBack callBack,
                                  final BaseActivity.UserPrivacyCallBack privacyCallBack) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_privacy, null);
        // An empty or null title or message falls back to the default privacy strings, so a caller
        // can pass "" to get the stock text.
        Dialog dialog = build(ctx, view, TextUtils.isEmpty(title) ? ctx.getString(R.string.privacy_dialog_title) : title,
                TextUtils.isEmpty(msg) ? ctx.getString(R.string.privacy_dialog_message) : msg, okText, cancelText, callBack);
        dialog.setCancelable(false);
        view.findViewById(R.id.dialog_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // privacyCallBack is called without a null check, so callers must supply one.
                privacyCallBack.onAgreementCallBack();
            }
        });
        view.findViewById(R.id.dialog_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyCallBack.onPrivacyCallBack();
            }
        });
        dialog.show();
    }

    void showShareDialog(ShareDialogTools.ShareBtnListener listener) {
        // Uses the owning activity as context, unlike the message dialogs, which take ctx.
        new ShareDialogTools(mActivity, listener).show();
    }

    private Dialog build(Context ctx, View view, String title, String msg, String okText, String cancelText,
                         final BaseActivity.MessageCallBack callBack) {
        final Dialog dialog = new Dialog(ctx, R.style.dialog);
        dialog.setContentView(view);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(title);
        // An empty title hides the title view instead of leaving a blank line; the message view
        // has no such check.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(msg);
        TextView ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        ok.setText(okText);
        cancel.setText(cancelText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the callback sees the dialog closed and
                // may open another one. callBack is used without a null check, so it must be
                // non-null.
                dialog.dismiss();
                callBack.onMessageCallBackOK();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onMessageCallBackNO();
            }
        });
        return dialog;
    }
}
