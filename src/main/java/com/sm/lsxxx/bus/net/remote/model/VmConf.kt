package com.sm.lsxxx.bus.net.remote.model

import com.alibaba.fastjson.JSONObject

class VmConf {
    var switchConfig: JSONObject? = null
    var splashInterval = 0
    var uploadEnabled = false

    fun isUploadEnabled() = uploadEnabled
}
