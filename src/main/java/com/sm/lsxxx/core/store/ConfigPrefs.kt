package com.sm.lsxxx.core.store

import com.sm.lsxxx.bus.application.App

object ConfigPrefs {
    private val prefs get() = App.getContext().getSharedPreferences("config_prefs", 0)

    fun getStartMode() = prefs.getInt("start_mode", 0)

    fun getLaunchCount() = prefs.getInt("launch_count", 0)

    fun setLaunchCount(n: Int) = prefs.edit().putInt("launch_count", n).apply()
}
