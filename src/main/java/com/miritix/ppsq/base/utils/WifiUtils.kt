package com.miritix.ppsq.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.miritix.ppsq.base.core.AppManager

/**
 * The Wi-Fi the phone is on. The table's terminal is the gateway of its own Wi-Fi, so its address
 * is the gateway's; null when the phone is on no Wi-Fi.
 */
object WifiUtils {

    private fun wifiManager() =
        AppManager.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @JvmStatic
    fun isWifi(): Boolean {
        val cm = AppManager.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    @JvmStatic
    fun getConnectWifiIid(): String? {
        if (!isWifi()) return null
        val gateway = wifiManager().dhcpInfo?.gateway ?: 0
        if (gateway == 0) return null
        return "${gateway and 0xff}.${gateway shr 8 and 0xff}.${gateway shr 16 and 0xff}.${gateway shr 24 and 0xff}"
    }

    @JvmStatic
    fun getConnectWifiSsid(): String = wifiManager().connectionInfo?.ssid?.removeSurrounding("\"") ?: ""
}
