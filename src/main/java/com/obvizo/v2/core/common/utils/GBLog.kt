package com.obvizo.v2.core.common.utils

import android.util.Log

/**
 * The app's log: every message goes to logcat under its tag; important ones at info level.
 */
object GBLog {

    fun d(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }

    fun w(tag: String, message: String?) {
        Log.w(tag, message.toString())
    }

    fun important(tag: String, message: String?) {
        Log.i(tag, message.toString())
    }

    fun e(tag: String, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message.toString(), throwable)
    }
}
