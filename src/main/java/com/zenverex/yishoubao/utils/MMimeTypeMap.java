package com.zenverex.yishoubao.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MMimeTypeMap {

    private static final MMimeTypeMap sInstance = new MMimeTypeMap();

    public static MMimeTypeMap getInstance() {
        return sInstance;
    }

    /**
     * ext is a file suffix without the dot, e.g. "jpg"; null when unknown.
     */
    public String getMimeType(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
