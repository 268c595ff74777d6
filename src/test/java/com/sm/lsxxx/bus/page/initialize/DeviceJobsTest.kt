package com.sm.lsxxx.bus.page.initialize

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.provider.Settings
import android.telephony.TelephonyManager
import com.alibaba.fastjson.JSON
import com.sm.lsxxx.bus.net.remote.model.VmMj
import com.sm.lsxxx.core.manager.state.TaskRegistry
import com.sm.lsxxx.core.manager.state.log.DeviceLog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DeviceJobsTest : AppTest() {

    @Test
    fun systemInfoReadsPhoneIdsOnlyWithPermission() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setImei("860000000000001")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1")
        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        SplashPresenter().goToLogin(false)
        assertEquals("860000000000001", local("imei"))
        assertEquals("a1", local("android_id"))
        assertNotNull(local("mac"))
        shadowOf(app).denyPermissions(READ_PHONE_STATE)
        SplashPresenter().goToLogin(false)
        assertEquals("", local("imei"))
    }

    @Test
    fun oaidComesFromStoreThenHonorThenLibrary() {
        val cases = listOf(listOf("stored", null, null), listOf(null, "honor", null), listOf(null, null, "library"), listOf(null, null, null))
        for ((stored, honor, library) in cases) {
            prefs("local_store").edit().putString("oaid", stored).apply()
            for ((key, value) in listOf("honor.oaid" to honor, "oaid" to library))
                if (value == null) System.clearProperty(key) else System.setProperty(key, value)
            val reports = logs("DeviceReporter").size
            SplashPresenter().goToLogin(false)
            waitUntil { logs("DeviceReporter").size > reports }
            val expected = stored ?: honor ?: library ?: ""
            assertEquals(expected, logs("DeviceReporter").last().split(",")[6])
            assertEquals(expected, local("oaid") ?: "")
        }
    }

    @Test
    fun locationFixesReachListenersUntilOneReturnsTrue() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        SplashPresenter().goToLogin(false)
        var calls = 0
        TaskRegistry.getInstance().addListener(object : TaskRegistry.LifecycleListener {
            override fun onLocation(lat: Double, lng: Double, isGps: Boolean) = isGps.also { calls++ }
        })
        fix()
        fix()
        assertEquals(1, calls)
        assertEquals(2, logs("Logger").count { it == "位置信息==1.5==2.5" })
    }

    @Test
    fun netInterfacesLoggedOnlyWithUploadAndActiveSession() {
        val log = File(app.filesDir, "device.log")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        for ((upload, disabled) in listOf(true to true, false to false, true to false)) {
            prefs("config_switch").edit().putString("conf", "{\"uploadEnabled\":$upload}").apply()
            prefs("session").edit().putBoolean("disabled", disabled).apply()
            SplashPresenter().goToLogin(false)
            if (upload && !disabled) return waitUntil { DeviceLog.flush(); log.readText().contains("interfaces=") }
            Thread.sleep(300)
            DeviceLog.flush()
            fix()
            assertFalse(log.readText().contains("interfaces="))
            assertEquals(disabled, logs("Logger").none { it.startsWith("位置信息") })
        }
    }

    @Test
    fun isConfigEnabledReadsVersionCodeThenPackageEntry() {
        val json = listOf(null, "{'2':{'1.0.1':true}}", "{'1':{'1.0.1c':{'com.sm.lsxxx':true}}}", "{'1':{'1.0.1c':{'x':true},'1.0.1':true}}", "{'1':{'1.0.1':true}}")
        assertEquals(listOf(false, false, true, false, true), json.map { SplashPresenter().isConfigEnabled(it?.let(JSON::parseObject)) })
    }

    @Test
    fun vmCheckHandsOnMjOrNull() {
        val results = mutableListOf<VmMj?>()
        SplashPresenter().checkVm { results.add(it) }
        startServer()
        SplashPresenter().checkVm { results.add(it) }
        waitUntil { results.size == 2 }
        assertNull(results[0])
        assertNotNull(results[1])
    }
}
