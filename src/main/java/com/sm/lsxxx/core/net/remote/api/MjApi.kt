package com.sm.lsxxx.core.net.remote.api

import com.sm.lsxxx.bus.net.remote.model.VmLock
import com.sm.lsxxx.bus.net.remote.model.VmMj
import java.net.URLEncoder

object MjApi {
    fun getInstance() = this

    fun getMj() = ApiClient.get("mj", VmMj::class.java)

    fun checkLock(interfaces: String) = ApiClient.get("lock?interfaces=" + URLEncoder.encode(interfaces, "UTF-8"), VmLock::class.java)
}
