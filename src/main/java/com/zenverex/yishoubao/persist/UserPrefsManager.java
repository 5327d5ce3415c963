/*
 * Per-user preferences store: a lazily created singleton whose reinitialize points the inherited
 * PrefsManager state at the file named with that user's id.
 */
package com.zenverex.yishoubao.persist;

import android.content.Context;

/**
 * 每个用户依赖SharedPreferences对象的目标
 */

public class UserPrefsManager extends PrefsManager {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    static volatile UserPrefsManager userPrefsManager;

    /**
     * Hides PrefsManager.getInstance, so calls through this class get the per-user instance.
     */
    public static UserPrefsManager getInstance() {
        if (null == userPrefsManager) {
            synchronized (UserPrefsManager.class) {
                if (null == userPrefsManager) {
                    userPrefsManager = new UserPrefsManager();
                }
            }
        }
        return userPrefsManager;
    }

    protected UserPrefsManager() {
    }

    /**
     * Replaces both the open file and the in-memory map, so values from the previously loaded user
     * are no longer visible.
     */
    public void reinitialize(Context context, String userId) {
        super.initialize(context, userId);
    }
}
