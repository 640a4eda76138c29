package com.dallezo.smp.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences in the "smp_dashboard" file: the school texts and slider cached per student by the dashboard.
 */
public class PrefManager_DashBoardsetting {

    private final SharedPreferences preferences;

    public PrefManager_DashBoardsetting(Context context) {
        preferences = context.getSharedPreferences("smp_dashboard", Context.MODE_PRIVATE);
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
