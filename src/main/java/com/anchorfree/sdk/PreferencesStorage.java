package com.anchorfree.sdk;

import android.content.SharedPreferences;

/** Storage on SharedPreferences. */
public class PreferencesStorage implements KeyValueStorage {
    private final SharedPreferences preferences;

    public PreferencesStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String b(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public KeyValueStorage.Editor c() {
        return new PreferencesEditor(preferences.edit());
    }

    public static class PreferencesEditor implements KeyValueStorage.Editor {
        private final SharedPreferences.Editor editor;

        PreferencesEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public PreferencesEditor c(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        @Override
        public void a() {
            editor.commit();
        }
    }
}
