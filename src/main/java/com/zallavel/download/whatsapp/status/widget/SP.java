/*
 * Saves and reads two string flags in one private shared-preferences file named by UsefulVariable,
 * one for the image notice and one for the video notice. Each save and get pair uses its own key
 * in the same file, so the two flags never overwrite each other.
 */
package com.zallavel.download.whatsapp.status.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores whether the image and the video notice have been seen. Both getters return "0" when
 * nothing was saved.
 */
public class SP {
    public static void saveUserImage(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences
                (UsefulVariable.sp_file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UsefulVariable.sp_user_dialog_img, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after already sees the new value.
        editor.apply();
    }

    public static String getUserImage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(UsefulVariable.sp_file_name, Context.MODE_PRIVATE);
        return preferences.getString(UsefulVariable.sp_user_dialog_img, UsefulVariable.sp_def_user_dialog);
    }

    public static void saveUserVideo(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences
                (UsefulVariable.sp_file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UsefulVariable.sp_user_dialog_video, value);
        editor.apply();
    }

    public static String getUserVideo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(UsefulVariable.sp_file_name, Context.MODE_PRIVATE);
        return preferences.getString(UsefulVariable.sp_user_dialog_video, UsefulVariable.sp_def_user_dialog);
    }
}
