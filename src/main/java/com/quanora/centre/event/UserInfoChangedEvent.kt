package com.quanora.centre.event

/**
 * The signed-in user's profile changed (edited, synced or signed out); [uid] is whose it was.
 */
class UserInfoChangedEvent(val uid: Long = 0L)
