package com.quanora.user.event

/** Show the knowledge category [category]; [type] tells who sends it (0 a notice, 1 the main page). */
class CategoryChangeEvent(val category: String, val type: Int = 0)
