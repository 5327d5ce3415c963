/*
 * Key-value store backed by SharedPreferences plus an in-memory synchronized copy. initialize
 * loads every stored entry into the map; each put writes both the map and the file, while each get
 * reads only the map. Every typed value is stored as a string and parsed back on read, falling
 * back to a default when missing or not numeric. Until initialize runs, puts do nothing and gets
 * return their default.
 */
package com.zenverex.yishoubao.persist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PrefsManager {
    /**
     * Created eagerly and shared; UserPrefsManager keeps a separate instance of its own.
     */
    static final PrefsManager instance = new PrefsManager();
    private SharedPreferences preferences;

    /**
     * Mirror of the file. Reads never touch the file, so entries written to it by other code are
     * seen only after initialize runs again.
     */
    private Map<String, Object> dataMap;

    public static PrefsManager getInstance() {
        return instance;
    }

    protected PrefsManager() {
    }

    public void initialize(Context context) {
        // The empty id selects the shared file rather than a per-user one.
        initialize(context, "");
    }

    /**
     * An empty userId opens the shared file "com.zenverex.yishoubao"; otherwise the name gets a
     * suffix, e.g. user 42 opens "com.zenverex.yishoubao_42".
     */
    void initialize(Context context, String userId) {
        String PREFS_NAME = "com.zenverex.yishoubao";

        if (!TextUtils.isEmpty(userId)) {
            PREFS_NAME = PREFS_NAME + "_" + userId;
        }

        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        HashMap<String, Object> tmpMap = (HashMap<String, Object>) preferences.getAll();
        // Guards the cast result so the map below is never null after initialize.
        if (null == tmpMap) {
            tmpMap = new HashMap<>();
        }

        // Synchronized wrapper so puts and gets on different threads each lock the map for their
        // access.
        dataMap = Collections.synchronizedMap(tmpMap);
    }

    public void putString(String key, String value) {
        if (null != dataMap) {
            // The map is updated first so a following get sees the value at once; apply writes the
            // file asynchronously.
            dataMap.put(key, value);
        }

        if (null != preferences) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        // true is stored as "1" and false as "0"; getBoolean later treats any positive number as
        // true.
        putString(key, String.valueOf(value ? 1 : 0));
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        String value = null;

        if (null != dataMap) {
            Object object = dataMap.get(key);
            // Entries loaded with another type, such as an int written by other code, are not
            // Strings and are treated as missing.
            if (object instanceof String) {
                value = (String) object;
            }
        }

        return null == value ? defaultValue : value;
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        // getString(key) yields "" for a missing key, which fails isNumeric. So "42" gives 42,
        // while a missing key or "4.2" gives the default; a digit string beyond long range makes
        // Long.valueOf throw.
        return null != value && isNumeric(value) ? Long.valueOf(value) : defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        // As with getLong, but Integer.valueOf throws for digit strings beyond int range, for
        // example "3000000000".
        return null != value && isNumeric(value) ? Integer.valueOf(value) : defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        // "1" gives true, while "0" or "-3" gives false. A non-numeric string gives the default,
        // and an out-of-range digit string throws.
        return null != value && isNumeric(value) ? Integer.valueOf(value) > 0 : defaultValue;
    }

    /**
     * True only for a non-empty string of digits, optionally after a minus sign as in "-5"; a plus
     * sign or a decimal point makes it false.
     */
    boolean isNumeric(String str) {
        if (str.length() > 0) {
            // Scans from the last character down. "-" alone fails because the sign is accepted
            // only when the string has more than one character.
            for (int i = str.length(); --i >= 0; ) {
                if (!Character.isDigit(str.charAt(i)) && !(i == 0 && str.charAt(i) == '-' && str.length() > 1)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties both the map and the file, so every later get returns its default until new puts.
     */
    public void clear() {
        if (null != dataMap) {
            dataMap.clear();
        }

        if (null != preferences) {
            preferences.edit().clear().apply();
        }
    }
}
