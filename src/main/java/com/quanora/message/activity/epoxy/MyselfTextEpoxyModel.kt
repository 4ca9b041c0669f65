/*
 * An Epoxy row built by chained setters. It passes its letter model and avatar model to the layout
 * through the letterModel and face binding variables.
 */
package com.quanora.message.activity.epoxy

import android.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.quanora.message.BR
import com.quanora.message.R
import com.quanora.message.chat.model.LetterTextModel
import com.quanora.user.face.UserFaceModel

/**
 * A text letter this user sent, on the right of the chat with its sending state.
 */
class MyselfTextEpoxyModel : DataBindingEpoxyModel() {

    private var mLetterModel: LetterTextModel? = null
    private var mFace: UserFaceModel? = null

    /**
     * Overridden only to return this type, so a chain such as id(...).letterModel(...) keeps
     * compiling.
     */
    override fun id(key: CharSequence?) = apply { super.id(key) }

    fun letterModel(letterModel: LetterTextModel) = apply { mLetterModel = letterModel }

    /**
     * Uses !!, so it throws unless letterModel(model) was called first.
     */
    fun letterModel(): LetterTextModel = mLetterModel!!

    fun face(face: UserFaceModel) = apply { mFace = face }

    override fun getDefaultLayout() = R.layout.item_chat_user_text_myself

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.letterModel, mLetterModel)
        // mFace stays null when face(...) was never called.
        binding.setVariable(BR.face, mFace)
    }
}
