package com.quanora.common.extend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The date in a SimpleDateFormat pattern, e.g. "MM-dd HH:mm". */
fun Date.formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
