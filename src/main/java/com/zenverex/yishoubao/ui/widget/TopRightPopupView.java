/*
 * Shows a menu in a PopupWindow built from a list of text-and-icon entries. Each show call first
 * rebuilds the rows into one cached container, sizes the window to the widest row, and only then
 * places it relative to an anchor view or at a window location. A show call does nothing when the
 * list is empty. All rows share one click listener and carry their list index as the view tag. The
 * list and both listeners are read only while building, so they must be set before a show call to
 * take effect.
 */
package com.zenverex.yishoubao.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.CollectionsUtil;

import java.util.List;

public class TopRightPopupView {

    private PopupWindow mPopupWindow;
    private Context mContext;
    private ViewGroup menuView;

    /**
     * Read again on every show, so a list set through setmMenuList appears at the next show.
     */
    private List<MenuIcon> mMenuList;
    private LinearLayout mLlContainer;
    private View.OnClickListener onClickListener;
    PopupWindow.OnDismissListener onDismissListener;

    public TopRightPopupView(Context mContext, List<MenuIcon> mMenuList) {
        this.mContext = mContext;
        this.mMenuList = mMenuList;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
    }

    public TopRightPopupView(Context mContext, List<MenuIcon> mMenuList, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.mMenuList = mMenuList;
        this.onClickListener = onClickListener;
    }

    public void setmMenuList(List<MenuIcon> mMenuList) {
        this.mMenuList = mMenuList;
    }

    /**
     * The container is inflated once and cached, but its rows are removed and re-inflated and a
     * new PopupWindow is created on every call. Width starts at 130dp and grows to the largest of
     * each row's estimate (text width plus 95dp with an icon, 60dp without) and its measured
     * width. For example, at 2x density a 50px label with an icon estimates 50 + 190 = 240px,
     * which is below the 260px floor, so the width stays 260px.
     */
    private void initPopWindow() {
        if (menuView == null) {
            menuView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.top_right_pop_layout, null);
            mLlContainer = (LinearLayout) menuView.findViewById(R.id.ll_container);
        }
        mLlContainer.removeAllViews();
        int popupWidth = ActivityUtil.dip2px(mContext, 130.0F);
        if (CollectionsUtil.isNotEmpty(mMenuList)) {
            for (int i = 0; i < mMenuList.size(); i++) {
                MenuIcon menuIcon = mMenuList.get(i);
                int itemWidth;
                View menuItem = LayoutInflater.from(mContext).inflate(R.layout.top_right_pop_item, null);
                // The first row hides its divider, so dividers appear only between rows.
                if (i == 0) {
                    menuItem.findViewById(R.id.divide).setVisibility(View.GONE);
                }
                ImageView popImg = (ImageView) menuItem.findViewById(R.id.popupview_icon);
                TextView menuText = (TextView) menuItem.findViewById(R.id.popupview_content);
                int textWidth = ActivityUtil.getTextWidth(menuText, menuIcon.text);
                if(menuIcon.resId != 0){
                    popImg.setVisibility(View.VISIBLE);
                    popImg.setImageResource(menuIcon.resId);
                    itemWidth = textWidth + ActivityUtil.dip2px(mContext, 95.0F);
                }else {
                    popImg.setVisibility(View.GONE);
                    itemWidth = textWidth + ActivityUtil.dip2px(mContext, 60.0F);
                }
                menuText.setText(menuIcon.text);
                popupWidth = (itemWidth > popupWidth)?itemWidth:popupWidth;
                // Unspecified specs give the row's natural width, which can raise the popup width
                // beyond the estimate.
                menuItem.measure(0,0);
                popupWidth = (menuItem.getMeasuredWidth() > popupWidth)? menuItem.getMeasuredWidth():popupWidth;
                // The index tag tells the shared listener which entry was clicked.
                menuItem.setTag(i);
                menuItem.setOnClickListener(onClickListener);
                mLlContainer.addView(menuItem);
            }
        }
        // The container takes the popup width, so narrower rows are stretched to match it.
        mLlContainer.getLayoutParams().width = popupWidth;
        mPopupWindow = new PopupWindow(menuView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(menuView);
        if(null != onDismissListener){
            mPopupWindow.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * The x offset is the distance from the anchor's x plus its parent's x to the screen's right
     * edge, and the popup is also raised by 8dp. For example, on a 1080px screen with parent x 0
     * and anchor x 900, the offset is 180, so the popup's left edge sits near 900 - 180 = 720px.
     */
    public void showPopWindow(View actionToolBar, BaseActivity activity) {
        float anchorX = actionToolBar.getX();
        float parentX = ((View) actionToolBar.getParent()).getX();
        int width = mContext.getResources().getDisplayMetrics().widthPixels; //屏幕绝对宽度
        showPopWindow(actionToolBar, (int) (width - parentX - anchorX), ActivityUtil.dip2px(mContext, 8.0F), activity);
    }

    /**
     * Content is measured before showing because the window has no size yet. With a 300x400
     * content and a 100x80 anchor, the offsets are -200 and -480, so the right edges line up and
     * the popup's bottom meets the anchor's top.
     */
    public void showAsDropUp(View anchor, BaseActivity activity)
    {
        if (CollectionsUtil.isEmpty(mMenuList)) return;
        initPopWindow();
        //需要先测量PopupWindow还未弹出时的宽高
        View contentView = mPopupWindow.getContentView();
        contentView.measure(makeDropDownMeasureSpec(mPopupWindow.getWidth()), makeDropDownMeasureSpec(mPopupWindow.getHeight()));
        // Every show method follows the same sequence: the window is shown while non-focusable,
        // then made focusable through update().
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.update();
        int skipW = contentView.getMeasuredWidth() - anchor.getWidth();
        int skipH = contentView.getMeasuredHeight() + anchor.getHeight();
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, -skipW, -skipH, Gravity.START);
        activity.setColor();
        //控件获得焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
    }


    /**
     * x and y are negated, so positive values move the popup left and up from the anchor's
     * bottom-left corner.
     */
    public void showPopWindow(View v, int x, int y,BaseActivity activity) {
        if (CollectionsUtil.isEmpty(mMenuList)) return;
        initPopWindow();
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.update();

        PopupWindowCompat.showAsDropDown(mPopupWindow, v, -x, -y, Gravity.NO_GRAVITY);
        activity.setColor();
        //控件获得焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
    }

    public void showAtLocation(View popView, int gravity, int x, int y,BaseActivity activity){
        if (CollectionsUtil.isEmpty(mMenuList)) return;
        initPopWindow();
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.update();
        mPopupWindow.showAtLocation(popView,gravity,x,y);
        activity.setColor();
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
    }


    /**
     * WRAP_CONTENT becomes an UNSPECIFIED spec so the content takes its natural size, and any
     * other value becomes an EXACTLY spec of that size.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void hidePopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Stays false until a show call has built the window.
     */
    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * A resId of 0, the default, means the entry has no icon and gets the narrower width estimate.
     */
    public static class MenuIcon {
        public String text;
        public int resId;

        public MenuIcon() {
        }

        public MenuIcon(String text) {
            this.text = text;
        }

        public MenuIcon(int resId, String text) {
            this.resId = resId;
            this.text = text;
        }
    }
}
