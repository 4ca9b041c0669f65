package com.quanora.user.event

/** Posted when the user's profile or interests changed. */
class UserUpdateEvent
