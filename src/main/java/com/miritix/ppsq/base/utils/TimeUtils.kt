/*
 * Formats timestamps, durations and Date values into fixed text patterns in the default locale,
 * and parses the year-month pattern back. Each method builds a new SimpleDateFormat per call, and
 * each method taking a nullable Long returns an empty string for null. The duration formatters
 * shift the millisecond value before formatting, so a span renders as a clock time under the
 * default time zone.
 */
package com.miritix.ppsq.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale.getDefault

object TimeUtils {

    // 时长按本地时区(UTC+8)格式化，先加16小时抵消时区偏移
    fun parseTime0(time :Long?):String{
        return if (time == null) "" else
            SimpleDateFormat("HH:mm:ss", getDefault()).format(Date(time+16 * 3600 * 1000))
    }

    fun parseTime01(time :Long?):String{
        return if (time == null) "" else
            SimpleDateFormat("yyyyMMdd_HHmmss", getDefault()).format(Date(time))
    }

    fun parseTime02(time :Long?):String{
        return if (time == null) "" else
            SimpleDateFormat("yyyy/MM/dd HH:mm:ss", getDefault()).format(Date(time))
    }

    fun parseTime(time :Long?):String{
        return if (time == null) "" else
            SimpleDateFormat("yyyy/MM/dd HH:mm", getDefault()).format(Date(time))
    }
    fun parseTime2(time :Long?):String{
        return if (time == null) "" else
            SimpleDateFormat("yyyy-MM-dd HH:mm", getDefault()).format(Date(time))
    }
    fun parseTime3(time :Date?):String{
        return if (time == null) "" else
            SimpleDateFormat("yyyy年MM月", getDefault()).format(time)
    }
    fun parseTime4():String{
        val instance = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so index 8 (September) takes the zero-padded branch and
        // prints 09, while index 9 prints 10 with no padding.
        return if (instance[Calendar.MONTH]<9)
            "${instance[Calendar.YEAR]}年0${instance[Calendar.MONTH]+1}月"
        else
            "${instance[Calendar.YEAR]}年${instance[Calendar.MONTH]+1}月"
    }

    fun parseTime9(time :String):String{
        // Turns the year-month text into a hyphenated form, so a value ending in 年05月 ends in -05.
        return time.replace("年","-").replace("月","")
    }

    fun parseTime5(time :String):Calendar{
        return Calendar.getInstance().also { it.time = parseTime6(time) }
    }

    fun parseTime6(time :String):Date{
        // Parses the same pattern that parseTime3 produces; text that does not match it makes
        // parse throw ParseException.
        return SimpleDateFormat("yyyy年MM月", getDefault()).parse(time)
    }

    fun parseTime7(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", getDefault()).format(Date())
    }
    fun parseTime71(): String {
        return SimpleDateFormat("yyyy/MM/dd HH:mm", getDefault()).format(Date())
    }

    fun parseTime8(): String {
        return SimpleDateFormat("yyyyMMdd_HHmmssSSS", getDefault()).format(Date())
    }
    fun parseTime81(): String {
        return SimpleDateFormat("yyyyMMdd_HHmmss", getDefault()).format(Date())
    }

    fun parseTime9(): String {
        return SimpleDateFormat("yyyy/MM/dd HH:mm:ss", getDefault()).format(Date())
    }

    // 时长按本地时区(UTC+8)格式化，先减8小时抵消时区偏移
    fun parseTime11(time :Long?):String{
        return if (time == null) "" else
            SimpleDateFormat("mm分ss秒", getDefault()).format(Date(time-8 * 3600 * 1000))
    }
    fun parseTime12(time :Long?):String{
        // With the default zone at UTC+8, 90000 ms minus eight hours lands on local midnight plus
        // 90 seconds and prints 01:30; the hour part of longer spans is not shown.
        return if (time == null) "" else
            SimpleDateFormat("mm:ss", getDefault()).format(Date(time-8 * 3600 * 1000))
    }
    fun parseTime10(time :Long?):String{
        return if (time == null) "" else
            SimpleDateFormat("HH:mm:ss", getDefault()).format(Date(time-8 * 3600 * 1000))
    }
}
