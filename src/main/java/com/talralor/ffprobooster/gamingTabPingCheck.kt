/*
 * Reads free system RAM, times an HTTP request to a 204 endpoint as a ping, and describes the
 * Wi-Fi link or mobile data, then writes both as text into two Compose states. The blocking
 * network calls run on the caller's dispatcher. Only the final state writes switch to the main
 * thread.
 */
package com.talralor.ffprobooster

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.net.wifi.WifiManager
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun gamingTabPingCheck(
    context: Context,
    pingClient: OkHttpClient,
    prefs: SharedPreferences,
    gamingRamStatus: MutableState<String>,
    gamingPingStatus: MutableState<String>
) {
    val memoryInfo = ActivityManager.MemoryInfo()
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    activityManager.getMemoryInfo(memoryInfo)
    // Integer division turns bytes into whole MiB, so 3,221,225,472 bytes becomes 3072.
    val availableRam = memoryInfo.availMem / 1024 / 1024
        
    var currentPingMs = "..."
    // The elapsed time includes connection setup and ends once the response is open.
    val startTime = System.currentTimeMillis()
    var connectionSuccess = true
    try {
        // FORCE_NETWORK keeps a cached reply from reporting a near-zero time.
        val request = Request.Builder().url("http://connectivitycheck.gstatic.com/generate_204").cacheControl(CacheControl.FORCE_NETWORK).build()
        pingClient.newCall(request).execute().use { response ->
            currentPingMs = "${System.currentTimeMillis() - startTime} MS"
        }
        // Extra keep-alive request while the network boost is enabled
        val isNetworkBoosted = prefs.getBoolean("network_boosted", false)
        // An exception from this second request also lands in the catch and marks the connection
        // failed.
        if (isNetworkBoosted) {
            val heartbeatReq = Request.Builder().url("http://google.com/generate_204").build()
            pingClient.newCall(heartbeatReq).execute().use {}
        }
    } catch (e: Exception) {
        connectionSuccess = false
    }

    if (!connectionSuccess) {
        // This replaces any time already measured.
        currentPingMs = "LAG"
    }
            
    var networkInfo = ""
    try {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wm.connectionInfo
        // A networkId of -1 is treated as no Wi-Fi, and the mobile data label is used.
        if (wifiInfo != null && wifiInfo.networkId != -1) {
            val linkSpeed = wifiInfo.linkSpeed
            // With 100 levels the result runs from 0 to 99 and is shown as a percent.
            val signalLevel = WifiManager.calculateSignalLevel(wifiInfo.rssi, 100)
            networkInfo = "WIFI: $linkSpeed Mbps ($signalLevel%)"
        } else {
            networkInfo = "DỮ LIỆU DI ĐỘNG"
        }
    } catch (e: Exception) {}
    withContext(Dispatchers.Main) {
        setGamingRamStatus(gamingRamStatus, "RAM HỆ THỐNG: $availableRam MB TRỐNG")
        // networkInfo stays empty only if the Wi-Fi lookup threw.
        if (networkInfo.isNotEmpty()) {
            setGamingPingStatus(gamingPingStatus, "PING: $currentPingMs | $networkInfo")
        } else {
            setGamingPingStatus(gamingPingStatus, "PING: $currentPingMs")
        }
    }
}
