/*
 * Keeps app-wide settings, currently the consent flag under key "Is_Agree", in the private
 * SharedPreferences file "CommonData". Writes go through a generic helper that picks the editor
 * call from the value's runtime type.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.MyApplication;

import java.util.Set;

public class CommonPrefs {
     /**
      * This runs when the class loads and dereferences the application singleton, which
      * MyApplication.onCreate sets, so this class must not be touched before that.
      */
     private static SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("CommonData", Context.MODE_PRIVATE);


    /**
     * A value of any other type, or null, writes nothing, yet apply still runs; a Set is stored as
     * a set of strings.
     */
    private static <T> void putValue(String key, T value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        }
        editor.apply();
    }

    public static boolean isAgreed() {
        // Defaults to false when the key was never written, so a first start asks for consent.
        return prefs.getBoolean("Is_Agree", false);
    }

    public static void setAgreed(boolean value) {
        putValue("Is_Agree", value);
    }

}
