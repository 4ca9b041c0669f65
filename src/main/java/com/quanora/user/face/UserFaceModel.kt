package com.quanora.user.face

import android.databinding.ObservableField
import com.quanora.common.model.ObservableModel

/**
 * 用户头像组件的Model: 头像, 用户组类型, 用户id
 */
class UserFaceModel : ObservableModel() {
    val avatar = ObservableField<String>()
    val userGroupType = ObservableField<Int>(0)
    val userId = ObservableField<String>()
    val nickname = ObservableField<String>()

    /**
     * userGroupType comes as Int or Long from the different entities; a null keeps 0.
     */
    fun setUserInfo(avatar: String?, userGroupType: Number?, userId: String?) {
        this.avatar.set(avatar)
        this.userGroupType.set(userGroupType?.toInt() ?: 0)
        this.userId.set(userId)
    }
}
