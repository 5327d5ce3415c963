/*
 * Carries one filename string, which is exposed only through a getter.
 */
package com.zenverex.yishoubao.model;

/**
 * 上传文件的结果
 */
public class FileModel {
    String filename;

    public String getFilename() { return filename; }
}
