package com.android.base.util

import java.net.NetworkInterface

object NetInterfaceUtil {
    fun getNames(): List<String> = NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp }.map { it.name }
}
