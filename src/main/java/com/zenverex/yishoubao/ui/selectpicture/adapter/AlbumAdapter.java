/*
 * Supplies album rows to a list view: each row shows a folder name, its item count, a check mark
 * for the chosen album, a video marker and a thumbnail. getView reuses convertView and finds child
 * views through ListViewHolder, which caches them in the view's tag. Because a row can be
 * recycled, every visible state is set in both branches of each check so nothing carries over from
 * the album the row showed before.
 */
package com.zenverex.yishoubao.ui.selectpicture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.selectpicture.support.AlbumItem;
import com.zenverex.yishoubao.ui.selectpicture.support.ListViewHolder;
import com.zenverex.yishoubao.ui.selectpicture.support.MagicImageView;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private Context context;

	protected List<AlbumItem> menuList;

	public AlbumAdapter(Context context, List<AlbumItem> menuList) {
		this.context = context;
		this.menuList = menuList;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		// With an empty list the position itself is returned in place of an item.
		if (menuList.isEmpty()) {
			return position;
		}
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (menuList.isEmpty()) {
			return 0;
		}
		// The album's bucket_id serves as the row id, so two albums with the same bucket_id share
		// an id.
		return menuList.get(position).bucket_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.multi_picture_menu_item, null);
		}
		MagicImageView imageView = ListViewHolder.get(convertView,
				R.id.multi_picture_select_menu_thumbmail);
		TextView textView = ListViewHolder.get(convertView,
				R.id.multi_picture_select_menu_textview);
		TextView countText = ListViewHolder.get(convertView,
				R.id.multi_picture_select_menu_count_textview);
		View ivCheck = ListViewHolder.get(convertView,
				R.id.multi_picture_select_check);
		AlbumItem albumItem = menuList.get(position);
		textView.setText(albumItem.fileFolderName);
		View videoMarker = ListViewHolder.get(convertView, R.id.multi_picture_select_menu_vedio);
		// A bucket_id of 0 hides the count; any other value shows the count followed by 张, e.g. a
		// count of 12 gives "12张".
		if (albumItem.bucket_id == 0) {
			countText.setVisibility(View.GONE);
		} else {
			countText.setVisibility(View.VISIBLE);
			countText.setText(albumItem.count + "张");
		}
		if (albumItem.isChecked) {
			ivCheck.setVisibility(View.VISIBLE);
		} else {
			ivCheck.setVisibility(View.GONE);
		}
		// Only a bucket_id of -1 shows the video marker; this is separate from isVedio, which
		// picks the thumbnail loader below.
		if (albumItem.bucket_id == -1) {
			videoMarker.setVisibility(View.VISIBLE);
		} else {
			videoMarker.setVisibility(View.GONE);
		}
		// isVedio chooses between loading the path as a still image or as a video frame, both with
		// the argument 300 and no further arguments.
		if (!albumItem.isVedio) {
			imageView.loadLocalImage(albumItem.imagepath, 300, null, null);
		} else {
			imageView.loadVideoImage(albumItem.imagepath, 300, null, null);
		}
		return convertView;
	}

}
