package com.dallezo.smp.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences in the "smp_common" file: login state (mobile, country, verified, passcode, running_year, fcmtoken).
 */
public class PrefManager_common {

    private final SharedPreferences preferences;

    public PrefManager_common(Context context) {
        preferences = context.getSharedPreferences("smp_common", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is unset.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
