/*
 * Typed get and put helpers over one private preferences file, elearns_sharedpreferences, so every
 * key used through this class shares one namespace. Each call looks the file up again from the
 * context it is given.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

    public static int getInt(Context context, String name, int defValue) {
        SharedPreferences sp = context.getSharedPreferences("elearns_sharedpreferences",
                Context.MODE_PRIVATE);
        // Reading a key that was stored under another type throws ClassCastException, so each key
        // must always be written and read with the same type.
        return sp.getInt(name, defValue);
    }

    public static String getString(Context context, String name, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("elearns_sharedpreferences",
                Context.MODE_PRIVATE);
        return sp.getString(name, defValue);
    }

    public static boolean getBoolean(Context context, String name, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences("elearns_sharedpreferences",
                Context.MODE_PRIVATE);
        return sp.getBoolean(name, defValue);
    }


    /**
     * For example, AccountLogoutHelper writes is_login through putBoolean, so it must be read back
     * with getBoolean.
     */
    public static void putInt(Context context, String name, int value) {
        SharedPreferences.Editor sp = context.getSharedPreferences("elearns_sharedpreferences",
                Context.MODE_PRIVATE).edit();
        sp.putInt(name, value);
        // apply updates the in-memory values at once, so a following get sees the new value. It
        // writes to disk in the background and reports no errors.
        sp.apply();
    }

    public static void putString(Context context, String name, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences("elearns_sharedpreferences",
                Context.MODE_PRIVATE).edit();
        sp.putString(name, value);
        sp.apply();
    }

    public static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor sp = context.getSharedPreferences("elearns_sharedpreferences",
                Context.MODE_PRIVATE).edit();
        sp.putBoolean(name, value);
        sp.apply();
    }


}
