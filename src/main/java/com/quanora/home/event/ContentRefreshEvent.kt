package com.quanora.home.event

/** Asks the lists of posts (not the essence lists) to load again. */
class ContentRefreshEvent
