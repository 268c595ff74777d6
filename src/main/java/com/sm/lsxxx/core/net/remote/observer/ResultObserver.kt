package com.sm.lsxxx.core.net.remote.observer

import android.widget.Toast
import com.android.base.net.error.ApiException
import com.sm.lsxxx.bus.application.App
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class ResultObserver<T>(private val disposables: CompositeDisposable?) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        disposables?.add(d)
    }

    override fun onNext(t: T & Any) = onSuccess(t)

    override fun onError(e: Throwable) = onFailure(e as? ApiException ?: ApiException(e.toString()))

    override fun onComplete() {}

    abstract fun onSuccess(t: T?)

    open fun onFailure(response: ApiException?) {
        Toast.makeText(App.getContext(), response?.displayMessage, Toast.LENGTH_SHORT).show()
    }
}
