// Stand-in for the proxy engine: logs that it started.
package com.sm.lsxxx.sys.proxy.manager

import android.util.Log

object ProxyManager {
    fun start() = Log.i("ProxyManager", "started")
}
