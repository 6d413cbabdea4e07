package app.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date helpers of the logs and the usage counters: "yyyy-MM-dd HH:mm:ss" text of a time in
 * milliseconds, and whether a time falls on today's date (local time zone).
 */
object DateFormatter {

    @JvmStatic
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    @JvmStatic
    fun format(timeMillis: Long): String = synchronized(formatter) { formatter.format(Date(timeMillis)) }

    @JvmStatic
    fun isToday(timeMillis: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = timeMillis }
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    }
}
