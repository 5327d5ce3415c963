/*
 * Shows one MultiItem in a PhotoView. Videos get a frame plus a visible video marker; pictures are
 * loaded first with 300 and then with 1800. newInstance puts the item both in a field and in the
 * arguments, and onCreate fills the field from the arguments when a recreated fragment lacks it.
 * Taps on the photo are passed on to the listener given through setOnClickListener, which
 * ShowAlbumImageAdapter sets on each page.
 */
package com.zenverex.yishoubao.ui.selectpicture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseFragment;
import com.zenverex.yishoubao.ui.selectpicture.support.MultiItem;
import com.zenverex.yishoubao.ui.widget.photoview.PhotoView;

public class ShowAlbumImageFragment extends BaseFragment {

	private PhotoView imageView;
	private View mVideoView;
	private MultiItem mMulItem;
	private View.OnClickListener mListener;
	
	/**
	 * The item is kept in a field and in the arguments, so a fragment recreated by the system
	 * takes it back from the arguments in onCreate.
	 */
	public static ShowAlbumImageFragment newInstance(MultiItem item) {
		ShowAlbumImageFragment fragment = new ShowAlbumImageFragment();
		fragment.mMulItem = item;
		Bundle args = new Bundle();
		args.putParcelable("item", item);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	protected int provideLayout() {
		// The layout is inflated by onCreateView below, which does not read this value.
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is filled from the arguments only when null, so a fragment built by
		// newInstance keeps the instance it was given.
		if (mMulItem == null && getArguments() != null) {
			mMulItem = getArguments().getParcelable("item");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_album_image_item, container, false);
		mVideoView = view.findViewById(R.id.show_album_vedio);
		imageView = view.findViewById(R.id.show_album_image);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// loadImage runs only after both views are found, since it sets the marker's visibility
		// and loads into imageView.
		loadImage(mMulItem);
		imageView.setOnPhotoTapListener((view1, x, y) -> {
			// mListener is read at tap time, so a listener set after the view was built still gets
			// the tap; with none set the tap is ignored.
			if (mListener != null) {
				mListener.onClick(view1);
			}
		});
		return view;
	}

	public void loadImage(MultiItem mulItem) {
		// A null item, e.g. when the arguments held none, leaves the page without an image.
		if (mulItem == null) {
			return;
		}
		String path = mulItem.getImagePath();
		if (mulItem.isVedio) {
			mVideoView.setVisibility(View.VISIBLE);
			imageView.loadVideoImage(path, 300, null, null);
		} else {
			// The second, larger load runs only when the first one completes and gets the drawable
			// already shown as an argument.
			mVideoView.setVisibility(View.GONE);
			// 先加载小图，完成后再加载大图
			imageView.loadLocalImage(path, 300, null, () -> imageView
					.loadLocalImage(path, 1800, imageView.getDrawable(),
							null));
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
