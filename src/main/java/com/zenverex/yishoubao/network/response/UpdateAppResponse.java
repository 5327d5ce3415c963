/*
 * Unwraps an app-update reply: data holds an AppVersion, whose android entry is the AppInfo that
 * getUserData returns. AppInfo.hasNewVersion compares its last field against the installed version
 * name, part by part. It reads the installed version through MyApplication's context, so the
 * application instance must exist before it is called.
 */
package com.zenverex.yishoubao.network.response;

import android.content.Context;
import android.text.TextUtils;

import com.zenverex.yishoubao.application.MyApplication;

import java.util.List;

public class UpdateAppResponse extends BaseResponse<UpdateAppResponse.AppInfo> {
    AppVersion data;

    public AppVersion getData() {
        return data;
    }

    public void setData(AppVersion data) {
        this.data = data;
    }

    @Override
    public AppInfo getUserData() {
        // Null when data is missing or has no android entry.
        return data != null ? data.getAndroid() : null;
    }

    /**
     * app的更新信息
     */
    public static class AppInfo {
        String url;
        String last;
        List<String> features;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public List<String> getFeatures() {
            return features;
        }

        public void setFeatures(List<String> features) {
            this.features = features;
        }

        /**
         * 判断是否有新版本：对比app的版本号
         */
        public boolean hasNewVersion() {
            // With no advertised version there is nothing to compare, so there is no update.
            if (TextUtils.isEmpty(last)) {
                return false;
            }

            try {
                String[] newVer = last.split("\\.");
                // The installed version name is compared; e.g. with 1.0.0 installed, last "1.2.0"
                // gives true, while "1.0.0" or "0.9.9" gives false.
                Context context = MyApplication.getInstance();
                String[] curVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.split("\\.");

                if (curVer.length < 3 || newVer.length < 3) {
                    return false;
                }

                for (int i = 0; i < 3; i++) { //主版本号、次版本号、修正版本号
                    // A non-numeric part, as in "1.2.0-beta", makes Long.valueOf throw, and the
                    // catch below turns that into false.
                    long nv = Long.valueOf(newVer[i]).longValue();
                    long cv = Long.valueOf(curVer[i]).longValue();

                    // The first differing part decides. For example, 2.0.0 against an installed
                    // 1.9.9 returns true at i = 0 without checking the rest.
                    if (nv > cv) {
                        return true;
                    } else if (nv < cv) {
                        return false;
                    }
                }
            } catch (Exception e) {
                return false;
            }

            // Reached only when all three parts are equal, meaning the same version.
            return false;
        }
    }

    /**
     * app的版本信息
     */
    public static class AppVersion {

        AppInfo android;

        public AppInfo getAndroid() {
            return android;
        }

        public void setAndroid(AppInfo android) {
            this.android = android;
        }
    }
}
