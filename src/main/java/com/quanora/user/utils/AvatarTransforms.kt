package com.quanora.user.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * How avatars are drawn: cut to a circle.
 */
object AvatarTransforms {
    fun avatarTransformation(context: Context): Transformation<Bitmap> = CircleCrop()
}
