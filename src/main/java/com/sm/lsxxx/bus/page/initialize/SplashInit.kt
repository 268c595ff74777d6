package com.sm.lsxxx.bus.page.initialize

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.android.base.application.AppInfo
import com.android.base.application.BaseApp
import com.android.base.common.Callback
import com.android.base.common.TextUtil
import com.android.base.device.DeviceInfo
import com.android.base.net.error.ApiException
import com.android.base.util.BackgroundTask
import com.android.base.util.Logger
import com.android.base.util.NetInterfaceUtil
import com.android.base.util.TaskExecutor
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.IGetter
import com.hihonor.ads.identifier.AdvertisingIdClient
import com.sm.lsxxx.bus.application.App
import com.sm.lsxxx.bus.net.remote.model.VmAccessKey
import com.sm.lsxxx.bus.net.remote.model.VmConf
import com.sm.lsxxx.bus.net.remote.model.VmLock
import com.sm.lsxxx.bus.net.remote.model.VmMj
import com.sm.lsxxx.core.manager.config.repo.ConfigRepository
import com.sm.lsxxx.core.manager.state.PermissionStore
import com.sm.lsxxx.core.manager.state.SessionState
import com.sm.lsxxx.core.manager.state.TaskRegistry
import com.sm.lsxxx.core.manager.state.log.DeviceLog
import com.sm.lsxxx.core.net.remote.api.AccessKeyApi
import com.sm.lsxxx.core.net.remote.api.ConfigApi
import com.sm.lsxxx.core.net.remote.api.MjApi
import com.sm.lsxxx.core.net.remote.observer.ResultObserver
import com.sm.lsxxx.core.store.ConfigPrefs
import com.sm.lsxxx.core.store.ConfigSwitch
import com.sm.lsxxx.core.store.LocalStore
import com.sm.lsxxx.core.store.ModeFlags
import com.sm.lsxxx.core.store.UserPrefs
import com.sm.lsxxx.core.ui.LoadingOverlay
import com.sm.lsxxx.sys.proxy.manager.ProxyManager
import com.sm.lsxxx.sys.utils.DeviceUtils
import com.sm.lsxxx.sys.utils.ErrorReporter
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.sdk.device.DeviceReporter

abstract class SplashInit : TaskRegistry.LifecycleListener {

    private var view: SplashView? = null

    private var mj: VmMj? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Every assignment is mirrored to PermissionStore, even when the value does not change, so the
     * stored flag always matches this field.
     */
    protected var permissionGranted: Boolean = false
        set(b) {
            field = b
            PermissionStore.setGranted(field)
        }

    private var disposables: CompositeDisposable? = null

    private val tag = "【" + javaClass.simpleName + "】="

    open fun shouldCheckLock(): Boolean {
        return true
    }

    protected open fun init() {
        // The mode is set from the inverse of the session state before the lock check and config
        // requests run, so later steps see the new mode.
        ModeFlags.setMode(!SessionState.isActive())
        // DeviceLog is flushed in both branches: after the background lock check returns when it
        // is enabled, or at once when it is not.
        if (shouldCheckLock()) {
            checkLock { lock ->
                DeviceLog.flush()
                Logger.d(tag, "checkLock=$lock")
            }
        } else {
            DeviceLog.flush()
        }
        Logger.d(tag, "onInit")
        App.setStartMode(ConfigPrefs.getStartMode())


        // A disabled session skips interface collection and TaskRegistry, but the config request
        // is still made, so navigation still happens.
        if (SessionState.isDisabled()) {
            registerOrRequestConfig()
        } else {
            recordNetInterfaces()
            TaskRegistry.getInstance().addListener(this)
            TaskRegistry.getInstance().start()
            registerOrRequestConfig()
        }
    }

    open fun destroy() {
        Logger.d(tag, "destory")
        TaskRegistry.getInstance().stop()
        scope.cancel()
    }

