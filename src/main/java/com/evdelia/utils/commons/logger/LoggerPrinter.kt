package com.evdelia.utils.commons.logger

import android.util.Log

/**
 * Writes to logcat; a null tag uses the default one.
 */
object LoggerPrinter {
    private const val TAG = "LoggerPrinter"

    /** priority is one of the android.util.Log levels, e.g. Log.DEBUG. */
    fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag ?: TAG, message)
    }

    fun d(message: String) = log(Log.DEBUG, null, message)

    fun i(message: String) = log(Log.INFO, null, message)
}

/** Logs an error, with the stack trace of e when there is one. */
fun Lerror(message: String, e: Throwable? = null) {
    LoggerPrinter.log(Log.ERROR, null, if (e == null) message else message + "\n" + Log.getStackTraceString(e))
}
