package com.quanora.common.state

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.quanora.common.R

/**
 * What a page shows in place of its content: nothing yet, no data, nothing found, or a network
 * error, each with its picture and text.
 */
enum class LoadState(@DrawableRes val image: Int, @StringRes val explain: Int, val error: Boolean) {
    NONE(0, 0, false),
    NOT_DATA(R.drawable.img_empty_not_data, R.string.string_common_not_data_explain, false),
    NOT_OBJECT(R.drawable.img_empty_not_object, R.string.string_common_not_object_explain, false),
    NET_ERROR(R.drawable.img_empty_net_error, R.string.string_common_net_error_explain, true)
}
