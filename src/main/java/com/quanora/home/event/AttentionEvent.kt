package com.quanora.home.event

/** Posted when the user follows ([isAttention]) or unfollows a user, so lists show the new state. */
class AttentionEvent(val userId: Long, val isAttention: Boolean)
