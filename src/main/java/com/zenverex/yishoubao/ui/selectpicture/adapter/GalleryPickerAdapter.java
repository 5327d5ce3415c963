/*
 * Feeds a three-column grid of square picture cells whose side is worked out from the screen
 * width. An item with imageId 0 at position 0 is drawn as a camera tile; every other item loads
 * its picture. The camera tile or picture takes the click listener, and in multi-select mode the
 * checkbox takes the select listener; each carries its position in its tag. Selected items show
 * their 1-based place in the selection list. Both lists are held by reference, so changes the
 * caller makes to them show up the next time cells are drawn.
 */
package com.zenverex.yishoubao.ui.selectpicture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.ui.selectpicture.MultiPictureSelectorActivity;
import com.zenverex.yishoubao.ui.selectpicture.support.ListViewHolder;
import com.zenverex.yishoubao.ui.selectpicture.support.MagicImageView;
import com.zenverex.yishoubao.ui.selectpicture.support.MultiItem;
import com.zenverex.yishoubao.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryPickerAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<String> mSelectImagePath;
	private List<MultiItem> mImagePathList;
	private View.OnClickListener mOnClickListener;
	private View.OnClickListener mSelectListener;
	private int mImageWidth;
	private int mMode;
	
	public GalleryPickerAdapter(Context context, List<MultiItem> pathList, ArrayList<String> selectList, View.OnClickListener selectListener, View.OnClickListener clickListener, int mode) {
		this.mContext = context;
		this.mImagePathList = pathList;
		this.mSelectImagePath = selectList;
		this.mSelectListener = selectListener;
		this.mOnClickListener = clickListener;
		this.mMode = mode;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int space = ActivityUtil.dip2px(MyApplication.getInstance(), 3.0F);
		// Two gaps separate three columns: with a screen 1080 px wide and a space of 9, each cell
		// is (1080 - 18) / 3 = 354 px.
		mImageWidth = (screenWidth - ( space * 2)) / 3;
	}
	
	@Override
	public int getCount() {
		return mImagePathList.size();
	}

	@Override
	public Object getItem(int position) {
		// With an empty list the position itself is returned in place of an item.
		if (mImagePathList.isEmpty()) {
            return position;
        }
        return mImagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.multi_picture_selector_selected_item, null);
		}
		View layout = ListViewHolder.get(convertView, R.id.layout);
		View checkbox = ListViewHolder.get(convertView, R.id.image_checkbox);
		TextView image_count = ListViewHolder.get(convertView, R.id.image_count);
		MagicImageView image_item = ListViewHolder.get(convertView, R.id.image_item);
		// One params object of side mImageWidth is given to the image, the overlay layout and the
		// camera tile, so all three fill the same square.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mImageWidth, mImageWidth);
		image_item.setLayoutParams(params);
		layout.setLayoutParams(params);
		MultiItem item = mImagePathList.get(position);
		// 相机
		View camera = ListViewHolder.get(convertView, R.id.multi_camera);
		camera.setLayoutParams(params);
		// The camera tile needs both imageId 0 and position 0; an item with imageId 0 at any other
		// position is drawn as a normal picture.
		if (item.getImageId() == 0 && position == 0) {
			checkbox.setVisibility(View.GONE);
			image_item.setVisibility(View.GONE);
			camera.setVisibility(View.VISIBLE);
			// The position goes in the tag so the shared click listener can tell which cell was
			// clicked.
			camera.setTag(position);
			camera.setOnClickListener(mOnClickListener);
		} else {
			camera.setVisibility(View.GONE);
			checkbox.setVisibility(View.VISIBLE);
			image_item.setVisibility(View.VISIBLE);
			image_item.loadLocalImage(item.getImagePath(), 300, null, null);
			image_item.setTag(position);
			image_item.setOnClickListener(mOnClickListener);
		}
		// 单选模式
		if (mMode == MultiPictureSelectorActivity.MODE_SINGLE) {
			// Single mode hides the checkbox, order number and overlay even for selected items,
			// and attaches no select listener.
			checkbox.setVisibility(View.GONE);
			image_count.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		} else {
			checkbox.setOnClickListener(mSelectListener);
			// isSelect() returns an int, and only the value 1 counts as selected.
			if (item.isSelect() == 1) {
				int size = mSelectImagePath.size();
				// The loop has no break, so if a path appears twice the later index wins; a path
				// found at index 2 shows "3".
				for (int i = 0; i < size; i++) {
					if (item.getImagePath().equals(mSelectImagePath.get(i))) {
						image_count.setText(String.valueOf(i + 1));
					}
				}
				image_count.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
			} else {
				// Clearing the text matters because convertView may be a recycled cell that showed
				// a number.
				image_count.setText("");
				image_count.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
			}
			// The tag lets the select listener find which item's checkbox was tapped.
			checkbox.setTag(position);
		}
		return convertView;
	}
	
}
