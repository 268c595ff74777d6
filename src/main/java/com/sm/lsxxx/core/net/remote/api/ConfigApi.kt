package com.sm.lsxxx.core.net.remote.api

import com.sm.lsxxx.bus.net.remote.model.VmConf

object ConfigApi {
    fun getInstance() = this

    fun getConfig() = ApiClient.get("config", VmConf::class.java)
}
