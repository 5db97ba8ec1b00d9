/*
 * Parses text to a Date by the given pattern, with a fresh SimpleDateFormat on each call.
 */
package com.dormevo.scan.duoduo.util

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    fun strToDate(strDate: String?, pattern: String): Date {
        return SimpleDateFormat(pattern).parse(strDate)
    }
}
