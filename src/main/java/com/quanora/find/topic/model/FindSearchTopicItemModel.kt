/*
 * Holds one topic row for data binding: the constructor fields identify the topic and keep its
 * source TopicItem, while the observable fields carry display text, image, counts, follow state
 * and the primary flag, which FindSearchTopicModel fills after construction.
 */
package com.quanora.find.topic.model

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import com.quanora.user.richtext.entity.TopicItem

data class FindSearchTopicItemModel(
        val canAttention: Boolean,
        val topicId: String,
        val entity: TopicItem,
        val topic: ObservableField<String> = ObservableField<String>(),
        val image: ObservableField<String> = ObservableField<String>(),
        val readCount: ObservableField<String> = ObservableField<String>(),
        val attendCount: ObservableField<String> = ObservableField<String>(),
        val content: ObservableField<String> = ObservableField<String>(),
        val isAttention: ObservableBoolean = ObservableBoolean(),
        val primary: ObservableInt = ObservableInt()
)
