package com.quanora.user.event

/** A draft was saved or removed. */
class DraftChangedEvent
