/*
 * Contract that takes MotionEvents and reports drag and scale state to one listener.
 */
package com.zenverex.yishoubao.ui.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
