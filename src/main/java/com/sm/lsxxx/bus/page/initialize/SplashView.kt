package com.sm.lsxxx.bus.page.initialize

import com.sm.lsxxx.bus.net.remote.model.VmMj

interface SplashView {
    fun goSplash(isNew: Boolean)

    fun goLogin(isQuick: Boolean)

    fun goMainGame()

    fun applyForPermission(mj: VmMj?)
}
