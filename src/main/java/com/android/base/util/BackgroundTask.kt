package com.android.base.util

abstract class BackgroundTask {
    abstract fun execute()
}
