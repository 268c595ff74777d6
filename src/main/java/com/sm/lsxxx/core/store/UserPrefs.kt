package com.sm.lsxxx.core.store

import com.sm.lsxxx.bus.application.App

object UserPrefs {
    private val prefs get() = App.getContext().getSharedPreferences("user_prefs", 0)

    fun getAccessKey() = prefs.getString("access_key", null)

    fun setAccessKey(key: String) = prefs.edit().putString("access_key", key).apply()

    fun getToken() = prefs.getString("token", null)

    fun isTokenExpired() = prefs.getLong("token_expiry", 0) <= System.currentTimeMillis()
}
