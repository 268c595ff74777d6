package com.sm.lsxxx.sys.utils

import com.android.base.util.Logger

object ErrorReporter {
    fun report(e: Throwable) = Logger.e("ErrorReporter", e.toString())
}
