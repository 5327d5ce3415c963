/*
 * Mutable record of one download: name, url, save path, hashval, byte counters, a progress value,
 * a type and an id. Only savePath has a setter; the rest are public fields.
 */
package com.zenverex.yishoubao.model;

public class DownLoadFileInfo {
	public String name;
	public String url;
	public String savePath;
	public String hashval;
	public long currentSize;
    public long fileSize;
    public int currentProgress;
    public int fileType;
    public long fId;

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
