package com.sm.lsxxx.bus.net.remote.model

class VmMj
