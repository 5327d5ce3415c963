/*
 * Holds one picture or video: id, path, duration, size, creation time and an int selection flag,
 * plus public fields for dimensions, a second path and kind flags. Items cross components as
 * Parcelables; writeToParcel and the Parcel constructor handle seven fields in the same order, so
 * width, height, path, isOrigin and isGif come back with default values. compareTo orders items
 * newest first, and equals and hashCode treat items with the same imagePath as equal.
 */
package com.zenverex.yishoubao.ui.selectpicture.support;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiItem implements Parcelable, Comparable<MultiItem> {
	
	// 图片id
	private long imageId;
	
	// 图片路径
	private String imagePath;
	
	// 图片时长,当为视频中,表示视频时长
	private long duration;
	
	// 图片大小
	private long size;
	
	// 创建时间
	private long createTime;
	
	// 是否被选择
	public int isSelect;
	
	public int width;
	
	public int height;
	
	/**
	 * This field is separate from imagePath, which the getters, equals and the parcel use.
	 */
	public String path;
	
	public boolean isOrigin;
	
	public boolean isGif;
	
	public boolean isVedio;
	
	public long getImageId() {
		return imageId;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}
	
	public void setImagePath(String path) {
		this.imagePath = path;
	}
	
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long creatTime) {
		this.createTime = creatTime;
	}

	/**
	 * Returns the int flag; GalleryPickerAdapter treats only 1 as selected.
	 */
	public int isSelect() {
		return isSelect;
	}

	public void setSelect(int isSelect) {
		this.isSelect = isSelect;
	}
	
	public MultiItem() {
	}

	public MultiItem(long imageId, String imagePath) {
		this.imageId = imageId;
		this.imagePath = imagePath;
	}
	
	/**
	 * duration stays 0 and isVedio false unless set afterwards.
	 */
	public MultiItem(long imageId, String path, long createTime, long size) {
		this.imageId = imageId;
		this.imagePath = path;
		this.createTime = createTime;
		this.size = size;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(imageId);
		dest.writeString(imagePath);
		dest.writeLong(duration);
		dest.writeLong(size);
		dest.writeLong(createTime);
		dest.writeInt(isSelect);
		// The boolean goes in as 1 or 0, and the reader takes only 1 as true.
		dest.writeInt(isVedio ? 1 : 0);
	}
	
	protected MultiItem(Parcel in) {
		this.imageId = in.readLong();
		this.imagePath = in.readString();
		this.duration = in.readLong();
		this.size = in.readLong();
		this.createTime = in.readLong();
		this.isSelect = in.readInt();
		this.isVedio = in.readInt() == 1 ? true : false;
	}

	public static final Creator<MultiItem> CREATOR = new Creator<MultiItem>() {
		@Override
		public MultiItem createFromParcel(Parcel source) {
			// getParcelable in ShowAlbumImageFragment rebuilds items through this creator.
			return new MultiItem(source);
		}

		@Override
		public MultiItem[] newArray(int size) {
			return new MultiItem[size];
		}
	};

	@Override
	public int compareTo(MultiItem o) {
		// Newest first: a createTime of 200 sorts before 100. Items with imageId 0 or createTime 0
		// go after all others; two with imageId 0, or two with createTime 0, compare equal.
		if (this.imageId == 0) {
			return o.imageId == 0 ? 0 : 1;
		}
		if (o.imageId == 0) {
			return -1;
		}
		if (this.createTime == 0) {
			return o.createTime == 0 ? 0 : 1;
		}
		if (o.createTime == 0) {
			return -1;
		}
		if (this.createTime > o.createTime) {
			return -1;
		}
		if (this.createTime < o.createTime) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof MultiItem) {
			MultiItem item = (MultiItem) o;
			// This throws NullPointerException when this item's imagePath is null; otherwise equal
			// paths mean equal items, and anything else falls back to identity.
			if (imagePath.equals(item.getImagePath())) {
				return true;
			}
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Equal paths give equal hash codes, as equals needs.
		return imagePath != null ? imagePath.hashCode() : 0;
	}

}
