package com.android.base.common

fun interface Callback<T> {
    fun back(t: T?)
}
