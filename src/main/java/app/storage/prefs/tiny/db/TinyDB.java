/*
 * Wraps one private SharedPreferences file with typed reads and writes. A missing key reads as 0,
 * an empty string, or the caller's default. Writes use apply, so they can be read back at once
 * while the disk write finishes in the background.
 */
package app.storage.prefs.tiny.db;

import android.content.Context;
import android.content.SharedPreferences;

// The app's settings: one SharedPreferences file, "TinyDBPreferences", that every screen reads.
public class TinyDB {
    public SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = context.getSharedPreferences("TinyDBPreferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
