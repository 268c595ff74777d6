package com.sm.lsxxx.bus.page.initialize

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sm.lsxxx.bus.net.remote.model.VmMj
import com.sm.lsxxx.core.ui.LoadingOverlay
import io.reactivex.disposables.CompositeDisposable

class SplashActivity : Activity(), SplashView {

    private val disposables = CompositeDisposable()

    private lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoadingOverlay.show(this)
        presenter = SplashPresenter()
        presenter.attach(this, disposables)
    }

    override fun onDestroy() {
        presenter.destroy()
        disposables.clear()
        super.onDestroy()
    }

    override fun goSplash(isNew: Boolean) = next(Intent("$packageName.SPLASH").putExtra("isNew", isNew))

    override fun goLogin(isQuick: Boolean) = next(Intent("$packageName.LOGIN").putExtra("isQuick", isQuick))

    override fun goMainGame() = next(Intent("$packageName.MAIN"))

    private fun next(intent: Intent) {
        startActivity(intent)
        finish()
    }

    override fun applyForPermission(mj: VmMj?) =
        requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION), 1)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        presenter.finishInit()
}
