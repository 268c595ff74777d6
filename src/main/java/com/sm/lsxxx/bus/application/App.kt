package com.sm.lsxxx.bus.application

import android.content.Context
import com.android.base.application.BaseApp

class App : BaseApp() {

    companion object {
        private var startMode = 0

        fun getContext(): Context = instance()

        fun setStartMode(mode: Int) {
            startMode = mode
        }
    }
}
