package com.sm.lsxxx.core.manager.state

import com.sm.lsxxx.bus.application.App

object SessionState {
    private val prefs get() = App.getContext().getSharedPreferences("session", 0)

    fun isActive() = prefs.getBoolean("active", false)

    fun isDisabled() = prefs.getBoolean("disabled", false)
}
