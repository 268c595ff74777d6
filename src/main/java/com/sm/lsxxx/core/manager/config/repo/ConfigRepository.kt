package com.sm.lsxxx.core.manager.config.repo

import com.alibaba.fastjson.JSON
import com.sm.lsxxx.bus.net.remote.model.VmConf
import com.sm.lsxxx.core.store.ConfigSwitch

object ConfigRepository {
    fun getInstance() = this

    fun getConfig(): VmConf = JSON.parseObject(ConfigSwitch.prefs.getString("conf", null), VmConf::class.java) ?: VmConf()
}
