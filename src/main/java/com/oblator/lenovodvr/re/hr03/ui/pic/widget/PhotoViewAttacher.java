/*
 * Gives an ImageView pinch zoom, panning and tap reporting by changing the view's own scale, pivot
 * and translation, not its image matrix. onTouch passes every event to a ScaleGestureDetector for
 * pinches and to a GestureDetector for taps, then moves a zoomed view on one-finger drags. A tap
 * is mapped through the image matrix to decide whether it landed on the picture.
 */
package com.oblator.lenovodvr.re.hr03.ui.pic.widget;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom (1x to 3x, about the fingers; a drag moves a zoomed picture, a
 * double tap goes back to 1x) and reports single taps on or beside the picture.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;
    private final ImageView mImageView;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;
    private float mLastRawX;
    private float mLastRawY;

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's place on the picture, as fractions (0 to 1) of its width and height.
         */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The current scale is multiplied by this pinch step and clamped to 1..3. For
                // example, 2.5 times a factor of 1.4 gives 3.5, which is stored as 3.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mImageView.getScaleX() * detector.getScaleFactor()));
                // Moving the pivot to the fingers keeps the point between them in place while the
                // view grows or shrinks.
                mImageView.setPivotX(detector.getFocusX());
                mImageView.setPivotY(detector.getFocusY());
                mImageView.setScaleX(scale);
                mImageView.setScaleY(scale);
                // Once back at 1x any pan is dropped, so the picture returns to where it started.
                if (scale == 1f) {
                    mImageView.setTranslationX(0);
                    mImageView.setTranslationY(0);
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                reportTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * The pivot is left as it was, which has no effect at scale 1.
     */
    private void reset() {
        mImageView.setScaleX(1f);
        mImageView.setScaleY(1f);
        mImageView.setTranslationX(0);
        mImageView.setTranslationY(0);
    }

    private void reportTap(float x, float y) {
        if (mPhotoTapListener == null) {
            return;
        }
        Drawable d = mImageView.getDrawable();
        // With no drawable, or one without a size, every tap is reported as outside the picture.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The drawable's bounds, mapped through the image matrix, give where the picture sits
            // in the content area. Adding the padding puts them in view coordinates, the same
            // space as the tap's getX and getY.
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mImageView.getImageMatrix().mapRect(rect);
            rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
            if (rect.contains(x, y)) {
                // For example, a picture 200 wide starting at x 50 and tapped at x 150 gives 0.5.
                mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                return;
            }
        }
        mPhotoTapListener.onOutsidePhotoTap();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While zoomed the picture keeps the drag, so the pager does not turn the page.
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(mImageView.getScaleX() > 1f || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // A one-finger drag moves a zoomed picture; screen coordinates, as the view itself moves.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && mImageView.getScaleX() > 1f) {
            mImageView.setTranslationX(mImageView.getTranslationX() + event.getRawX() - mLastRawX);
            mImageView.setTranslationY(mImageView.getTranslationY() + event.getRawY() - mLastRawY);
        }
        // The last position is saved on every event, down included, so a drag's first move is
        // measured from where the finger went down.
        mLastRawX = event.getRawX();
        mLastRawY = event.getRawY();
        // Consuming every event keeps the rest of the gesture, up to ACTION_UP, coming to this
        // listener.
        return true;
    }
}
