/*
 * Pages through the item list with one ShowAlbumImageFragment per position, built by getItem and
 * returned by instantiateItem. Both hand the fragment the shared click listener. saveState keeps
 * the bundle the parent writes but sets its "states" entry to null, so the saved states of
 * individual fragments are not carried in it.
 */
package com.zenverex.yishoubao.ui.selectpicture.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenverex.yishoubao.ui.selectpicture.fragment.ShowAlbumImageFragment;
import com.zenverex.yishoubao.ui.selectpicture.support.MultiItem;

import java.util.List;

public class ShowAlbumImageAdapter extends FragmentStatePagerAdapter {
	
	private List<MultiItem> mPictureList;
	private View.OnClickListener mClickListener;
	
	public ShowAlbumImageAdapter(FragmentManager fm, List<MultiItem> pictureList, View.OnClickListener listener) {
		super(fm);
		// The list is held by reference, so getCount and getItem see later changes to it.
		this.mPictureList = pictureList;
		this.mClickListener = listener;
	}
	
	@Override
	public Fragment getItem(int position) {
		// The click listener is not part of any saved state: instantiateItem sets it again on a page
		// the fragment manager restored.
		ShowAlbumImageFragment imageFragment = ShowAlbumImageFragment.newInstance(mPictureList.get(position));
		imageFragment.setOnClickListener(mClickListener);
		return imageFragment;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ShowAlbumImageFragment imageFragment = (ShowAlbumImageFragment) super.instantiateItem(container, position);
		imageFragment.setOnClickListener(mClickListener);
		return imageFragment;
	}

	@Override
	public Parcelable saveState() {
		Bundle bundle = (Bundle)super.saveState();
		// 没有页面状态时父类返回null
		if (bundle != null) {
			// Only the "states" entry is cleared; the other entries the parent wrote stay in the
			// bundle.
			bundle.putParcelableArray("states", null);
		}
		return bundle;
	}

	@Override
	public int getCount() {
		return mPictureList.size();
	}

}
