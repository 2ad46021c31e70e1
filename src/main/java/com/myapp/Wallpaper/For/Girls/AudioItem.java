/*
 * Carries one URL through a Parcel: writeToParcel writes only url and CREATOR reads it back, so
 * any added field must be written and read in the same order on both sides.
 */
package com.myapp.Wallpaper.For.Girls;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item handed over with a playback broadcast, named by its stream URL.
 */
public class AudioItem implements Parcelable {

    final String url;

    public AudioItem(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
