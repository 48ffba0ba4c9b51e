// Stand-in for PictureSelector's LocalMedia: one picked item, a readable file plus where it came from.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private final String absolutePath;
    private final String originalPath;

    /** absolutePath: a file the app can read, or null; originalPath: the Uri or path the picker gave. */
    public LocalMedia(String absolutePath, String originalPath) {
        this.absolutePath = absolutePath;
        this.originalPath = originalPath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    /** The best readable path; nothing here compresses, so it is the absolute path. */
    public String getAvailablePath() {
        return absolutePath;
    }

    /** No compression engine is at work, so there is no compressed copy. */
    public String getCompressPath() {
        return null;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(absolutePath);
        dest.writeString(originalPath);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in.readString(), in.readString());
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
