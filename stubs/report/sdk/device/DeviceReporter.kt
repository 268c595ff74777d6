// Stand-in for the device report SDK: logs the reported fields in one line.
package report.sdk.device

import android.content.Context
import android.util.Log

class DeviceReporter private constructor() {

    fun report(
        token: String?, pkg: String, accessKey: String?, version: String, osVersion: String, channel: String,
        oaid: String, uuid: String, brand: String, model: String, appId: String, context: Context
    ) {
        Log.i("DeviceReporter", listOf(token, pkg, accessKey, version, osVersion, channel, oaid, uuid, brand, model, appId).joinToString(","))
    }

    companion object {
        private val instance = DeviceReporter()

        fun getInstance() = instance
    }
}
