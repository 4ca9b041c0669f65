package com.quanora.message.chat.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The time of a letter as the chat shows it: the hour today, "昨天" and the hour yesterday, the
 * day this year, else the full date.
 */
object ChatTimeFormatter {

    fun format(time: Long): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val days = dayNumber(now) - dayNumber(then)
        val pattern = when {
            days == 0L -> "HH:mm"
            days == 1L -> "昨天 HH:mm"
            now.get(Calendar.YEAR) == then.get(Calendar.YEAR) -> "MM-dd HH:mm"
            else -> "yyyy-MM-dd HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(then.time)
    }

    private fun dayNumber(calendar: Calendar): Long =
            (calendar.timeInMillis + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L
}
