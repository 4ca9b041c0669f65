/*
 * Backs a list row that shows a text title for an article, plus a click handler that opens it. The
 * title is chosen once at construction from the fields of Data and held in an observable string
 * for binding.
 */
package com.quanora.home.activity.content.model.list

import android.databinding.ObservableField
import android.text.TextUtils
import android.view.View
import com.quanora.common.model.ObservableModel
import com.quanora.home.activity.HomeDetailActivity
import com.quanora.home.entity.Data

class ListTopModel(val data: Data, val fromTopicId: String = "",
                   val fromTopicAdminUid: String = "",
                   val index: Int, val logType: Int? = 0) : ObservableModel() {

    /**
     * init reads this field, which forces the lazy initializer, so it is always built during
     * construction.
     */
    val title: ObservableField<String> by lazy { ObservableField("") }

    val location: ObservableField<Int> by lazy { ObservableField(0) }

    init {
        // articleHeaderResp is read only when isTop is true, and then its doc wins if non-empty.
        // After that, both branches use the same fallback: title, then summary, then content. Each
        // is taken only when the earlier ones are null or empty. Example: an empty title with a
        // non-empty summary yields the summary.
        if (data.isTop) {
            if (TextUtils.isEmpty(data.articleHeaderResp.doc)) {
                if (TextUtils.isEmpty(data.title)) {
                    if (TextUtils.isEmpty(data.summary)) {
                        // content is set without an emptiness check, so the title can end up empty
                        // or null here.
                        title.set(data.content)
                    } else {
                        title.set(data.summary)
                    }
                } else {
                    title.set(data.title)
                }
            } else {
                title.set(data.articleHeaderResp.doc)
            }
        } else {
            if (TextUtils.isEmpty(data.title)) {
                if (TextUtils.isEmpty(data.summary)) {
                    // Same last-resort case as above: content is used unchecked when title and
                    // summary are both empty.
                    title.set(data.content)
                } else {
                    title.set(data.summary)
                }
            } else {
                title.set(data.title)
            }
        }
    }

    fun onClickItem(v: View) {
        if (!TextUtils.isEmpty(fromTopicId)) {
            HomeDetailActivity.navigator.openTopic(data.articleId, fromTopicId, fromTopicAdminUid, logType = logType)
        } else {
            HomeDetailActivity.navigator.open(data.articleId, logType = logType)
        }
    }
}
