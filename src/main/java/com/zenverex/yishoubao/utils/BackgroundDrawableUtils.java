/*
 * Builds view backgrounds and colors in code: rounded GradientDrawables with optional fill and
 * stroke, state selectors, ColorStateLists, and alpha-adjusted or blended color ints. Most
 * getDrawable overloads end in the seven-argument one, and the Context overloads first turn dip
 * sizes into pixels and color resources into color ints. getRectangleBtnSelector makes three such
 * shapes and passes them to getSelector. Alpha is given either as a 0–1 float or as a 0–100
 * percentage.
 */
package com.zenverex.yishoubao.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenverex.yishoubao.application.MyApplication;

public class BackgroundDrawableUtils {

    /**
     * StateListDrawable uses the first entry whose states match, so a disabled view shows
     * disabledDrawable even while pressed. The empty set added last is the fallback; adding it
     * earlier would hide every entry after it.
     */
    public static StateListDrawable getSelector(Drawable disabledDrawable, Drawable pressedDrawable, Drawable normalDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    public static GradientDrawable getDrawable(float radius, int color) {
        // GradientDrawable reads eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left, so repeating radius gives four equal circular corners.
        float[] corners = {radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(corners);
        shape.setColor(color);
        return shape;
    }

    public static GradientDrawable getDrawable(float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius, int color, int strokeWidth, int strokeColor) {
        // Pairs go clockwise from top-left, which is why rightBottom comes before leftBottom
        // although the parameters list them the other way.
        float[] corners = {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(corners);
        // A color of 0 leaves the fill unset, so 0 acts as "no fill"; the stroke is applied only
        // when both its width and its color are nonzero.
        if (color != 0) {
            shape.setColor(color);
        }
        if (strokeColor != 0 && strokeWidth != 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;

    }

    public static GradientDrawable getDrawable(Context context, int leftTopRadiusDip, int rightTopRadiusDip, int leftBottomRadiusDip, int rightBottomRadiusDip, int colorRes, int strokeWidthDip, int strokeColorRes) {
        // Each dip value goes through ActivityUtil.dip2px and each resource becomes a color int; a
        // colorRes of -1 becomes 0, which the target overload reads as no fill.
        return getDrawable(ActivityUtil.dip2px(context, leftTopRadiusDip), ActivityUtil.dip2px(context, rightTopRadiusDip), ActivityUtil.dip2px(context, leftBottomRadiusDip), ActivityUtil.dip2px(context, rightBottomRadiusDip), colorRes == -1 ? 0 : ContextCompat.getColor(context, colorRes), ActivityUtil.dip2px(context, strokeWidthDip), strokeColorRes == -1 ? -1 : ContextCompat.getColor(context, strokeColorRes));
    }

    public static GradientDrawable getDrawable(float radius, int color, int strokeWidth, int strokeColor) {
        return getDrawable(radius, radius, radius, radius, color, strokeWidth, strokeColor);
    }

    public static GradientDrawable getDrawable(Context context, int radiusDip, int colorRes, int strokeWidthDip, int strokeColorRes) {
        // A radius or stroke width of -1 is passed on unscaled, while any other value is converted
        // from dip to pixels in place.
        radiusDip = radiusDip == -1 ? radiusDip : ActivityUtil.dip2px(context, radiusDip);
        strokeWidthDip = strokeWidthDip == -1 ? strokeWidthDip : ActivityUtil.dip2px(context, strokeWidthDip);
        return getDrawable(radiusDip, radiusDip, radiusDip, radiusDip, colorRes == -1 ? 0 : ContextCompat.getColor(context, colorRes), strokeWidthDip, strokeColorRes == -1 ? -1 : ContextCompat.getColor(context, strokeColorRes));
    }

    public static StateListDrawable getRectangleBtnSelector(int radius, int strokeWidth,
                                                            int disabledColor, int disableStrokeColor,
                                                            int normalColor, int normalStrokeColor,
                                                            int pressedColor, int pressedStrokeColor) {
        // The three shapes share radius and stroke width and differ only in their fill and stroke
        // colors.
        Drawable disabledDrawable = BackgroundDrawableUtils.getDrawable(radius, disabledColor, strokeWidth, disableStrokeColor);
        Drawable normalDrawable = BackgroundDrawableUtils.getDrawable(radius, normalColor, strokeWidth, normalStrokeColor);
        Drawable pressedDrawable = BackgroundDrawableUtils.getDrawable(radius, pressedColor, strokeWidth, pressedStrokeColor);
        return BackgroundDrawableUtils.getSelector(disabledDrawable, pressedDrawable, normalDrawable);
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int disabledColor) {
        // colors[i] belongs to states[i], and the first matching row wins, so pressed applies only
        // while enabled, a disabled view gets disabledColor, and the empty row catches the rest.
        final int[] colors = new int[]{pressed, disabledColor, normal};
        final int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_enabled};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public static int getAlphaColor(float alpha, @ColorRes int colorRes) {
        if (alpha < 0 || alpha > 1) {
            throw new IllegalArgumentException("alpha need 0-1");
        }
        // The 0–1 check exists only in this overload; the int-and-float overload below applies
        // alpha without checking it.
        return getAlphaColor(MyApplication.getInstance().getResources().getColor(colorRes), alpha);
    }

    public static int getAlphaColorValue(int alpha, @ColorInt int colorValue) {
        if (alpha < 0 || alpha > 100) {
            throw new IllegalArgumentException("alpha need 0-100");
        }

        // The percentage is scaled to 0–255, truncated and written in hex: 50 gives 127.5, then
        // 127, then "7f"; 5 gives 12, then "c", which is padded to "0c".
        float alphaValue = alpha * 2.55f;
        String opacity = Integer.toHexString((int) alphaValue);
        opacity = opacity.length() == 1 ? "0" + opacity : opacity;
        // Masking to the low 24 bits drops the old alpha, and the new one is prefixed to form
        // #AARRGGBB for Color.parseColor.
        String colorStr = String.format("#%s%06X", opacity, 0xFFFFFF & colorValue);
        return Color.parseColor(colorStr);
    }

    public static void setBackgroundColor(View view, int color) {
        // Only shape, gradient and plain color backgrounds are recolored; any other background, or
        // none at all, leaves the view unchanged.
        Drawable background = view.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(color);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(color);
        }
    }

    public static Drawable getClickBg(int color, int pressedColor) {
        // Initialize the two state drawable

        StateListDrawable stateListDrawable = new StateListDrawable();
        //Non focused states
        ColorDrawable drawable = new ColorDrawable(color);
        ColorDrawable pressedDrawable = new ColorDrawable(pressedColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                pressedDrawable);
        // Focused views also get the pressed color, and the empty state set added last supplies
        // the normal color.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                pressedDrawable);
        stateListDrawable.addState(new int[]{}, drawable);
        return stateListDrawable;
    }

    public static Drawable getClickBg(float alpha, float pAlpha, @ColorRes int color) {
        return getClickBg(getAlphaColor(alpha, color), getAlphaColor(pAlpha, color));
    }

    public static int computeColor(@ColorInt int from, @ColorInt int to, float fraction)
    {
        // fraction is clamped to 0–1, and each channel moves linearly from start to end: black to
        // white at 0.5 gives red 0 + (int)(255 × 0.5) = 127, and likewise for the others.
        fraction = Math.max(Math.min(fraction, 1f), 0f);
        int startA = Color.alpha(from);
        int startR = Color.red(from);
        int startG = Color.green(from);
        int startB = Color.blue(from);

        int endA = Color.alpha(to);
        int endR = Color.red(to);
        int endG = Color.green(to);
        int endB = Color.blue(to);

        int newA = startA + ((int) ((endA - startA) * fraction));
        int newR = startR + ((int) ((endR - startR) * fraction));
        int newG = startG + ((int) ((endG - startG) * fraction));
        int newB = startB + ((int) ((endB - startB) * fraction));
        return Color.argb(newA, newR, newG, newB);
    }
    public static int getAlphaColor(@ColorInt int color, float alpha) {
        // The top byte is replaced by alpha × 255, truncated: 0.5 gives 127, so 0xFF336699 becomes
        // 0x7F336699.
        return  color & 0x00ffffff | ((int) (alpha * 255.0f)) << 24;
    }
}
