/*
 * Carries a file reply; getData and getUserData return the same FileModel, null when none arrived.
 */
package com.zenverex.yishoubao.network.response;

import com.zenverex.yishoubao.model.FileModel;

public class FileResponse extends BaseResponse<FileModel> {

    FileModel data;

    public FileModel getData() {
        return data;
    }

    public void setData(FileModel data) {
        this.data = data;
    }

    @Override
    public FileModel getUserData() {
        return data;
    }
}
