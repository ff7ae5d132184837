package app.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the preferences file named after the package; init must be called before any
 * getter or setter.
 */
public class SpUtil {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public static long getLong(String str, long j) {
        return prefs.getLong(str, j);
    }

    public static String getString(String str, String str2) {
        return prefs.getString(str, str2);
    }

    public static void init(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
        prefs = sharedPreferences;
        editor = sharedPreferences.edit();
    }

    public static void putLong(String str, long j) {
        editor.putLong(str, j);
        // commit writes synchronously, so each put blocks the caller until saved.
        editor.commit();
    }

    public static void putString(String str, String str2) {
        editor.putString(str, str2);
        editor.commit();
    }
}
