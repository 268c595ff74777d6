// Stand-in for Honor's ad-id service: the id is the system property honor.oaid (null when unset).
package com.hihonor.ads.identifier

import android.content.Context

object AdvertisingIdClient {
    class Info(val id: String?)

    fun getAdvertisingIdInfo(context: Context) = Info(System.getProperty("honor.oaid"))
}
