/*
 * Notice kinds, each paired with an icon drawable id; NONE carries -1 instead of a drawable.
 */
package com.quanora.home.model.include

import com.quanora.home.R

enum class NotifyType(val icon: Int) {
    NONE(-1),
    ATTENTION(R.drawable.icon_home_column),
    PROMOTE(R.drawable.icon_home_promote),
    DOCUMENT(R.drawable.icon_home_document),
    RECOMMEND(R.drawable.icon_home_fire),
    STICK(R.drawable.icon_home_stick)
}
