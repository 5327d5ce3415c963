/*
 * Caches a list row's child views in a SparseArray kept as the row's tag, so each id is looked up
 * with findViewById once per row and then read from the cache.
 */
package com.zenverex.yishoubao.ui.selectpicture.support;

import android.util.SparseArray;
import android.view.View;

public class ListViewHolder {

	/**
	 * 应用于BaseAdapter的ViewHolder，子View缓存在convertView的tag中
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The tag must be null or this cache; a row whose tag holds anything else makes this cast
		// throw ClassCastException.
		SparseArray<View> view = (SparseArray<View>) convertView.getTag();
		if (view == null) {
			view = new SparseArray<>();
			convertView.setTag(view);
		}
		View childView = view.get(id);
		// A null from findViewById is stored too, but a null entry reads as missing, so the search
		// repeats on each call.
		if (childView == null) {
			childView = convertView.findViewById(id);
			view.put(id, childView);
		}
		return (T) childView;
	}
}
