/*
 * Draws a switch on top of CompoundButton's checked state: mProgress runs from 0 to 1 and sets
 * both the knob's place and the track colour. setChecked animates mProgress toward the new state
 * over 200 ms when attached, or jumps there when not, and onDraw paints from mProgress alone.
 */
package com.zenverex.yishoubao.ui.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.zenverex.yishoubao.utils.BackgroundDrawableUtils;

/**
 * An on/off switch: a rounded track (grey off, blue on) with a white knob that slides on toggle.
 * A tap toggles it; setChecked and taps both reach the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");
    private static final int COLOR_ON = Color.parseColor("#55afff");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /** knob position, 0 off .. 1 on */
    private float mProgress;
    private ValueAnimator mAnimator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Syncs the knob with the checked state given while constructing, so a switch inflated as
        // checked starts drawn on.
        mProgress = isChecked() ? 1 : 0;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Cancelled first so a quick second toggle starts from the knob's current spot instead of
        // two animators writing mProgress.
        if (mAnimator != null) mAnimator.cancel();
        float target = checked ? 1 : 0;
        if (isAttachedToWindow() && mProgress != target) {
            mAnimator = ValueAnimator.ofFloat(mProgress, target).setDuration(200);
            mAnimator.addUpdateListener(animation -> {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mProgress = target;
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Half alpha marks a disabled switch; the whole view, knob included, fades.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default 50x30 dp; resolveSize lets an exact or smaller parent size win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        mPaint.setColor(BackgroundDrawableUtils.computeColor(COLOR_OFF, COLOR_ON, mProgress));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob centre travels w - h between its ends. Example: w 150 and h 90 give radius 45
        // and centres at left+45 when off and left+105 when on.
        float cx = mRect.left + radius + (w - h) * mProgress;
        // The knob radius is 2dp less than the track's, leaving a ring of track colour round it.
        canvas.drawCircle(cx, mRect.centerY(), radius - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
