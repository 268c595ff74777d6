package com.sm.lsxxx.core.ui

import android.app.Activity
import android.app.ProgressDialog

@Suppress("DEPRECATION")
object LoadingOverlay {
    private var dialog: ProgressDialog? = null

    fun show(activity: Activity) {
        dialog = ProgressDialog.show(activity, null, null, true, false)
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
