package com.sm.lsxxx.bus.net.remote.model

class VmLock {
    var isLocked = false
    var isOpen = false
}
