/*
 * Holds the preference file name and keys that SP reads, a marker for each flag, and three status
 * strings.
 */
package com.zallavel.download.whatsapp.status.widget;

public class UsefulVariable {
    public static String sp_file_name = "WHATSAPP_STATUS";
    public static String sp_user_dialog_img = "USER_DIALOG_IMG";
    /**
     * Same text as the video marker, so the two differ only by the key they are stored under.
     */
    public static String sp_img_user_dialog = "saved";
    public static String sp_user_dialog_video = "USER_DIALOG_VIDEO";
    public static String sp_video_user_dialog = "saved";
    /**
     * SP getters return this when nothing was saved.
     */
    public static String sp_def_user_dialog = "0";
    public static String status = "status";
    public static String image_status = "image_status";
    public static String video_status = "video_status";
}
