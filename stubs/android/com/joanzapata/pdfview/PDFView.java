package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview), a PDF renderer: it counts the file's pages
 * (its "/Type /Page" objects), shows which page is open and reports it on load. Pages count from 1.
 */
public class PDFView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File mFile;
    private int mPage, mPageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Unlike android-pdfview, which renders the PDF's pages, this stub only draws the file name
     * and "page/count" in the centre of the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFile != null)
            canvas.drawText(mFile.getName() + "  " + mPage + "/" + mPageCount, getWidth() / 2f, getHeight() / 2f, mPaint);
    }

    private static int countPages(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        // Pages are counted by matching text, so page objects stored inside compressed object
        // streams are missed. A count of 0 leaves the page at 0.
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(bytes, "ISO-8859-1"));
        int count = 0;
        while (m.find())
            count++;
        return count;
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage = 1;
        private OnPageChangeListener mListener;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mListener = listener;
            return this;
        }

        public void load() {
            try {
                mPageCount = countPages(mFile);
            } catch (IOException e) {
                mPageCount = 0;
            }
            PDFView.this.mFile = mFile;
            mPage = Math.min(Math.max(1, mDefaultPage), mPageCount);
            invalidate();
            if (mListener != null)
                mListener.onPageChanged(mPage, mPageCount);
        }
    }
}
