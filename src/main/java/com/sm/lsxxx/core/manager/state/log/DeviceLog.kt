package com.sm.lsxxx.core.manager.state.log

import com.sm.lsxxx.bus.application.App
import java.io.File

object DeviceLog {
    private val pending = mutableListOf<String>()

    fun setNetInterfaces(s: String) = add("interfaces=$s")

    fun record(event: String) = add(event)

    @Synchronized
    private fun add(line: String) {
        pending.add(line)
    }

    @Synchronized
    fun flush() {
        File(App.getContext().filesDir, "device.log").appendText(pending.joinToString("") { it + "\n" })
        pending.clear()
    }
}
