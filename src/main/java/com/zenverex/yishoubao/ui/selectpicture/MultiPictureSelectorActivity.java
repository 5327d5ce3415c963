/*
 * Lets the user pick one or more local images, or take a photo, and returns the chosen file paths
 * to the activity that started it for a result. Once storage read permission is granted, a
 * background task loads the image list from MultiManager and posts it to the main thread, where
 * refresh marks each item found in the selection list. The grid listeners, the album list, the
 * preview screen's result and the camera result all read or rewrite mSelectImagePath, and each
 * change goes through enableCompleteButton. complete() packs the selection into a String array
 * under RET_KEY and finishes. onDestroy clears the MultiManager singleton and the local image
 * cache.
 */
package com.zenverex.yishoubao.ui.selectpicture;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.ui.common.BaseActivity;
import com.zenverex.yishoubao.ui.selectpicture.adapter.AlbumAdapter;
import com.zenverex.yishoubao.ui.selectpicture.adapter.GalleryPickerAdapter;
import com.zenverex.yishoubao.ui.selectpicture.support.AlbumItem;
import com.zenverex.yishoubao.ui.selectpicture.support.MultiItem;
import com.zenverex.yishoubao.ui.selectpicture.support.tool.LocalImageManager;
import com.zenverex.yishoubao.ui.selectpicture.utils.MultiManager;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.CameraUtil;
import com.zenverex.yishoubao.utils.FileUtil;
import com.zenverex.yishoubao.utils.Handlers;
import com.zenverex.yishoubao.utils.Md5Util;
import com.zenverex.yishoubao.utils.ThumbnailUtil;
import com.zenverex.yishoubao.utils.thread.task.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:
 * 多图选择Activity
 * 支持多选/单选
 */
