// Stand-in for the OAID library: the OAID is the system property oaid; unset, the lookup fails.
package com.github.gzuliyujiang.oaid

import android.content.Context

object DeviceID {
    fun getOAID(context: Context, getter: IGetter) {
        val oaid = System.getProperty("oaid")
        if (oaid != null) getter.onOAIDGetComplete(oaid) else getter.onOAIDGetError(IllegalStateException("OAID unavailable"))
    }
}
