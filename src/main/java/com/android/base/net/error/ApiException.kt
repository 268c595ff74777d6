package com.android.base.net.error

class ApiException(val displayMessage: String) : Exception(displayMessage)
