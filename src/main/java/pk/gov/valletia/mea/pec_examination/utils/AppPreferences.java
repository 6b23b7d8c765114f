/*
 * Static helpers that read and write string, int and boolean values in the app's default shared
 * preferences, reached through the context returned by PITBApp.getAppContext(). Each put opens a
 * fresh editor, sets one key and commits, so a later get sees the value. Each get returns the
 * supplied default when the key is absent.
 */
package pk.gov.valletia.mea.pec_examination.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pk.gov.valletia.mea.pec_examination.PITBApp;

/**
 * <p/>
 * Provides static methods to manage app shared preferences.
 */
public class AppPreferences {

    public static SharedPreferences getAppPrefs() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PITBApp.getAppContext());
        return settings;
    }

    public static SharedPreferences.Editor getAppPrefEditor() {
        return getAppPrefs().edit();
    }

    public static void putString(String aKey, String aVal) {
        SharedPreferences.Editor edit = getAppPrefEditor();

        edit.putString(aKey, aVal);
        // commit() writes on the calling thread and returns whether the write succeeded; that
        // result is not returned to the caller.
        edit.commit();
    }

    public static String getString(String aKey, String aDef) {
        return getAppPrefs().getString(aKey, aDef);
    }

    public static void putInt(String aKey, int aVal) {
        SharedPreferences.Editor edit = getAppPrefEditor();

        edit.putInt(aKey, aVal);
        edit.commit();
    }

    public static int getInt(String aKey, int aDef) {
        // getInt throws ClassCastException when the key holds a value of another type, for example
        // a string stored through putString under the same key.
        return getAppPrefs().getInt(aKey, aDef);
    }

    public static void putBoolean(String aKey, boolean aVal) {
        SharedPreferences.Editor edit = getAppPrefEditor();

        edit.putBoolean(aKey, aVal);
        edit.commit();
    }

    public static boolean getBoolean(String aKey, boolean aDef) {
        return getAppPrefs().getBoolean(aKey, aDef);
    }

}
