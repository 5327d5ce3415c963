/*
 * Shows album items in a full-screen pager where the user ticks or unticks images up to a maximum
 * count and toggles an original flag, then returns the chosen image paths and that flag as the
 * activity result. startActivity puts the items in a static field and the other inputs in the
 * Intent. onCreate copies the items, sets up the pager and draws the first page, and initData
 * redraws the title, order number and complete button after every page change or selection change.
 * Tapping a page slides the title and bottom bars out or back in. A result for REQUEST_CODE_EDIT
 * replaces the current item's path with the edited one.
 */
package com.zenverex.yishoubao.ui.selectpicture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.selectpicture.adapter.ShowAlbumImageAdapter;
import com.zenverex.yishoubao.ui.selectpicture.fragment.ShowAlbumImageFragment;
import com.zenverex.yishoubao.ui.selectpicture.support.MultiItem;
import com.zenverex.yishoubao.ui.selectpicture.utils.MultiManager;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.ui.widget.viewpage.FixedViewPage;

import java.util.ArrayList;
import java.util.List;

public class ShowAlbumImageActivity extends BaseActivity {

    @BindView(R.id.show_album_image_pageview)
    FixedViewPage showAlbumImagePageview;
    @BindView(R.id.show_album_complete)
    CustomizedButton showAlbumComplete;
    @BindView(R.id.show_album_title)
    TitleBarView showAlbumTitle;
    @BindView(R.id.select_origin_checkbox)
    ImageView selectOriginCheckbox;
    @BindView(R.id.select_origin_text)
    TextView selectOriginText;
    @BindView(R.id.select_origin)
    LinearLayout selectOrigin;
    @BindView(R.id.image_checkbox_text)
    TextView imageCheckboxText;
    @BindView(R.id.image_checkbox)
    ImageView imageCheckbox;
    @BindView(R.id.image_count)
    TextView imageCount;
    @BindView(R.id.show_album_bottom)
    RelativeLayout showAlbumBottom;
    // Items handed over by startActivity through this static field instead of the Intent; cleared once this screen finishes.
    public static List<MultiItem> urlList;
    /**
     * Copy of the items handed over through urlList. onDestroy clears the static list when the
     * screen finishes, and this copy keeps the pager's data intact.
     */
    private List<MultiItem> mUrlList = new ArrayList<>();
    /**
     * Ordered image paths currently selected; an item's 1-based index here is the number shown in
     * imageCount, and the list is returned under "select".
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    /**
     * Index into mUrlList of the page on screen; every read of mUrlList checks it against the list
     * size first.
     */
    private int mCurrentPosition;
    /**
     * Read from the "max" extra with a default of 0, in which case selectImage refuses every new
     * selection.
     */
    private int mMaxCount;
    private boolean isOrigin;
    private ShowAlbumImageAdapter mPictureAdapter;
    /**
     * Set true as soon as showTitle starts but false only when the hide animation ends, so a tap
     * during a hide runs hideTitle again.
     */
    private boolean isVisible = true;
    /**
     * Matched against the request code in onActivityResult to recognise an edited image.
     */
    private static int REQUEST_CODE_EDIT = 10001;

    /**
     * The item list goes into the static field by reference, so only one preview can hold it at a
     * time. The caller's list is cleared when this activity finishes. The result carries
     * "select", "isFinish" and "isOrigin".
     */
    public static void startActivity(Activity activity, ArrayList<MultiItem> urlList, ArrayList<String> selectList, int position, int max, boolean isOrigin, int requestCode) {
        Intent intent = new Intent(activity, ShowAlbumImageActivity.class);
        ShowAlbumImageActivity.urlList = urlList;
        intent.putStringArrayListExtra("select", selectList);
        intent.putExtra("position", position);
        intent.putExtra("max", max);
        intent.putExtra("isOrigin", isOrigin);
        // The caller's onActivityResult receives the result under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // With no items the screen closes without calling setResult, so the caller gets
        // RESULT_CANCELED.
        if (null == urlList || urlList.size() == 0) {
            finish();
            return;
        }
        mUrlList.clear();
        mUrlList.addAll(urlList);
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        // A start position outside the list also closes the screen, for example position 3 with 3
        // items.
        if (mCurrentPosition < 0 || mCurrentPosition >= mUrlList.size()) {
            finish();
            return;
        }
        // A screen recreated after a rotation takes the selection and the original flag it saved.
        ArrayList<String> selectList = saveInstanceState != null ? saveInstanceState.getStringArrayList("select") : getIntent().getStringArrayListExtra("select");
        if (null != selectList) {
            mSelectList.addAll(selectList);
        }
        mMaxCount = getIntent().getIntExtra("max", 0);
        // The Intent default is the field's initial value, false.
        isOrigin = saveInstanceState != null ? saveInstanceState.getBoolean("isOrigin") : getIntent().getBooleanExtra("isOrigin", isOrigin);
        // initView must run before initData because initData reads the bound views and the
        // position the pager was set to.
        initView();
        initOrigin();
        initData();
    }

