package com.sm.lsxxx.core.manager.state

import com.sm.lsxxx.bus.application.App

object PermissionStore {
    fun setGranted(b: Boolean) = App.getContext().getSharedPreferences("permission", 0).edit().putBoolean("granted", b).apply()
}
