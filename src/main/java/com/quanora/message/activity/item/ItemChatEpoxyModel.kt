/*
 * An Epoxy row for the conversation list that fills its list model and avatar model from the
 * ChatInfoEntity it was built with, then binds both to item_chat_list.
 */
package com.quanora.message.activity.item

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.common.base.loader.BaseLoadDataAdapter
import com.quanora.message.BR
import com.quanora.message.R
import com.quanora.message.chat.entity.ChatInfoEntity
import com.quanora.message.chat.model.ChatListModel
import com.quanora.user.face.UserFaceModel

/**
 * One conversation of the list ([adapter]'s row), its model [chatItem] bound to the stored
 * conversation; the row's id is the other user's id.
 */
class ItemChatEpoxyModel(val adapter: BaseLoadDataAdapter, private val entity: ChatInfoEntity) : DataBindingEpoxyModel() {

    /**
     * Set only through listModel(...). setDataBindingVariables throws if that call never happened.
     */
    lateinit var chatItem: ChatListModel
        private set
    private var mFace: UserFaceModel? = null

    fun userId(userId: Long) = apply { id(userId) }

    /**
     * The entity is bound to the model when it is set, not at bind time, so the row shows what the
     * entity held at that moment.
     */
    fun listModel(listModel: ChatListModel) = apply {
        chatItem = listModel
        listModel.bind(entity)
    }

    fun face(face: UserFaceModel) = apply {
        // The avatar comes from the stored conversation (icon, group type, user id as a string),
        // not from the face passed in.
        face.setUserInfo(entity.chaterIcon, entity.userGroupType, entity.userId.toString())
        mFace = face
    }

    override fun getDefaultLayout() = R.layout.item_chat_list

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.listModel, chatItem)
        binding.setVariable(BR.face, mFace)
    }
}
