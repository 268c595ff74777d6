package com.android.base.util

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) = Log.d(tag, msg)

    fun d(msg: String) = Log.d("Logger", msg)

    fun e(tag: String, msg: String) = Log.e(tag, msg)
}
