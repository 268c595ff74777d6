package com.sm.lsxxx.bus.page.initialize

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.os.Looper
import com.sm.lsxxx.core.store.UserPrefs
import java.io.File
import java.net.NetworkInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SplashFlowTest : AppTest() {

    @Test
    fun newDeviceRegistersChecksLockAndGoesToLogin() {
        startServer()
        prefs("user_prefs").edit().putString("token", "t").putLong("token_expiry", Long.MAX_VALUE).apply()
        val activity = launch().get()
        assertEquals(listOf(READ_PHONE_STATE, ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        val next = nextScreen(activity)
        assertEquals("com.sm.lsxxx.LOGIN", next.action)
        assertFalse(next.getBooleanExtra("isQuick", true))
        assertEquals(36, UserPrefs.getAccessKey()!!.length)
        assertEquals(true, local("config_enabled"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { local("open") != null }
        val locked = NetworkInterface.getNetworkInterfaces().toList().any { it.isUp && it.name.matches(Regex("(tun|ppp|ipsec).*")) }
        assertEquals(listOf(locked, !locked), listOf(local("locked"), local("open")))
        assertTrue(File(app.filesDir, "device.log").exists())
    }

    @Test
    fun failedRequestsStillPromptNavigateAndCountAsLocked() {
        UserPrefs.setAccessKey("key")
        val activity = launch().get()
        assertEquals("com.sm.lsxxx.SPLASH", nextScreen(activity).action)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network error"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { local("open") != null }
        assertEquals(listOf(true, false), listOf(local("locked"), local("open")))
        assertTrue(File(app.filesDir, "device.log").exists())
    }

    @Test
    fun registrationRetriesOnceReportsEachFailureAndGoesOnToLogin() {
        val activity = launch().get()
        assertEquals("com.sm.lsxxx.LOGIN", nextScreen(activity).action)
        assertEquals(2, logs("ErrorReporter").size)
        assertTrue(logs("ErrorReporter")[0].contains("register error 0: Network error"))
        assertTrue(logs("ErrorReporter")[1].contains("register error 1: Network error"))
    }

    @Test
    fun navigationFollowsTokenSessionAndLaunchCount() {
        startServer()
        UserPrefs.setAccessKey("key")
        prefs("config_prefs").edit().putInt("launch_count", 2).apply()
        assertEquals("com.sm.lsxxx.LOGIN", nextScreen(launch().get()).action)
        val splash = nextScreen(launch().get())
        assertEquals("com.sm.lsxxx.SPLASH", splash.action)
        assertFalse(splash.getBooleanExtra("isNew", true))
        assertEquals(4, prefs("config_prefs").getInt("launch_count", 0))
        prefs("session").edit().putBoolean("active", true).apply()
        prefs("user_prefs").edit().putString("token", "t").putLong("token_expiry", Long.MAX_VALUE).apply()
        assertEquals("com.sm.lsxxx.MAIN", nextScreen(launch().get()).action)
    }

    @Test
    fun destroyStopsLocationUpdatesAndDisposesRequests() {
        UserPrefs.setAccessKey("key")
        val controller = launch()
        controller.destroy()
        fix()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)
        assertTrue(logs("Logger").none { it.startsWith("位置信息") })
    }
}
