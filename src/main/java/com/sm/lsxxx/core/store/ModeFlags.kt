package com.sm.lsxxx.core.store

import com.sm.lsxxx.bus.application.App

object ModeFlags {
    fun setMode(b: Boolean) = App.getContext().getSharedPreferences("mode_flags", 0).edit().putBoolean("mode", b).apply()
}
