package com.sm.lsxxx.core.net.remote.api

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.android.base.application.AppInfo
import com.android.base.net.error.ApiException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object ApiClient {

    private val main = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

    fun <T : Any> get(path: String, type: Class<T>): Observable<T> = Observable.create<T> { emitter ->
        val connection = URL(AppInfo.meta("API_URL") + path).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw ApiException("HTTP ${connection.responseCode} for $path")
            emitter.onNext(JSON.parseObject(connection.inputStream.reader().readText(), type))
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(if (e is IOException) ApiException("Network error: ${e.message}") else e)
        } finally {
            connection.disconnect()
        }
    }.subscribeOn(Schedulers.io()).observeOn(main)
}