public class MultiPictureSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * multi_title_layout:TitleBarView,多图选择界面标题栏
     * multi_select:TextView,手动选择相册名
     * multi_select_layout:LinearLayout,下拉到相册列表的按钮，[手动选择]+[向上箭号]
     * picture_selector_save:Button,完成按钮
     * multi_look:TextView,预览按钮
     * multi_menu_bg:View,相册列表背景
     * multi_picture_select_listview:ListView,相册列表
     * multi_picture_select_albums:GridView,手机全部相片
     */

    public final static int REQUEST_CODE = 0x7b;

    /**
     * Result extra holding a String array of the selected paths; it is absent when nothing was
     * selected.
     */
    public final static String RET_KEY = "bitmapUrls";
    /**
     * Boolean key for the original-image flag, used in the start intent, the preview result, the
     * saved state and the result intent.
     */
    public final static String RET_KEY_ORIGIN = "isOrigin";


    /**
     * Any other mode value, including the default 0, is treated as multi-select.
     */
    public static final int MODE_SINGLE = 1;//单选模式

    /**
     * The grid adapter holds this same list instance, so refresh edits it in place instead of
     * replacing it.
     */
    private ArrayList<MultiItem> mImagePathList = new ArrayList<MultiItem>();//Bean List


    private List<AlbumItem> mMenuList = new ArrayList<>();//相册列表
    private AlbumAdapter mMenuAdapter;//相册列表Adapter
    private GalleryPickerAdapter mGridAdapter;//相册Adapter

    /**
     * Taken from the album row id; it stays 0 until an album is picked, and the preview branch
     * only drops the first item while it is 0.
     */
    private long mBucketId;//当前图片相册ID

    /**
     * Overwritten in onCreate from the has_camera extra, which defaults to false; passed to
     * MultiManager when loading and checked when building preview lists.
     */
    private boolean hasCamera = true;//是否需要拍照功能

    /**
     * Set by openCamera; its path becomes the only selection when the camera returns.
     */
    private Uri mPictureUri;//相机返回Uri

    /**
     * Paths in the order they were picked. The list is shared with the grid adapter and the
     * preview screen, saved across recreation, and its order is the order of the result array.
     */
    private ArrayList<String> mSelectImagePath = new ArrayList<String>();//已选中的图片

    private int mCurrentCount = 0;//当前已经存在的图片个数

    /**
     * The remaining quota is mMaxPictureCount - mCurrentCount; for example, max 9 and current 3
     * allow 6 more picks.
     */
    private int mMaxPictureCount;//允许选择最多图片数量

    private int mMode;//当前选择模式

    private boolean isOrigin;//是否原图

    @BindView(R.id.multi_title_layout)
    TitleBarView multiTitleLayout;//标题栏
    @BindView(R.id.multi_picture_select_albums)
    GridView multiPictureSelectAlbums;//手机全部相片
    @BindView(R.id.multi_menu_bg)
    View multiMenuBg;//相册列表背景
    @BindView(R.id.multi_picture_select_listview)
    ListView multiPictureSelectListview;//相册列表
    @BindView(R.id.multi_select)
    TextView multiSelect;//手动选择相册名
    @BindView(R.id.multi_select_layout)
    LinearLayout multiSelectLayout;//下拉到相册列表的按钮
    @BindView(R.id.picture_selector_save)
    CustomizedButton pictureSelectorSave;//完成按钮
    @BindView(R.id.multi_look)
    TextView multiLook;//预览按钮
    @BindView(R.id.buttom)
    RelativeLayout buttom;
    @BindView(R.id.select_origin_checkbox)
    ImageView selectOriginCheckbox;
    @BindView(R.id.select_origin_text)
    TextView selectOriginText;
    @BindView(R.id.select_origin)
    LinearLayout selectOrigin;

    /**
     * 返回一张照片（单选）,点击即返回
     */
    public static void startSingleActivity(Activity activity, int requestCode) {
        // Only the mode extra is set, so the count falls back to 0 and the maximum to 9.
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("mode", MODE_SINGLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, int requestCode) {
        // No extras: multi-select with a quota of 9.
        activity.startActivityForResult(new Intent(activity, MultiPictureSelectorActivity.class), requestCode);
    }

    public static void startActivity(Activity activity, int currentCount, int requestCode) {
        // The maximum stays at the default 9, so the quota is 9 minus currentCount.
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("current_count", currentCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取照片
     *
     * @param currentCount 当前已经存储的照片张数
     * @param maxCount     允许存储的最大张数
     */
    public static void startActivity(Activity activity, int currentCount, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("current_count", currentCount);
        intent.putExtra("max_count", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideLayout() {
        return R.layout.multi_picture_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // These defaults define the quota when the caller leaves the extras out: 0 already present
        // and 9 at most.
        mCurrentCount = intent.getIntExtra("current_count", 0);
        mMaxPictureCount = intent.getIntExtra("max_count", 9);
        mMode = intent.getIntExtra("mode", 0);
        // A screen recreated after a rotation takes the selection and the original flag it saved.
        isOrigin = savedInstanceState != null ? savedInstanceState.getBoolean(RET_KEY_ORIGIN) : intent.getBooleanExtra(RET_KEY_ORIGIN, false);
        if (savedInstanceState != null) {
            // Restored into the same list instance that initView later hands to the grid adapter.
            mSelectImagePath.addAll(savedInstanceState.getStringArrayList("select"));
        }
        hasCamera = intent.getBooleanExtra("has_camera", false);

        // Views and data are set up only after permission is granted. On refusal the screen
        // finishes without setting a result here, so the caller receives the default canceled
        // result.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if(granted){
                initView();
                initData();
            } else {
                finish();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the selection after recreation.
        outState.putStringArrayList("select", mSelectImagePath);
        outState.putBoolean(RET_KEY_ORIGIN, isOrigin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MultiManager singleton keeps the loaded albums and items while this screen lives, so
        // it is emptied here. The image cache is cleared only if one was created.
        MultiManager.getInstance().clear();
        if (LocalImageManager.getInstance().getImageCache() != null) {
            LocalImageManager.getInstance().getImageCache().clearCaches();
        }
    }

    /**
     * 配置视图
     */
    private void initView() {

        // The adapter receives the live item and selection lists plus both listeners; each
        // listener reads the grid position from the tapped view's tag.
        mGridAdapter = new GalleryPickerAdapter(this, mImagePathList, mSelectImagePath,
                mOnSelectListener, mOnClickListener, mMode);
        multiPictureSelectAlbums.setAdapter(mGridAdapter);

        mMenuAdapter = new AlbumAdapter(this, mMenuList);
        multiPictureSelectListview.setAdapter(mMenuAdapter);
        // Album rows report their item id to onItemClick, which uses it as the bucket id.
        multiPictureSelectListview.setOnItemClickListener(this);

        //单选模式，隐藏完成按钮和预览按钮
        if (mMode == MODE_SINGLE) {
            pictureSelectorSave.setVisibility(View.GONE);
            multiLook.setVisibility(View.GONE);
        }
    }

    /**
     * 开启相机
     */
    private void openCamera() {
        // Request code 10000 is matched in onActivityResult. The returned Uri is kept so its path
        // can be used when the camera returns.
        mPictureUri = CameraUtil.openCapture(this,
                FileUtil.newCameraPath(), 10000);
    }

    /**
     * 配置完成按钮，异步加载照片
     */
    private void initData() {

        // Puts the button texts into their empty-selection state before any images arrive.
        enableCompleteButton();

        loadImage();
    }

    /**
     * 异步加载照片
     */
    private void loadImage() {
        AsyncTask.start(new Runnable() {
            public void run() {
                // Runs off the main thread, and a null result leaves the grid empty. Only the
                // adapter update is posted to the main thread.
                final List<MultiItem> imagePath = MultiManager.getInstance().getAlbumPicture(MultiPictureSelectorActivity.this, false, hasCamera);
                if (imagePath != null) {
                    Handlers.postMain(new Runnable() {
                        public void run() {
                            refresh(imagePath);
                        }
                    });
                }
            }
        });
    }

    /**
     * 刷新图片
     */
    private void refresh(List<MultiItem> list) {
        // Marks are applied to the incoming list before it is copied into the adapter's list, so
        // the grid never shows stale check states.
        mImagePathList.clear();
        reset(list);
        mImagePathList.addAll(list);
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * 遍历图片，将已选中的图片选中，其余取消选中
     */
    private void reset(List<MultiItem> list) {
        if (mSelectImagePath.size() > 0) {
            for (MultiItem item : list) {
                item.setSelect(0);
                // Each item path is compared with every selected path, so n items and k selections
                // cost n*k string compares.
                for (String selectPath : mSelectImagePath) {
                    if (item.getImagePath().equals(selectPath)) {
                        item.setSelect(1);
                    }
                }
            }
        } else {//无选中图片时，需全部设为未选
            for (MultiItem item : list) {
                item.setSelect(0);
            }
        }
        // Keeps the button text and enabled state in step with the selection after every refresh.
        enableCompleteButton();
    }

    /**
     * 图片点击：拍照、单选直接返回，或进入大图预览
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            MultiItem item = mImagePathList.get(position);
            // An item with image id 0 in the first slot is the camera entry.
            if (item.getImageId() == 0 && position == 0) {//照相
                openCamera();
            } else if (mMode == MODE_SINGLE) {//单选
                // Single mode replaces any earlier pick with this one path and returns at once.
                mSelectImagePath.clear();
                mSelectImagePath.add(item.getImagePath());
                complete();
            } else {
                // The preview gets a copy, so removing the camera entry below leaves the grid list
                // untouched.
                ArrayList<MultiItem> previewItems = new ArrayList<>();
                previewItems.addAll(mImagePathList);
                //第一项为相机，且当前显示的是全部图片
                if ((mImagePathList.get(0).getImageId() == 0
                        && TextUtils.isEmpty(mImagePathList.get(0).getImagePath())
                        || hasCamera) && mBucketId == 0) {
                    // When the condition holds, the index shifts with the removal; for example,
                    // tapping grid position 3 opens the preview at index 2.
                    position--;
                    //去掉相机项后，位置前移一位
                    previewItems.remove(0);
                }
                // The remaining quota, the selection and the original flag are passed along; the
                // answer comes back through onActivityResult under REQUEST_CODE.
                ShowAlbumImageActivity.startActivity(MultiPictureSelectorActivity.this, previewItems, mSelectImagePath, position, mMaxPictureCount - mCurrentCount, isOrigin, REQUEST_CODE);
            }
        }
    };

    /**
     * 图片选择/取消选择操作，并刷新视图
     */
    private View.OnClickListener mOnSelectListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            MultiItem item = mImagePathList.get(position);
            if (item.getImageId() == 0 && position == 0) {//照相
                openCamera();
            } else if (item.isSelect() == 0) {//选择
                // Blocks new picks once the selection fills the quota. With max 9 and current 7, a
                // third pick shows the toast and the item stays unselected.
                if (mSelectImagePath.size() >= (mMaxPictureCount - mCurrentCount)) {
                    Toast.makeText(MultiPictureSelectorActivity.this, getResources().getString(R.string.multi_picture_selected_full), Toast.LENGTH_SHORT).show();
                    return;
                }
                item.setSelect(1);
                // The contains check keeps duplicate paths out of the selection.
                if (!mSelectImagePath.contains(item.getImagePath())) {
                    // The cache file name is the MD5 of the big-image path. When that file is
                    // missing, a compressed and rotated thumbnail is written to it on a background
                    // task, and the path is added without waiting for it.
                    String key = Md5Util.getStringMD5(ThumbnailUtil.getBigPath(item.getImagePath()));
                    File thumbFile = new File(FileUtil.getImageCachePath(MyApplication.getInstance()), key);
                    if (!thumbFile.exists()) {//压缩图片
                        AsyncTask.start(() -> ThumbnailUtil.compressAndRotateToBitmapThumbFile(MyApplication.getInstance(),
                                item.getImagePath(), thumbFile.getAbsolutePath()));
                    }
                    mSelectImagePath.add(item.getImagePath());
                }
            } else {//取消选择
                item.setSelect(0);
                if (mSelectImagePath.contains(item.getImagePath())) {
                    mSelectImagePath.remove(item.getImagePath());
                }
            }
            enableCompleteButton();//配置完成按钮
            // Redraws the grid so the changed check mark shows.
            mGridAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 相册列表选择监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id doubles as the bucket id, which getById uses to fetch that album's items.
        mBucketId = id;
        // Clears every album first so only the tapped one stays checked.
        for (AlbumItem item : mMenuList) {
            item.isChecked = false;
        }
        mMenuList.get(position).isChecked = true;
        multiSelect.setText(mMenuList.get(position).fileFolderName);
        mMenuAdapter.notifyDataSetChanged();
        toggleMenu();
        // The album's items are marked against the current selection, so picks from other albums
        // are kept.
        refresh(MultiManager.getInstance().getById(id));
    }

    /**
     * 相机/Activity返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result leaves the selection and all state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE) {//展示Activity返回数据
            // A null list from the preview keeps the current selection.
            ArrayList<String> selectImages = data.getStringArrayListExtra("select");
            if (selectImages != null) {
                mSelectImagePath.clear();
                mSelectImagePath.addAll(selectImages);
            }
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            // Defaults to false when the preview result omits the flag.
            isOrigin = data.getBooleanExtra(RET_KEY_ORIGIN, false);
            // isFinish means the user confirmed in the preview, so this screen returns at once.
            // Otherwise the grid is re-marked to match the edited selection.
            if (isFinish) {
                complete();
            } else {
                reset(mImagePathList);
                mGridAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 10000) {//相机拍照返回
            if (mPictureUri != null) {
                // The photo path is passed to ActivityUtil.saveToDb. It then becomes the only
                // selected path, replacing any grid picks, and the screen returns.
                ActivityUtil.saveToDb(MyApplication.getInstance(), mPictureUri.getPath());
                if (mSelectImagePath == null) {
                    mSelectImagePath = new ArrayList<String>();
                }
                mSelectImagePath.clear();
                mSelectImagePath.add(mPictureUri.getPath());
                complete();
            }
        }
    }

    /**
     * 配置完成按钮的文字显示
     */
    private void enableCompleteButton() {
        // Both texts use the remaining quota. With 2 picked, max 9 and current 3, the count 2 and
        // quota 6 are formatted into multi_picture_selected_text.
        int picturecount = mSelectImagePath.size();
        if (picturecount > 0) {
            pictureSelectorSave.setText(getString(R.string.multi_picture_selected_text, picturecount, mMaxPictureCount - mCurrentCount));
            multiLook.setText(getString(R.string.pre_view_desc, String.valueOf(picturecount)));
            pictureSelectorSave.setEnabled(true);
            multiLook.setEnabled(true);

        } else {
            // With nothing selected, shows 0 against the same remaining quota.
            pictureSelectorSave.setText(getString(R.string.send) + "(0/" + (mMaxPictureCount - mCurrentCount) + ")");
            multiLook.setText(getString(R.string.pre_view));
            pictureSelectorSave.setEnabled(false);
            multiLook.setEnabled(false);
        }
    }

    /**
     * 展示相册
     */
    private void showMenu() {
        //列表未生成
        if (mMenuList.size() == 0) {
            // Albums are fetched once, on the first open, and reused afterwards.
            mMenuList.addAll(MultiManager.getInstance().getAlbumsPath(false));
            mMenuAdapter.notifyDataSetChanged();
        }

        // Made visible before animating so the slide can be seen.
        multiPictureSelectListview.setVisibility(View.VISIBLE);
        multiMenuBg.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // The list slides up from its own height to 0 while the backdrop fades to 0.7 alpha, both
        // over 300 ms.
        ObjectAnimator picAnimator = ObjectAnimator.ofFloat(multiPictureSelectListview, "translationY", multiPictureSelectListview.getHeight(), 0);
        picAnimator.setDuration(300);
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(multiMenuBg, "alpha", 0.0f, 0.7f);
        bgAnimator.setDuration(300);
        set.playTogether(picAnimator, bgAnimator);
        set.start();
    }

    /**
     * 隐藏相册列表
     */
    private void hideMenu() {
        AnimatorSet set = new AnimatorSet();
        // Mirrors showMenu. The views are set GONE only when the animation ends or is canceled, so
        // toggleMenu still sees VISIBLE until then.
        ObjectAnimator picAnimator = ObjectAnimator.ofFloat(multiPictureSelectListview, "translationY", 0, multiPictureSelectListview.getHeight());
        picAnimator.setDuration(300);
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(multiMenuBg, "alpha", 0.7f, 0.0f);
        bgAnimator.setDuration(300);
        set.playTogether(picAnimator, bgAnimator);
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                multiPictureSelectListview.setVisibility(View.GONE);
                multiMenuBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                multiPictureSelectListview.setVisibility(View.GONE);
                multiMenuBg.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open album list first, and only leaves the screen when the list is
        // hidden.
        if (multiPictureSelectListview.getVisibility() == View.VISIBLE) {
            toggleMenu();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.multi_select_layout, R.id.picture_selector_save, R.id.multi_title_layout, R.id.multi_menu_bg, R.id.multi_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.multi_select_layout://展示隐藏相册列表
            case R.id.multi_menu_bg:
                toggleMenu();
                break;
            case R.id.multi_title_layout://回到顶端
                multiPictureSelectAlbums.setSelection(0);
                break;
            case R.id.picture_selector_save:
                complete();
                break;
            case R.id.multi_look://查看已选择图片列表
                // The preview needs at least one selection.
                if (mSelectImagePath.size() == 0) {
                    return;
                }
                ArrayList<MultiItem> previewItems = new ArrayList<MultiItem>();
                for (String path : mSelectImagePath) {
                    // Paths with no matching item are skipped, so the preview list can be shorter
                    // than the selection passed beside it.
                    MultiItem item = MultiManager.getInstance().getImageItem(path);
                    if (item != null) {
                        previewItems.add(item);
                    }
                }
                // Opens at the first selected item.
                ShowAlbumImageActivity.startActivity(MultiPictureSelectorActivity.this, previewItems, mSelectImagePath, 0, mMaxPictureCount - mCurrentCount, isOrigin, REQUEST_CODE);
                break;
        }
    }

    /**
     * 展开/收起相册列表
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void toggleMenu() {
        // GONE means closed; any other visibility counts as open.
        if (multiPictureSelectListview.getVisibility() == View.GONE) {
            showMenu();
        } else {
            hideMenu();
        }
    }

    /**
     * 完成，返回已经选择的图片
     */
    private void complete() {
        // Disabled first so repeated taps cannot run this again while the screen finishes.
        pictureSelectorSave.setEnabled(false);
        int size = mSelectImagePath.size();
        //返回多图
        Intent intent = new Intent();
        // Both branches produce a String array in selection order. For size 0 no RET_KEY extra is
        // added, so callers get RESULT_OK with no paths.
        if (size > 1) {
            String[] bitmapUrls = new String[size];
            for (int i = 0; i < size; i++) {
                bitmapUrls[i] = mSelectImagePath.get(i);
            }
            intent.putExtra(RET_KEY, bitmapUrls);
        } else if (size == 1) {//返回一张图
            intent.putExtra(RET_KEY, new String[]{mSelectImagePath.get(0)});
        }
        // The flag is put only when true, so callers reading it must default to false.
        if (isOrigin) {
            intent.putExtra(RET_KEY_ORIGIN, isOrigin);
        }
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
