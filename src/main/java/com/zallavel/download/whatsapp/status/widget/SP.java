package com.zallavel.download.whatsapp.status.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the chosen paths for the image and video dialogs. Both getters return "0" when nothing
 * was saved.
 */
public class SP {
    public static void saveUserImage(Context context, String dir) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences pref = context.getSharedPreferences
                (UsefulVariable.sp_file_name, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UsefulVariable.sp_user_dialog_img, dir);
        // apply() writes to disk in the background, but getUserImage sees the new value at once.
        editor.apply();
    }

    public static String getUserImage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(UsefulVariable.sp_file_name, 0);
        return preferences.getString(UsefulVariable.sp_user_dialog_img, UsefulVariable.sp_def_user_dialog);
    }

    public static void saveUserVideo(Context context, String dir) {
        SharedPreferences pref = context.getSharedPreferences
                (UsefulVariable.sp_file_name, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UsefulVariable.sp_user_dialog_video, dir);
        editor.apply();
    }

    public static String getUserVideo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(UsefulVariable.sp_file_name, 0);
        return preferences.getString(UsefulVariable.sp_user_dialog_video, UsefulVariable.sp_def_user_dialog);
    }
}
