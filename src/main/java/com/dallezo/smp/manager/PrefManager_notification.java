package com.dallezo.smp.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences in the "smp_notification" file: unread push messages, a JSON array under <section>_<student id>.
 */
public class PrefManager_notification {

    private final SharedPreferences preferences;

    public PrefManager_notification(Context context) {
        preferences = context.getSharedPreferences("smp_notification", Context.MODE_PRIVATE);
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
