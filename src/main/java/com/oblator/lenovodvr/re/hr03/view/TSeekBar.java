/*
 * A SeekBar subclass with no behaviour of its own; its two constructors pass the context and XML
 * attributes straight to SeekBar.
 */
package com.oblator.lenovodvr.re.hr03.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The player's seek bar.
 */
public class TSeekBar extends SeekBar {

    public TSeekBar(Context context) {
        super(context);
    }

    public TSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
