/*
 * The value is parcelable, so single items can go into fragment arguments and lists into Intent
 * extras. writeToParcel writes the path and then the minutes, and the Parcel constructor reads
 * them back in that same order. CREATOR rebuilds items through that constructor. compareTo gives
 * the age order that the fragments rely on when they sort.
 */
package com.zallavel.download.whatsapp.status.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * One status file, holding its path and its age in minutes. The natural order is ascending by that
 * age.
 */
public class ModelNameDate implements Comparable<ModelNameDate>, Parcelable {

    private String path_of_file;
    private int minutes;

    public ModelNameDate(String filePath, int minutes) {
        this.path_of_file = filePath;
        this.minutes = minutes;
    }

    /**
     * The read order must mirror writeToParcel: first the string, then the int.
     */
    public ModelNameDate(Parcel in) {
        this.path_of_file = in.readString();
        this.minutes = in.readInt();
    }

    public String getPath_of_file() {
        return path_of_file;
    }

    public void setPath_of_file(String path_of_file) {
        this.path_of_file = path_of_file;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public int compareTo(@NonNull ModelNameDate m) {
        // A negative result puts this item first; for example, 5 minus 12 gives -7, so the
        // 5-minute file sorts before the 12-minute one.
        return this.minutes - m.getMinutes();
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only a string and an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path_of_file);
        dest.writeInt(this.minutes);

    }

    /**
     * Parcel readers use this creator to rebuild items and typed arrays.
     */
    public static final Parcelable.Creator<ModelNameDate> CREATOR = new Parcelable.Creator<ModelNameDate>() {

        @Override
        public ModelNameDate createFromParcel(Parcel source) {
            return new ModelNameDate(source);
        }

        @Override
        public ModelNameDate[] newArray(int size) {
            return new ModelNameDate[size];
        }
    };
}
