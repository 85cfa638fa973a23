/*
 * Adapts Android SharedPreferences to KeyValueStorage; each edit call wraps a fresh
 * SharedPreferences editor.
 */
package com.anchorfree.sdk;

import android.content.SharedPreferences;

/** Storage on SharedPreferences. */
public class PreferencesStorage implements KeyValueStorage {
    private final SharedPreferences preferences;

    public PreferencesStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public KeyValueStorage.Editor edit() {
        return new PreferencesEditor(preferences.edit());
    }

    public static class PreferencesEditor implements KeyValueStorage.Editor {
        private final SharedPreferences.Editor editor;

        PreferencesEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public PreferencesEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        @Override
        public void commit() {
            // SharedPreferences commit writes synchronously and returns whether it succeeded, and
            // that result is dropped here.
            editor.commit();
        }
    }
}
