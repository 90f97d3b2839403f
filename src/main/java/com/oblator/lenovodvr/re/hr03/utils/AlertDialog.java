/*
 * Builds a three-button confirmation dialog from the connection_alertdialog layout using chained
 * calls. The constructor only reads the default display. builder must be called next, since it
 * inflates the layout, creates the Dialog and fills the view fields that setTitle, the three
 * button setters and show all use. Each button setter wraps the given listener so that it runs
 * first and the dialog is dismissed afterwards.
 */
package com.oblator.lenovodvr.re.hr03.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblator.lenovodvr.re.hr03.R;

public class AlertDialog {
    private Context mContext;
    private Dialog mDialog;
    private LinearLayout lLayout_bg;
    private Display mDisplay;
    private TextView mTitle;
    private Button mConsistent;
    private Button mDisConsistent;
    private Button mCancel;
    private boolean showTitle = false;

    public AlertDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.connection_alertdialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        mTitle = (TextView) view.findViewById(R.id.txt_title);
        mConsistent = (Button) view.findViewById(R.id.btn_consistent);
        mDisConsistent = (Button) view.findViewById(R.id.btn_donot_agree);
        mCancel = (Button) view.findViewById(R.id.btn_cancel);
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(view);
        // Sizes the panel to 85% of the screen width with height following its content; a 1080 px
        // wide display gives (int)(1080 * 0.85) = 918 px.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (mDisplay.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        // equals is called on title, so a null title throws NullPointerException.
        if(title.equals("")){
            mTitle.setText("");
        }else{
            mTitle.setText(title);
        }
        return this;
    }


    /**
     * 点击一致按钮 监听
     */
    public AlertDialog setPositiveButton(final View.OnClickListener listener){
        // A button whose setter is never called gets no listener here and does not close the
        // dialog.
        mConsistent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismissal, so it still sees the dialog
                // showing; if it throws, dismiss is not reached.
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 点击不一致按钮
     */
    public AlertDialog setDisConsistentButton(final View.OnClickListener listener){
        mDisConsistent.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 点击取消按钮
     */
    public AlertDialog setCancelButton(final View.OnClickListener listener){
        mCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
