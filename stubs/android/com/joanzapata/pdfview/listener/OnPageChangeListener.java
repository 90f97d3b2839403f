package com.joanzapata.pdfview.listener;

/** Stand-in for android-pdfview's OnPageChangeListener (com.joanzapata.pdfview.listener). Pages count from 1. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