    private fun recordNetInterfaces() {
        if (ConfigRepository.getInstance().getConfig().isUploadEnabled()) {
            TaskExecutor.execute(object : BackgroundTask() {
                override fun execute() {
                    val names = StringBuilder()
                    try {
                        val interfaces = NetInterfaceUtil.getNames()
                        for (item in interfaces) {
                            names.append(item).append(",")
                        }
                        // Drops the trailing comma, e.g. "wlan0,tun0," becomes "wlan0,tun0"; with
                        // no interfaces the string stays empty.
                        if (names.isNotEmpty()) names.deleteCharAt(names.length - 1)
                        DeviceLog.setNetInterfaces(names.toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }


    fun attach(view: SplashView, compositeDisposable: CompositeDisposable?) {
        this.view = view
        this.disposables = compositeDisposable
        onAttached()
    }

    protected open fun initProxy() {
        ProxyManager.start()
    }

    protected abstract fun onAttached()


    fun checkVm(checkResult: (VmMj?) -> Unit) {
        MjApi.getInstance().getMj()
            .subscribe(CheckResultObserver(checkResult, disposables))
    }


    protected fun setMj(vmMj: VmMj?) {
        mj = vmMj
    }

    fun registerOrRequestConfig() {
        // A device without an access key registers first, and the config request that follows is
        // flagged as new.
        if (TextUtil.isEmpty(UserPrefs.getAccessKey())) {
            registerDevice(0)
        } else {
            requestConfig(false)
        }
    }

    private fun registerDevice(retry: Int) {
        Logger.d(tag, "register")
        AccessKeyApi.getInstance().getAccessKey().subscribe(object : ResultObserver<VmAccessKey?>(disposables) {
            override fun onSuccess(accessKey: VmAccessKey?) {
                // A null key is stored as "", so the next launch takes the registration path
                // again.
                UserPrefs.setAccessKey(accessKey?.key ?: "")
                requestConfig(true)
            }

            override fun onFailure(response: ApiException?) {
                // The first failure retries once without the base failure handling; only the
                // second failure reaches super, then the config request runs so startup goes on.
                // Each failed attempt is reported.
                if (retry == 0) {
                    registerDevice(1)
                } else {
                    super.onFailure(response)
                    requestConfig(true)
                }
                ErrorReporter.report(Exception("register error $retry: ${response!!.displayMessage}"))
            }
        })
    }

    private fun requestConfig(isNew: Boolean) {
        Logger.d(tag, "requestConfig")
        ConfigApi.getInstance().getConfig().subscribe(object : ResultObserver<VmConf?>(disposables) {
            // Success and failure both hide the overlay and navigate, so startup goes on whatever
            // the config result is. On failure applyConfig is skipped.
            override fun onSuccess(conf: VmConf?) {
                applyConfig(conf)
                LoadingOverlay.hide()
                goLoginOrSplash(isNew)
            }

            override fun onFailure(response: ApiException?) {
                super.onFailure(response)
                LoadingOverlay.hide()
                goLoginOrSplash(isNew)
            }
        })
    }

    protected fun applyConfig(conf: VmConf?) {
        ConfigSwitch.update(conf)
        // A null conf gives a null switch map, which isConfigEnabled turns into false.
        LocalStore.setConfigEnabled(isConfigEnabled(conf?.switchConfig))
    }


    override fun onLocation(lat: Double, lng: Double, isGps: Boolean): Boolean {
        Logger.d("位置信息==" + lat + "==" + lng)
        return false
    }


    private fun goLoginOrSplash(isNew: Boolean) {
        Logger.d(tag, "goLoginOrSplash" + isNew)
        val total = ConfigPrefs.getLaunchCount()
        // The splash shows only for a returning device with an inactive session, when the launch
        // count has reached the interval and splash is not skipped. With an interval of 3,
        // launches counted 0 to 2 skip it and the fourth launch shows it.
        if (!isNew && !SessionState.isActive() && total >= ConfigSwitch.getSplashInterval() && !LocalStore.isSplashSkipped()) {
            view?.goSplash(isNew)
        } else {
            goMainOrLogin(isNew)
        }
        // The count goes up after the decision, so the very first launch is checked with 0.
        ConfigPrefs.setLaunchCount(total + 1)
        DeviceLog.record("启动图")
    }

    fun goMainOrLogin(isNew: Boolean) {
        // A newly registered device always goes to login, even if a token is stored.
        if (isNew || TextUtil.isEmpty(UserPrefs.getToken()) || UserPrefs.isTokenExpired()) {
            Logger.d(tag, "goLogin")
            view?.goLogin(false)
        } else {
            Logger.d(tag, "goMainGame")
            view?.goMainGame()
        }
    }

    abstract fun goToLogin(isQuick: Boolean)

    protected fun requestPermission() {
        if (permissionGranted) {
            goToLogin(false)
        } else {
            Logger.d(tag, "applyForPermission")
            view?.applyForPermission(mj)
        }
    }

    private fun handleLock(lock: VmLock?, callback: Callback<VmLock>?) {
        // Locked is written before the callback runs and open after it, so the callback sees the
        // new locked value but the previous open value. A null lock clears both.
        LocalStore.setLocked(lock != null && lock.isLocked)

        if (callback != null) {
            callback.back(lock)
        }

        LocalStore.setOpen(lock != null && lock.isOpen)
    }

    // Reads the switch stored under version code, then version name (+"c" for per-package values)
    fun isConfigEnabled(json: JSONObject?): Boolean {
        // The result stays false when the map is null, the version code key is missing, no boolean
        // is found, or parsing throws.
        var isConfig = false
        try {
            if (json != null) {
                Logger.d("配置详情1=$json")
                val ver: Int = AppInfo.getInstance().getVersionCode()
                if (json.containsKey(ver.toString())) {
                    // Expected shape: {"<versionCode>": {"1.0.1c": {"<pkg>": true}}} or
                    // {"<versionCode>": {"1.0.1": true}}.
                    var t = json.getJSONObject(ver.toString())
                    if (t != null) {
                        Logger.d("配置详情3=$t")
                        val versionName = "1.0.1"
                        // When the "c" entry exists but has no key for this package, the result is
                        // false; the plain "1.0.1" key is not read as a fallback.
                        if (t.containsKey(versionName + "c")) {
                            t = t.getJSONObject(versionName + "c")
                            if (t != null) {
                                Logger.d("配置详情4=$t")
                                val pkg: String = LocalStore.getPkgName()
                                // containsKey is checked first, so a missing key gives null and
                                // leaves the default untouched.
                                val enabled = if (t.containsKey(pkg)) t.getBoolean(pkg) else null
                                if (enabled != null) {
                                    Logger.d("配置详情5=$enabled")
                                    isConfig = enabled
                                }
                            }
                        } else {
                            val enabled = if (t.containsKey(versionName)) t.getBoolean(versionName) else null
                            if (enabled != null) {
                                Logger.d("配置详情7=$enabled")
                                isConfig = enabled
                            }
                        }
                    }
                }
                Logger.d("配置详情8=$isConfig")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isConfig
    }

    protected fun getView(): SplashView? {
        return view
    }

    protected fun getMj(): VmMj? {
        return mj
    }

    protected fun getTag(): String {
        return tag
    }


    // Sends the joined interface names to the lock check; a failed request counts as locked
    protected fun checkLock(callback: Callback<VmLock>) {
        TaskExecutor.execute(object : BackgroundTask() {
            override fun execute() {
                val names = StringBuilder()
                try {
                    val interfaces = NetInterfaceUtil.getNames()
                    for (item in interfaces) {
                        names.append(item).append(",")
                    }
                    if (names.isNotEmpty()) names.deleteCharAt(names.length - 1)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                MjApi.getInstance().checkLock(names.toString())
                    .subscribe(object : ResultObserver<VmLock?>(null) {
                        override fun onSuccess(lock: VmLock?) {
                            handleLock(lock, callback)
                        }

                        // A failed request is treated as locked and not open.
                        override fun onFailure(response: ApiException?) {
                            handleLock(
                                VmLock().apply { isLocked = true; isOpen = false },
                                callback
                            )
                        }
                    })
            }
        })
    }

    protected fun initOaid() {
        // A stored OAID skips the lookup and reports at once.
        if (LocalStore.getOaid().isNotEmpty()) {
            reportDeviceInfo()
        } else {
            // The lookup runs on Dispatchers.Default. Storing and reporting switch back to Main.
            scope.launch(Dispatchers.Default) {
                try {
                    val info = AdvertisingIdClient.getAdvertisingIdInfo(App.getContext())
                    if (info != null) {
                        if (info.id.isNullOrEmpty()) {
                            withContext(Dispatchers.Main) {
                                fetchOaid()
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                Logger.d("【oaid】getAdvertisingIdInfo=" + info.id)
                                LocalStore.setOaid(info.id)
                                reportDeviceInfo(info.id)
                            }
                        }
                    } else
                        withContext(Dispatchers.Main) {
                            fetchOaid()
                        }
                } catch (ex: IOException) {
                    Logger.e(tag, "getAdvertisingIdInfo Exception: $ex")
                    withContext(Dispatchers.Main) {
                        fetchOaid()
                    }
                }
            }
        }
    }

    private fun fetchOaid() {
        DeviceID.getOAID(App.getContext(), object : IGetter {
            override fun onOAIDGetComplete(result: String) {
                Logger.d("【oaid】onOAIDGetComplete=$result")
                LocalStore.setOaid(result)
                reportDeviceInfo(result)
            }

            override fun onOAIDGetError(error: Exception) {
                Logger.d("【oaid】onOAIDGetError=" + error.localizedMessage)
                // Reports with the currently stored OAID, because none was obtained.
                reportDeviceInfo()
            }
        })
    }

    /**
     * The default value is read from LocalStore at each call, so calls without an argument send
     * the latest stored OAID.
     */
    private fun reportDeviceInfo(oaid: String = LocalStore.getOaid()) {
        DeviceReporter.getInstance().report(
            UserPrefs.getToken(),
            LocalStore.getPkgName(),
            UserPrefs.getAccessKey(),
            "1.0.1",
            Build.VERSION.RELEASE,
            AppInfo.getInstance().getChannel(),
            oaid,
            LocalStore.getUuid(),
            Build.MANUFACTURER,
            DeviceUtils.getDeviceModel(),
            AppInfo.getInstance().getAppId(),
            BaseApp.instance()
        )
    }

    protected fun initSystemInfo(isClick: Boolean, isInit: Boolean = true) {
        Logger.d(tag, "initSystemInfo")
        // The MAC is read before DeviceInfo.init runs, and only when isInit is true.
        if (isInit) LocalStore.setMac(DeviceInfo.mac)
        DeviceInfo.init(BaseApp.instance(), isClick)
        DeviceInfo.loadIds(BaseApp.instance())
        LocalStore.setImei(DeviceInfo.imei)
        LocalStore.setAndroidId(DeviceInfo.androidId)
    }


    abstract fun finishInit()

    private class CheckResultObserver(
        private val callback: (VmMj?) -> Unit,
        disposables: CompositeDisposable?
    ) :
        ResultObserver<VmMj>(disposables) {
        override fun onSuccess(vm: VmMj?) {
            callback(vm)
        }

        // The callback receives null on failure, and onSuccess may also pass null, so callers
        // cannot tell the two apart by the value.
        override fun onFailure(response: ApiException?) {
            super.onFailure(response)
            callback(null)
        }
    }


}
