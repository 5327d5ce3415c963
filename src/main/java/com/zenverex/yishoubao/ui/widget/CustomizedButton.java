/*
 * Gives a text view a button look: centred text unless the layout sets a gravity, and a rounded
 * state background built from one colour.
 */
package com.zenverex.yishoubao.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.BackgroundDrawableUtils;

/**
 * A button with a rounded background: its colour (the layout's background colour, else #55afff)
 * when enabled, darker when pressed, grey when disabled.
 */
public class CustomizedButton extends AppCompatTextView {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public CustomizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checks the raw layout attribute, so an explicit gravity is kept and only a missing one
        // becomes centre.
        if (attrs == null || attrs.getAttributeValue(ANDROID, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        Drawable background = getBackground();
        if (background == null) {
            setButtonColor(Color.parseColor("#55afff"));
        } else if (background instanceof ColorDrawable) {
            setButtonColor(((ColorDrawable) background).getColor());
        }
    }

    private void setButtonColor(int color) {
        // Corner radius of 4 dp, converted to pixels for this screen.
        int radius = ActivityUtil.dip2px(getContext(), 4);
        int disabled = Color.parseColor("#cccccc");
        int pressed = BackgroundDrawableUtils.computeColor(color, Color.BLACK, 0.15f);
        setBackground(BackgroundDrawableUtils.getRectangleBtnSelector(radius, 0, disabled, 0, color, 0, pressed, 0));
    }
}
