package com.anchorfree.sdk;

import android.content.SharedPreferences;

/** Storage on SharedPreferences. */
public class r_2 implements q_2 {
    private final SharedPreferences preferences;

    public r_2(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String b(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public q_2.a_2 c() {
        return new b_2(preferences.edit());
    }

    public static class b_2 implements q_2.a_2 {
        private final SharedPreferences.Editor editor;

        b_2(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public b_2 c(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        @Override
        public void a() {
            editor.commit();
        }
    }
}
