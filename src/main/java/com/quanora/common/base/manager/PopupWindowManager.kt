package com.quanora.common.base.manager

/**
 * The page's popup windows; pages create it and show their popups themselves.
 */
class PopupWindowManager
