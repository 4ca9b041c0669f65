package com.quanora.home.event

/** Asks the essence lists to load again. */
class EssenceRefreshEvent
