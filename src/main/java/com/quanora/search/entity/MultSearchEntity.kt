/*
 * Groups the users, topics and articles returned by one combined search, and each list defaults to
 * empty rather than null.
 */
package com.quanora.search.entity

import com.quanora.common.entity.EntityInterface
import com.quanora.home.entity.Data
import com.quanora.user.richtext.entity.TopicItem
import com.quanora.user.richtext.entity.UserSearchItem

data class MultSearchEntity(
        var users: List<UserSearchItem> = emptyList(),
        var topics: List<TopicItem> = emptyList(),
        var articles: List<Data> = emptyList()
) : EntityInterface
