/*
 * Builds its row in code rather than from a layout: a label that takes all spare width, then a
 * button of its own size. The button's clicks go to the BtnOnListener set last, if there is one.
 */
package com.oblator.lenovodvr.re.hr03.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblator.lenovodvr.re.hr03.R;

/**
 * A row with a button at its end ("获取验证码"); a tap on the button calls onBtnClick. Its text is the
 * row's android:hint (the code itself is typed into its own field).
 */
public class BtnEditText extends LinearLayout {
    private BtnOnListener btnOnListener;

    public interface BtnOnListener {
        void onBtnClick();
    }

    public BtnEditText(Context context) {
        this(context, null);
    }

    public BtnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        // Only the hint attribute is read from the XML attributes. Without one, getText returns
        // null and the label stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        label.setText(a.getText(0));
        // Recycling hands the TypedArray back for reuse, so it must not be read after this line.
        a.recycle();
        // A width of 0 with weight 1 lets the label fill whatever space the button leaves.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        button.setText(R.string.btn_edit_text_get_code);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before a listener is set does nothing.
                if (btnOnListener != null) {
                    btnOnListener.onBtnClick();
                }
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBtnOnListener(BtnOnListener btnOnListener) {
        this.btnOnListener = btnOnListener;
    }
}
