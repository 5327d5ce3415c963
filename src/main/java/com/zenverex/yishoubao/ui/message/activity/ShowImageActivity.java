/*
 * Shows a swipeable list of images, one per page, given as URLs and opened at a chosen index.
 * startActivity packs the list and the index into the Intent under "urls" and "position". onCreate
 * then calls showImages, which reads them back and hands the list to a ShowImageAdapter on the
 * pager. With no list or an empty one, the activity closes itself at once.
 */
package com.zenverex.yishoubao.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.message.adapter.ShowImageAdapter;

import java.util.ArrayList;

public class ShowImageActivity extends BaseActivity {

    @BindView(R.id.show_image_pageview)
    ViewPager mViewPage;

    private ShowImageAdapter mPictureAdapter;

    /**
     * position is an index into urls; 0 opens the first image.
     */
    public static void startActivity(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because it uses mViewPage, which must already be bound to the
        // layout by then.
        showImages();
    }

    private void showImages() {
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // A missing extra and an empty list both end here, before any adapter is built.
        if (urls == null || urls.size() == 0) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra("position", 0);
        mPictureAdapter = new ShowImageAdapter(getSupportFragmentManager(), urls);
        mViewPage.setAdapter(mPictureAdapter);
        // The pager starts at item 0 anyway, so only another index needs a setCurrentItem call.
        if (position != 0) {
            mViewPage.setCurrentItem(position);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }
}
