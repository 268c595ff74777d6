package com.sm.lsxxx.core.store

import com.sm.lsxxx.bus.application.App
import java.util.UUID

object LocalStore {
    private val prefs get() = App.getContext().getSharedPreferences("local_store", 0)

    private fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    private fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun setConfigEnabled(b: Boolean) = put("config_enabled", b)

    fun isSplashSkipped() = prefs.getBoolean("splash_skipped", false)

    fun setLocked(b: Boolean) = put("locked", b)

    fun setOpen(b: Boolean) = put("open", b)

    fun getPkgName(): String = App.getContext().packageName

    fun getOaid(): String = prefs.getString("oaid", null) ?: ""

    fun setOaid(s: String) = put("oaid", s)

    fun getUuid(): String = prefs.getString("uuid", null) ?: UUID.randomUUID().toString().also { put("uuid", it) }

    fun setMac(s: String) = put("mac", s)

    fun setImei(s: String) = put("imei", s)

    fun setAndroidId(s: String) = put("android_id", s)
}
