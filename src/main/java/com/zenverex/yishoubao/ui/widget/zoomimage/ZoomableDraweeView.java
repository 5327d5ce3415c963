/*
 * Keeps a Matrix of zoom and pan and applies it to the canvas before Fresco draws the image, so
 * zooming changes drawing only, not layout. Every touch event goes to a ScaleGestureDetector for
 * pinch and a GestureDetector for tap, long press, double tap and drag; these call zoom and
 * fixBounds, which keep mScale within 1..4 and the scaled view covering its bounds. While zoomed
 * or multi-touched it asks the parent not to intercept, so a pager parent does not take the drag.
 */
package com.zenverex.yishoubao.ui.widget.zoomimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * A Fresco image view that zooms: pinch (1x..4x) and double tap zoom, a drag moves the zoomed image;
 * a tap and a long press go to the listeners given with setListener.
 */
public class ZoomableDraweeView extends GenericDraweeView {

    private static final float MAX_SCALE = 4f;

    /**
     * Holds the total scale and translation; mScale mirrors the scale part so zoom can work out
     * the ratio to apply.
     */
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private float mScale = 1f;
    private View.OnClickListener mClickListener;
    private View.OnLongClickListener mLongClickListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector gives the factor since the last event, so multiplying by mScale
                // gives the wanted total scale.
                zoom(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mClickListener != null) mClickListener.onClick(ZoomableDraweeView.this);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) mLongClickListener.onLongClick(ZoomableDraweeView.this);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x resets to 1x; at 1x it zooms to 2x around the tap point.
                zoom(mScale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x a drag is not handled, so nothing pans.
                if (mScale <= 1f) return false;
                // Scroll distances are old minus new position, hence the negation.
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }
        });
    }

    public void setListener(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        mClickListener = clickListener;
        mLongClickListener = longClickListener;
    }

    private void zoom(float scale, float focusX, float focusY) {
        // The total scale is clamped, then the matrix is scaled by its ratio to the old one.
        // Example: mScale 2 and pinch factor 3 want 6, which clamps to 4, so postScale 2 about the
        // focus.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        fixBounds();
    }

    /** Keeps the zoomed view covering its bounds. */
    private void fixBounds() {
        mRect.set(0, 0, getWidth(), getHeight());
        mMatrix.mapRect(mRect);
        // At scale 1 or more the mapped rect is at least as large as the view, so at most one side
        // can show a gap, and the shift closes it; at 1x this puts the image back at 0,0.
        float dx = mRect.left > 0 ? -mRect.left : mRect.right < getWidth() ? getWidth() - mRect.right : 0;
        float dy = mRect.top > 0 ? -mRect.top : mRect.bottom < getHeight() ? getHeight() - mRect.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed in, a drag moves the image instead of the pager.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        // Always true so this view keeps getting the rest of each gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
