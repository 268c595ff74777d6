package com.android.base.util

object TaskExecutor {
    fun execute(task: BackgroundTask) = Thread(task::execute).start()
}
