/*
 * Holds one user's follow-status response. Its watchStatus is a bindable property, so data-bound
 * views refresh whenever it is reassigned.
 */
package com.quanora.centre.entity

import android.databinding.BaseObservable
import android.databinding.Bindable

import com.quanora.centre.BR
import com.quanora.common.entity.EntityInterface
import com.quanora.common.util.ImageUrlHelper

/**
 *  UserWatchStatusResp

 *  用户关注 响应
 */
data class UserWatchStatusResp(
        var nickname: String = "",
        var url: String = "",
        var userGroupType: Int = 1,
        var userId: Long = 0L): BaseObservable(), EntityInterface {

    /**
     * Every read passes the stored value through ImageUrlHelper.originalUrl, so callers never see
     * the raw field.
     */
    var avatar: String = ""
    get() = ImageUrlHelper.originalUrl(field)

    @Bindable
    var watchStatus: Int = 1
    set(value) {
        field = value
        // The notification comes after the assignment, so bound views read the new status.
        notifyPropertyChanged(BR.watchStatus)
    }
}
