package com.quanora.search

import com.quanora.user.BR

/**
 * The binding variable ids that search's result rows (user's item layouts) are bound with: the row
 * model and the avatar.
 */
object SearchResIds {
    const val variableId = BR.item
    const val avatarVariableId = BR.faceModel
}
