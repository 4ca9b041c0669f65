/* Stand-in for Boxing's picked video (com.bilibili:boxing, not served). */
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.boxing.model.entity.BaseMedia;

public class VideoMedia extends BaseMedia {

    public VideoMedia(String id, String path) {
        super(id, path);
    }

    protected VideoMedia(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VideoMedia> CREATOR = new Parcelable.Creator<VideoMedia>() {
        @Override
        public VideoMedia createFromParcel(Parcel source) {
            return new VideoMedia(source);
        }

        @Override
        public VideoMedia[] newArray(int size) {
            return new VideoMedia[size];
        }
    };
}
