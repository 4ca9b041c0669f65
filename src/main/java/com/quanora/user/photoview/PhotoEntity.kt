/*
 * Holds one photo's source URL and its size, builds its original and thumbnail links through
 * ImageUrlHelper, and can travel in a Parcel. The thumbnail link is computed once, when the object
 * is created, and then kept. The original link is rebuilt on every call.
 */
package com.quanora.user.photoview

import android.os.Parcel
import android.os.Parcelable
import com.quanora.common.util.ImageUrlHelper

data class PhotoEntity(private val oriUrl: String, val height: Int = 0, val width: Int = 0) : Parcelable {

    /**
     *通过原图片构建的缩略图链接
     */
    var thumbnailUrl = buildThumbnailUrl()

    /**
     * Reads the fields in the same order writeToParcel writes them: URL, height, width. The !!
     * throws if the string read back is null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt(), parcel.readInt())

    /**
     *根据原图片构建原图链接
     */
    fun buildOriginalUrl(): String {
        return ImageUrlHelper.originalUrl(oriUrl)
    }

    /**
     * 根据原图片生成对应的缩略图链接
     */
    fun buildThumbnailUrl(): String {
        return ImageUrlHelper.thumbnailUrl(oriUrl)
    }

    /**
     * thumbnailUrl is not written, so a changed value is lost and rebuilt from oriUrl when the
     * object is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oriUrl)
        parcel.writeInt(height)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoEntity> {
        override fun createFromParcel(parcel: Parcel): PhotoEntity {
            return PhotoEntity(parcel)
        }

        override fun newArray(size: Int): Array<PhotoEntity?> {
            return arrayOfNulls(size)
        }
    }

}
