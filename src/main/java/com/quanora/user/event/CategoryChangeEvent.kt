package com.quanora.user.event

/** Asks the main screen (type 0), then the find page (1), then its knowledge tabs (2) to show a knowledge category. */
class CategoryChangeEvent(val categoryId: String, val type: Int = 0)
