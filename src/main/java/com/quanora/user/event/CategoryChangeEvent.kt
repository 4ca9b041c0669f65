package com.quanora.user.event

/** Show the knowledge category [categoryId]: type 0 to the main screen (a notice sends it), 1 to the find page, 2 to its knowledge tabs. */
class CategoryChangeEvent(val categoryId: String, val type: Int = 0)
