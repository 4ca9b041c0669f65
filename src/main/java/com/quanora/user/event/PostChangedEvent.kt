package com.quanora.user.event

/** A post of the signed-in user was published or deleted. */
class PostChangedEvent
