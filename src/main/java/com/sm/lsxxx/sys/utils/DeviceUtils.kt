package com.sm.lsxxx.sys.utils

import android.os.Build

object DeviceUtils {
    fun getDeviceModel(): String = Build.MODEL
}