    private void initView() {
        // The adapter gets the copied list and a click listener for its pages, and each tap shows
        // or hides the bars depending on isVisible.
        mPictureAdapter = new ShowAlbumImageAdapter(getSupportFragmentManager(), mUrlList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {
                    hideTitle();
                } else {
                    showTitle();
                }
            }
        });
        showAlbumImagePageview.setAdapter(mPictureAdapter);
        showAlbumImagePageview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored before initData runs, because initData reads the title,
                // number and button state from it.
                mCurrentPosition = position;
                initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onCreate calls initData right after this, so the start page shows its title and number
        // either way.
        showAlbumImagePageview.setCurrentItem(mCurrentPosition);

    }

    @Override
    protected int provideLayout() {
        return R.layout.show_album_image;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the keys onCreate reads back when savedInstanceState is present.
        outState.putStringArrayList("select", mSelectList);
        outState.putBoolean("isOrigin", isOrigin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept while the screen is only recreated (a rotation). This also empties the caller's
        // list, because the field holds the same object startActivity received.
        if (urlList != null && isFinishing()) {
            urlList.clear();
            urlList = null;
        }
    }

    private void initData() {
        // With no valid page only the complete button is refreshed, and the title and number keep
        // their old state.
        if (mCurrentPosition < 0 || mCurrentPosition >= mUrlList.size()) {
            enableCompleteButton();
            return;
        }
        MultiItem pictureBean = mUrlList.get(mCurrentPosition);
        // The title is 1-based, so position 0 of 5 items reads "1/5".
        showAlbumTitle.setTitle((mCurrentPosition + 1) + "/" + mUrlList.size());
        // isSelect is 1 for a ticked item and 0 otherwise. For a ticked item the number is its
        // path's 1-based index in mSelectList, so with [a, c] selected, item c shows 2. If the
        // path is not found, index stays 0 and imageCount keeps its previous state.
        if (pictureBean.isSelect() == 1) {
            int index = 0;
            for (int i = 0; i < mSelectList.size(); i++) {
                if (mUrlList.get(mCurrentPosition).getImagePath().equals(mSelectList.get(i))) {
                    index = i + 1;
                    break;
                }
            }
            if (index != 0) {
                imageCount.setVisibility(View.VISIBLE);
                imageCount.setText(String.valueOf(index));
            }
        } else {
            imageCount.setVisibility(View.GONE);
        }
        enableCompleteButton();
    }

    private void showTitle() {
        isVisible = true;
        AnimatorSet set = new AnimatorSet();
        // Both bars slide back to offset 0 over 300 ms, and the bottom bar also uses the title
        // bar's height as its start offset.
        ObjectAnimator tops = ObjectAnimator.ofFloat(showAlbumTitle, "translationY", -showAlbumTitle.getHeight(), 0);
        tops.setDuration(300);
        ObjectAnimator bottom = ObjectAnimator.ofFloat(showAlbumBottom, "translationY", showAlbumTitle.getHeight(), 0);
        bottom.setDuration(300);
        set.playTogether(tops, bottom);
        set.start();
    }

    private void hideTitle() {
        AnimatorSet set = new AnimatorSet();
        // The reverse of showTitle: the title bar moves up and the bottom bar moves down by the
        // title bar's height.
        ObjectAnimator tops = ObjectAnimator.ofFloat(showAlbumTitle, "translationY", 0, -showAlbumTitle.getHeight());
        tops.setDuration(300);
        ObjectAnimator bottom = ObjectAnimator.ofFloat(showAlbumBottom, "translationY", 0, showAlbumTitle.getHeight());
        bottom.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isVisible = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.playTogether(tops, bottom);
        set.start();
    }


    /**
     * Reached through the debounced listeners that the binding class attaches to these three
     * views.
     */
    @OnClick({R.id.show_album_complete, R.id.select_origin, R.id.image_checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.show_album_complete:
                onBack(true);
                break;
            case R.id.image_checkbox:
                selectImage();
                break;
            case R.id.select_origin:
                selectOrigin();
                break;
        }
    }

    private void selectImage() {
        if (mCurrentPosition >= 0 && mCurrentPosition < mUrlList.size()) {
            MultiItem pictureBean = mUrlList.get(mCurrentPosition);
            // Ticking is refused with a toast once the list holds mMaxCount paths, for example 9
            // of 9. The contains check keeps a path from being added twice. Unticking removes the
            // path, and later items' numbers drop by one, so removing a from [a, b, c] makes b
            // number 1.
            if (pictureBean.isSelect() == 0) {
                if (mSelectList.size() >= mMaxCount) {
                    Toast.makeText(this, R.string.multi_picture_selected_full, Toast.LENGTH_SHORT).show();
                    return;
                }
                pictureBean.setSelect(1);
                if (!mSelectList.contains(pictureBean.getImagePath())) {
                    mSelectList.add(pictureBean.getImagePath());
                }
            } else {
                pictureBean.setSelect(0);
                if (mSelectList.contains(pictureBean.getImagePath())) {
                    mSelectList.remove(pictureBean.getImagePath());
                }
            }
        }
        // Redraws the number and button so they match the changed selection.
        initOrigin();
        initData();
    }

    private void initOrigin() {
        if (null == selectOriginCheckbox || selectOriginCheckbox.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mCurrentPosition >= 0 && mCurrentPosition < mUrlList.size()) {
            MultiItem pictureBean = mUrlList.get(mCurrentPosition);
        }
    }

    private void selectOrigin() {
        isOrigin = !isOrigin;
        if (mCurrentPosition >= 0 && mCurrentPosition < mUrlList.size()) {
            MultiItem pictureBean = mUrlList.get(mCurrentPosition);
            // Turning the flag on while nothing is selected ticks the current item, so the result
            // never pairs the original flag with an empty selection made here.
            if (isOrigin && mSelectList.size() == 0 && pictureBean.isSelect() == 0) {
                pictureBean.setSelect(1);
                if (!mSelectList.contains(pictureBean.getImagePath())) {
                    mSelectList.add(pictureBean.getImagePath());
                }
            }
        }
        initOrigin();
        initData();
    }

    @Override
    public void onBackPressed() {
        // The back key returns the selection like the complete button does, still with RESULT_OK,
        // but with isFinish false.
        onBack(false);
    }

    private void enableCompleteButton() {
        // With nothing selected the button shows the plain label and is disabled; otherwise it
        // shows the count against the maximum, for example 2 and 9.
        if (null == mSelectList || mSelectList.size() == 0) {
            showAlbumComplete.setText(getString(R.string.complete));
            showAlbumComplete.setEnabled(false);
            return;
        }
        showAlbumComplete.setText(getString(R.string.multi_picture_selected_text, mSelectList.size(), mMaxCount));
        showAlbumComplete.setEnabled(true);
    }

    /**
     * isFinish tells the caller whether the complete button (true) or back (false) closed the
     * preview, and the caller always gets RESULT_OK with the current selection and flag.
     */
    private void onBack(boolean isFinish) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select", mSelectList);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("isOrigin", isOrigin);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT) {
                if (mCurrentPosition < 0 || mCurrentPosition >= mUrlList.size()) {
                    return;
                }
                // The edited file path arrives under "editPath" and replaces the current item's
                // path.
                String cropPath = data.getStringExtra("editPath");
                MultiItem pictureBean = mUrlList.get(mCurrentPosition);
                String imagePath = pictureBean.getImagePath();
                pictureBean.setImagePath(cropPath);
                // A selected old path is removed and the new path is appended, so its order number
                // moves to the end: editing a in [a, b, c] gives [b, c, edited a].
                if (mSelectList.contains(imagePath)) {
                    mSelectList.remove(imagePath);
                    mSelectList.add(cropPath);
                }
                MultiManager.getInstance().putImageItem(pictureBean);
                // Gets the current page's fragment from the adapter so it can reload the item with
                // its new path.
                ShowAlbumImageFragment imageFragment = (ShowAlbumImageFragment) mPictureAdapter.instantiateItem(showAlbumImagePageview, mCurrentPosition);
                imageFragment.loadImage(pictureBean);
            }
        }
    }

}
