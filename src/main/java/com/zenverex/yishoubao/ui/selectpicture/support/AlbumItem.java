/*
 * Plain data for one album row, read field by field by AlbumAdapter; the fields are public and
 * unchecked.
 */
package com.zenverex.yishoubao.ui.selectpicture.support;

public class AlbumItem {
	
	/**
	 * 文件夹ID
	 */
	public long bucket_id;
	
	/**
	 * 文件夹名字
	 */
	public String fileFolderName;
	
	/**
	 * 文件夹中图片个数
	 */
	public int count;

	/**
	 * 文件夹缩略图路径
	 */
	public String imagepath;
	
	/**
	 * 文件夹缩略图ID
	 */
	public long image_id;
	
	/**
	 * A true value shows the check mark on this album's row.
	 */
	public boolean isChecked;
	
	public boolean isVedio;

}
