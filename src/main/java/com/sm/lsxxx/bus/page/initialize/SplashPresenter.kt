package com.sm.lsxxx.bus.page.initialize

class SplashPresenter : SplashInit() {

    override fun onAttached() = checkVm {
        setMj(it)
        requestPermission()
    }

    override fun finishInit() {
        permissionGranted = true
        requestPermission()
    }

    override fun goToLogin(isQuick: Boolean) {
        initSystemInfo(true)
        initOaid()
        initProxy()
        init()
    }
}
