package com.android.base.application

import android.content.pm.PackageManager

object AppInfo {

    private val app get() = BaseApp.instance()

    fun getInstance() = this

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = app.packageManager.getPackageInfo(app.packageName, 0).versionCode

    fun getChannel() = meta("CHANNEL")

    fun getAppId() = meta("APP_ID")

    fun meta(key: String): String =
        app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData.getString(key, "")
}
