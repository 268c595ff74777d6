package com.sm.lsxxx.core.store

import com.alibaba.fastjson.JSON
import com.sm.lsxxx.bus.application.App
import com.sm.lsxxx.bus.net.remote.model.VmConf
import com.sm.lsxxx.core.manager.config.repo.ConfigRepository

object ConfigSwitch {
    val prefs get() = App.getContext().getSharedPreferences("config_switch", 0)

    fun update(conf: VmConf?) = prefs.edit().putString("conf", JSON.toJSONString(conf)).apply()

    fun getSplashInterval() = ConfigRepository.getInstance().getConfig().splashInterval
}
