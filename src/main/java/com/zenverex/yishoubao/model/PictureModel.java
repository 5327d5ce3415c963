/*
 * Path and size of a compressed picture.
 */
package com.zenverex.yishoubao.model;

import com.google.gson.annotations.Expose;

/**
 * 压缩后的图片；宽高随图片消息的extra一起发送(GsonUtil.toJsonExpose)。
 */
public class PictureModel {
    String path;
    @Expose
    int width;
    @Expose
    int height;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
