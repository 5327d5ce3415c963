/*
 * Displays a drawable through three matrices: mBaseMatrix fits it to the view by the chosen scale
 * type, mSuppMatrix holds the user's zoom and pan, and mDrawMatrix, their product, is what the
 * view draws. Each change to the zoom ends in checkAndApply, which clamps the image to the view
 * and records whether it touches the left and right edges; onDrag uses those flags to give a
 * horizontal drag back to the parent. Touches go to ScaleDragDetector, which reports drags, flings
 * and pinches through OnGestureListener, and to a tap detector. A new drawable, size or scale type
 * drops the zoom.
 */
package com.zenverex.yishoubao.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.zenverex.yishoubao.ui.selectpicture.support.MagicImageView;
import com.zenverex.yishoubao.ui.widget.photoview.gestures.GestureDetector;
import com.zenverex.yishoubao.ui.widget.photoview.gestures.OnGestureListener;

/**
 * An image that zooms (pinch, 1x..3x), drags and flings inside its bounds; the drawable is placed by
 * the scale type as usual, the zoom is applied on top. At a horizontal edge a drag goes to the
 * parent (the pager). A tap on the image reports where, as fractions of the image.
 */
public class PhotoView extends MagicImageView implements OnGestureListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * While fingers are down, a pinch can shrink to about half of MIN_SCALE; lifting below
     * MIN_SCALE returns the image to 1x.
     */
    private static final float MIN_SCALE = 1f, MAX_SCALE = 3f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private GestureDetector mScaleDragDetector;
    private android.view.GestureDetector mTapDetector;
    private OnPhotoTapListener mPhotoTapListener;
    private boolean mAtLeftEdge = true, mAtRightEdge = true;
    /**
     * The running fling; a fling stops at its next frame once this field no longer points to it.
     */
    private Runnable mFling;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the parent directly so the override below does not store MATRIX in mScaleType; the
        // requested type is applied through mBaseMatrix instead.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDragDetector = new ScaleDragDetector(context);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the drawn image are ignored; inside it, the position is a fraction,
                // e.g. a tap 50 px from the left of an image drawn 200 px wide gives x = 0.25.
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mSuppMatrix == null) {
            // called from ImageView's constructor; the zoom matrix is set up after it
            super.setScaleType(scaleType);
            return;
        }
        mScaleType = scaleType;
        update();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Guarded too, since ImageView's constructor can set a drawable from the layout before the
        // matrices exist.
        if (mSuppMatrix != null) update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    /** Places the drawable by the scale type and drops the zoom. */
    private void update() {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        // Without a drawable, a laid-out size or an intrinsic size, the base matrix stays
        // identity.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, w, h);
            // Only the FIT types map to their own ScaleToFit; every other type, CENTER_CROP
            // included, falls back to a centred fit.
            Matrix.ScaleToFit fit = mScaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                    : mScaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
                    : mScaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
            mBaseMatrix.setRectToRect(src, dst, fit);
        }
        mSuppMatrix.reset();
        // Clearing mFling ends any running fling, which would otherwise keep moving the reset
        // image.
        mFling = null;
        checkAndApply();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Gives where the image sits on screen; the result is the shared mRect and is overwritten
        // by the next call.
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Length of the matrix's first column, which is the zoom factor for uniform scaling: after
        // postScale(2, 2) from identity it reads 2.
        return (float) Math.hypot(mValues[Matrix.MSCALE_X], mValues[Matrix.MSKEW_Y]);
    }

    /** Keeps the image inside the view (centred where smaller), then shows it. */
    private void checkAndApply() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
            // An image narrower than the view is centred; a wider one has any gap on one side
            // closed. E.g. with width 1000 and the image from 100 to 1300, dx = -100, so it spans
            // 0 to 1200 and touches only the left edge.
            float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
            float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
            mAtLeftEdge = rect.left + dx >= -0.5f;
            mAtRightEdge = rect.right + dx <= w + 0.5f;
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        checkAndApply();
        ViewParent parent = getParent();
        // Gives the touch back to the parent when not pinching and the image fits the width, or
        // when it sits at the left edge with the finger moving right by at least 1 px, or at the
        // right edge with the finger moving left.
        if (parent != null && !mScaleDragDetector.isScaling()
                && ((mAtLeftEdge && mAtRightEdge) || (mAtLeftEdge && dx >= 1f) || (mAtRightEdge && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) return;
        final OverScroller scroller = new OverScroller(getContext());
        // Scroll positions are the negated image offset: a left edge 200 px left of the view gives
        // x0 = 200.
        final int x0 = Math.round(-rect.left), y0 = Math.round(-rect.top);
        // The range runs from 0 to how far the image overhangs the view; an image no larger than
        // the view gets 0 and cannot move on that axis.
        scroller.fling(x0, y0, Math.round(velocityX), Math.round(velocityY),
                0, Math.max(0, Math.round(rect.width() - getWidth())), 0, Math.max(0, Math.round(rect.height() - getHeight())));
        mFling = new Runnable() {
            int x = x0, y = y0;

            @Override
            public void run() {
                // Ends when a newer fling, a touch-down or update has replaced mFling, or when the
                // scroller is done.
                if (mFling != this || !scroller.computeScrollOffset()) return;
                // A larger scroll position means the image moves left, hence the old value minus
                // the new one.
                mSuppMatrix.postTranslate(x - scroller.getCurrX(), y - scroller.getCurrY());
                checkAndApply();
                x = scroller.getCurrX();
                y = scroller.getCurrY();
                postOnAnimation(this);
            }
        };
        postOnAnimation(mFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Grows only below MAX_SCALE and shrinks only above half of MIN_SCALE; the test comes
        // before scaling, so one step can pass the limit, e.g. 2.9 times 1.1 gives 3.19.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndApply();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mFling = null;
            // The parent may not intercept from the first touch; onDrag hands the gesture back at
            // an edge.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            mSuppMatrix.reset();
            checkAndApply();
        }
        mScaleDragDetector.onTouchEvent(ev);
        mTapDetector.onTouchEvent(ev);
        return true;
    }

    /** Drags follow the mean of the fingers; pinches go through ScaleGestureDetector. */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector mScaleDetector;
        private final float mTouchSlop, mMinimumVelocity;
        private OnGestureListener mListener;
        private VelocityTracker mVelocityTracker;
        private float mLastX, mLastY;
        private boolean mDragging;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            mTouchSlop = configuration.getScaledTouchSlop();
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                    mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Sees each event first so isScaling is current when this event's drag is reported.
            mScaleDetector.onTouchEvent(ev);
            int action = ev.getActionMasked();
            // On a pointer-up the lifting finger is still in the event; it is skipped so the mean
            // covers only the fingers that stay.
            int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            float sumX = 0, sumY = 0;
            int count = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i == skip) continue;
                sumX += ev.getX(i);
                sumY += ev.getY(i);
                count++;
            }
            float x = sumX / count, y = sumY / count;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                    mDragging = false;
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Moving the last point to the new mean keeps the jump caused by a finger
                    // being added or lifted from counting as a drag.
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - mLastX, dy = y - mLastY;
                    // Until the mean has moved the touch slop from where it was last reset,
                    // nothing is reported; after that, every move is.
                    if (!mDragging) mDragging = Math.hypot(dx, dy) >= mTouchSlop;
                    if (mDragging) {
                        mListener.onDrag(dx, dy);
                        mLastX = x;
                        mLastY = y;
                        if (mVelocityTracker != null) mVelocityTracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDragging && mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                        mVelocityTracker.computeCurrentVelocity(1000);
                        float vx = mVelocityTracker.getXVelocity(), vy = mVelocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity) {
                            // Negated because onFling works in scroll positions, which run
                            // opposite to the image's movement.
                            mListener.onFling(mLastX, mLastY, -vx, -vy);
                        }
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    mDragging = false;
                    break;
            }
            return true;
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return mDragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }
    }
}
