/*
 * Static wrapper around one private preferences file named after the package. init must run before
 * any getter or putter, because all of them use the fields it sets.
 */
package app.monitor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void init(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs = sharedPreferences;
        editor = sharedPreferences.edit();
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        // commit writes synchronously on the calling thread, and the one shared editor serves
        // every put.
        editor.commit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
