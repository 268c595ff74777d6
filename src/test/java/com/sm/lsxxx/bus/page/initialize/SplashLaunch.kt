package com.sm.lsxxx.bus.page.initialize

import org.junit.Test

class SplashLaunch : AppTest() {

    @Test
    fun start() {
        val next = nextScreen(launch().get())
        println("Next screen: ${next.action} ${next.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } }}")
    }
}
