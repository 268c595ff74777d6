package com.sm.lsxxx.bus.net.remote.model

class VmAccessKey {
    var key: String? = null
}
