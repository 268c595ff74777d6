package com.android.base.common

object TextUtil {
    fun isEmpty(s: CharSequence?) = s.isNullOrEmpty()
}
