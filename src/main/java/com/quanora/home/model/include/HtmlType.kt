/*
 * Kinds of HTML content, each with a drawable id; the first three carry -1 instead.
 */
package com.quanora.home.model.include

import com.quanora.home.R

/**
 * icon is a var, so a change is seen by every user of that constant.
 */
enum class HtmlType(var icon: Int) {
    NONE(-1),
    TOPIC(-1),
    REMIND(-1),
    LINK(R.drawable.icon_home_link),
    VIDEO(R.drawable.icon_home_video),
    LONG(R.drawable.icon_home_up),
    SHORT(R.drawable.icon_home_down)
}
