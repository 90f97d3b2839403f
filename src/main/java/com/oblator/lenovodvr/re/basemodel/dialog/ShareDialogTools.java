/*
 * Builds one share dialog per instance in the constructor and shows it on show(). The same object
 * is the click listener for all five buttons. onClick closes the dialog first and then dispatches
 * on the tapped view's id to the ShareBtnListener given at construction.
 */
package com.oblator.lenovodvr.re.basemodel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.oblator.lenovodvr.re.hr03.R;

/**
 * Bottom share sheet with four targets (WeChat moments, WeChat friends, Weibo, QQ) and cancel;
 * a tap closes the sheet, then calls the matching ShareBtnListener method.
 */
public class ShareDialogTools implements View.OnClickListener {

    public interface ShareBtnListener {
        void circleFriendsOnClick();

        void weChatFriendsOnClick();

        void sinaOnClick();

        void qqOnClick();
    }

    private final Dialog mDialog;
    private final ShareBtnListener mListener;

    public ShareDialogTools(Context context, ShareBtnListener listener) {
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Pinned to the bottom edge and stretched to full width so it appears as a sheet; its
        // height follows the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.share_circle_friends).setOnClickListener(this);
        view.findViewById(R.id.share_wechat_friends).setOnClickListener(this);
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed for every button, so the cancel button, which has no branch below, only closes
        // the sheet.
        mDialog.dismiss();
        int id = v.getId();
        if (id == R.id.share_circle_friends)
            mListener.circleFriendsOnClick();
        else if (id == R.id.share_wechat_friends)
            mListener.weChatFriendsOnClick();
        else if (id == R.id.share_sina)
            mListener.sinaOnClick();
        else if (id == R.id.share_qq)
            mListener.qqOnClick();
    }
}
