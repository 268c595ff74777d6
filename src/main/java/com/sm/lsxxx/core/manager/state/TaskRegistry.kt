package com.sm.lsxxx.core.manager.state

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.sm.lsxxx.bus.application.App
import java.util.concurrent.CopyOnWriteArrayList

class TaskRegistry private constructor() : LocationListener {

    interface LifecycleListener {
        fun onLocation(lat: Double, lng: Double, isGps: Boolean): Boolean
    }

    private val listeners = CopyOnWriteArrayList<LifecycleListener>()

    private val locationManager get() = App.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun addListener(listener: LifecycleListener) {
        listeners.add(listener)
    }

    fun start() {
        if (App.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        for (provider in locationManager.getProviders(true)) locationManager.requestLocationUpdates(provider, 10_000L, 0f, this)
    }

    fun stop() {
        locationManager.removeUpdates(this)
        listeners.clear()
    }

    override fun onLocationChanged(location: Location) {
        listeners.removeIf { it.onLocation(location.latitude, location.longitude, location.provider == LocationManager.GPS_PROVIDER) }
    }

    companion object {
        private val instance = TaskRegistry()

        fun getInstance() = instance
    }
}
