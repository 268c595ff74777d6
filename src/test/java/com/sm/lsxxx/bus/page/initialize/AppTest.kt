package com.sm.lsxxx.bus.page.initialize

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.sm.lsxxx.core.manager.state.TaskRegistry
import java.net.Socket
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    private var server: Process? = null

    val app get() = RuntimeEnvironment.getApplication()

    fun prefs(store: String) = app.getSharedPreferences(store, 0)

    fun local(key: String) = prefs("local_store").all[key]

    fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    fun startServer() {
        server = ProcessBuilder("python3", "stubs/server.py").redirectError(ProcessBuilder.Redirect.DISCARD).start()
        waitUntil { runCatching { Socket("127.0.0.1", 8480).close() }.isSuccess }
    }

    @After
    fun tearDown() {
        server?.destroy()
        server?.waitFor()
        TaskRegistry.getInstance().stop()
    }

    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun launch(): ActivityController<SplashActivity> {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val prompt = nextScreen(controller.get())
        val asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        shadowOf(app).grantPermissions(*asked)
        shadowOf(controller.get()).receiveResult(prompt, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { PackageManager.PERMISSION_GRANTED }))
        return controller
    }

    fun fix() {
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 1.5; longitude = 2.5 })
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun nextScreen(activity: SplashActivity): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }
}
