/*
 * Carries the full tag list and the already checked tags.
 */
package com.quanora.user.login.tag

import com.quanora.common.entity.EntityInterface

data class TagList(val checkTags: List<TagEntity>, val tags: List<TagEntity>) : EntityInterface
