package com.quanora.user.event

/** The signed-in user's counts (posts, works, follows) were updated. */
class UserStatisticChangedEvent
