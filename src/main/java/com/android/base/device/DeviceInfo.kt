package com.android.base.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import java.net.NetworkInterface

object DeviceInfo {

    val mac: String
        get() = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .firstNotNullOfOrNull { it.hardwareAddress?.joinToString(":") { b -> "%02x".format(b) } } ?: ""

    var imei = ""
        private set

    var androidId = ""
        private set

    private var agreed = false

    fun init(context: Context, isClick: Boolean) {
        agreed = isClick
    }

    @Suppress("DEPRECATION")
    fun loadIds(context: Context) {
        if (!agreed) return
        imei = if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei ?: "" else ""
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
