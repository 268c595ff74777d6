package com.sm.lsxxx.core.net.remote.api

import com.sm.lsxxx.bus.net.remote.model.VmAccessKey

object AccessKeyApi {
    fun getInstance() = this

    fun getAccessKey() = ApiClient.get("accessKey", VmAccessKey::class.java)
}
