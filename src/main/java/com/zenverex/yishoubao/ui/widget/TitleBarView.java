/*
 * Custom title bar that inflates its own layout into itself, binds the back icon and title with
 * ButterKnife, and applies title text, background color and back-icon visibility from XML
 * attributes. By default the back icon finishes the hosting Activity. Callers can later replace
 * that listener, or change the title, its color or the back image.
 */
package com.zenverex.yishoubao.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverex.yishoubao.R;

public class TitleBarView extends RelativeLayout {

    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title)
    TextView topTitle;

    /**
     * Read from tbBack, but it only changes the back icon's visibility when XML attributes are
     * present, so bars built in code keep the layout's default visibility.
     */
    private boolean haveBack = true;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips its own drawing by default, and this turns drawing back on.
        setWillNotDraw(false);
        View root = LayoutInflater.from(context).inflate(R.layout.title_top_bar, this, true);
        ButterKnife.bind(this, root);
        // Fallback background, used when there is no XML or tbBackground is absent.
        int color = getResources().getColor(R.color.title_background);
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleTopBar);
            String title = typedArray.getString(R.styleable.TitleTopBar_tbTitle);
            color = typedArray.getColor(R.styleable.TitleTopBar_tbBackground, getResources().getColor(R.color.title_background));
            haveBack = typedArray.getBoolean(R.styleable.TitleTopBar_tbBack,true);
            // The TypedArray is released here, so every attribute must be read before this line.
            typedArray.recycle();

            if (haveBack){
                topBack.setVisibility(View.VISIBLE);
            }else {
                topBack.setVisibility(View.GONE);
            }
            // An empty or missing tbTitle leaves the layout's own text in place.
            if (!TextUtils.isEmpty(title)){
                topTitle.setText(title);
            }
        }
        root.setBackgroundColor(color);

        topBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Activity can be finished; with any other context type the click does
                // nothing.
                if (getContext() instanceof Activity){
                     ((Activity)getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title){
        if (topTitle != null && title != null){
            topTitle.setText(title);
        }
    }

    /**
     * Replaces the default finish-Activity listener rather than adding to it.
     */
    public void setOnBackClick(OnClickListener listener){
        if (topBack != null){
            topBack.setOnClickListener(listener);
        }
    }

    public void setTitleColor(int color){
        if (topTitle != null){
            topTitle.setTextColor(color);
        }
    }

    public void setBackImage(int resId){
        if (topBack != null){
            topBack.setImageResource(resId);
        }
    }
}
